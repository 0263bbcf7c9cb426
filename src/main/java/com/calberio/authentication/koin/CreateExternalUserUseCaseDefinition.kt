/*
 * Creates CreateExternalUserUseCase for Koin around the UserRepository resolved from the current
 * scope, and fails if no repository is bound there.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.loyalty.CreateExternalUserUseCase
import com.calberio.sdk.feature.auth.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CreateExternalUserUseCaseDefinition: Scope.(ParametersHolder) -> CreateExternalUserUseCase = {
    CreateExternalUserUseCase(get<UserRepository>())
}
