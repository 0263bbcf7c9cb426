/*
 * Koin factory function producing a ChangeImageUseCase whose repo is looked up in the calling
 * scope by the constructor parameter's type.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.profile.ChangeImageUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private object ChangeImageFactory : (Scope, ParametersHolder) -> ChangeImageUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): ChangeImageUseCase = ChangeImageUseCase(
        repo = scope.get(),
    )
}
