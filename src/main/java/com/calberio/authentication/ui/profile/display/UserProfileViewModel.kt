/*
 * Collects the profile cards for the profile list and supplies the adapter delegates that render
 * them. Only the user card delegate is supplied.
 */
package com.calberio.authentication.ui.profile.display

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calberio.authentication.domain.profile.GetProfilesUseCase
import com.calberio.model.authentication.data.profile.ProfileCard
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.ncapdevi.fragnav.NavigationFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch

/** The profile cards of every ProfileCardDelegate, and the adapter delegates that show them. */
class UserProfileViewModel(private val getProfiles: GetProfilesUseCase) : ViewModel() {

    private val _profileCards = MutableLiveData<List<ProfileCard>>()
    val profileCards: LiveData<List<ProfileCard>> get() = _profileCards

    fun getProfileDelegates(fragment: NavigationFragment): List<AdapterDelegate<List<ProfileCard>>> = listOf(UserCardDelegate(fragment))

    fun getProfileCards() {
        // Collects the whole getProfiles flow into one list before publishing, so profileCards
        // stays unset until the flow completes. flowOn moves the upstream work to IO, while the
        // assignment stays on the main thread.
        viewModelScope.launch { _profileCards.value = getProfiles().flowOn(Dispatchers.IO).toList() }
    }
}
