/*
 * Loads the user's profile when created so it can prefill the address form, then saves edits
 * through the change-address use case. The view reads the form through getForm, calls change to
 * submit it, and watches addressChangedEvent, which fires once a save succeeds.
 */
package com.calberio.authentication.ui.profile.address

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.calberio.authentication.domain.profile.ChangeAddressUseCase
import com.calberio.authentication.domain.profile.GetUserUseCase
import com.calberio.authentication.ui.common.BaseViewModel
import com.calberio.core.util.coroutines.task
import com.calberio.model.authentication.data.user.UserAdress
import com.calberio.model.authentication.data.user.UserInfo
import com.calberio.sdk.result.Event

class ChangeAddressViewModel(
    private val changeAddress: ChangeAddressUseCase,
    private val publicProfile: GetUserUseCase
) : BaseViewModel() {

    private val form = ChangeAddressForm()
    fun getForm() = form

    private val _addressChangedEvent = MutableLiveData<Event<Unit>>()
    val addressChangedEvent: LiveData<Event<Unit>>
        get() = _addressChangedEvent

    /**
     * The fetch starts as soon as the view model is built and completes asynchronously, so the
     * fields can be empty until the profile arrives.
     */
    init {
        fetchProfile()
    }

    private fun fetchProfile() {
        viewModelScope.task<UserInfo.Default> {
            request { publicProfile() }
            success {
                form.currentAddress = it.address
            }
            error {

            }
        }
    }

    fun change() {
        // If any field fails validation, nothing is sent and no event fires.
        if (!form.validate()) return

        // Only the save drives _loading; the profile fetch shows no loading state.
        viewModelScope.task<Unit>(loading = _loading) {
            request {
                // Null field contents are sent as empty strings; for example, a null city goes out
                // as "".
                changeAddress(UserAdress(
                    address = form.address.content.get() ?: "",
                    postalCode = form.postalCode.content.get() ?: "",
                    city = form.city.content.get() ?: ""
                ))
            }
            success {
                _addressChangedEvent.event()
            }
            error {

            }
        }
    }
}
