/*
 * Carries the cancel click listener that the change-password layout binding uses as its handler.
 */
package com.calberio.authentication.ui.profile.password

import android.view.View

class ChangePasswordHandler(
    val cancel: View.OnClickListener
)
