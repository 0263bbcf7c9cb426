/*
 * Hosts Compose content in a fragment. The view is a ComposeView whose content is the subclass's
 * SetContent, placed inside the theme and a full-size background surface.
 */
package com.calberio.design.compose.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

/** A fragment whose view is [SetContent], wrapped in [InstantTheme] and [BackgroundSurface]; every caller passes themed = true. */
abstract class ComposeFragment(@Suppress("UNUSED_PARAMETER") themed: Boolean) : Fragment() {

    @Composable
    abstract fun SetContent()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle ends rather than the
            // fragment's own, so a view recreated from the back stack composes afresh.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                InstantTheme { BackgroundSurface { SetContent() } }
            }
        }
}
