/*
 * Holds everything the step screens share: the form fields, the RegisterUser being filled in, and
 * a position in the delegate's step list. Each action validates its fields, copies them into
 * registerUser and runs a use case through task, with the loading flag set while it runs. On
 * success, next() advances the position and posts the new step on nextFlowEvent. Call initIndex
 * with the step on screen before any action; otherwise next() counts from the first step.
 */
package com.calberio.authentication.ui.register

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calberio.authentication.R
import com.calberio.authentication.domain.profile.EditProfileUseCase
import com.calberio.authentication.domain.register.ConfirmValidationCodeUseCase
import com.calberio.authentication.domain.register.RegisterCredentialsUseCase
import com.calberio.authentication.domain.register.SendValidationCodeUseCase
import com.calberio.authentication.ui.common.BaseViewModel
import com.calberio.authentication.ui.common.views.FormItem
import com.calberio.authentication.ui.common.views.PhoneFormItem
import com.calberio.authentication.ui.common.views.RegistrationMessage
import com.calberio.core.util.coroutines.task
import com.calberio.core.utilities.result.Result
import com.calberio.model.authentication.data.RegisterUser
import com.calberio.model.authentication.data.ValidationCodeRequest
import com.calberio.sdk.result.Event

/** Shared by the registration steps: runs each step's action, then posts the next step, or the step with a message. */
class RegistrationViewModel(
    private val flow: RegistrationFlowDelegate,
    private val sendValidation: SendValidationCodeUseCase,
    private val validateCode: ConfirmValidationCodeUseCase,
    private val createAccount: RegisterCredentialsUseCase,
    private val editProfile: EditProfileUseCase,
) : BaseViewModel() {

    /**
     * Position of the current step in flow.steps. Both next() and the error path read the step
     * list through it.
     */
    private var index = 0
    /**
     * Collects the answers step by step. The private setter means only initRegisterUserData
     * replaces the whole object, while the actions set its fields.
     */
    var registerUser = RegisterUser()
        private set

    val phone = PhoneFormItem(true)
    val code = FormItem(hint = R.string.register_code_hint)
    val email = FormItem(regex = Patterns.EMAIL_ADDRESS.toRegex(), hint = R.string.profile_email)
    val password = FormItem(hint = R.string.profile_password)
    val passwordConfirm = FormItem(hint = R.string.register_password_confirm_hint)
    val firstName = FormItem(hint = R.string.profile_first_name)
    val lastName = FormItem(hint = R.string.profile_last_name)

    private val _nextFlowEvent = MutableLiveData<Event<Pair<RegistrationStep, RegistrationMessage?>>>()
    val nextFlowEvent: LiveData<Event<Pair<RegistrationStep, RegistrationMessage?>>> get() = _nextFlowEvent

    fun initIndex(step: RegistrationStep) {
        index = flow.steps.indexOf(step)
    }

    /**
     * Prefills the forms from a saved user. A null field leaves its form item untouched, and the
     * password is never copied back into a form.
     */
    fun initRegisterUserData(user: RegisterUser) {
        registerUser = user
        user.phone?.let { phone.content.set(it) }
        user.email?.let { email.content.set(it) }
        user.firstName?.let { firstName.content.set(it) }
        user.lastName?.let { lastName.content.set(it) }
    }

    fun resolveFragmentForStep(step: RegistrationStep) = flow.resolveFragmentForStep(step)

    fun sendCode() {
        if (!phone.validate()) return
        // Sending a code does not move the flow. Success only shows a toast, while a failure goes
        // through send's error path.
        send({ sendValidation(phone.data) }) { toast(R.string.register_code_sent) }
    }

    /** A wrong code is shown on the code field and the flow stays on this step. */
    fun confirmCode() {
        // The phone is checked as well, because the code is confirmed against that same number.
        if (!phone.validate() || !code.validate()) return
        viewModelScope.task(loading = _loading) {
            request { validateCode(ValidationCodeRequest(phone.data, code.data)) }
            // The phone is stored on registerUser only once its code is confirmed, and only then
            // does the flow advance.
            success { registerUser.phone = phone.data; next() }
            error { code.hasError.set(R.string.register_code_invalid) }
        }
    }

    fun registerCredentials() {
        if (!email.validate() || !password.validate()) return
        // A mismatch is shown on the confirm field, and nothing is sent.
        if (password.data != passwordConfirm.data) return passwordConfirm.hasError.set(R.string.signup_password_confirm_different)
        registerUser.email = email.data
        registerUser.password = password.data
        send({ createAccount(registerUser) }) { next() }
    }

    fun saveProfile() {
        if (!firstName.validate() || !lastName.validate()) return
        registerUser.firstName = firstName.data
        registerUser.lastName = lastName.data
        // Sends the stored email and phone, each empty when never set, together with the new
        // names; the last argument is passed as an empty string.
        send({ editProfile(registerUser.email.orEmpty(), registerUser.phone.orEmpty(), firstName.data, lastName.data, "") }) { next() }
    }

    /** Runs [call]; a failure posts the current step with a message, so the screen shows it and stays. */
    private fun <T> send(call: suspend () -> Result<T>, then: () -> Unit) = viewModelScope.task(loading = _loading) {
        request(call)
        success { then() }
        error {
            // Only the EMAIL_ALREADY_USED error type gets its own message. Any other failure,
            // including one with no type, gets the generic message.
            val text = if (it.type == "EMAIL_ALREADY_USED") R.string.register_account_exists else R.string.register_failed
            // index is left unchanged, so the step posted is the one still on screen.
            _nextFlowEvent.value = Event(flow.steps[index] to RegistrationMessage(text))
        }
    }

    private fun next() {
        // The pre-increment moves the index before reading. For example, with steps VALIDATE,
        // CODE, CREDENTIALS and index 1, index becomes 2 and CREDENTIALS is posted with no
        // message.
        _nextFlowEvent.value = Event(flow.steps[++index] to null)
    }
}
