/*
 * Creates LoginUserWithSocialUseCase for Koin around the UserRepository resolved from the scope,
 * and fails if no repository is bound there.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.login.LoginUserWithSocialUseCase
import com.calberio.sdk.feature.auth.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val LoginUserWithSocialUseCaseDefinition: Scope.(ParametersHolder) -> LoginUserWithSocialUseCase = {
    LoginUserWithSocialUseCase(get<UserRepository>())
}
