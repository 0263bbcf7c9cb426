/*
 * Exposes the configuration repository's getConfiguration call as an invokable use case, returning
 * its Result unchanged without any mapping or extra handling.
 */
package com.calberio.authentication.domain.keycloak

import com.calberio.core.utilities.result.Result
import com.calberio.model.core.data.configuration.Configuration
import com.calberio.repository.core.data.configuration.ConfigurationRepository

class GetConfigurationUseCase(
    private val repository: ConfigurationRepository,
) {
    suspend operator fun invoke(): Result<Configuration> {
        return repository.getConfiguration()
    }
}
