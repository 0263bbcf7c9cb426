/*
 * Profile documents shown to the user come in four immutable variants, split into filled or empty
 * IBAN and identity-proof entries. Each variant can be compared in two ways: by identity, which
 * looks at the variant and id, and by content, which uses data-class equality over every
 * constructor field. So two items can have the same identity and still differ in content, for
 * example when only their status changes.
 */
package com.calberio.authentication.data.profile

import com.calberio.model.payment.PaymentDocumentStatus
import com.calberio.model.payment.PaymentDocumentType

sealed class UserDocument {

    /**
     * True only when newItem is the same variant and equal in every constructor field, including
     * any optional refusal texts.
     */
    abstract fun hasTheSameContentAs(newItem: UserDocument): Boolean

    /**
     * True when newItem is the same variant with the same id; other fields may differ, and
     * different variants never match even when their ids are equal.
     */
    abstract fun isTheSameAs(newItem: UserDocument): Boolean

    /**
     * refusedReason and refusedMessage default to null but still count in content equality, so a
     * change in either makes the content differ.
     */
    data class IdentityProof(val id: String,
                             val type: PaymentDocumentType,
                             val status: PaymentDocumentStatus,
                             val refusedReason: String? = null,
                             val refusedMessage: String? = null) : UserDocument() {

        override fun isTheSameAs(newItem: UserDocument): Boolean {
            return newItem is IdentityProof && newItem.id == this.id
        }

        override fun hasTheSameContentAs(newItem: UserDocument): Boolean {
            return newItem is IdentityProof && newItem == this
        }
    }

    data class EmptyIdentityProof(val id: String,
                                  val type: PaymentDocumentType,
                                  val status: PaymentDocumentStatus,
                                  val refusedReason: String? = null,
                                  val refusedMessage: String? = null) : UserDocument() {

        override fun isTheSameAs(newItem: UserDocument): Boolean {
            return newItem is EmptyIdentityProof && newItem.id == this.id
        }

        override fun hasTheSameContentAs(newItem: UserDocument): Boolean {
            return newItem is EmptyIdentityProof && newItem == this
        }

    }

    data class Iban(val id: String,
                    val status: PaymentDocumentStatus,
                    val iban: String?) : UserDocument() {

        override fun isTheSameAs(newItem: UserDocument): Boolean {
            return newItem is Iban && newItem.id == this.id
        }

        override fun hasTheSameContentAs(newItem: UserDocument): Boolean {
            return newItem is Iban && newItem == this
        }

    }

    /**
     * Holds only the id, so both its identity check and its content check come down to comparing
     * that id.
     */
    data class EmptyIban(val id: String) : UserDocument() {

        override fun isTheSameAs(newItem: UserDocument): Boolean {
            return newItem is EmptyIban && newItem.id == this.id
        }

        override fun hasTheSameContentAs(newItem: UserDocument): Boolean {
            return newItem is EmptyIban && newItem == this
        }
    }

}
