package com.calberio.authentication.ui.profile.phone

import com.calberio.authentication.R
import com.calberio.authentication.ui.common.views.FormItem
import com.calberio.authentication.ui.common.views.PhoneFormItem
import com.calberio.model.authentication.data.ValidationCodeRequest

/** VALIDATE: the phone is checked before a code is sent to it; CODE: the code received is checked too. */
enum class ChangePhoneStep { VALIDATE, CODE }

/** The new phone and the code sent to it. */
class ChangePhoneForm {
    /**
     * Must be CODE before the code field takes part in validate.
     */
    var step = ChangePhoneStep.VALIDATE
    val phone = PhoneFormItem(required = true)
    val code = FormItem(hint = R.string.profile_phone_code)

    /**
     * The code is checked only at the CODE step. At VALIDATE its field is ignored.
     */
    fun validate(): Boolean = phone.validate() && (step != ChangePhoneStep.CODE || code.validate())

    /**
     * Sends the code as typed, which may be blank before the CODE step.
     */
    fun toRequest() = ValidationCodeRequest(phone.data, code.data)
}
