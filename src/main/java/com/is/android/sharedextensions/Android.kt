package com.`is`.android.sharedextensions

import android.content.res.Resources
import android.os.Bundle
import androidx.annotation.StringRes

fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

/** The string, or "" when the id is not in the resources. */
fun Resources.getSafeString(@StringRes id: Int): String = try {
    // Only a missing id is caught. Other failures still throw.
    getString(id)
} catch (e: Resources.NotFoundException) {
    ""
}
