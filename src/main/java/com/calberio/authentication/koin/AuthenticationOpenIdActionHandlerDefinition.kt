/*
 * Builds the OpenID action handler for Koin as a new DefaultAuthenticationOpenIdActionHandler,
 * ignoring the passed parameters and resolving nothing from the scope.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.data.openid.AuthenticationOpenIdActionHandler
import com.calberio.authentication.data.openid.DefaultAuthenticationOpenIdActionHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val AuthenticationOpenIdActionHandlerDefinition: Scope.(ParametersHolder) -> AuthenticationOpenIdActionHandler = {
    DefaultAuthenticationOpenIdActionHandler()
}
