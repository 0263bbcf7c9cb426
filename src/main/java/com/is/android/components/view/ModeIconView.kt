package com.`is`.android.components.view

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.calberio.model.core.data.transport.Modes
import com.`is`.android.R

// Shows a mode's icon (one placeholder colour per mode, the neutral one for none; the mode is the content description).
class ModeIconView(context: Context) : AppCompatImageView(context) {
    fun build(mode: Modes?) {
        setImageResource(
            when (mode) {
                Modes.BUS -> R.drawable.ic_mode_bus
                Modes.TRAMWAY -> R.drawable.ic_mode_tramway
                Modes.BIKE -> R.drawable.ic_mode_bike
                Modes.RIDESHARING -> R.drawable.ic_mode_ridesharing
                null -> R.drawable.ic_mode
            }
        )
        // A null mode leaves no content description.
        contentDescription = mode?.name
    }
}
