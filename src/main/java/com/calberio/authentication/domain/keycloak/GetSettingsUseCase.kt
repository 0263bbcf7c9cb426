/*
 * Wraps the configuration repository's getSettings call as an invokable use case, handing back its
 * Result exactly as returned.
 */
package com.calberio.authentication.domain.keycloak

import com.calberio.core.utilities.result.Result
import com.calberio.model.core.data.configuration.Settings
import com.calberio.repository.core.data.configuration.ConfigurationRepository

class GetSettingsUseCase(
    private val repository: ConfigurationRepository,
) {
    suspend operator fun invoke(): Result<Settings> {
        return repository.getSettings()
    }
}
