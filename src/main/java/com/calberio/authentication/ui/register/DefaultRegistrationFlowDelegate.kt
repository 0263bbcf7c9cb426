/*
 * Maps each registration step to the fragment class shown for it and gives the ordered steps of
 * the default flow. VALIDATE throws because it can stand for either phone or email entry. FINISH
 * maps to null, which RegisterBaseFragment.moveToNext treats as leaving the authentication flow.
 */
package com.calberio.authentication.ui.register

import com.calberio.authentication.ui.register.code.AuthenticationValidationCodeFragment
import com.calberio.authentication.ui.register.credentials.RegisterPasswordFragment
import com.calberio.authentication.ui.register.profile.CreateProfileFragment
import com.ncapdevi.fragnav.NavigationFragment
import kotlin.reflect.KClass

/**
 * Open so a subclass can change the mapping or the step list.
 */
internal open class DefaultRegistrationFlowDelegate : RegistrationFlowDelegate {

    override fun resolveFragmentForStep(step: RegistrationStep): KClass<out NavigationFragment>? =
        when (step) {
            RegistrationStep.VALIDATE ->
                throw IllegalStateException("Validate can be a phone or an email. No fragment can be resolved")
            RegistrationStep.CODE -> AuthenticationValidationCodeFragment::class
            RegistrationStep.CREDENTIALS -> RegisterPasswordFragment::class
            RegistrationStep.PROFILE -> CreateProfileFragment::class
            RegistrationStep.PHOTO -> TODO()
            RegistrationStep.FINISH -> null
        }

    /**
     * PHOTO is not among these steps.
     */
    override val steps: List<RegistrationStep> = listOf(
        RegistrationStep.VALIDATE,
        RegistrationStep.CODE,
        RegistrationStep.CREDENTIALS,
        RegistrationStep.PROFILE,
        RegistrationStep.FINISH
    )
}
