package com.calberio.sdk.tools.fragment

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/** Reads the fragment argument [key]. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> Fragment.argument(key: String) = ReadOnlyProperty<Fragment, T> { thisRef, _ -> thisRef.requireArguments().get(key) as T }
