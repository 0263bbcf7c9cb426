/*
 * InstantTheme applies the default Material theme. BackgroundSurface fills all available space
 * with that theme's background colour.
 */
package com.calberio.design.compose.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun InstantTheme(content: @Composable () -> Unit) = MaterialTheme(content = content)

@Composable
fun BackgroundSurface(content: @Composable () -> Unit) =
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background, content = content)
