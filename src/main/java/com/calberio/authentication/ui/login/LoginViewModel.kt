/*
 * Drives a login screen: it validates the form, signs in with username and password, then loads
 * the user profile and then the ride-sharing profile before signalling that the user is logged in.
 * Each step is a viewModelScope task. Its success starts the next step, and its error goes to one
 * shared handler that maps error codes to messages or events. When the account does not exist and
 * a provider name is known, the handler retries through social login, which rejoins the chain at
 * profile loading. Only doLogin passes the loading LiveData to its task.
 */
package com.calberio.authentication.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calberio.authentication.R
import com.calberio.authentication.domain.login.LoginUserUseCase
import com.calberio.authentication.domain.login.LoginUserWithSocialUseCase
import com.calberio.authentication.domain.profile.GetRideSharingUserUseCase
import com.calberio.authentication.domain.profile.GetUserUseCase
import com.calberio.authentication.ui.common.BaseViewModel
import com.calberio.core.util.coroutines.task
import com.calberio.core.utilities.result.Result
import com.calberio.model.authentication.data.RegisterUser
import com.calberio.model.authentication.data.user.UserInfo
import com.calberio.sdk.result.Event
import com.`is`.android.sharedextensions.getSafeString

class LoginViewModel(
    private val login: LoginUserUseCase,
    private val loginWithSocial: LoginUserWithSocialUseCase,
    private val getProfile: GetUserUseCase,
    private val getRideSharingProfile: GetRideSharingUserUseCase,
    private val resources: Resources,
    @SuppressLint("StaticFieldLeak")
    private val applicationContext: Context,
) : BaseViewModel() {
    val form = LoginUserForm()

    /**
     * Set to Unit only after the ride-sharing profile loads, which comes after login and the user
     * profile have both succeeded.
     */
    private val _userIsLogged = MediatorLiveData<Unit>()
    val userIsLogged: LiveData<Unit> get() = _userIsLogged

    /**
     * Fired only for a 400 error whose type is the password-complexity value, together with the
     * too-short message.
     */
    private val _tooShortPasswordEvent = MediatorLiveData<Event<Unit>>()
    val tooShortPasswordEvent: LiveData<Event<Unit>>
        get() = _tooShortPasswordEvent

    private val _finaliseRegistrationEvent = MutableLiveData<Event<RegisterUser>>()
    val finaliseRegistrationEvent: LiveData<Event<RegisterUser>> get() = _finaliseRegistrationEvent

    fun doLogin() {
        // A failed form validation stops here, so no request is made and no working state is set.
        if (!form.validate()) return

        setIsWorking(R.string.attempt_login)

        viewModelScope.task(loading = _loading) {
            // Passed both to the login request and to the error handler, so that a 404 from
            // password login can fall back to social login with the same provider.
            val loginProvider = resources.getSafeString(R.string.login_provider)

            request { login(form.username.data, form.password.data, loginProvider) }
            success { loadProfile() }
            error { handleLoginError(it, loginProvider) }
        }
    }

    /**
     * loginProvider defaults to null, and the social, profile and ride-sharing steps call this
     * without it. So a second 404 (for example from social login) gives the generic error instead
     * of retrying again.
     */
    private fun handleLoginError(loginError: Result.Error, loginProvider: String? = null) {
        when (loginError.code) {
            USER_DISABLED -> setError(R.string.authentication_password_user_disabled)
            USER_NOT_CONFIRMED -> setError(R.string.authentication_password_penalty_duration_not_over)
            DOESNT_EXIST -> {
                // Unknown account: retry through the social provider when one was used
                if (loginProvider != null) loginWithSocialProvider(loginProvider)
                else setError(R.string.authentication_generic_error)
            }
            WRONG_USERNAME_OR_PASSWORD -> {
                // For example, code 400 with type PASSWORD_COMPLEXITY_ISSUE sends the event and
                // the too-short message, while code 400 with any other type shows the
                // invalid-login message.
                if (loginError.type == PASSWORD_COMPLEXITY_ERROR) {
                    _tooShortPasswordEvent.value = Event(Unit)
                    setError(R.string.authentication_password_too_short_message)
                } else {
                    setError(R.string.error_connection_invalid_login)
                }
            }
            else -> setError(R.string.authentication_generic_error)
        }
    }

    private fun loginWithSocialProvider(provider: String) {
        viewModelScope.task<RegisterUser> {
            request { loginWithSocial(form.username.data, form.password.data, provider) }
            success {
                // Sets the working state before the profile chain that follows a successful social
                // login.
                setIsWorking(true)
                loadProfile()
            }
            error { handleLoginError(it) }
        }
    }

    private fun loadProfile() {
        // Profile errors go through the same code mapping, so a 401 here also shows the
        // user-disabled message.
        viewModelScope.task<UserInfo.Default> {
            request { getProfile() }
            success { loadRideSharingProfile() }
            error { handleLoginError(it) }
        }
    }

    private fun loadRideSharingProfile() {
        viewModelScope.task<UserInfo.RideSharing> {
            request { getRideSharingProfile() }
            success { _userIsLogged.value = Unit }
            error { handleLoginError(it) }
        }
    }

    /**
     * The integer codes are matched against Result.Error.code, and the string is matched against
     * Result.Error.type.
     */
    companion object {
        const val PASSWORD_COMPLEXITY_ERROR = "PASSWORD_COMPLEXITY_ISSUE"
        const val WRONG_USERNAME_OR_PASSWORD = 400
        const val USER_DISABLED = 401
        const val USER_NOT_CONFIRMED = 403

        // Not found
        const val DOESNT_EXIST = 404
    }
}
