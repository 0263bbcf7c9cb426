/*
 * Models the payment documents a user holds: an IBAN or an identity proof, each with an id and a
 * status, and only the proof also names its kind.
 */
package com.calberio.model.payment

/** A document the user holds for payments. */
sealed class PaymentDocument {
    abstract val id: String
    abstract val status: PaymentDocumentStatus
}

/**
 * ibanId and iban are nullable, so a document can be listed while both are still unset.
 */
data class Iban(
    override val id: String,
    override val status: PaymentDocumentStatus,
    val ibanId: String?,
    val iban: String?,
) : PaymentDocument()

data class IdentityProof(
    override val id: String,
    override val status: PaymentDocumentStatus,
    val type: PaymentDocumentType,
) : PaymentDocument()

/**
 * The two statuses a document can have here; neither marks it as accepted.
 */
enum class PaymentDocumentStatus { EMPTY, PENDING }

enum class PaymentDocumentType { ID_CARD, PASSPORT }
