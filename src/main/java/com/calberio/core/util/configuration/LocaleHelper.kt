/*
 * getCurrentLocale takes the first locale of the context's configuration, falling back to the JVM
 * default when that list is empty. attemptFormat formats with the given formatter and does not use
 * fallback.
 */
package com.calberio.core.util.configuration

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The user's locale, and date formatting.
object LocaleHelper {
    fun getCurrentLocale(context: Context): Locale =
        ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()

    fun attemptFormat(date: Date, format: SimpleDateFormat, @Suppress("UNUSED_PARAMETER") fallback: Locale): String =
        format.format(date)
}
