/*
 * Koin factory function that builds a ResetPasswordUseCase, with its repo dependency looked up in
 * the scope by type.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.password.ResetPasswordUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private object ResetPasswordFactory : (Scope, ParametersHolder) -> ResetPasswordUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): ResetPasswordUseCase = ResetPasswordUseCase(
        repo = scope.get(),
    )
}
