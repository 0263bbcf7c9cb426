package com.calberio.authentication.ui.register

import androidx.fragment.app.Fragment
import com.calberio.authentication.ui.common.views.RegistrationMessage
import com.calberio.design.tools.AlertBuilder

/** Fills the registration dialog: the message and an OK button that closes it. */
fun RegistrationMessage.registrationMessageDialog(builder: AlertBuilder, fragment: Fragment) {
    // message is a string resource id, resolved through the fragment.
    builder.message(fragment.getString(message))
    builder.positiveButton(android.R.string.ok)
}
