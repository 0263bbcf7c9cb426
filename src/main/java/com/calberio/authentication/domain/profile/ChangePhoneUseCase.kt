/*
 * Updates the user's phone number through the repository and reports only whether the call
 * succeeded.
 */
package com.calberio.authentication.domain.profile

import com.calberio.core.utilities.result.Result
import com.calberio.sdk.feature.auth.UserRepository

class ChangePhoneUseCase(private val repo: UserRepository) {

    suspend operator fun invoke(phone: String): Result<Unit> {
        // Any value returned on success is discarded for Success(Unit), and an Error passes
        // through unchanged.
        return when (val result = repo.updatePhone(phone)) {
            is Result.Success -> Result.Success(Unit)
            is Result.Error -> result
        }
    }
}
