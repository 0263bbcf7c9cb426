/*
 * Resource lookups on a Context: a dimension rounded to whole pixels, and a colour resolved
 * through ContextCompat.
 */
package com.`is`.android.sharedextensions

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat

fun Context.dp2pxFromRes(@DimenRes res: Int): Int = resources.getDimensionPixelSize(res)

fun Context.getCompatColor(@ColorRes res: Int): Int = ContextCompat.getColor(this, res)
