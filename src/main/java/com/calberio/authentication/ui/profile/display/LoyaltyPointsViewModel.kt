/*
 * Loads the signed-in user's loyalty status and creates the external loyalty account, exposing
 * each as a StateFlow. getPoints resolves the e-mail once, caches it in email, and maps the server
 * result into LoyaltyPointsState. createExternalUser reuses the cached e-mail and reloads the
 * points after a successful creation.
 */
package com.calberio.authentication.ui.profile.display

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calberio.authentication.domain.loyalty.CreateExternalUserUseCase
import com.calberio.authentication.domain.loyalty.GetUserLoyaltyPointsUseCase
import com.calberio.authentication.domain.profile.GetUserUseCase
import com.calberio.core.utilities.result.Result
import com.calberio.core.utilities.result.getOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * points stays null until a successful load; the three flags are copied straight from the server
 * result.
 */
data class LoyaltyPointsState(
    val loading: Boolean = false,
    val error: Boolean = false,
    val points: Int? = null,
    val shouldRegister: Boolean = false,
    val needsValidation: Boolean = false,
    val needsExternalLogin: Boolean = false,
)

data class CreateExternalUserState(val loading: Boolean = false, val error: Boolean = false)

/** The signed-in user's loyalty status, read from the server for the user's email. */
class LoyaltyPointsViewModel(
    private val getUser: GetUserUseCase,
    private val getLoyaltyPoints: GetUserLoyaltyPointsUseCase,
    private val createExternalUserUseCase: CreateExternalUserUseCase,
) : ViewModel() {

    private val _email = MutableStateFlow<String?>(null)
    val email: StateFlow<String?> = _email

    private val _loyaltyPointsState = MutableStateFlow(LoyaltyPointsState())
    val loyaltyPointsState: StateFlow<LoyaltyPointsState> = _loyaltyPointsState

    private val _createExternalUserState = MutableStateFlow(CreateExternalUserState())
    val createExternalUserState: StateFlow<CreateExternalUserState> = _createExternalUserState

    fun getPoints() {
        viewModelScope.launch {
            // copy keeps the previous points visible while loading and only clears the error flag.
            _loyaltyPointsState.value = _loyaltyPointsState.value.copy(loading = true, error = false)
            // getUser is called only while no e-mail is cached; a failed call, or a user without
            // an e-mail, leaves it null.
            val email = _email.value ?: getUser().getOrNull()?.email?.also { _email.value = it }
            val result = email?.let { getLoyaltyPoints(it) }
            // A null email gives a null result, which falls into else and becomes error = true,
            // the same as a failed request.
            _loyaltyPointsState.value = when (result) {
                is Result.Success -> result.data.run {
                    // Builds a fresh state, so loading and error both return to false.
                    LoyaltyPointsState(points = points, shouldRegister = shouldRegister,
                        needsValidation = needsValidation, needsExternalLogin = needsExternalLogin)
                }
                else -> _loyaltyPointsState.value.copy(loading = false, error = true)
            }
        }
    }

    fun createExternalUser(username: String, password: String) {
        viewModelScope.launch {
            _createExternalUserState.value = CreateExternalUserState(loading = true)
            // Falls back to username as the e-mail when getPoints has not cached one yet.
            val result = createExternalUserUseCase(_email.value ?: username, username, password)
            _createExternalUserState.value = CreateExternalUserState(error = result is Result.Error)
            // Only success triggers a reload; after an error, the points state is left unchanged.
            if (result is Result.Success) getPoints()
        }
    }
}
