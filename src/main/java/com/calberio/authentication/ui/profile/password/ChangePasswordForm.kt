/*
 * Holds the old, new and confirmation password fields and validates them together. Each field
 * first runs its own FormItem check. Only if all three pass is the new password compared with its
 * confirmation. The new and confirmation fields share the password regex read from resources
 * through AuthenticationRegx.
 */
package com.calberio.authentication.ui.profile.password

import android.content.res.Resources
import com.calberio.authentication.R
import com.calberio.authentication.common.AuthenticationRegx
import com.calberio.authentication.ui.common.views.FormItem

class ChangePasswordForm(res: Resources) {

    val oldPassword = FormItem(
        error = R.string.signup_password_min_char_error,
        hint = R.string.old_password
    )

    val newPassword = FormItem(
        regex = AuthenticationRegx.getPasswordRegex(res).toRegex(),
        error = R.string.signup_password_min_char_error,
        hint = R.string.password_data_error
    )

    val confirmPassword = FormItem(
        regex = AuthenticationRegx.getPasswordRegex(res).toRegex(),
        error = R.string.signup_password_min_char_error,
        hint = R.string.confirm_new_password
    )

    fun validate(): Boolean {
        // The non-short-circuit or runs all three validate calls, so every invalid field can flag
        // its own error instead of stopping at the first failure.
        if (!oldPassword.validate() or
            !newPassword.validate() or
            !confirmPassword.validate()
        ) {
            return false
        }

        // For example, "Abc12345" against "Abc12346" passes both regex checks but fails here, and
        // the mismatch error is set on the confirmation field.
        val valid = newPassword.data == confirmPassword.data

        if (!valid) {
            confirmPassword.hasError.set(R.string.signup_password_confirm_different)
        }

        return valid
    }
}
