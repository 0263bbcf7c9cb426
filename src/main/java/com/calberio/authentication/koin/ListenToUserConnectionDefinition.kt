/*
 * Binds the interop ListenToUserConnection type to ListenToUserConnectionUseCase, which is built
 * on the TokenRepository, not UserRepository, resolved from the current Koin scope.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.login.ListenToUserConnectionUseCase
import com.calberio.feature.interop.auth.ListenToUserConnection
import com.calberio.repository.core.data.token.TokenRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ListenToUserConnectionDefinition: Scope.(ParametersHolder) -> ListenToUserConnection = {
    ListenToUserConnectionUseCase(get<TokenRepository>())
}
