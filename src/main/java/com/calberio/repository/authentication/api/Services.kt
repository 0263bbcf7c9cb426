/*
 * Declares the server's configuration, sign-in, profile, document and loyalty endpoints as
 * Retrofit suspend functions, with the request bodies and answers they exchange. The data sources
 * wrap each call in call(), which turns HTTP and I/O failures into a Result. The paths have no
 * leading slash, so Retrofit resolves each one under the path of the base URL it is built with,
 * not from the host root.
 */
package com.calberio.repository.authentication.api

import com.calberio.model.authentication.data.RegisterUser
import com.calberio.model.authentication.data.ValidationCodeRequest
import com.calberio.model.authentication.data.user.UserAdress
import com.calberio.model.authentication.data.user.UserInfo
import com.calberio.model.authentication.data.user.UserLoyaltyStatus
import com.calberio.model.core.data.configuration.Configuration
import com.calberio.model.core.data.configuration.Settings
import com.calberio.model.payment.Iban
import com.calberio.model.payment.IdentityProof
import com.calberio.repository.authentication.data.UserConfiguration
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

// The server's endpoints, each declared once; bodies and answers are JSON in camelCase.

interface ConfigurationService {
    /**
     * Gives the sign-in options that the server offers, as a list of AuthOption.
     */
    @GET("configuration") suspend fun configuration(): UserConfiguration
    @GET("configuration/keycloak") suspend fun keycloakConfiguration(): Configuration
    @GET("configuration/settings") suspend fun settings(): Settings
}

interface UserService {
    /**
     * The answer carries only the access token; the repository stores it as the user token.
     */
    @POST("login") suspend fun login(@Body body: LoginBody): TokenAnswer
    /**
     * Along with the token, the answer returns the user details that the caller can use for
     * registration.
     */
    @POST("login/social") suspend fun loginWithSocial(@Body body: LoginBody): SocialAnswer
    @POST("login/openid") suspend fun openIdLogin(@Body body: OpenIdBody): TokenAnswer
    /**
     * Exchanges an OpenID authorisation code for a token; TokenRepository.setUserTokenWithAuthCode
     * is its caller.
     */
    @POST("token") suspend fun token(@Body body: CodeBody): TokenAnswer
    @POST("register") suspend fun register(@Body body: RegisterUser): TokenAnswer
    /**
     * Functions with no return type only report success, or throw an HttpException for an error
     * status.
     */
    @POST("phone/code") suspend fun sendCode(@Body body: PhoneBody)
    @POST("phone/confirm") suspend fun confirmCode(@Body body: ValidationCodeRequest)
    @POST("password/reset") suspend fun resetPassword(@Body body: UsernameBody)
    @POST("password/new") suspend fun newPassword(@Body body: NewPasswordBody)
    @POST("logout") suspend fun logout()
}

interface UserCoreService {
    @GET("me") suspend fun me(): UserInfo.Default
    @PUT("me") suspend fun editProfile(@Body body: ProfileBody): UserInfo.Default
    @DELETE("me") suspend fun delete()
    @PUT("me/address") suspend fun address(@Body body: UserAdress)
    @PUT("me/phone") suspend fun phone(@Body body: PhoneBody)
    @PUT("me/password") suspend fun password(@Body body: PasswordBody)
    /**
     * The body is sent as given, so the caller picks its media type.
     */
    @PUT("me/picture") suspend fun picture(@Body body: RequestBody)
    @GET("me/ridesharing") suspend fun rideSharing(): UserInfo.RideSharing
    @PUT("me/ridesharing") suspend fun preferences(@Body body: PreferencesBody)
    @GET("me/documents") suspend fun documents(): DocumentsAnswer
    /**
     * The {type} segment is filled from the argument: "PASSPORT" calls me/documents/PASSPORT.
     */
    @PUT("me/documents/{type}") suspend fun upload(@Path("type") type: String, @Body body: RequestBody)
    @POST("me/iban") suspend fun addIban(@Body body: IbanBody)
    /**
     * The IBAN to remove is named in the path, as the ibanId of its Iban.
     */
    @DELETE("me/iban/{id}") suspend fun removeIban(@Path("id") id: String)
}

interface KasAccountService {
    /**
     * The email travels as a query parameter, loyalty?email=..., not in a body.
     */
    @GET("loyalty") suspend fun loyalty(@Query("email") email: String): UserLoyaltyStatus
    @POST("accounts") suspend fun createAccount(@Body body: ExternalUserBody)
}

/**
 * Also used for the social sign-in; provider tells the server which way to check the credentials.
 */
data class LoginBody(val username: String, val password: String, val provider: String)
data class OpenIdBody(val provider: String, val redirectUrl: String)
data class CodeBody(val code: String)
data class PhoneBody(val phone: String)
data class UsernameBody(val username: String)
data class NewPasswordBody(val email: String, val password: String, val token: String)
/**
 * Every field is required, so a profile edit sends the whole profile, not only the changed fields.
 */
data class ProfileBody(val email: String, val phone: String, val firstName: String, val lastName: String, val birthdate: String)
data class PasswordBody(val oldPassword: String, val newPassword: String)
data class PreferencesBody(val acceptSmokers: Boolean, val smsNotification: Boolean, val emailNotification: Boolean)
data class IbanBody(val iban: String)
data class ExternalUserBody(val email: String, val login: String, val password: String)
data class TokenAnswer(val accessToken: String)
data class SocialAnswer(val accessToken: String, val user: RegisterUser)
/**
 * Both lists must be present; the repository joins them into one list of PaymentDocument.
 */
data class DocumentsAnswer(val ibans: List<Iban>, val identityProofs: List<IdentityProof>)
