package com.calberio.sdk.tools

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/** Pads the bottom of a scrolling view by the system bars so its end stays reachable. */
fun View.setBottomScrollingInsets() {
    // Captured once, so each inset dispatch adds to the original padding instead of stacking on
    // the last one.
    val bottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        v.updatePadding(bottom = bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        insets
    }
}
