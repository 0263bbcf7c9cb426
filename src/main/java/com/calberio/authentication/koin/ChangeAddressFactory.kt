/*
 * Koin factory function that builds a ChangeAddressUseCase, resolving its repo argument from the
 * scope by the parameter's declared type.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.profile.ChangeAddressUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private object ChangeAddressFactory : (Scope, ParametersHolder) -> ChangeAddressUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): ChangeAddressUseCase = ChangeAddressUseCase(
        repo = scope.get(),
    )
}
