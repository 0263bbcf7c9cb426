/*
 * Reads the identity server's endpoints and the app's keycloak settings. Each call runs through
 * call with its default Gson, so an HTTP error still carries the "type" from the error body, and
 * an I/O failure comes back as an Error.
 */
package com.calberio.repository.core.data.configuration

import com.calberio.core.utilities.result.Result
import com.calberio.model.core.data.configuration.Configuration
import com.calberio.model.core.data.configuration.Settings
import com.calberio.repository.authentication.api.ConfigurationService
import com.calberio.repository.core.data.call

/** The identity server's configuration and the app's keycloak settings. */
class ConfigurationRepository(private val service: ConfigurationService) {
    /**
     * Same call with the same error handling as getSettings; the two requests are independent, and
     * either can fail without the other.
     */
    suspend fun getConfiguration(): Result<Configuration> = call { service.keycloakConfiguration() }
    suspend fun getSettings(): Result<Settings> = call { service.settings() }
}
