/*
 * Completes a password reset by passing the email, new password and token to the repository's
 * three-argument resetPassword.
 */
package com.calberio.authentication.domain.password

import com.calberio.core.utilities.result.Result
import com.calberio.sdk.feature.auth.UserRepository

class SetNewPasswordUseCase(private val repo: UserRepository) {

    suspend operator fun invoke(email : String, password : String, token: String): Result<Unit>{
        return repo.resetPassword(email, password, token)
    }
}
