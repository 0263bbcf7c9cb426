/*
 * Deletes the user's account by running the pre-logout action and then the repository delete, and
 * clears local data only when the delete succeeds.
 */
package com.calberio.authentication.domain.profile

import android.content.Context

import com.calberio.authentication.domain.logout.PreLogoutAction
import com.calberio.core.utilities.result.Result
import com.calberio.feature.interop.instantbase.DeleteLocalDataUseCase
import com.calberio.sdk.feature.auth.UserRepository

class DeleteAccountUseCase(
    private val applicationContext: Context,
    private val beforeLogout: PreLogoutAction,
    private val repo: UserRepository,
    private val deleteLocalDataUseCase: DeleteLocalDataUseCase
) {
    suspend operator fun invoke(): Result<Unit> {
        // This runs before the delete request, so it happens even when the deletion then fails.
        beforeLogout()
        return when (val result = repo.deleteAccount()) {
            is Result.Success -> {
                // Local data is cleared only after the repository reports success. On Error it is
                // left in place and the error is returned.
                deleteLocalDataUseCase()
                Result.Success(Unit)
            }
            is Result.Error -> result
        }
    }

}
