/*
 * Koin factory that binds the RegistrationFlowDelegate interface to
 * DefaultRegistrationFlowDelegate, constructing a new delegate per invocation without resolving
 * anything from the scope.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.ui.register.DefaultRegistrationFlowDelegate
import com.calberio.authentication.ui.register.RegistrationFlowDelegate
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RegistrationFlowDelegateFactory : (Scope, ParametersHolder) -> RegistrationFlowDelegate {
    override fun invoke(scope: Scope, it: ParametersHolder): RegistrationFlowDelegate = DefaultRegistrationFlowDelegate()
}
