/*
 * Reports whether a user is connected by streaming the token repository's user token and emitting
 * true while a token is present, false when it is empty.
 */
package com.calberio.authentication.domain.login

import com.dropbox.android.external.store4.StoreRequest
import com.calberio.core.utilities.option.orNull
import com.calberio.feature.interop.auth.ListenToUserConnection
import com.calberio.repository.core.data.token.TokenRepository
import com.calberio.repository.core.data.token.local
import com.`is`.android.sharedextensions.emitOnlyData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ListenToUserConnectionUseCase(
    private val tokenRepository: TokenRepository,
) : ListenToUserConnection {

    override operator fun invoke(): Flow<Boolean> {
        return tokenRepository
            .getUserToken()
            .stream(StoreRequest.skipMemory(local(), false))
            .emitOnlyData()
            .map { it.orNull() != null }
    }
}
