package com.calberio.authentication.domain.login

import com.calberio.core.utilities.result.Result
import com.calberio.model.authentication.data.RegisterUser
import com.calberio.sdk.feature.auth.UserRepository

class LoginUserWithSocialUseCase(
    private val repo: UserRepository,
) {
    /**
     * Unlike its sibling LoginUserUseCase, this returns the RegisterUser from loginWithSocial
     * instead of Unit.
     */
    suspend operator fun invoke(
        username: String,
        password: String,
        provider: String,
    ): Result<RegisterUser> {
        return repo.loginWithSocial(username, password, provider)
    }
}
