@file:JvmName("AuthenticationServiceModuleKt")

package com.calberio.authentication.koin

import com.calberio.authentication.ui.profile.phone.UpdatePhoneViewModel
import com.calberio.authentication.ui.password.linkreset.ResetPasswordLinkViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Factories call helper functions with the injected dependency and the caller's parameters, so the
 * screen's arguments reach the view model through it.
 */
private val viewModels = module {
    viewModel { openIdMainViewModel(get(),it) }
    viewModel { openIdLoginViewModel(get(),it) }
    viewModel { loginViewModel(get(),it) }
    viewModel { userProfileViewModel(get(),it) }

    viewModel { userDocumentViewModel(get(),it) }
    viewModel { editUserProfileViewModel(get(),it) }
    viewModel { updatePasswordViewModel(get(),it) }
    // These two take no parameters; every constructor argument is resolved from the container, so
    // each type must already be registered.
    viewModel { UpdatePhoneViewModel(get(),get(),get(),get()) }
    viewModel { ResetPasswordLinkViewModel(get(),get()) }
    viewModel { resetPasswordViewModel(get(),it) }
    viewModel { changeAddressViewModel(get(),it) }

    viewModel { registrationViewModel(get(),it) }
    viewModel { userProfileDocumentViewModel(get(),it) }
    viewModel { inputIbanViewModel(get(),it) }
    viewModel { addIdentityProofViewModel(get(),it) }
    viewModel { loyaltyPointsViewModel(get(),it) }
}
