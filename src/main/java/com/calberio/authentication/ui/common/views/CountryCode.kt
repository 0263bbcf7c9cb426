/*
 * Lists the dialling prefixes a phone field can offer, each paired with a string resource that
 * formats its label, and finds an entry by its exact prefix.
 */
package com.calberio.authentication.ui.common.views

import android.content.Context
import androidx.annotation.StringRes
import com.calberio.authentication.R

enum class CountryCode(@StringRes private val resId: Int, val code: String) {
    FRANCE(R.string.france_country_code, "+33"),
    SPAIN(R.string.spain_country_code, "+34"),
    ITALY(R.string.italy_country_code, "+39"),
    BELGIUM(R.string.belgium_country_code, "+32"),
    GERMANY(R.string.germany_country_code, "+49"),
    NETHERLANDS(R.string.netherlands_country_code, "+31"),
    AUSTRIA(R.string.austria_country_code, "+43"),
    UK(R.string.united_kingdom_country_code, "+44"),
    PORTUGAL(R.string.portugal_country_code, "+351"),
    LUXEMBOURG(R.string.luxembourg_country_code, "+352"),
    SWISS(R.string.swiss_country_code, "+41");


    /**
     * The string resource gets the code as its format argument, so the label can show the prefix
     * next to the country name.
     */
    fun getLabel(context: Context): String = context.getString(resId, code)

    companion object {
        // Matches by exact string equality in declared order: "+33" gives FRANCE, while "33" or
        // "+331" gives null.
        fun fromCode(code: String): CountryCode? {
            values().forEach {
                if (it.code == code) {
                    return it
                }
            }
            return null
        }
    }
}
