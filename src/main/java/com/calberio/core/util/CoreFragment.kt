package com.calberio.core.util

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import com.ncapdevi.fragnav.NavigationFragment
import com.ncapdevi.fragnav.ToolbarOptions

/** A titled screen whose subclass makes the view binding in onCreateView; registerUI runs once the view exists. */
abstract class CoreFragment<B : ViewBinding, VM>(@StringRes private val title: Int) : NavigationFragment() {

    lateinit var binding: B

    abstract val viewModel: VM

    abstract fun VM.registerUI()

    /**
     * Uses the title given to the constructor. Subclasses may return null for no toolbar.
     */
    override fun hasToolbar(): ToolbarOptions? = ToolbarOptions(getString(title))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists, so registerUI can use binding and viewLifecycleOwner. It runs
        // again for each new view.
        viewModel.registerUI()
    }
}
