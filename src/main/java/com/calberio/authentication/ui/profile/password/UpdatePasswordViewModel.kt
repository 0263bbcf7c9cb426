/*
 * Drives the password change. The form is validated first. Then the change use case is called with
 * the old and new passwords inside viewModelScope, and _loading tracks the request. On success
 * passwordChangedEvent is posted, which the fragment uses to close the screen. On failure the
 * error's text goes to _error.
 */
package com.calberio.authentication.ui.profile.password

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calberio.authentication.domain.profile.ChangePasswordUseCase
import com.calberio.authentication.ui.common.BaseViewModel
import com.calberio.core.util.coroutines.task
import com.calberio.sdk.result.Event

class UpdatePasswordViewModel(
    private val changePassword: ChangePasswordUseCase,
    res: Resources
) : BaseViewModel() {

    val form = ChangePasswordForm(res)

    private val _passwordChangedEvent = MutableLiveData<Event<Unit>>()

    val passwordChangedEvent: LiveData<Event<Unit>>
        get() = _passwordChangedEvent

    fun change() {
        // An invalid form returns before any request is made, so the use case only ever gets
        // passwords that passed the form's checks.
        if (!form.validate()) return

        viewModelScope.task(loading = _loading) {
            request {
                // The confirmation is not sent: the form has already checked it matches.
                changePassword(
                    oldPassword = form.oldPassword.data,
                    newPassword = form.newPassword.data
                )
            }

            success {
                // Posted as a single Event so the fragment pops back once per successful change.
                _passwordChangedEvent.postValue(Event(Unit))
            }

            error {
                _error.postValue(it.toString())
            }
        }
    }
}
