/*
 * Checks a string against Android's email pattern, and tests nullable text for emptiness.
 */
package com.`is`.android.sharedextensions

import android.util.Patterns

fun String.isAValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun CharSequence?.isNotEmpty(): Boolean = !isNullOrEmpty()
