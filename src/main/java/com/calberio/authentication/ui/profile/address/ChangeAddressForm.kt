/*
 * Holds the three editable address fields, filled from a loaded address and checked before saving.
 * Assigning currentAddress copies its address, postal code and city into the matching field
 * contents, and assigning null sets all three to null.
 */
package com.calberio.authentication.ui.profile.address

import com.calberio.authentication.R
import com.calberio.authentication.ui.common.views.FormItem
import com.calberio.model.authentication.data.user.UserAdress

class ChangeAddressForm {

    var currentAddress: UserAdress? = null
        set(value) {
            field = value
            setData(value)
        }

    val address = FormItem(
        hint = R.string.address
    )

    val postalCode = FormItem(
        hint = R.string.postalcode
    )

    val city = FormItem(
        hint = R.string.city
    )

    private fun setData(currentAddress: UserAdress?) {
        address.content.set(currentAddress?.address)
        postalCode.content.set(currentAddress?.postalCode)
        city.content.set(currentAddress?.city)
    }

    /**
     * The && chain stops at the first field that fails, so later fields are not validated in that
     * call.
     */
    fun validate(): Boolean {
        return address.validate() &&
                postalCode.validate() &&
                city.validate()
    }
}
