package com.`is`.android.domain.disruptions

import com.calberio.instantbase.model.disruptions.Disruption
import com.`is`.android.domain.lines.Line

// A disruption on some lines: HTML title and message, ISO 8601 update date.
class LinesDisruption(
    level: Level,
    val title: String?,
    val message: String?,
    val updateDate: String?,
    val lines: List<Line>?
) : Disruption(level)
