/*
 * Creates GetRideSharingUserUseCase for Koin, handing it the UserRepository resolved from the
 * current scope; the parameters holder goes unused.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.profile.GetRideSharingUserUseCase
import com.calberio.sdk.feature.auth.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val GetRideSharingUserUseCaseDefinition: Scope.(ParametersHolder) -> GetRideSharingUserUseCase = {
    GetRideSharingUserUseCase(get<UserRepository>())
}
