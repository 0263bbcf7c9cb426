/*
 * Registers the authentication screens' view models with Koin and bundles them with the use case
 * and repository modules into one list. Each get() is resolved by its constructor parameter's type
 * when the view model is created, so each such type must be defined in one of these modules or in
 * another loaded module, or creation fails at runtime.
 */
@file:JvmName("AuthenticationServiceModuleKt")

package com.calberio.authentication.koin

import com.calberio.authentication.ui.login.LoginViewModel
import com.calberio.authentication.ui.openid.login.OpenIdLoginViewModel
import com.calberio.authentication.ui.profile.display.LoyaltyPointsViewModel
import com.calberio.authentication.ui.profile.display.UserProfileViewModel
import com.calberio.authentication.ui.profile.documents.AddIdentityProofViewModel
import com.calberio.authentication.ui.profile.documents.InputIbanViewModel
import com.calberio.authentication.ui.profile.documents.UserProfileDocumentViewModel
import com.calberio.authentication.ui.profile.edit.EditUserProfileViewModel
import com.calberio.authentication.ui.profile.password.UpdatePasswordViewModel
import com.calberio.authentication.ui.profile.phone.UpdatePhoneViewModel
import com.calberio.authentication.ui.password.linkreset.ResetPasswordLinkViewModel
import com.calberio.authentication.ui.register.RegistrationViewModel
import com.calberio.repository.authentication.koin.authRepositoryModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each view model is built from its Definition or its constructor, every argument resolved from the container.
 */
private val viewModels = module {
    // A named definition is passed instead of an inline lambda, so the view model type and its
    // arguments come from that definition rather than from this line.
    viewModel(definition = OpenIdMainViewModelDefinition)
    viewModel { OpenIdLoginViewModel(get()) }
    // There is one get() call for each constructor parameter, so adding a parameter needs another
    // get() here.
    viewModel { LoginViewModel(get(),get(),get(),get(),get(),get()) }
    viewModel { UserProfileViewModel(get()) }

    viewModel { EditUserProfileViewModel(get(),get(),get(),get()) }
    viewModel { UpdatePasswordViewModel(get(),get()) }
    viewModel { UpdatePhoneViewModel(get(),get(),get(),get()) }
    viewModel { ResetPasswordLinkViewModel(get(),get()) }
    viewModel(definition = ResetPasswordViewModelDefinition)
    viewModel(definition = ChangeAddressViewModelDefinition)

    viewModel { RegistrationViewModel(get(),get(),get(),get(),get()) }
    viewModel { UserProfileDocumentViewModel(get(),get()) }
    viewModel { InputIbanViewModel(get()) }
    viewModel { AddIdentityProofViewModel(get()) }
    // Koin ties each viewModel entry to the Android ViewModel lifecycle, keeping one instance per
    // owning screen until it is cleared.
    viewModel { LoyaltyPointsViewModel(get(),get(),get()) }
}

/** The view models, the use cases and the account repository. */
val authenticationModules: List<Module> = listOf(viewModels, module { UseCaseModuleDefinition(this) }, authRepositoryModule)
