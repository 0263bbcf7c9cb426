/*
 * Fetches the server's sign-in options through call, so an HTTP or I/O failure comes back as
 * Result.Error, not as an exception.
 */
package com.calberio.repository.authentication.data

import com.calberio.repository.authentication.api.ConfigurationService
import com.calberio.repository.core.data.call

class ConfigurationRemoteDataSource(private val service: ConfigurationService) {
    suspend fun fetchConfiguration() = call { service.configuration() }
}
