/*
 * Binds the interop GetUserUseCase type to a GetUserFlowUseCase backed by the scope's
 * UserRepository, so callers asking for the interop type receive it.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.profile.GetUserFlowUseCase
import com.calberio.feature.interop.auth.GetUserUseCase
import com.calberio.sdk.feature.auth.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val GetUserFlowUseCaseDefinition: Scope.(ParametersHolder) -> GetUserUseCase = {
    GetUserFlowUseCase(get<UserRepository>())
}
