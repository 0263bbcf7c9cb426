/*
 * Each collector first awaits getUser in onStart and ignores its Result. A failed fetch still lets
 * the repository flow emit, null included.
 */
package com.calberio.authentication.domain.profile

import com.calberio.feature.interop.auth.GetUserUseCase
import com.calberio.model.authentication.data.user.UserInfo
import com.calberio.sdk.feature.auth.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

/** The stored user, refreshed from the server when collection starts. */
class GetUserFlowUseCase(private val userRepository: UserRepository) : GetUserUseCase {
    override fun invoke(): Flow<UserInfo.Default?> =
        userRepository.getUserFlow().onStart { userRepository.getUser() }
}
