/*
 * Koin factory that creates a LoginUserUseCase, resolving its repo argument from the scope by the
 * parameter's type.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.login.LoginUserUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private object LoginUserFactory : (Scope, ParametersHolder) -> LoginUserUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): LoginUserUseCase = LoginUserUseCase(
        repo = scope.get(),
    )
}
