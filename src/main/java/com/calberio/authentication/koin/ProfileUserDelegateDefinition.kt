/*
 * Creates DefaultProfileUserDelegate on the interop GetUserUseCase resolved from the current
 * scope. GetUserFlowUseCaseDefinition builds that type as a GetUserFlowUseCase.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.ui.profile.DefaultProfileUserDelegate
import com.calberio.feature.interop.auth.GetUserUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ProfileUserDelegateDefinition: Scope.(ParametersHolder) -> DefaultProfileUserDelegate = {
    DefaultProfileUserDelegate(get<GetUserUseCase>())
}
