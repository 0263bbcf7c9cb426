/*
 * Constructs a SendValidationCodeUseCase for Koin, resolving userRepository from the scope by
 * parameter type; Koin throws if no definition for it is registered.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.register.SendValidationCodeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SendValidationCodeFactory : (Scope, ParametersHolder) -> SendValidationCodeUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): SendValidationCodeUseCase =
        SendValidationCodeUseCase(
            userRepository = scope.get(),
        )
}
