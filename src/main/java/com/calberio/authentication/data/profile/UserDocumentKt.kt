/*
 * Maps payment-model documents to UserDocument variants. Items with EMPTY status become the empty
 * variants, and all others become the filled ones. Only Iban and IdentityProof are handled; any
 * other PaymentDocument type throws IllegalStateException.
 */
@file:JvmName("UserDocumentKt")

package com.calberio.authentication.data.profile

import com.calberio.model.payment.Iban
import com.calberio.model.payment.IdentityProof
import com.calberio.model.payment.PaymentDocument
import com.calberio.model.payment.PaymentDocumentStatus

fun PaymentDocument.toUserDocument(): UserDocument {

    return when (this) {

        is Iban -> when (status) {
            // Non-empty IBANs are keyed by ibanId, not id, and !! throws if it is null. The number
            // is masked: a value of 8 or more characters keeps its first and last four around "
            // **** ", giving 14 characters.
            PaymentDocumentStatus.EMPTY -> UserDocument.EmptyIban(id)
            else              -> UserDocument.Iban(
                    id = ibanId!!,
                    status = status,
                    iban = iban?.run { take(4) + " **** " + takeLast(4) }
            )
        }

        is IdentityProof -> when (status) {
            // The empty and filled identity variants take the same id, type and status, and leave
            // both refusal fields null.
            PaymentDocumentStatus.EMPTY -> UserDocument.EmptyIdentityProof(
                    id = id,
                    type = type,
                    status = status
            )
            else -> UserDocument.IdentityProof(
                    id = id,
                    type = type,
                    status = status
            )
        }
        else             -> error("")
    }
}
