/*
 * Binds the profile layout to RegisterBaseFragment and marks the screen as
 * RegistrationStep.PROFILE through the step property the base class declares.
 */
package com.calberio.authentication.ui.register.profile

import com.calberio.authentication.R
import com.calberio.authentication.databinding.AuthenticationRegisterProfileFragmentBinding
import com.calberio.authentication.ui.register.RegisterBaseFragment
import com.calberio.authentication.ui.register.RegistrationStep

internal class CreateProfileFragment : RegisterBaseFragment<AuthenticationRegisterProfileFragmentBinding>(R.layout.authentication_register_profile_fragment) {
    override val step = RegistrationStep.PROFILE
}
