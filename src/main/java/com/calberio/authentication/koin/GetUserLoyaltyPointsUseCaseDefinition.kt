/*
 * Creates GetUserLoyaltyPointsUseCase for Koin, giving it the UserRepository resolved from the
 * current scope, and reads no parameters from the holder.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.loyalty.GetUserLoyaltyPointsUseCase
import com.calberio.sdk.feature.auth.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val GetUserLoyaltyPointsUseCaseDefinition: Scope.(ParametersHolder) -> GetUserLoyaltyPointsUseCase = {
    GetUserLoyaltyPointsUseCase(get<UserRepository>())
}
