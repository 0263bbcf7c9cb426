/*
 * Creates the profile-domain GetUserUseCase over the scope's UserRepository; it is a different
 * type from the interop GetUserUseCase.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.profile.GetUserUseCase
import com.calberio.sdk.feature.auth.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val GetUserUseCaseDefinition: Scope.(ParametersHolder) -> GetUserUseCase = {
    GetUserUseCase(get<UserRepository>())
}
