/*
 * Implements the account repository on top of the remote and local user sources. Sign-in calls
 * store the returned token in TokenRepository only on success, then strip the answer down to what
 * callers need. Calls that read or edit the profile save the server's copy into the local
 * database, and getUserFlow streams it from there. Changes to the address, picture or phone
 * succeed first and then trigger a fresh read. Logging out wipes the local data through
 * DeleteLocalDataUseCase.
 */
package com.calberio.repository.authentication.data

import android.content.Context
import android.net.Uri
import com.calberio.core.utilities.result.Result
import com.calberio.core.utilities.result.map
import com.calberio.feature.interop.auth.ResetUserPasses
import com.calberio.feature.interop.auth.SaveUserPasses
import com.calberio.feature.interop.instantbase.DeleteLocalDataUseCase
import com.calberio.model.authentication.data.RegisterUser
import com.calberio.model.authentication.data.ValidationCodeRequest
import com.calberio.model.authentication.data.user.UserAdress
import com.calberio.model.payment.PaymentDocumentType
import com.calberio.repository.authentication.api.PreferencesBody
import com.calberio.repository.authentication.api.ProfileBody
import com.calberio.repository.authentication.data.vehicle.VehicleRepository
import com.calberio.repository.core.data.token.TokenRepository
import com.calberio.sdk.feature.auth.UserRepository
import okhttp3.RequestBody

/** Signs in and out through the server and keeps the token and the signed-in user on the device. */
@Suppress("unused") // the vehicle and pass stores and the context are held for the callers of the larger program
class DefaultUserRepository(
    private val remote: UserRemoteDataSource,
    private val local: UserLocalDataSource,
    private val tokenRepository: TokenRepository,
    private val deleteLocalData: DeleteLocalDataUseCase,
    vehicleRepository: VehicleRepository,
    saveUserPasses: SaveUserPasses,
    resetUserPasses: ResetUserPasses,
    context: Context,
) : UserRepository {

    /**
     * Stores the token picked by the lambda only for a Success and returns the same Result, so a
     * failed sign-in leaves the stored token as it was.
     */
    private fun <T> Result<T>.signIn(token: (T) -> String): Result<T> =
        also { if (it is Result.Success) tokenRepository.setUserToken(token(it.data)) }

    /**
     * The remote call gives the token string itself, hence { it }; map { } then hands the caller a
     * Result<Unit>.
     */
    override suspend fun login(username: String, password: String, provider: String) =
        remote.login(username, password, provider).signIn { it }.map { }

    /**
     * The token comes from the answer's accessToken, and the caller gets the answer's
     * RegisterUser.
     */
    override suspend fun loginWithSocial(username: String, password: String, provider: String) =
        remote.loginWithSocial(username, password, provider).signIn { it.accessToken }.map { it.user }

    override suspend fun openIdLogin(provider: String, openIdRedirectUrl: String) =
        remote.openIdLogin(provider, openIdRedirectUrl).signIn { it }.map { }

    /**
     * A successful registration signs the user in at once, because its token is stored.
     */
    override suspend fun registerCredentials(user: RegisterUser) = remote.register(user).signIn { it }.map { }
    override suspend fun sendValidationCode(phone: String) = remote.sendCode(phone)
    override suspend fun confirmValidationCode(request: ValidationCodeRequest) = remote.confirmCode(request)
    override suspend fun resetPassword(username: String) = remote.resetPassword(username)
    override suspend fun resetPassword(email: String, password: String, token: String) =
        remote.newPassword(email, password, token)

    /**
     * Only a successful read replaces the stored user; on error, getUserFlow keeps emitting the
     * previous copy.
     */
    override suspend fun getUser() = remote.me().also { if (it is Result.Success) local.save(it.data) }
    override suspend fun getRideSharingUser() = remote.rideSharing()
    /**
     * Reads the database only, so it stays null until getUser or editProfile has saved a user.
     */
    override fun getUserFlow() = local.user()

    /**
     * The server's answer, not the values sent, is what gets stored.
     */
    override suspend fun editProfile(email: String, phone: String, firstName: String, lastName: String, birthdate: String) =
        remote.editProfile(ProfileBody(email, phone, firstName, lastName, birthdate))
            .also { if (it is Result.Success) local.save(it.data) }

    /**
     * Returns the change's own Result; if the follow-up read fails, that failure is not reported.
     */
    override suspend fun changeAddress(address: UserAdress) = remote.address(address).refresh()
    override suspend fun updateImage(request: RequestBody) = remote.picture(request).refresh()
    /**
     * Neither the password nor the preferences are part of the stored user, so these calls do not
     * refresh it.
     */
    override suspend fun changePassword(oldPassword: String, newPassword: String) = remote.password(oldPassword, newPassword)
    override suspend fun updatePhone(phone: String) = remote.phone(phone).refresh()
    override suspend fun updatePreferences(acceptSmokers: Boolean, smsNotification: Boolean, emailNotification: Boolean) =
        remote.preferences(PreferencesBody(acceptSmokers, smsNotification, emailNotification))

    /**
     * Puts the IBANs first, then the identity proofs: 1 IBAN and 2 proofs give a list of 3 with
     * the IBAN at index 0.
     */
    override suspend fun getUserDocumentStatus() = remote.documents().map { it.ibans + it.identityProofs }
    override suspend fun uploadUserDocument(type: PaymentDocumentType, file: Uri) = remote.upload(type, file)
    override suspend fun addIban(iban: String) = remote.addIban(iban)
    override suspend fun removeIban(ibanId: String) = remote.removeIban(ibanId)
    override suspend fun getLoyaltyPoints(email: String) = remote.loyalty(email)
    override suspend fun createExternalUser(email: String, login: String, password: String) =
        remote.createExternalUser(email, login, password)

    override suspend fun deleteAccount() = remote.delete()

    /**
     * The local wipe runs after the server call whether that call came back as Success or Error,
     * and the server's Result is returned.
     */
    override suspend fun logout(): Result<Unit> = remote.logout().also { deleteLocalData() }

    /** After a change, the stored user is read again from the server. */
    private suspend fun Result<Unit>.refresh() = also { if (it is Result.Success) getUser() }
}
