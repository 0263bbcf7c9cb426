/*
 * Creates EditPreferencesUseCase for Koin, passing it the UserRepository resolved from the current
 * scope; the holder's parameters go unread.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.profile.EditPreferencesUseCase
import com.calberio.sdk.feature.auth.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val EditPreferencesUseCaseDefinition: Scope.(ParametersHolder) -> EditPreferencesUseCase = {
    EditPreferencesUseCase(get<UserRepository>())
}
