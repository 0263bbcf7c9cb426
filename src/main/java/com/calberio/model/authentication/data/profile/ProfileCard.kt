package com.calberio.model.authentication.data.profile

import com.calberio.model.authentication.data.user.UserInfo

/** One card of the profile screen. */
sealed class ProfileCard {
    /**
     * The only variant: a when over ProfileCard must gain a branch for each new card.
     */
    data class User(val user: UserInfo.Default) : ProfileCard()
}
