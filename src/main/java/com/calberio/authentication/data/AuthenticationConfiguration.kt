package com.calberio.authentication.data

import com.calberio.repository.authentication.data.UserConfiguration

/** One sign-in option: a password form when [openIdUrl] is null, else the OpenID provider's page. */
data class AuthenticationConfiguration(val provider: String, val label: String, val openIdUrl: String?)

fun UserConfiguration.toAuthenticationConfig(): List<AuthenticationConfiguration> =
    authOptions.map { AuthenticationConfiguration(it.provider, it.label, it.openIdUrl) }
