/*
 * Binds the credentials layout to RegisterBaseFragment and marks the screen as
 * RegistrationStep.CREDENTIALS through the step property the base class declares.
 */
package com.calberio.authentication.ui.register.credentials

import com.calberio.authentication.R
import com.calberio.authentication.databinding.AuthenticationRegisterCredentialsFragmentBinding
import com.calberio.authentication.ui.register.RegisterBaseFragment
import com.calberio.authentication.ui.register.RegistrationStep

internal class RegisterPasswordFragment : RegisterBaseFragment<AuthenticationRegisterCredentialsFragmentBinding>(R.layout.authentication_register_credentials_fragment) {
    override val step = RegistrationStep.CREDENTIALS
}
