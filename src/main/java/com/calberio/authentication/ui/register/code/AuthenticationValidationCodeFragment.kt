/*
 * Binds the code-entry layout to RegisterBaseFragment and marks the screen as
 * RegistrationStep.CODE through the step property the base class declares.
 */
package com.calberio.authentication.ui.register.code

import com.calberio.authentication.R
import com.calberio.authentication.databinding.AuthenticationRegisterCodeFragmentBinding
import com.calberio.authentication.ui.register.RegisterBaseFragment
import com.calberio.authentication.ui.register.RegistrationStep

internal class AuthenticationValidationCodeFragment : RegisterBaseFragment<AuthenticationRegisterCodeFragmentBinding>(R.layout.authentication_register_code_fragment) {
    override val step = RegistrationStep.CODE
}
