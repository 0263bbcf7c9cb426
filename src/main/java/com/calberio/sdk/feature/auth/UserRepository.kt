/*
 * States the account operations that the app calls: signing in and registering, phone and password
 * checks, the profile and its stream, payment documents, loyalty and logging out. Every suspend
 * call returns a Result and never throws for an HTTP error. Only getUserFlow is not a suspend
 * function, and it reads the local copy of the user, not the server.
 */
package com.calberio.sdk.feature.auth

import android.net.Uri
import com.calberio.core.utilities.result.Result
import com.calberio.model.authentication.data.RegisterUser
import com.calberio.model.authentication.data.ValidationCodeRequest
import com.calberio.model.authentication.data.user.UserAdress
import com.calberio.model.authentication.data.user.UserInfo
import com.calberio.model.authentication.data.user.UserLoyaltyStatus
import com.calberio.model.payment.PaymentDocument
import com.calberio.model.payment.PaymentDocumentType
import kotlinx.coroutines.flow.Flow
import okhttp3.RequestBody

/** The user's account on the server; an HTTP error comes back as Result.Error(code, type). */
interface UserRepository {
    /**
     * Result<Unit> carries success or failure only; no data comes back to the caller.
     */
    suspend fun login(username: String, password: String, provider: String): Result<Unit>
    /** Signs in, or gives the user to register when the server does not know them. */
    suspend fun loginWithSocial(username: String, password: String, provider: String): Result<RegisterUser>
    /**
     * The provider and the redirect address are sent to the server, which answers with the token.
     */
    suspend fun openIdLogin(provider: String, openIdRedirectUrl: String): Result<Unit>
    /**
     * Registers the user with what the registration screens collected.
     */
    suspend fun registerCredentials(user: RegisterUser): Result<Unit>
    suspend fun sendValidationCode(phone: String): Result<Unit>
    suspend fun confirmValidationCode(request: ValidationCodeRequest): Result<Unit>
    /**
     * Asks the server to start a reset for this username, through password/reset.
     */
    suspend fun resetPassword(username: String): Result<Unit>
    /**
     * Sets the new password with the token from the reset, through password/new.
     */
    suspend fun resetPassword(email: String, password: String, token: String): Result<Unit>
    /**
     * Asks the server for the profile, unlike getUserFlow, which gives the stored copy.
     */
    suspend fun getUser(): Result<UserInfo.Default>
    suspend fun getRideSharingUser(): Result<UserInfo.RideSharing>
    /** The signed-in user as stored on the device, null while nobody is signed in. */
    fun getUserFlow(): Flow<UserInfo.Default?>
    suspend fun editProfile(email: String, phone: String, firstName: String, lastName: String, birthdate: String): Result<UserInfo.Default>
    /**
     * On success the stored user is read again, so getUserFlow then shows the new address.
     */
    suspend fun changeAddress(address: UserAdress): Result<Unit>
    suspend fun updateImage(request: RequestBody): Result<Unit>
    suspend fun changePassword(oldPassword: String, newPassword: String): Result<Unit>
    suspend fun updatePhone(phone: String): Result<Unit>
    suspend fun updatePreferences(acceptSmokers: Boolean, smsNotification: Boolean, emailNotification: Boolean): Result<Unit>
    /**
     * One list of IBANs and identity proofs; tell them apart by their subtype.
     */
    suspend fun getUserDocumentStatus(): Result<List<PaymentDocument>>
    /**
     * The Uri is read through the content resolver and sent under the document type's name.
     */
    suspend fun uploadUserDocument(type: PaymentDocumentType, file: Uri): Result<Unit>
    suspend fun addIban(iban: String): Result<Unit>
    suspend fun removeIban(ibanId: String): Result<Unit>
    suspend fun getLoyaltyPoints(email: String): Result<UserLoyaltyStatus>
    suspend fun createExternalUser(email: String, login: String, password: String): Result<Unit>
    suspend fun deleteAccount(): Result<Unit>
    /**
     * Also wipes the token and the stored user, even when the server call fails.
     */
    suspend fun logout(): Result<Unit>
}
