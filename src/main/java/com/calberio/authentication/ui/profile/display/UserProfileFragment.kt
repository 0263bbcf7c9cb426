/*
 * Shows the user's profile as a list of cards in a recycler. The view model comes from the parent
 * fragment and supplies both the card delegates and a live list of cards. Each list it emits is
 * passed to an adapter that diffs it in the background. The adapter is attached to the recycler
 * before the cards are requested.
 */
package com.calberio.authentication.ui.profile.display

import android.os.Bundle
import android.view.View
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.calberio.authentication.R
import com.calberio.authentication.databinding.AuthenticationProfileFragmentBinding
import com.calberio.authentication.ui.common.AuthenticationBaseFragment
import com.calberio.model.authentication.data.profile.ProfileCard
import com.calberio.sdk.tools.setBottomScrollingInsets
import org.koin.androidx.viewmodel.ext.android.getViewModel

class UserProfileFragment : AuthenticationBaseFragment<AuthenticationProfileFragmentBinding, UserProfileViewModel>(
    R.layout.authentication_profile_fragment,
    true
) {

    // Shared with the parent fragment
    override val viewModel by lazy {
        requireParentFragment().getViewModel<UserProfileViewModel>()
    }

    /**
     * Built in onViewCreated from the view model's delegates. Because it is lateinit, reading it
     * before then throws.
     */
    private lateinit var adapter: AsyncListDifferDelegationAdapter<ProfileCard>

    override fun UserProfileViewModel.registerUI() {
        viewModel.profileCards.observe(viewLifecycleOwner) { cards -> adapter.setItems(cards) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rootScrollView.setBottomScrollingInsets()
        adapter = profileCardAdapter(*viewModel.getProfileDelegates(this).toTypedArray())
        binding.profileCardsRecycler.adapter = adapter

        viewModel.getProfileCards()
    }
}
