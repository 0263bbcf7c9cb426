/*
 * Forwards an authorization code to the token repository's setUserTokenWithAuthCode and returns
 * that call's Result unchanged.
 */
package com.calberio.authentication.domain.keycloak

import com.calberio.core.utilities.result.Result
import com.calberio.repository.core.data.token.TokenRepository

class PostAuthCodeUseCase(
    private val repository: TokenRepository,

    ) {
    suspend operator fun invoke(code: String): Result<Unit> {
        return repository.setUserTokenWithAuthCode(code)
    }
}
