/*
 * Creates a RegisterCredentialsUseCase for Koin, with userRepository resolved from the scope
 * according to the constructor parameter's type at call time.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.register.RegisterCredentialsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private object RegisterCredentialsFactory : (Scope, ParametersHolder) -> RegisterCredentialsUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): RegisterCredentialsUseCase = RegisterCredentialsUseCase(
        userRepository = scope.get(),
    )
}
