/*
 * Fetches, through the configuration source, the sign-in options that the server offers, each
 * naming a provider, a label and possibly an OpenID address.
 */
package com.calberio.repository.authentication.data

import com.calberio.core.utilities.result.Result

/** The server's account settings: the sign-in options it offers. */
data class UserConfiguration(val authOptions: List<AuthOption>)

/**
 * openIdUrl is nullable; an option without one has no OpenID address to open.
 */
data class AuthOption(val provider: String, val label: String, val openIdUrl: String?)

interface UserConfigurationRepository {
    suspend fun fetchConfiguration(): Result<UserConfiguration>
}

/**
 * Adds nothing to the source: the Result comes back unchanged.
 */
class DefaultUserConfigurationRepository(private val remote: ConfigurationRemoteDataSource) : UserConfigurationRepository {
    override suspend fun fetchConfiguration() = remote.fetchConfiguration()
}
