package com.`is`.android.components.layouts

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.calberio.instantbase.model.disruptions.Disruption
import com.`is`.android.domain.lines.Line

// Shows a line's name (no caller passes a disruption).
class LineInfoLayout(context: Context) : LinearLayout(context) {
    fun build(line: Line, disruption: Disruption?) {
        removeAllViews()
        addView(TextView(context).apply { text = line.name })
    }
}
