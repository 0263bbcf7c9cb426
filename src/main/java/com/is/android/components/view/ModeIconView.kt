package com.`is`.android.components.view

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.calberio.model.core.data.transport.Modes
import com.`is`.android.R

// Shows a mode's icon (one placeholder art; the mode is the content description).
class ModeIconView(context: Context) : AppCompatImageView(context) {
    fun build(mode: Modes?) {
        setImageResource(R.drawable.ic_mode)
        contentDescription = mode?.name
    }
}
