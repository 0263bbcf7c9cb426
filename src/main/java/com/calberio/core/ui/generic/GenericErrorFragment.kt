/*
 * Builds its view in code as a bare centred TextView, with no layout file, showing the message
 * that newInstance put into the arguments.
 */
package com.calberio.core.ui.generic

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ncapdevi.fragnav.NavigationFragment

/** Shows a message in place of a screen that this program does not hold. */
class GenericErrorFragment : NavigationFragment() {

    companion object {
        private const val MESSAGE = "message"

        fun newInstance(message: String) = GenericErrorFragment().apply {
            arguments = Bundle().apply { putString(MESSAGE, message) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            // requireArguments throws when the fragment was not created through newInstance. A
            // missing key gives null text, which shows as empty.
            text = requireArguments().getString(MESSAGE)
        }
}
