/*
 * Writes the app's log lines to Android's Log under one tag; d and i format their message first, w
 * logs only a throwable.
 */
package com.calberio.log

import android.util.Log

/** The app's logger: formats a message only when it is given arguments. */
object Timber {
    private const val TAG = "calberio"

    /**
     * With no arguments the text is passed through unformatted, so d("50%") logs "50%" instead of
     * throwing on the lone percent sign.
     */
    private fun format(message: String, args: Array<out Any?>) =
        if (args.isEmpty()) message else message.format(*args)

    fun d(message: String, vararg args: Any?) {
        Log.d(TAG, format(message, args))
    }

    fun i(message: String, vararg args: Any?) {
        Log.i(TAG, format(message, args))
    }

    fun w(t: Throwable) {
        Log.w(TAG, t)
    }

    fun parser(type: String, value: CharSequence, e: Exception) {
        Log.w(TAG, "Could not parse $type from \"$value\"", e)
    }
}
