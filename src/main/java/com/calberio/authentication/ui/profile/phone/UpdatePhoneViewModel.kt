/*
 * Drives a phone-number change. requestCode sends a validation code to the form's phone, or saves
 * an empty phone directly when the configured validation mode is not PHONE. validate confirms the
 * entered code, and on success chains into updateProfile, which saves the phone and posts
 * phoneValidatedEvent. All three requests share the same loading LiveData, and a failed
 * confirmation or save puts the form back on the VALIDATE step.
 */
package com.calberio.authentication.ui.profile.phone

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calberio.authentication.R
import com.calberio.authentication.domain.profile.ChangePhoneUseCase
import com.calberio.authentication.domain.register.ConfirmValidationCodeUseCase
import com.calberio.authentication.domain.register.SendValidationCodeUseCase
import com.calberio.authentication.ui.common.BaseViewModel
import com.calberio.authentication.ui.common.views.ValidationMode
import com.calberio.core.util.coroutines.task
import com.calberio.sdk.result.Event

class UpdatePhoneViewModel(
    private val sendValidation: SendValidationCodeUseCase,
    private val validateCode: ConfirmValidationCodeUseCase,
    private val updateProfile: ChangePhoneUseCase,
    private val resources: Resources
) : BaseViewModel() {

    /**
     * Wall-clock time in milliseconds of the last accepted send; 0 means no wait applies.
     */
    private var lastSentCodeAt = 0L
    /**
     * Minimum gap between sends: a send at t=100000 blocks further requests until t=130000.
     */
    private val waitAtLeast = 30_000

    private val _codeSentEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val codeSentEvent: LiveData<Event<Unit>>
        get() = _codeSentEvent

    private val _phoneValidatedEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val phoneValidatedEvent: LiveData<Event<Unit>>
        get() = _phoneValidatedEvent


    fun requestCode() {
        // Without phone validation, an empty phone is saved directly
        if (resources.getString(R.string.validation_mode) != ValidationMode.PHONE.name && phone.isEmpty()) {
            updateProfile()
            return
        }
        // A new code can only be requested once the delay has passed
        if (System.currentTimeMillis() < lastSentCodeAt + waitAtLeast) {
            return
        }
        // The timestamp is set once the form is valid, before the request, so a failed form check
        // starts no wait; a failed send resets it to 0 so a retry is allowed at once.
        form.step = ChangePhoneStep.VALIDATE
        if (!form.validate())
            return
        lastSentCodeAt = System.currentTimeMillis()
        viewModelScope.task(
            loading = _loading
        ) {
            request { sendValidation(phone) }
            success { _codeSentEvent.value = Event(Unit) }
            error { lastSentCodeAt = 0L }
        }
    }

    /**
     * The phone is saved only after the code in form.toRequest() is accepted, because success goes
     * straight into updateProfile.
     */
    fun validate() {
        if (!form.validate()) return
        viewModelScope.task(
            loading = _loading
        ) {
            request { validateCode(form.toRequest()) }
            success { updateProfile() }
            error { form.step = ChangePhoneStep.VALIDATE }
        }
    }

    /**
     * Reached from requestCode's empty-phone path and from validate's success callback.
     */
    internal fun updateProfile() = viewModelScope.task(
        loading = _loading
    ) {
        // The explicit invoke targets the ChangePhoneUseCase property rather than this method of
        // the same name.
        request { updateProfile.invoke(phone) }
        success { _phoneValidatedEvent.value = Event(Unit) }
        error { form.step = ChangePhoneStep.VALIDATE }
    }

// region Form

    fun setStep(step: ChangePhoneStep) {
        form.step = step
    }

    fun setPhone(number: String?) {
        // A null number becomes an empty string, which requestCode treats as the empty-phone case.
        form.phone.data = number ?: ""
    }

// endregion

    val phone: String
        get() = form.toRequest().phone

    /**
     * The phone getter reads this form through toRequest on every access, so it always reflects
     * the latest setPhone.
     */
    val form = ChangePhoneForm()
}
