/*
 * Passes the repository's Result of payment documents through unchanged, whether it holds an empty
 * list, a full list or a failure.
 */
package com.calberio.authentication.domain.profile

import com.calberio.core.utilities.result.Result
import com.calberio.model.payment.PaymentDocument
import com.calberio.sdk.feature.auth.UserRepository

class GetUserDocumentStatusUseCase(private val userRepository: UserRepository) {
    suspend operator fun invoke(): Result<List<PaymentDocument>> = userRepository.getUserDocumentStatus()
}
