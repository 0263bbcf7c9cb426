/*
 * Builds an UploadUserDocumentUseCase for Koin, obtaining userRepository from the scope; the
 * target type comes from the constructor parameter being filled.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.profile.UploadUserDocumentUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private object UploadUserDocumentFactory : (Scope, ParametersHolder) -> UploadUserDocumentUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): UploadUserDocumentUseCase = UploadUserDocumentUseCase(
        userRepository = scope.get(),
    )
}
