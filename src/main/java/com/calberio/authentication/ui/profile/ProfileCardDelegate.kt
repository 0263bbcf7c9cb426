package com.calberio.authentication.ui.profile

import com.calberio.core.utilities.result.Result
import com.calberio.model.authentication.data.profile.ProfileCard

/** Gives one card of the profile screen. */
interface ProfileCardDelegate {
    /**
     * Each implementation supplies exactly one card, wrapped in Result.
     */
    suspend fun getAdapterItems(): Result<ProfileCard>
}
