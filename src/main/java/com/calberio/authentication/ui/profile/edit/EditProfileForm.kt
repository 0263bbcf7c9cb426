/*
 * Backs the profile edit screen: editProfile copies a user into the fields, and validate checks
 * the editable ones.
 */
package com.calberio.authentication.ui.profile.edit

import android.content.Context
import android.util.Patterns
import com.calberio.authentication.R
import com.calberio.authentication.data.register.profile.AdditionalUserFields
import com.calberio.authentication.ui.common.views.DateFormItem
import com.calberio.authentication.ui.common.views.FormItem
import com.calberio.model.authentication.data.user.UserInfo

/** The profile fields of the edit screen; the birthdate is required when the account asks for it. */
class EditProfileForm(additionalFields: List<AdditionalUserFields>, context: Context) {

    val firstName = FormItem(hint = R.string.profile_first_name)
    val lastName = FormItem(hint = R.string.profile_last_name)
    /**
     * The e-mail must match the platform's e-mail pattern, or the field shows profile_email_error.
     */
    val email = FormItem(regex = Patterns.EMAIL_ADDRESS.toRegex(), error = R.string.profile_email_error, hint = R.string.profile_email)
    val birthdate = DateFormItem(AdditionalUserFields.BIRTHDATE in additionalFields, R.string.profile_birthdate)

    /** Shown only: the phone screen changes it. */
    val phone = FormItem(isRequired = false, hint = R.string.prompt_mobile)

    fun editProfile(user: UserInfo.Default) {
        firstName.data = user.firstName ?: ""
        lastName.data = user.lastName ?: ""
        // email is assigned directly, while the other fields fall back to an empty string when the
        // user's value is null.
        email.data = user.email
        birthdate.data = user.birthdate ?: ""
        phone.data = user.phone ?: ""
    }

    /**
     * phone is left out, so it never blocks submission. map validates all four fields before all
     * is checked, so each field shows its own error.
     */
    fun validate(): Boolean = listOf(firstName, lastName, email, birthdate).map { it.validate() }.all { it }
}
