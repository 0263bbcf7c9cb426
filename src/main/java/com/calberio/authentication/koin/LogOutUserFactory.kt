/*
 * Supplies callers of the LogOutUserUseCase interface with DefaultLogOutUserUseCase, wiring in a
 * UserRepository and PreLogoutAction resolved from the Koin scope.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.logout.DefaultLogOutUserUseCase
import com.calberio.authentication.domain.logout.PreLogoutAction
import com.calberio.feature.interop.auth.LogOutUserUseCase
import com.calberio.sdk.feature.auth.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LogOutUserFactory : (Scope, ParametersHolder) -> LogOutUserUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): LogOutUserUseCase {
        val userRepository: UserRepository = scope.get()
        val preLogoutAction: PreLogoutAction = scope.get()

        // Constructor arguments are positional: the pre-logout action comes first, then the
        // repository.
        return DefaultLogOutUserUseCase(preLogoutAction, userRepository)
    }
}
