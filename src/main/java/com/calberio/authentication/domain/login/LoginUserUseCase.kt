/*
 * Forwards a username, password and provider to the user repository's login and returns its
 * Result, which carries no data on success.
 */
package com.calberio.authentication.domain.login

import com.calberio.core.utilities.result.Result
import com.calberio.sdk.feature.auth.UserRepository

class LoginUserUseCase(
    private val repo: UserRepository,
) {
    suspend operator fun invoke(
        username: String,
        password: String,
        provider: String,
    ): Result<Unit> {
        return repo.login(username, password, provider)
    }
}
