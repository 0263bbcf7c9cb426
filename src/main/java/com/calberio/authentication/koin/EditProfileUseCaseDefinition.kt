/*
 * Builds EditProfileUseCase for Koin on the UserRepository that the current scope resolves,
 * ignoring any passed parameters.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.profile.EditProfileUseCase
import com.calberio.sdk.feature.auth.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val EditProfileUseCaseDefinition: Scope.(ParametersHolder) -> EditProfileUseCase = {
    EditProfileUseCase(get<UserRepository>())
}
