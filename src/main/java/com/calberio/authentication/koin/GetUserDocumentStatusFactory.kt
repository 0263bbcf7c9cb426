/*
 * Builds a GetUserDocumentStatusUseCase for Koin, supplying userRepository from the scope by its
 * declared parameter type each time the factory runs.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.profile.GetUserDocumentStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private object GetUserDocumentStatusFactory : (Scope, ParametersHolder) -> GetUserDocumentStatusUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): GetUserDocumentStatusUseCase = GetUserDocumentStatusUseCase(
        userRepository = scope.get(),
    )
}
