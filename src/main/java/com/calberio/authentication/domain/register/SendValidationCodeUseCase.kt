package com.calberio.authentication.domain.register

import com.calberio.core.utilities.result.Result
import com.calberio.sdk.feature.auth.UserRepository

/** Asks the server to send a validation code to [phone]. */
class SendValidationCodeUseCase(private val userRepository: UserRepository) {
    /**
     * Passes phone to the repository exactly as given, with no trimming or format check.
     */
    suspend operator fun invoke(phone: String): Result<Unit> = userRepository.sendValidationCode(phone)
}
