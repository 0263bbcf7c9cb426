package com.`is`.android.components.layouts.modeline

import com.calberio.instantbase.model.disruptions.Disruption
import com.calberio.model.core.data.transport.Modes
import com.`is`.android.domain.lines.Line

// An entry of ModesLinesFlowLayout: a mode (with an operator), or a line of that mode.
class ModeLineItem(val mode: Modes?, val line: Line?, val disruption: Disruption?) {
    var operatorId: String? = null
        /**
         * Set only by the (mode, operatorId) constructor. It is null for every other item.
         */
        private set
    val text: CharSequence? = null

    constructor(mode: Modes) : this(mode, null, null)

    constructor(mode: Modes, operatorId: String) : this(mode, null, null) {
        this.operatorId = operatorId
    }
}
