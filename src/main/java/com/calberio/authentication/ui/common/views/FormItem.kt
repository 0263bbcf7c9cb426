/*
 * Models one data-bound text field: its content, a regex that checks it, and an observable error
 * resource for the view to show. Any change to content resets the error to form_empty_error.
 * validate then sets the required-field error, the item's own error, or form_empty_error again.
 * Subclasses can override isRequired, data and validate.
 */
package com.calberio.authentication.ui.common.views

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.calberio.authentication.R

open class FormItem(
    private val isRequired: Boolean = true,
    val regex: Regex = Regex(".*\\S.*"),
    val content: ObservableField<String> = ObservableField(""),
    val error: Int = R.string.error_field_required,
    open val hint: Int,
    open val hasError: ObservableInt = ObservableInt(R.string.form_empty_error)
) {

    /**
     * Reads come from content, so writing data is how text reaches the bound view.
     */
    open var data: String = ""
        get() = content.get() ?: ""
        set(value) {
            field = value
            content.set(value)
        }

    init {
        content.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Editing clears a shown error until validate runs again.
                hasError.set(R.string.form_empty_error)
            }
        })

    }

    open fun isRequired(): Boolean {
        return isRequired
    }

    open fun validate(): Boolean {
        if (!isRequired()) {
            return true
        }
        // The default regex needs one non-space character: "" gets error_field_required, while "
        // " gets error.
        val isValid = regex.matches(data)
        hasError.set(
            if (content.get().isNullOrEmpty())
                R.string.error_field_required
            else if (!isValid)
                error
            else R.string.form_empty_error
        )
        return isValid
    }

}
