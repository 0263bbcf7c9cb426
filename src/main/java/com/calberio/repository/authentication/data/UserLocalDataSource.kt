package com.calberio.repository.authentication.data

import com.calberio.model.authentication.data.user.UserInfo
import com.calberio.repository.core.data.token.TokenRepository
import kotlinx.coroutines.flow.map

/** What the device keeps of the signed-in user: the token and the profile. */
class UserLocalDataSource(database: AuthenticationDatabase, private val tokenRepository: TokenRepository) {
    private val dao = database.userDao()

    /**
     * Null while no row is stored.
     */
    fun user() = dao.user().map { it?.toUser() }

    suspend fun save(user: UserInfo.Default) {
        dao.insert(user.toEntity())
    }

    suspend fun clear() {
        // Token first, so the token flow reports no user even before the row is deleted.
        tokenRepository.setUserToken(null)
        dao.clear()
    }
}
