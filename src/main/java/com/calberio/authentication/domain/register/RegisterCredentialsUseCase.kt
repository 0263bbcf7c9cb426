package com.calberio.authentication.domain.register

import com.calberio.core.utilities.result.Result
import com.calberio.model.authentication.data.RegisterUser
import com.calberio.sdk.feature.auth.UserRepository

/** Creates the account from the user's e-mail, password and phone, then signs in. */
class RegisterCredentialsUseCase(private val userRepository: UserRepository) {
    /**
     * Returns the repository's result unchanged; this class adds no checks of its own.
     */
    suspend operator fun invoke(user: RegisterUser): Result<Unit> = userRepository.registerCredentials(user)
}
