/*
 * Drives the phone-change screen through UpdatePhoneViewModel. The starting number comes in as a
 * fragment argument and is handed to the view model once. After that, two one-shot events from the
 * view model run the screen: the first reveals the code field and confirm button, and the second
 * closes the screen.
 */
package com.calberio.authentication.ui.profile.phone

import android.os.Bundle
import android.view.View
import com.calberio.authentication.R
import com.calberio.authentication.databinding.AuthenticationChangePhoneFragmentBinding
import com.calberio.authentication.ui.common.AuthenticationBaseFragment
import com.calberio.sdk.result.observeEvent
import com.ncapdevi.fragnav.ToolbarOptions
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Changes the phone: a code is sent to the new number, and once confirmed the number is saved. */
class UpdatePhoneFragment :
    AuthenticationBaseFragment<AuthenticationChangePhoneFragmentBinding, UpdatePhoneViewModel>(R.layout.authentication_change_phone_fragment) {

    companion object {
        private const val PHONE = "phone"

        fun newInstance(phone: String?) = UpdatePhoneFragment().apply { arguments = Bundle().apply { putString(PHONE, phone) } }
    }

    override val viewModel: UpdatePhoneViewModel by viewModel()

    override fun hasToolbar() = ToolbarOptions(getString(R.string.profile_phone_title))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on first creation, so a recreated fragment does not push the argument
        // over the number the retained view model already holds.
        if (savedInstanceState == null) viewModel.setPhone(arguments?.getString(PHONE))
    }

    override fun UpdatePhoneViewModel.registerUI() {
        codeSentEvent.observeEvent(viewLifecycleOwner) {
            // setStep is the view model's own method, because registerUI has the view model as its
            // receiver.
            setStep(ChangePhoneStep.CODE)
            binding.codeField.visibility = View.VISIBLE
            binding.btnConfirmCode.visibility = View.VISIBLE
        }
        // Once the new number is validated, the screen pops back to the previous one.
        phoneValidatedEvent.observeEvent(viewLifecycleOwner) { findNavController().popBack() }
    }
}
