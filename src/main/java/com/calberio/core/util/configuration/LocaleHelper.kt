package com.calberio.core.util.configuration

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The user's locale, and date formatting that falls back to another locale.
object LocaleHelper {
    fun getCurrentLocale(context: Context): Locale =
        ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()

    fun attemptFormat(date: Date, format: SimpleDateFormat, fallback: Locale): String = try {
        format.format(date)
    } catch (e: IllegalArgumentException) {
        SimpleDateFormat(format.toPattern(), fallback).format(date)
    }
}
