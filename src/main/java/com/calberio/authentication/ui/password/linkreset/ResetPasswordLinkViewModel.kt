/*
 * Requests a password reset link for the entered e-mail. Nothing is sent unless the field
 * validates; success fires a one-shot linkSentEvent, and failure sets the generic error.
 */
package com.calberio.authentication.ui.password.linkreset

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calberio.authentication.R
import com.calberio.authentication.domain.password.ResetPasswordUseCase
import com.calberio.authentication.ui.common.BaseViewModel
import com.calberio.authentication.ui.common.views.FormItem
import com.calberio.core.domain.contacts.DisplayContactsPickerUseCase
import com.calberio.core.util.coroutines.task
import com.calberio.sdk.result.Event

/** Asks the server to mail a reset link. */
class ResetPasswordLinkViewModel(
    private val resetPassword: ResetPasswordUseCase,
    @Suppress("UNUSED_PARAMETER") displayContactsPicker: DisplayContactsPickerUseCase,
) : BaseViewModel() {

    /**
     * No regex is given, so only the field's default checks apply to the e-mail.
     */
    val email = FormItem(hint = R.string.login_username_hint)

    private val _linkSentEvent = MutableLiveData<Event<Unit>>()
    val linkSentEvent: LiveData<Event<Unit>> get() = _linkSentEvent

    /**
     * Each valid call sends a new request, so repeated taps can send several.
     */
    fun sendLink() {
        if (!email.validate()) return
        viewModelScope.task(loading = _loading) {
            request { resetPassword(email.data) }
            success { _linkSentEvent.event() }
            error { setError(R.string.authentication_generic_error) }
        }
    }
}
