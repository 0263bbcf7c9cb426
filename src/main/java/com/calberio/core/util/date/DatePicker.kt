package com.calberio.core.util.date

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar
import java.util.Date

/** Shows a date picker opened on [date]; [onSet] gets the day picked. */
fun datePicker(context: Context, date: Date, onSet: (Calendar) -> Unit): DatePickerDialog {
    val start = Calendar.getInstance().apply { time = date }
    // clear() zeroes the time of day. The month is zero-based on both sides, as Calendar uses it.
    return DatePickerDialog(
        context,
        { _, year, month, day -> onSet(Calendar.getInstance().apply { clear(); set(year, month, day) }) },
        start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)
    ).apply { show() }
}
