package com.calberio.core.util

import androidx.fragment.app.Fragment

/** The fragment class of that name, or null when this program does not hold it. */
@Suppress("UNCHECKED_CAST")
fun getFragmentWithFullName(className: String): Class<out Fragment>? =
    try {
        Class.forName(className) as Class<out Fragment>
    } catch (e: ClassNotFoundException) {
        // Only a missing class gives null.
        null
    }
