package com.calberio.authentication.common

import android.content.res.Resources

/** Patterns that account forms check. */
object AuthenticationRegx {
    /**
     * The pattern is a plus sign then 8 to 15 digits: "+12345678" passes, "+1234 5678" fails.
     */
    const val PHONE = "^\\+[0-9]{8,15}$"

    /** At least 8 characters, one letter and one digit. */
    fun getPasswordRegex(res: Resources): String = "^(?=.*[A-Za-z])(?=.*[0-9]).{8,}$"
}

fun String.isValidPhone(): Boolean = Regex(AuthenticationRegx.PHONE).matches(this)
