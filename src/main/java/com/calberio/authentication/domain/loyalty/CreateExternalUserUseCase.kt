/*
 * Creates an external user by passing email, login and password to the user repository and
 * returning its Result unchanged.
 */
package com.calberio.authentication.domain.loyalty

import com.calberio.core.utilities.result.Result
import com.calberio.sdk.feature.auth.UserRepository

class CreateExternalUserUseCase(private val repo: UserRepository) {

    suspend operator fun invoke(email : String, login : String, password : String): Result<Unit> {
        return repo.createExternalUser(email, login, password)
    }
}
