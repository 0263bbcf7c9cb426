/*
 * Changes the password by passing the old and new passwords to the user repository and returning
 * its Result unchanged.
 */
package com.calberio.authentication.domain.profile

import com.calberio.core.utilities.result.Result
import com.calberio.sdk.feature.auth.UserRepository

class ChangePasswordUseCase(private val repo: UserRepository) {

    suspend operator fun invoke(oldPassword: String, newPassword: String): Result<Unit> {
        return repo.changePassword(oldPassword, newPassword)
    }
}
