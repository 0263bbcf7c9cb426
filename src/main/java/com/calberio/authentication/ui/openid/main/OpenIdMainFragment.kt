/*
 * Builds a scrolling column of buttons in code, one for each sign-in option the view model loads,
 * with no layout file. A button whose option carries an OpenID URL opens that URL with an
 * ACTION_VIEW intent; a tap on any other button does nothing.
 */
package com.calberio.authentication.ui.openid.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import com.ncapdevi.fragnav.NavigationFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Lists the sign-in options as buttons; an OpenID option opens its page. */
class OpenIdMainFragment : NavigationFragment() {

    private val viewModel: OpenIdMainViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // Observing with viewLifecycleOwner ties the buttons to this view. removeAllViews runs
        // first, so a new options list replaces the old buttons instead of being appended to them.
        viewModel.options.observe(viewLifecycleOwner) { options ->
            list.removeAllViews()
            options.forEach { option ->
                list.addView(Button(inflater.context).apply {
                    text = option.label
                    setOnClickListener {
                        option.openIdUrl?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                    }
                })
            }
        }
        return ScrollView(inflater.context).apply { addView(list) }
    }
}
