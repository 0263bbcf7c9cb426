/*
 * Builds GetProfilesUseCase from every ProfileCardDelegate bound in Koin, and uses distinct to
 * drop equal duplicates so each delegate is passed once.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.profile.GetProfilesUseCase
import com.calberio.authentication.ui.profile.ProfileCardDelegate
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val GetProfilesUseCaseDefinition: Scope.(ParametersHolder) -> GetProfilesUseCase = {
    GetProfilesUseCase(getAll<ProfileCardDelegate>().distinct())
}
