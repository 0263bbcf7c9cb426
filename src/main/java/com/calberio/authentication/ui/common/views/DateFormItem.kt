/*
 * A form entry that holds a picked date as well as FormItem's text state, and reports the required
 * flag given at construction.
 */
package com.calberio.authentication.ui.common.views

import java.util.Date

class DateFormItem(private val isRequired: Boolean, override val hint: Int) :
    FormItem(isRequired = isRequired, hint = hint) {

    var date: Date? = null

    override fun isRequired(): Boolean {
        return isRequired
    }
}
