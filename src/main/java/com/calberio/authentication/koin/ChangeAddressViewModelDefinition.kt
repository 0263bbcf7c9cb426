/*
 * Creates ChangeAddressViewModel for Koin from the address-change use case and the profile-domain
 * GetUserUseCase, not the interop type of that name, both resolved in constructor order.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.profile.ChangeAddressUseCase
import com.calberio.authentication.domain.profile.GetUserUseCase
import com.calberio.authentication.ui.profile.address.ChangeAddressViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ChangeAddressViewModelDefinition: Scope.(ParametersHolder) -> ChangeAddressViewModel = {
    ChangeAddressViewModel(
        get<ChangeAddressUseCase>(),
        get<GetUserUseCase>()
    )
}
