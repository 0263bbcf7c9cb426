/*
 * Phone field that splits its value into an observable country prefix and an observable local
 * number. Reading data joins them into a full number. Writing data, or editing content, splits a
 * full number back into the two parts. validate checks the joined number with isValidPhone instead
 * of the inherited regex.
 */
package com.calberio.authentication.ui.common.views

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import com.calberio.authentication.R
import com.calberio.authentication.common.isValidPhone

class PhoneFormItem(required: Boolean = false) : FormItem(
    isRequired = required,
    regex = Regex("^(\\+[0-9]{2}[0-9]{9,10})|([0-9]{10})\$"),
    error = R.string.user_phone_validation_phone_error,
    hint = R.string.prompt_mobile
) {
    val country = ObservableField(CountryCode.FRANCE)
    val number = ObservableField("")
    override var data: String = ""
        get() {
            val phoneNumber = number.get() ?: ""
            // With FRANCE selected, "0612345678" and "612345678" both give "+33612345678".
            // "+34612345678" is returned as typed.
            return when {
                phoneNumber.isEmpty() -> ""
                phoneNumber.startsWith("+") -> phoneNumber
                phoneNumber.startsWith("0") -> country.get()?.code + phoneNumber.substring(1)
                else -> country.get()?.code + phoneNumber
            }
        }

        set(value) {
            field = value
            // Takes the dialling code that prefixes the value ("+33", "+351"...). When no code matches,
            // neither country nor number changes.
            if (value.startsWith("+") && value.length >= 3) {
                CountryCode.values().firstOrNull { value.startsWith(it.code) }?.let {
                    country.set(it)
                    number.set(value.substring(it.code.length))
                }
            } else {
                // Without a leading plus, the selected country stays and the whole value becomes
                // the local number.
                number.set(value)
            }
        }

    init {
        content.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Text typed into content goes through the data setter, so country and number
                // follow it. The setter never writes content, so this callback does not fire
                // itself again.
                data = content.get() ?: ""
            }
        })
    }

    override fun validate(): Boolean {
        // Checks the joined number, so an empty or unparsable entry sets the phone error.
        val valid = data.isValidPhone()
        if (!valid) {
            hasError.set(error)
        } else {
            hasError.set(R.string.form_empty_error)
        }
        return valid
    }
}
