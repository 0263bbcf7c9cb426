/*
 * Base for registration screens that all share one activity-scoped RegistrationViewModel. When the
 * UI registers, it passes its step and RegisterUser argument to the view model, then observes
 * nextFlowEvent. That event is a pair: a non-null second item is shown as an alert dialog,
 * otherwise the first item names the next step. moveToNext resolves that step to a fragment class,
 * creates it with the view model's current user as its argument and navigates; a null class exits
 * the flow.
 */
package com.calberio.authentication.ui.register

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.databinding.ViewDataBinding
import com.calberio.authentication.ui.common.AuthenticationBaseFragment
import com.calberio.design.tools.alert
import com.calberio.model.authentication.data.RegisterUser
import com.calberio.sdk.result.observeEvent
import com.calberio.sdk.tools.fragment.argument
import com.calberio.sdk.tools.setBottomScrollingInsets
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel

internal abstract class RegisterBaseFragment<B : ViewDataBinding>(@LayoutRes layoutRes: Int) :
    AuthenticationBaseFragment<B, RegistrationViewModel>(layoutRes) {

    /**
     * Scoped to the activity, so every registration step works on the same view model state.
     */
    override val viewModel: RegistrationViewModel
            by lazy(LazyThreadSafetyMode.NONE) { getActivityViewModel() }

    /**
     * Defaults to CREDENTIALS; subclasses override it for their own step.
     */
    open val step: RegistrationStep = RegistrationStep.CREDENTIALS

    /**
     * Read from the arguments under REGISTER_USER, which moveToNext fills for each fragment it
     * opens.
     */
    val registerUser: RegisterUser by argument(REGISTER_USER)

    override fun RegistrationViewModel.registerUI() {
        initIndex(step)
        initRegisterUserData(registerUser)
        nextFlowEvent.observeEvent(viewLifecycleOwner) { data ->
            hideKeyboard()
            // When a message is present the dialog is shown and no navigation happens for this
            // event.
            if (data.second != null) {
                activity?.alert(null) {
                    data.second?.registrationMessageDialog(this, this@RegisterBaseFragment)
                }?.show()
            } else {
                moveToNext(data.first)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.root as ViewGroup).children.firstOrNull {
            it is ScrollView
        }?.let {
            (it as ScrollView).setBottomScrollingInsets()
        }
    }

    private fun moveToNext(nextStep: RegistrationStep) {
        viewModel.resolveFragmentForStep(nextStep)?.let {
            // Passes viewModel.registerUser rather than this fragment's argument, so data gathered
            // in this step carries forward.
            findNavController().navigate(it.java.newInstance().apply { arguments = bundleOf(REGISTER_USER to viewModel.registerUser) })
        } ?: exitAuthenticationFlow()
    }

    companion object {
        const val REGISTER_USER = "registerUser"
    }
}
