package com.calberio.authentication.domain.profile

import android.net.Uri
import com.calberio.core.utilities.result.Result
import com.calberio.model.payment.PaymentDocumentType
import com.calberio.sdk.feature.auth.UserRepository

/** Sends the file at [file] (a content or file Uri) as the user's document of [type]. */
class UploadUserDocumentUseCase(private val userRepository: UserRepository) {
    /**
     * Success carries no data. The Uri and the Result pass between caller and repository
     * unchanged.
     */
    suspend operator fun invoke(type: PaymentDocumentType, file: Uri): Result<Unit> =
        userRepository.uploadUserDocument(type, file)
}
