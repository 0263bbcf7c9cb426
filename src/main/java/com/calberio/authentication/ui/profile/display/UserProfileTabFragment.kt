/*
 * Profile screen with one pager tab for each Tab entry.
 */
package com.calberio.authentication.ui.profile.display

import androidx.annotation.StringRes
import com.calberio.authentication.R
import com.calberio.core.utilities.fragment.ViewPagerTabFragment

/** The profile screen: one tab per part of the account. */
class UserProfileTabFragment : ViewPagerTabFragment() {

    enum class Tab(@StringRes val resId: Int) {
        USER(R.string.profile_tab_user),
        PAYMENT(R.string.profile_tab_payment),
        WALLET(R.string.profile_tab_wallet),
        LOYALTY(R.string.profile_tab_loyalty)
    }

    /**
     * Tabs are passed in enum declaration order, so reordering the Tab entries reorders the pager.
     */
    override fun createAdapter() = UserProfilePagerAdapter(childFragmentManager, Tab.values().toList(), requireContext())
}
