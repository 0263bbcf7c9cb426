package com.calberio.instantbase.model.disruptions

import androidx.annotation.DrawableRes
import com.`is`.android.R

// A disruption of the network, with the level that picks its icon.
open class Disruption(val level: Level) {
    enum class Level { INFO, WARNING, BLOCKING }
}

@DrawableRes
fun Disruption.getDrawable(): Int = when (level) {
    Disruption.Level.INFO -> R.drawable.ic_disruption_info
    Disruption.Level.WARNING -> R.drawable.ic_disruption_warning
    Disruption.Level.BLOCKING -> R.drawable.ic_disruption_blocking
}
