/*
 * Koin factory that constructs a ConfirmValidationCodeUseCase, resolving userRepository from the
 * scope by the parameter type; a missing definition makes Koin throw during creation.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.register.ConfirmValidationCodeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private object ConfirmValidationCodeFactory : (Scope, ParametersHolder) -> ConfirmValidationCodeUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): ConfirmValidationCodeUseCase =
        ConfirmValidationCodeUseCase(
            userRepository = scope.get(),
        )
}
