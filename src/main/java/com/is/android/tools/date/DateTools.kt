package com.`is`.android.tools.date

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Date parsing (java.text: minSdk 24 has no java.time).
object DateTools {
    /**
     * The offset pattern is tried first. XXX accepts "Z" or "+01:00".
     */
    private val ISO_8601_PATTERNS = listOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss")

    /** An ISO 8601 date-time (with offset, else local time); null when the whole text is not one. */
    fun parseISO8601Date(date: String): Date? = ISO_8601_PATTERNS.firstNotNullOfOrNull { pattern ->
        val position = ParsePosition(0)
        // This parse overload does not throw. The index check rejects text that has anything left
        // after the date.
        SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(date, position)
            ?.takeIf { position.index == date.length }
    }
}
