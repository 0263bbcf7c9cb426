/*
 * Creates OpenIdLoginUseCase for Koin using the UserRepository from the current scope, without
 * reading the passed parameters.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.openid.OpenIdLoginUseCase
import com.calberio.sdk.feature.auth.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val OpenIdLoginUseCaseDefinition: Scope.(ParametersHolder) -> OpenIdLoginUseCase = {
    OpenIdLoginUseCase(get<UserRepository>())
}
