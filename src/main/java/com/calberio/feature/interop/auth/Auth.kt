package com.calberio.feature.interop.auth

import com.calberio.model.authentication.data.user.UserInfo
import com.calberio.sdk.feature.auth.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** Emits the signed-in user's profile, refreshed from the server first; null while nobody is signed in. */
interface GetUserUseCase {
    operator fun invoke(): Flow<UserInfo.Default?>
}

/** Emits whether a user is signed in. */
interface ListenToUserConnection {
    operator fun invoke(): Flow<Boolean>
}

/** Signs the user out. */
interface LogOutUserUseCase {
    suspend operator fun invoke()
}

/** The signed-in user as stored on the device, or null. */
class GetAuthenticatedUserUseCase(private val userRepository: UserRepository) {
    suspend operator fun invoke(): UserInfo.Default? = userRepository.getUserFlow().first()
}

interface SaveUserPasses

interface ResetUserPasses
