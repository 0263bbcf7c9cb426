/*
 * Wraps each account endpoint in call(gson), so that HTTP and I/O failures come back as
 * Result.Error, with the "type" read from the error body by the injected Gson. The methods build
 * the request bodies from plain arguments and, for the token calls, keep only the part of the
 * answer that the repository stores. Document upload reads the chosen file through the context's
 * content resolver.
 */
package com.calberio.repository.authentication.data

import android.content.Context
import android.net.Uri
import com.calberio.model.authentication.data.RegisterUser
import com.calberio.model.authentication.data.ValidationCodeRequest
import com.calberio.model.authentication.data.user.UserAdress
import com.calberio.model.payment.PaymentDocumentType
import com.calberio.repository.authentication.api.ExternalUserBody
import com.calberio.repository.authentication.api.IbanBody
import com.calberio.repository.authentication.api.KasAccountService
import com.calberio.repository.authentication.api.LoginBody
import com.calberio.repository.authentication.api.NewPasswordBody
import com.calberio.repository.authentication.api.OpenIdBody
import com.calberio.repository.authentication.api.PasswordBody
import com.calberio.repository.authentication.api.PhoneBody
import com.calberio.repository.authentication.api.PreferencesBody
import com.calberio.repository.authentication.api.ProfileBody
import com.calberio.repository.authentication.api.UserCoreService
import com.calberio.repository.authentication.api.UserService
import com.calberio.repository.authentication.api.UsernameBody
import com.calberio.repository.core.data.call
import com.google.gson.Gson
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** The server's account endpoints; every answer comes back as a Result, HTTP errors as Error(code, type). */
class UserRemoteDataSource(
    private val userService: UserService,
    private val userCoreService: UserCoreService,
    private val kasAccountService: KasAccountService,
    private val gson: Gson,
    private val context: Context,
) {
    /**
     * Keeps only accessToken, so Success carries the token string that DefaultUserRepository
     * stores.
     */
    suspend fun login(username: String, password: String, provider: String) =
        call(gson) { userService.login(LoginBody(username, password, provider)).accessToken }
    /**
     * Keeps the whole SocialAnswer, because the repository needs both the token and the user.
     */
    suspend fun loginWithSocial(username: String, password: String, provider: String) =
        call(gson) { userService.loginWithSocial(LoginBody(username, password, provider)) }
    suspend fun openIdLogin(provider: String, redirectUrl: String) =
        call(gson) { userService.openIdLogin(OpenIdBody(provider, redirectUrl)).accessToken }
    /**
     * The RegisterUser is sent as is, with any of its nullable fields left unset.
     */
    suspend fun register(user: RegisterUser) = call(gson) { userService.register(user).accessToken }
    suspend fun sendCode(phone: String) = call(gson) { userService.sendCode(PhoneBody(phone)) }
    suspend fun confirmCode(request: ValidationCodeRequest) = call(gson) { userService.confirmCode(request) }
    suspend fun resetPassword(username: String) = call(gson) { userService.resetPassword(UsernameBody(username)) }
    suspend fun newPassword(email: String, password: String, token: String) =
        call(gson) { userService.newPassword(NewPasswordBody(email, password, token)) }
    /**
     * Only calls the server; clearing the device's data is left to the repository.
     */
    suspend fun logout() = call(gson) { userService.logout() }

    /**
     * Both me and editProfile return the full profile, which the repository saves locally.
     */
    suspend fun me() = call(gson) { userCoreService.me() }
    suspend fun editProfile(body: ProfileBody) = call(gson) { userCoreService.editProfile(body) }
    suspend fun delete() = call(gson) { userCoreService.delete() }
    suspend fun address(address: UserAdress) = call(gson) { userCoreService.address(address) }
    suspend fun phone(phone: String) = call(gson) { userCoreService.phone(PhoneBody(phone)) }
    suspend fun password(old: String, new: String) = call(gson) { userCoreService.password(PasswordBody(old, new)) }
    suspend fun picture(body: RequestBody) = call(gson) { userCoreService.picture(body) }
    suspend fun rideSharing() = call(gson) { userCoreService.rideSharing() }
    suspend fun preferences(body: PreferencesBody) = call(gson) { userCoreService.preferences(body) }
    suspend fun documents() = call(gson) { userCoreService.documents() }
    /**
     * A missing file makes openInputStream throw FileNotFoundException, an IOException that call
     * turns into Result.Error.
     */
    suspend fun upload(type: PaymentDocumentType, file: Uri) = call(gson) {
        // The whole file is read into memory before the request is sent.
        val bytes = context.contentResolver.openInputStream(file)!!.use { it.readBytes() }
        // The enum name becomes the path, e.g. ID_CARD calls me/documents/ID_CARD; the body is
        // created without a media type.
        userCoreService.upload(type.name, bytes.toRequestBody())
    }
    suspend fun addIban(iban: String) = call(gson) { userCoreService.addIban(IbanBody(iban)) }
    suspend fun removeIban(id: String) = call(gson) { userCoreService.removeIban(id) }

    /**
     * A missing loyalty account comes back as Success with points null, while an HTTP error comes
     * back as Error with its code and type.
     */
    suspend fun loyalty(email: String) = call(gson) { kasAccountService.loyalty(email) }
    suspend fun createExternalUser(email: String, login: String, password: String) =
        call(gson) { kasAccountService.createAccount(ExternalUserBody(email, login, password)) }
}
