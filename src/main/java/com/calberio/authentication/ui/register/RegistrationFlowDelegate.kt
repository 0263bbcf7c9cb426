/*
 * Lets the host choose the ordered registration steps and the fragment shown for each step.
 */
package com.calberio.authentication.ui.register

import com.ncapdevi.fragnav.NavigationFragment
import kotlin.reflect.KClass

interface RegistrationFlowDelegate {
    fun resolveFragmentForStep(step: RegistrationStep): KClass<out NavigationFragment>?
    val steps: List<RegistrationStep>
}
