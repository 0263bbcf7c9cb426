package com.calberio.design.compose.util

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Layout of a screen's main button: full width with a margin. */
fun Modifier.primaryAction(): Modifier = fillMaxWidth().padding(16.dp)
