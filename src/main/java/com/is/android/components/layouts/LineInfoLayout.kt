package com.`is`.android.components.layouts

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.calberio.instantbase.model.disruptions.Disruption
import com.calberio.instantbase.model.disruptions.getDrawable
import com.`is`.android.domain.lines.Line

// Shows a line's name, after the disruption's icon when one is given.
class LineInfoLayout(context: Context) : LinearLayout(context) {
    fun build(line: Line, disruption: Disruption?) {
        removeAllViews()
        addView(TextView(context).apply {
            text = line.name
            if (disruption != null) setCompoundDrawablesRelativeWithIntrinsicBounds(disruption.getDrawable(), 0, 0, 0)
        })
    }
}
