/*
 * Shows the change-password screen, with its binding backed by an UpdatePasswordViewModel injected
 * by Koin. The screen pops back in two cases: when the cancel listener in handler fires, or when
 * the view model posts passwordChangedEvent after a successful change. registerUI runs with the
 * view model as receiver.
 */
package com.calberio.authentication.ui.profile.password

import android.os.Bundle
import android.view.View
import com.calberio.authentication.R
import com.calberio.authentication.databinding.AuthenticationChangePasswordFragmentBinding
import com.calberio.authentication.ui.common.AuthenticationBaseFragment
import com.calberio.sdk.result.observeEvent
import com.ncapdevi.fragnav.ToolbarOptions
import org.koin.androidx.viewmodel.ext.android.viewModel

class UpdatePasswordFragment : AuthenticationBaseFragment<AuthenticationChangePasswordFragmentBinding, UpdatePasswordViewModel>(
    R.layout.authentication_change_password_fragment
) {

    override val viewModel: UpdatePasswordViewModel by viewModel()

    /**
     * Returns non-null default options, so the base fragment is given a toolbar configuration for
     * this screen.
     */
    override fun hasToolbar(): ToolbarOptions? = ToolbarOptions()

    val handler = ChangePasswordHandler(
        View.OnClickListener {
            findNavController().popBack()
        }
    )

    override fun UpdatePasswordViewModel.registerUI() {
        // Observing with viewLifecycleOwner ties the observer to the fragment's view, so it ends
        // when the view is destroyed.
        passwordChangedEvent.observeEvent(viewLifecycleOwner) {
            findNavController().popBack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assigned after super.onViewCreated so that binding is available, and the layout's cancel
        // action reaches the handler.
        binding.handler = handler
    }
}
