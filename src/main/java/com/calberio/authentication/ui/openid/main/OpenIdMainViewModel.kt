/*
 * Loads the server's sign-in options once and publishes them for the fragment to render. A failure
 * sets the generic error instead and leaves options without a value.
 */
package com.calberio.authentication.ui.openid.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calberio.authentication.R
import com.calberio.authentication.data.AuthenticationConfiguration
import com.calberio.authentication.data.openid.AuthenticationOpenIdActionHandler
import com.calberio.authentication.domain.config.GetAuthOptionsUseCase
import com.calberio.authentication.ui.common.BaseViewModel
import com.calberio.core.util.coroutines.task

/** The sign-in options of the server's configuration. */
class OpenIdMainViewModel(
    private val getAuthOptions: GetAuthOptionsUseCase,
    actionHandler: AuthenticationOpenIdActionHandler,
) : BaseViewModel() {

    private val _options = MutableLiveData<List<AuthenticationConfiguration>>()
    val options: LiveData<List<AuthenticationConfiguration>> get() = _options

    /**
     * Runs in init, so the request starts as soon as the view model exists. Because the view model
     * outlives configuration changes, the request is not repeated on rotation.
     */
    init {
        viewModelScope.task(loading = _loading) {
            request { getAuthOptions() }
            success { _options.value = it }
            error { setError(R.string.authentication_generic_error) }
        }
    }
}
