/*
 * Sends the edited email, phone, first name, last name and birthdate to the repository in one
 * call.
 */
package com.calberio.authentication.domain.profile

import com.calberio.core.utilities.result.Result
import com.calberio.sdk.feature.auth.UserRepository

class EditProfileUseCase(private val repo: UserRepository) {

    suspend operator fun invoke(
        email: String,
        phone: String,
        firstName: String,
        lastName: String,
        birthdate: String
    ): Result<Unit> {
        // Callers get either Success(Unit) or the repository's original Error. Any data the
        // repository returns on success is discarded.
        return when (val result = repo.editProfile(email, phone, firstName, lastName, birthdate)) {
            is Result.Success -> Result.Success(Unit)
            is Result.Error -> result
        }
    }
}
