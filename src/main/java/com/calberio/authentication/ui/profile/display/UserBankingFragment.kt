/*
 * Wallet tab that hosts the documents screen as a child fragment inside a container view created
 * in code.
 */
package com.calberio.authentication.ui.profile.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentContainerView
import com.calberio.authentication.R
import com.calberio.authentication.ui.profile.documents.UserProfileDocumentsFragment
import com.ncapdevi.fragnav.NavigationFragment

/** The wallet tab: the user's documents. */
class UserBankingFragment : NavigationFragment() {

    /**
     * The id has to be set so that the child transaction can find this container and the framework
     * can restore the child into it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FragmentContainerView(inflater.context).apply { id = R.id.user_banking_content }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs only on first creation. After recreation the child fragment manager restores the
        // documents fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.user_banking_content, UserProfileDocumentsFragment()).commit()
        }
    }
}
