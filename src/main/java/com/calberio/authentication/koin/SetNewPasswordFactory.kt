/*
 * Koin factory that produces a SetNewPasswordUseCase on each call, fetching its repo dependency
 * from the given scope by declared type.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.password.SetNewPasswordUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private object SetNewPasswordFactory : (Scope, ParametersHolder) -> SetNewPasswordUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): SetNewPasswordUseCase =
        SetNewPasswordUseCase(
            repo = scope.get(),
        )
}
