/*
 * Sign-in form whose validate checks the username and password fields together.
 */
package com.calberio.authentication.ui.login

import com.calberio.authentication.R
import com.calberio.authentication.ui.common.views.FormItem

/** The sign-in form: both fields are required. */
class LoginUserForm {
    val username = FormItem(hint = R.string.login_username_hint)
    val password = FormItem(hint = R.string.profile_password)

    /**
     * map runs validate on every field before all is checked, so each field shows its own error
     * instead of stopping at the first failure.
     */
    fun validate(): Boolean = listOf(username, password).map { it.validate() }.all { it }
}
