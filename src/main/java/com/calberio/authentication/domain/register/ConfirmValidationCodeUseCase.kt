/*
 * Forwards the request to the repository and returns its Result unchanged. Success carries only
 * Unit, so callers learn just success or failure.
 */
package com.calberio.authentication.domain.register

import com.calberio.core.utilities.result.Result
import com.calberio.model.authentication.data.ValidationCodeRequest
import com.calberio.sdk.feature.auth.UserRepository

class ConfirmValidationCodeUseCase(private val userRepository: UserRepository) {
    suspend operator fun invoke(request: ValidationCodeRequest): Result<Unit> =
        userRepository.confirmValidationCode(request)
}
