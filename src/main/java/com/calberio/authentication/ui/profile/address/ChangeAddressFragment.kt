/*
 * Shows the change-address screen, with its view model injected through Koin and a default
 * toolbar. The screen closes by popping the navigation back stack, either when the view model
 * reports a saved address or when the cancel button is tapped.
 */
package com.calberio.authentication.ui.profile.address

import android.os.Bundle
import android.view.View

import com.calberio.authentication.R
import com.calberio.authentication.databinding.AuthenticationChangeAddressFragmentBinding
import com.calberio.authentication.ui.common.AuthenticationBaseFragment
import com.calberio.sdk.result.observeEvent
import com.ncapdevi.fragnav.ToolbarOptions

import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangeAddressFragment :
    AuthenticationBaseFragment<AuthenticationChangeAddressFragmentBinding, ChangeAddressViewModel>(R.layout.authentication_change_address_fragment) {

    override fun hasToolbar() = ToolbarOptions()

    override val viewModel: ChangeAddressViewModel by viewModel()

    /**
     * registerUI is an extension on the view model, so addressChangedEvent here is that view
     * model's property; the observer is bound to the view's lifecycle, not the fragment's.
     */
    override fun ChangeAddressViewModel.registerUI() {
        addressChangedEvent.observeEvent(viewLifecycleOwner) {
            findNavController().popBack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnCancel.setOnClickListener {
            findNavController().popBack()
        }
    }
}
