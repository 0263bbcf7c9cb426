/*
 * Answers whether a feature is on by reading its bool resource from this context's resources.
 */
package com.calberio.core.util

import android.content.Context
import com.calberio.core.feature.Feature

fun Context.hasFeature(feature: Feature): Boolean = resources.getBoolean(feature.flag)
