/*
 * Registers the authentication feature's use cases, delegates and handlers in a Koin module, so
 * calling this object with a module fills it with definitions. Each entry builds a Definition
 * lambda and hands it to module.factory or module.single. The lambda runs later, when a consumer
 * asks Koin for that type, and its get() calls then resolve the constructor's dependencies from
 * the same container. Factories give a fresh instance per request, while the singles keep one
 * instance for the container's lifetime, which the places that inject them share.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.data.openid.AuthenticationOpenIdActionHandler
import com.calberio.authentication.domain.config.GetAuthOptionsUseCase
import com.calberio.authentication.domain.keycloak.GetConfigurationUseCase
import com.calberio.authentication.domain.keycloak.GetSettingsUseCase
import com.calberio.authentication.domain.keycloak.PostAuthCodeUseCase
import com.calberio.authentication.domain.login.LoginUserUseCase
import com.calberio.authentication.domain.login.LoginUserWithSocialUseCase
import com.calberio.authentication.domain.logout.PreLogoutAction
import com.calberio.authentication.domain.loyalty.CreateExternalUserUseCase
import com.calberio.authentication.domain.loyalty.GetUserLoyaltyPointsUseCase
import com.calberio.authentication.domain.openid.OpenIdLoginUseCase
import com.calberio.authentication.domain.password.ResetPasswordUseCase
import com.calberio.authentication.domain.password.SetNewPasswordUseCase
import com.calberio.authentication.domain.profile.ChangeAddressUseCase
import com.calberio.authentication.domain.profile.ChangeImageUseCase
import com.calberio.authentication.domain.profile.ChangePasswordUseCase
import com.calberio.authentication.domain.profile.ChangePhoneUseCase
import com.calberio.authentication.domain.profile.DeleteAccountUseCase
import com.calberio.authentication.domain.profile.EditPreferencesUseCase
import com.calberio.authentication.domain.profile.EditProfileUseCase
import com.calberio.authentication.domain.profile.GetProfilesUseCase
import com.calberio.authentication.domain.profile.GetRideSharingUserUseCase
import com.calberio.authentication.domain.profile.GetUserDocumentStatusUseCase
import com.calberio.authentication.domain.profile.GetUserUseCase
import com.calberio.authentication.domain.profile.UploadUserDocumentUseCase
import com.calberio.authentication.domain.register.ConfirmValidationCodeUseCase
import com.calberio.authentication.domain.register.RegisterCredentialsUseCase
import com.calberio.authentication.domain.register.SendValidationCodeUseCase
import com.calberio.authentication.ui.profile.DefaultProfileUserDelegate
import com.calberio.authentication.ui.profile.ProfileCardDelegate
import com.calberio.authentication.ui.register.RegistrationFlowDelegate
import com.calberio.feature.interop.auth.GetAuthenticatedUserUseCase
import com.calberio.feature.interop.auth.ListenToUserConnection
import com.calberio.feature.interop.auth.LogOutUserUseCase
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.bind

/**
 * Because it implements Function1<Module, Unit>, the object can be passed anywhere a (Module) ->
 * Unit value is expected, or called directly as UseCaseModuleDefinition(module).
 */
internal object UseCaseModuleDefinition : Function1<Module, Unit> {
    /**
     * This only registers definitions and constructs nothing. Koin resolves lazily, so the order
     * of registrations below does not set dependency order; each needed type only has to be
     * registered in the container before it is first resolved.
     */
    override operator fun invoke(module: Module) {
        // Inside a Definition, this is the Koin Scope doing the resolution and it is the
        // ParametersHolder passed to get or inject. get() picks the wanted type from the
        // constructor parameter it fills.
        val getAuthenticatedUserUseCaseDefinition : Definition<GetAuthenticatedUserUseCase> = {
            GetAuthenticatedUserUseCase(get())
        }
        // factory returns a new GetAuthenticatedUserUseCase on each resolution. The explicit type
        // argument is the key consumers must ask for.
        module.factory<GetAuthenticatedUserUseCase>(definition = getAuthenticatedUserUseCaseDefinition)

        val loginUserUseCaseDefinition : Definition<LoginUserUseCase> = {
            LoginUserUseCase(get())
        }
        module.factory<LoginUserUseCase>(definition = loginUserUseCaseDefinition)

        // Definitions that forward this and it pass the scope and any injection parameters on to a
        // builder function, so that function can resolve what it needs itself.
        val openIdLoginUseCaseDefinition : Definition<OpenIdLoginUseCase> = {
            OpenIdLoginUseCaseDefinition(this, it)
        }
        // Delegates to the shared Definition, which passes the user repository.
        module.factory<OpenIdLoginUseCase>(definition = openIdLoginUseCaseDefinition)

        val loginUserWithSocialUseCaseDefinition : Definition<LoginUserWithSocialUseCase> = {
            LoginUserWithSocialUseCaseDefinition(this, it)
        }
        module.factory<LoginUserWithSocialUseCase>(definition = loginUserWithSocialUseCaseDefinition)

        // The named argument keeps this call valid if the constructor's parameters are reordered,
        // as long as userRepository keeps its name.
        val getUserUseCaseDefinition : Definition<GetUserUseCase> = {
            GetUserUseCase(userRepository = get())
        }
        module.factory<GetUserUseCase>(definition = getUserUseCaseDefinition)

        val getRideSharingUserUseCaseDefinition : Definition<GetRideSharingUserUseCase> = {
            GetRideSharingUserUseCase(get())
        }
        module.factory<GetRideSharingUserUseCase>(definition = getRideSharingUserUseCaseDefinition)

        // Fully qualified because the imported GetUserUseCase is the domain one. The interop type
        // has the same simple name; GetUserFlowUseCase implements it.
        val interopGetUserUseCaseDefinition : Definition<com.calberio.feature.interop.auth.GetUserUseCase> = {
            GetUserFlowUseCaseDefinition(this, it)
        }
        // Koin keys definitions by full class, so this entry and the domain GetUserUseCase factory
        // above coexist without overriding each other. Consumers must ask for the interop
        // interface to get this one.
        module.factory<com.calberio.feature.interop.auth.GetUserUseCase>(definition = interopGetUserUseCaseDefinition)

        val editProfileUseCaseDefinition : Definition<EditProfileUseCase> =  {
            EditProfileUseCaseDefinition(this, it)
        }
        module.factory<EditProfileUseCase>(
            definition =  editProfileUseCaseDefinition,
        )

        val editPreferencesUseCaseDefinition : Definition<EditPreferencesUseCase> =  {
            EditPreferencesUseCaseDefinition(this, it)
        }
        module.factory<EditPreferencesUseCase>(
            definition =  editPreferencesUseCaseDefinition,
        )

        val changePasswordUseCaseDefinition : Definition<ChangePasswordUseCase> =  {
            ChangePasswordUseCase(get())
        }
        module.factory<ChangePasswordUseCase>(
            definition =  changePasswordUseCaseDefinition,
        )

        val changeAddressUseCaseDefinition : Definition<ChangeAddressUseCase> =  {
            ChangeAddressUseCase(get())
        }
        module.factory<ChangeAddressUseCase>(
            definition =  changeAddressUseCaseDefinition,
        )

        val changePhoneUseCaseDefinition : Definition<ChangePhoneUseCase> =  {
            ChangePhoneUseCase(get())
        }
        module.factory<ChangePhoneUseCase>(
            definition =  changePhoneUseCaseDefinition,
        )

        val changeImageUseCaseDefinition : Definition<ChangeImageUseCase> =  {
            ChangeImageUseCase(get())
        }
        module.factory<ChangeImageUseCase>(
            definition =  changeImageUseCaseDefinition,
        )

        // Registered under the interop LogOutUserUseCase type, so code that only knows the
        // com.calberio.feature.interop.auth package can resolve it.
        val logOutUserUseCaseDefinition : Definition<LogOutUserUseCase> =  {
            LogOutUserFactory(this, it)
        }
        module.factory<LogOutUserUseCase>(
            definition =  logOutUserUseCaseDefinition,
        )

        val deleteAccountUseCaseDefinition : Definition<DeleteAccountUseCase> =  {
            DeleteAccountFactory(this, it)
        }
        module.factory<DeleteAccountUseCase>(
            definition =  deleteAccountUseCaseDefinition,
        )


        val resetPasswordUseCaseDefinition : Definition<ResetPasswordUseCase> =  {
            ResetPasswordUseCase(get())
        }
        module.factory<ResetPasswordUseCase>(
            definition =  resetPasswordUseCaseDefinition,
        )

        // The registration use cases below are factories, so each screen or call site that injects
        // one gets its own instance. None of them carries state between injections.
        val registerCredentialsUseCaseDefinition : Definition<RegisterCredentialsUseCase> = {
            RegisterCredentialsUseCase(get())
        }
        module.factory<RegisterCredentialsUseCase>(definition = registerCredentialsUseCaseDefinition)

        // Forwards the scope and parameters to SendValidationCodeFactory, like the other
        // builder-style definitions in this module.
        val sendValidationCodeUseCaseDefinition : Definition<SendValidationCodeUseCase> = {
            SendValidationCodeFactory(this, it)
        }
        module.factory<SendValidationCodeUseCase>(definition = sendValidationCodeUseCaseDefinition)

        val confirmValidationCodeUseCaseDefinition : Definition<ConfirmValidationCodeUseCase> = {
            ConfirmValidationCodeUseCase(get())
        }
        module.factory<ConfirmValidationCodeUseCase>(definition = confirmValidationCodeUseCaseDefinition)

        val setNewPasswordUseCaseDefinition: Definition<SetNewPasswordUseCase> = {
            SetNewPasswordUseCase(get())
        }
        module.factory<SetNewPasswordUseCase>(definition = setNewPasswordUseCaseDefinition)

        val getUserDocumentStatusUseCaseDefinition: Definition<GetUserDocumentStatusUseCase> = {
            GetUserDocumentStatusUseCase(get())
        }
        module.factory<GetUserDocumentStatusUseCase>(definition = getUserDocumentStatusUseCaseDefinition)

        val uploadUserDocumentUseCaseDefinition: Definition<UploadUserDocumentUseCase> = {
            UploadUserDocumentUseCase(get())
        }
        module.factory<UploadUserDocumentUseCase>(definition = uploadUserDocumentUseCaseDefinition)

        // A new PreLogoutAction is built each time one is requested, for example by whatever runs
        // before logout.
        val preLogoutActionDefinition: Definition<PreLogoutAction> = {
            PreLogoutActionFactory(this, it)
        }
        module.factory<PreLogoutAction>(definition = preLogoutActionDefinition)

        val getAuthOptionsUseCaseDefinition : Definition<GetAuthOptionsUseCase> = {
            GetAuthOptionsUseCase(get())
        }
        module.factory<GetAuthOptionsUseCase>(definition = getAuthOptionsUseCaseDefinition)

        val registrationFlowDelegateDefinition: Definition<RegistrationFlowDelegate> = {
            RegistrationFlowDelegateFactory(this, it)
        }
        // single keeps one RegistrationFlowDelegate per Koin container, created on first
        // resolution. The registration steps that inject it therefore share the same instance and
        // any state it holds. As a factory, each step would receive a separate delegate.
        module.single<RegistrationFlowDelegate>(definition = registrationFlowDelegateDefinition)

        val authenticationOpenIdActionHandlerDefinition: Definition<AuthenticationOpenIdActionHandler> = {
            AuthenticationOpenIdActionHandlerDefinition(this, it)
        }
        // Also a single, so every resolver of AuthenticationOpenIdActionHandler gets the same
        // handler instance.
        module.single<AuthenticationOpenIdActionHandler>(definition = authenticationOpenIdActionHandlerDefinition)

        val defaultProfileUserDelegateDefinition: Definition<DefaultProfileUserDelegate> = {
            ProfileUserDelegateDefinition(this, it)
        }
        // bind adds ProfileCardDelegate as a second key for this same single. Asking for either
        // type returns the one DefaultProfileUserDelegate instance rather than two objects.
        // Resolution by ProfileCardDelegate casts the instance, so DefaultProfileUserDelegate must
        // remain a subtype of it.
        module.single<DefaultProfileUserDelegate>(definition = defaultProfileUserDelegateDefinition) bind ProfileCardDelegate::class

        val getProfilesUseCaseDefinition: Definition<GetProfilesUseCase> = {
            GetProfilesUseCaseDefinition(this, it)
        }

        // A factory, so each request builds a new GetProfilesUseCase through the builder above.
        module.factory<GetProfilesUseCase>(definition = getProfilesUseCaseDefinition)

        val listenToUserConnectionDefinition: Definition<ListenToUserConnection> = {
            ListenToUserConnectionDefinition(this, it)
        }
        // ListenToUserConnection is another interop type, resolvable by code outside this feature
        // through that interface.
        module.factory<ListenToUserConnection>(definition = listenToUserConnectionDefinition)

        // GetUserLoyaltyPointsUseCase and CreateExternalUserUseCase each take a single dependency
        // that get() finds by the parameter's type. If the container has no definition for that
        // type, resolution fails when the use case is first requested, not when this module is
        // loaded.
        val getUserLoyaltyPointsUseCaseDefinition: Definition<GetUserLoyaltyPointsUseCase> = {
            GetUserLoyaltyPointsUseCase(get())
        }
        module.factory<GetUserLoyaltyPointsUseCase>(definition = getUserLoyaltyPointsUseCaseDefinition)

        val createExternalUserUseCaseDefinition: Definition<CreateExternalUserUseCase> = {
            CreateExternalUserUseCase(get())
        }
        module.factory<CreateExternalUserUseCase>(definition = createExternalUserUseCaseDefinition)

        // Keycloak: the provider's configuration and settings, and the auth code exchanged for the user token.
        module.factory { GetConfigurationUseCase(get()) }
        // These three use the short form, where Koin infers the type argument from the lambda's
        // return type. Each use case is still keyed by its own class, the same as with the
        // explicit Definition form above.
        module.factory { GetSettingsUseCase(get()) }
        module.factory { PostAuthCodeUseCase(get()) }

    }
}
