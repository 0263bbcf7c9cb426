/*
 * Wipes the device's data for the user by clearing the local source, which first sets the token to
 * null and then empties the user table.
 */
package com.calberio.repository.authentication.domain

import com.calberio.feature.interop.instantbase.DeleteLocalDataUseCase
import com.calberio.repository.authentication.data.UserLocalDataSource

/** Forgets the token and the stored user. */
class DeleteUserLocalData(private val local: UserLocalDataSource) : DeleteLocalDataUseCase {
    override suspend fun invoke() = local.clear()
}
