/*
 * Asks the user repository to reset the password for a username and returns the repository's
 * Result directly.
 */
package com.calberio.authentication.domain.password

import com.calberio.core.utilities.result.Result
import com.calberio.sdk.feature.auth.UserRepository

class ResetPasswordUseCase(private val repo: UserRepository) {

    suspend operator fun invoke(username : String): Result<Unit> {
        return repo.resetPassword(username)
    }
}
