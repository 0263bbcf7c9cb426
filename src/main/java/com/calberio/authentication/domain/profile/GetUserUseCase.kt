package com.calberio.authentication.domain.profile

import com.calberio.core.utilities.result.Result
import com.calberio.model.authentication.data.user.UserInfo
import com.calberio.sdk.feature.auth.UserRepository

/** Reads the signed-in user's profile from the server (and stores it on the device). */
class GetUserUseCase(private val userRepository: UserRepository) {
    /**
     * This is a one-shot read, unlike the interop GetUserUseCase of the same name, which returns a
     * flow.
     */
    suspend operator fun invoke(): Result<UserInfo.Default> = userRepository.getUser()
}
