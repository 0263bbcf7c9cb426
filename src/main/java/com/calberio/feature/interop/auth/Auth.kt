package com.calberio.feature.interop.auth

import com.calberio.model.authentication.data.user.UserInfo
import com.calberio.sdk.feature.auth.UserRepository
import kotlinx.coroutines.flow.Flow

/** Emits the signed-in user's profile, refreshed from the server first; null while nobody is signed in. */
interface GetUserUseCase {
    /**
     * Flow of the Default profile only; ride-sharing data comes from another call.
     */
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

/** Bound for the callers of the larger program; holds the user repository. */
class GetAuthenticatedUserUseCase(private val userRepository: UserRepository)

/**
 * No members: it is held only as a dependency type, implemented in the authentication domain
 * package.
 */
interface SaveUserPasses

interface ResetUserPasses
