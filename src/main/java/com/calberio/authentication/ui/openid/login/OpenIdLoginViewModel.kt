/*
 * Completes an OpenID sign-in by passing the provider and its redirect URL to the use case. On
 * success, userIsLogged receives Unit; on failure, the generic error is set through BaseViewModel.
 */
package com.calberio.authentication.ui.openid.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calberio.authentication.R
import com.calberio.authentication.domain.openid.OpenIdLoginUseCase
import com.calberio.authentication.ui.common.BaseViewModel
import com.calberio.core.util.coroutines.task

/** Ends an OpenID sign-in with the URL the provider redirected to. */
class OpenIdLoginViewModel(private val openIdLogin: OpenIdLoginUseCase) : BaseViewModel() {

    private val _userIsLogged = MutableLiveData<Unit>()
    val userIsLogged: LiveData<Unit> get() = _userIsLogged

    /**
     * Each call starts a new request, and the shared _loading flag tracks it.
     */
    fun login(provider: String, redirectUrl: String) {
        viewModelScope.task(loading = _loading) {
            request { openIdLogin(provider, redirectUrl) }
            success { _userIsLogged.value = Unit }
            error { setError(R.string.authentication_generic_error) }
        }
    }
}
