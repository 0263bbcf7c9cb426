/*
 * Builds the profile user card from the first non-null user that getUser emits.
 */
package com.calberio.authentication.ui.profile

import com.calberio.core.utilities.result.Result
import com.calberio.feature.interop.auth.GetUserUseCase
import com.calberio.model.authentication.data.profile.ProfileCard
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/** The signed-in user's card. */
class DefaultProfileUserDelegate(private val getUser: GetUserUseCase) : ProfileCardDelegate {
    /**
     * Suspends until getUser's flow emits a non-null user, and never returns an Error result
     * itself.
     */
    override suspend fun getAdapterItems(): Result<ProfileCard> = Result.Success(ProfileCard.User(getUser().filterNotNull().first()))
}
