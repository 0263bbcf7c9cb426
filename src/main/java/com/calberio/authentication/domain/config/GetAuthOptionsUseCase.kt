/*
 * Fetches the user configuration from the repository and maps a successful result into a list of
 * authentication configurations, passing any error result through unchanged.
 */
package com.calberio.authentication.domain.config

import com.calberio.authentication.data.AuthenticationConfiguration
import com.calberio.authentication.data.toAuthenticationConfig
import com.calberio.core.utilities.result.Result
import com.calberio.repository.authentication.data.UserConfigurationRepository

class GetAuthOptionsUseCase(
    private val repo: UserConfigurationRepository,
) {

    suspend operator fun invoke(): Result<List<AuthenticationConfiguration>> {
        // The Error branch returns the same object, so no mapping runs on failure.
        return when (val result = repo.fetchConfiguration()) {
            is Result.Success -> Result.Success(result.data.toAuthenticationConfig())
            is Result.Error -> result
        }
    }
}
