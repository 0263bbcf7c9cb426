/*
 * Maps each profile tab in the given list to a page fragment and a title for a view pager. The
 * page count is the list size, and each position indexes the list. A title is the tab's string
 * resource, upper-cased in the device's default locale. The payment page is loaded by class name,
 * and if that class is not found, the error page names it.
 */
package com.calberio.authentication.ui.profile.display

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.calberio.core.ui.generic.GenericErrorFragment
import com.calberio.core.util.getFragmentWithFullName
import com.calberio.core.utilities.fragment.ViewPagerTabFragment
import com.ncapdevi.fragnav.NavigationFragment
import java.util.Locale

open class UserProfilePagerAdapter(
    fm: FragmentManager,
    private val tabs: List<UserProfileTabFragment.Tab> = mutableListOf(),
    private val context: Context
) : ViewPagerTabFragment.NavigationAdapter(fm) {

    @SuppressLint("DefaultLocale")
    override fun getPageTitle(position: Int): CharSequence =
        context.getString(tabs[position].resId).uppercase(Locale.getDefault())

    /**
     * A new fragment is created on each call. A position outside the tab list throws from the list
     * index.
     */
    override fun getItem(position: Int): Fragment =

        when (tabs[position]) {

            UserProfileTabFragment.Tab.USER -> UserProfileFragment()

            UserProfileTabFragment.Tab.PAYMENT -> {
                // Resolved by class name at runtime; falls back to an error screen when absent
                getFragmentWithFullName("com.calberio.android.eticketing.ui.cards.UserCreditCardFragment")?.newInstance() as NavigationFragment?
                    ?: GenericErrorFragment.newInstance("com.calberio.android.eticketing.ui.cards.UserCreditCardFragment : Not found")
            }

            UserProfileTabFragment.Tab.WALLET -> UserBankingFragment()

            UserProfileTabFragment.Tab.LOYALTY -> LoyaltyPointsFragment()
        }

    override fun getCount(): Int = tabs.size
}
