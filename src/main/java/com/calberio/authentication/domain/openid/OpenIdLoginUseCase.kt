/*
 * Starts an OpenID login by passing the provider name and the redirect URL to the user repository
 * and returning its Result unchanged.
 */
package com.calberio.authentication.domain.openid

import com.calberio.core.utilities.result.Result
import com.calberio.sdk.feature.auth.UserRepository

class OpenIdLoginUseCase(private val repo: UserRepository) {

    suspend operator fun invoke(provider : String, openIdRedirectUrl : String): Result<Unit> {
        return repo.openIdLogin(provider, openIdRedirectUrl)
    }
}
