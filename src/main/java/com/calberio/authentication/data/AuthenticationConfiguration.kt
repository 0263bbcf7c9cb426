package com.calberio.authentication.data

import com.calberio.repository.authentication.data.AuthOption
import com.calberio.repository.authentication.data.UserConfiguration

/** One sign-in option: a password form when openIdUrl is null, else the OpenID provider's page. */
typealias AuthenticationConfiguration = AuthOption

/**
 * The options keep the configuration's order, with nothing filtered out.
 */
fun UserConfiguration.toAuthenticationConfig(): List<AuthenticationConfiguration> = authOptions
