/*
 * Passes the UserInfo.RideSharing Result from the repository through unchanged; any failure
 * arrives inside that Result.
 */
package com.calberio.authentication.domain.profile

import com.calberio.core.utilities.result.Result
import com.calberio.model.authentication.data.user.UserInfo
import com.calberio.sdk.feature.auth.UserRepository

class GetRideSharingUserUseCase(private val userRepository: UserRepository) {
    suspend operator fun invoke(): Result<UserInfo.RideSharing> = userRepository.getRideSharingUser()
}
