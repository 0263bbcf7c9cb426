package com.`is`.android.components.layouts

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.calberio.instantbase.model.disruptions.Disruption
import com.`is`.android.domain.lines.Line
import com.`is`.android.tools.Tools

// Shows a line's name, with a gap after it (no caller passes a disruption).
class LineInfoLayout(context: Context) : LinearLayout(context) {
    fun build(line: Line, disruption: Disruption?) {
        // Cleared first, so building again replaces the name instead of adding a second one.
        removeAllViews()
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // A 4 dp right margin in pixels, e.g. 8 px at density 2.
        layoutParams.setMargins(0, 0, Tools.convertDpToPixel(4f, context).toInt(), 0)
        addView(TextView(context).apply { text = line.name }, layoutParams)
    }
}
