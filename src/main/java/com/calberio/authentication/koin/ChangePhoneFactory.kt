/*
 * Creates a ChangePhoneUseCase on each invocation, pulling its repo dependency from the Koin
 * scope; resolution fails if that type isn't registered.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.profile.ChangePhoneUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private object ChangePhoneFactory : (Scope, ParametersHolder) -> ChangePhoneUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): ChangePhoneUseCase = ChangePhoneUseCase(
        repo = scope.get(),
    )
}
