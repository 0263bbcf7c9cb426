/*
 * Finishes a password reset. The password and its confirmation are first validated locally; then
 * the e-mail and token read from the saved state are sent together with the new password. Success
 * fires a one-shot passwordSetEvent, and any failure sets the generic error.
 */
package com.calberio.authentication.ui.password

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.calberio.authentication.R
import com.calberio.authentication.common.AuthenticationRegx
import com.calberio.authentication.domain.password.SetNewPasswordUseCase
import com.calberio.authentication.ui.common.BaseViewModel
import com.calberio.authentication.ui.common.views.FormItem
import com.calberio.core.domain.contacts.DisplayContactsPickerUseCase
import com.calberio.core.util.coroutines.task
import com.calberio.sdk.result.Event

/** Sets a new password for the e-mail and token that the reset link carried (arguments [EMAIL], [TOKEN]). */
class ResetPasswordViewModel(
    private val state: SavedStateHandle,
    private val setNewPassword: SetNewPasswordUseCase,
    resources: Resources,
    @Suppress("UNUSED_PARAMETER") displayContactsPicker: DisplayContactsPickerUseCase,
) : BaseViewModel() {

    /**
     * The password must match the regex built from resources; if it does not, the field shows the
     * too-short message.
     */
    val password = FormItem(
        regex = AuthenticationRegx.getPasswordRegex(resources).toRegex(),
        error = R.string.authentication_password_too_short_message,
        hint = R.string.password_data_error
    )
    val confirmation = FormItem(hint = R.string.confirm_new_password)

    private val _passwordSetEvent = MutableLiveData<Event<Unit>>()
    val passwordSetEvent: LiveData<Event<Unit>> get() = _passwordSetEvent

    fun send() {
        if (!password.validate() || !confirmation.validate()) return
        // Reached only when both fields pass their own checks but differ, for example "abc12345"
        // against "abc1234". The mismatch message is set on the confirmation field and nothing is
        // sent.
        if (password.data != confirmation.data) return confirmation.hasError.set(R.string.signup_password_confirm_different)
        viewModelScope.task(loading = _loading) {
            // A missing email or token argument is sent as an empty string; it does not stop the
            // request.
            request { setNewPassword(state[EMAIL] ?: "", password.data, state[TOKEN] ?: "") }
            success { _passwordSetEvent.event() }
            error { setError(R.string.authentication_generic_error) }
        }
    }

    /**
     * Keys under which the navigation arguments are read from the SavedStateHandle.
     */
    companion object {
        const val EMAIL = "email"
        const val TOKEN = "token"
    }
}
