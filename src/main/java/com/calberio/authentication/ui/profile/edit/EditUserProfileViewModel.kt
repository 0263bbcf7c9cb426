/*
 * Loads the current user's profile into an edit form, sends edited fields back, and uploads a new
 * profile photo. fetchProfile stores the user in currentUser and fills the form. update validates
 * the form before sending its five fields and posts leaveEditViewEvent on success. updatePhoto
 * compresses the bitmap to JPEG and sends it. Each request runs in viewModelScope through task,
 * with failures posted to _error, and only update and updatePhoto drive _loading.
 */
package com.calberio.authentication.ui.profile.edit

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calberio.authentication.R
import com.calberio.authentication.data.register.profile.AdditionalUserFields
import com.calberio.authentication.domain.profile.ChangeImageUseCase
import com.calberio.authentication.domain.profile.EditProfileUseCase
import com.calberio.authentication.domain.profile.GetUserUseCase
import com.calberio.authentication.ui.common.BaseViewModel
import com.calberio.core.util.coroutines.task
import com.calberio.log.Timber
import com.calberio.model.authentication.data.user.UserInfo
import com.calberio.sdk.result.Event
import java.io.ByteArrayOutputStream
import java.util.Date
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull

class EditUserProfileViewModel(
    private val editProfile: EditProfileUseCase,
    private val changeImage: ChangeImageUseCase,
    private val publicProfile: GetUserUseCase,
    private val context: Context
) : BaseViewModel() {

    companion object {
        /**
         * JPEG quality passed to Bitmap.compress, on its 0 to 100 scale.
         */
        const val BITMAP_COMPRESS_QUALITY = 70
    }

    /**
     * Null until fetchProfile succeeds; its phone opens the phone screen.
     */
    var currentUser: UserInfo.Default? = null
        private set

    /**
     * Posted only after a successful update, telling the screen to close the edit view.
     */
    private val _leaveEditViewEvent = MutableLiveData<Event<Unit>>()

    val leaveEditViewEvent: LiveData<Event<Unit>>
        get() = _leaveEditViewEvent

    /**
     * Keeps only array entries whose text exactly matches an AdditionalUserFields constant name.
     * valueOf throws for any other text, which is logged, and the null is dropped by mapNotNull.
     * For example, three entries with one misspelled yield two fields.
     */
    val additionalFields = context.resources.getTextArray(R.array.registration_fields)
        .mapNotNull { text ->
            try {
                AdditionalUserFields.valueOf(text.toString())
            } catch (e: Exception) {
                Timber.parser(CharSequence::class.simpleName ?: "Unknown", text, Exception(e))
                null
            }
        }

    /**
     * Built from additionalFields, so this declaration must stay below it or the form would
     * receive null during construction.
     */
    val form = EditProfileForm(additionalFields, context)

    fun fetchProfile() {
        // No loading LiveData is passed here, so the initial fetch does not drive _loading.
        viewModelScope.task {
            request {
                publicProfile()
            }

            success {
                // Set before the form is filled, so currentUser is available once the fields show
                // the profile.
                currentUser = it
                form.editProfile(it)
            }

            error {
                _error.postValue(it.message())
            }
        }
    }

    fun update() {
        // An invalid form returns without sending any request.
        if (!form.validate()) return

        viewModelScope.task(loading = _loading) {
            request {
                // Arguments are passed by position, so this order (email, phone, first name, last
                // name, birthdate) must match the parameter order of editProfile.
                form.run { editProfile(email.data, phone.data, firstName.data, lastName.data, birthdate.data) }
            }

            success {
                toast(R.string.edit_profile_edition_complete)
                // postValue is used so the event can be posted from whatever thread the success
                // block runs on.
                _leaveEditViewEvent.postValue(Event(Unit))
            }

            error {
                _error.postValue(it.toString())
            }
        }
    }

    fun updatePhoto(tempImage: Bitmap) {
        viewModelScope.task(loading = _loading) {
            request {
                // The photo is sent as a URL-safe Base64 encoded JPEG
                val byteArrayOutputStream = ByteArrayOutputStream()
                tempImage.compress(
                    Bitmap.CompressFormat.JPEG,
                    BITMAP_COMPRESS_QUALITY,
                    byteArrayOutputStream
                )
                // URL_SAFE encodes with - and _ in place of + and /, so the encoded image does not
                // clash with the key=value text built next.
                val encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.URL_SAFE)
                // The ".jpg" extension matches the JPEG format chosen in the compress call above.
                val payload = String.format("image=%s&ext=%s", encoded, ".jpg")
                val requestBody = payload.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

                changeImage(requestBody)
            }

            success {
                toast(R.string.upload_photo_saved)
            }

            error {
                _error.postValue(it.message())
            }
        }
    }

    fun updateBirthdate(time: Date) {
        // Changes only the form's birthdate. Nothing is sent until update is called.
        form.birthdate.date = time
    }
}
