/*
 * Creates OpenIdMainViewModel from the auth-options use case and an
 * AuthenticationOpenIdActionHandler, both resolved from Koin in constructor order.
 * AuthenticationOpenIdActionHandlerDefinition builds that handler type.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.data.openid.AuthenticationOpenIdActionHandler
import com.calberio.authentication.domain.config.GetAuthOptionsUseCase
import com.calberio.authentication.ui.openid.main.OpenIdMainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val OpenIdMainViewModelDefinition: Scope.(ParametersHolder) -> OpenIdMainViewModel = {
    OpenIdMainViewModel(
        get<GetAuthOptionsUseCase>(),
        get<AuthenticationOpenIdActionHandler>()
    )
}
