package com.calberio.core.domain.contacts

import android.content.Intent
import android.provider.ContactsContract

/** Builds the intent that lets the user pick a contact's e-mail address. */
class DisplayContactsPickerUseCase {
    operator fun invoke(): Intent =
        Intent(Intent.ACTION_PICK).setType(ContactsContract.CommonDataKinds.Email.CONTENT_TYPE)
}
