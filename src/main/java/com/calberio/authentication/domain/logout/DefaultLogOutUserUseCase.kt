/*
 * Runs the pre-logout action to its end, then the repository logout. If the action throws, logout
 * is not reached.
 */
package com.calberio.authentication.domain.logout

import com.calberio.feature.interop.auth.LogOutUserUseCase
import com.calberio.sdk.feature.auth.UserRepository

class DefaultLogOutUserUseCase(
    private val preLogoutAction: PreLogoutAction,
    private val userRepository: UserRepository,
) : LogOutUserUseCase {
    override suspend fun invoke() {
        preLogoutAction()
        userRepository.logout()
    }
}
