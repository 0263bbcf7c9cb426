/*
 * Runs the authentication use cases and repositories against a local AccountServer over HTTP. Koin
 * is wired from the core module, authRepositoryModule and the use case definitions. setUp adds one
 * user, starts the server, stores its address under KEY_ADDRESS_IP_CUSTOM_2 and restarts Koin;
 * tearDown stops both. Each test calls use cases through get() and compares results as values:
 * Result.Success(Unit) on success, or the code and type pair that error() takes from a
 * Result.Error. Several tests then read the locally stored user or the connection flow, to check
 * that server answers were kept on the device.
 */
package com.calberio.repository

import android.app.Application
import android.net.Uri
import androidx.preference.PreferenceManager
import com.calberio.authentication.domain.config.GetAuthOptionsUseCase
import com.calberio.authentication.domain.keycloak.*
import com.calberio.authentication.domain.login.*
import com.calberio.authentication.domain.loyalty.*
import com.calberio.authentication.domain.openid.OpenIdLoginUseCase
import com.calberio.authentication.domain.password.*
import com.calberio.authentication.domain.profile.*
import com.calberio.authentication.domain.profile.GetUserUseCase
import com.calberio.authentication.domain.register.*
import com.calberio.authentication.koin.UseCaseModuleDefinition
import com.calberio.core.koin.coreModule
import com.calberio.core.utilities.result.Result
import com.calberio.feature.interop.auth.*
import com.calberio.feature.interop.auth.GetUserUseCase as GetUserFlow
import com.calberio.model.authentication.data.*
import com.calberio.model.authentication.data.user.UserAdress
import com.calberio.model.payment.*
import com.calberio.repository.authentication.api.*
import com.calberio.repository.authentication.data.*
import com.calberio.repository.authentication.data.vehicle.*
import com.calberio.repository.authentication.koin.authRepositoryModule
import com.calberio.sdk.feature.auth.UserRepository
import com.calberio.server.AccountServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountRepositoryTest {
    /**
     * One server per test instance. JUnit creates a new instance for each test, so users, codes
     * and tokens start fresh.
     */
    private val server = AccountServer()
    /**
     * Resolves from the global Koin context started in setUp.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Reduces a Result.Error to a (code, type) pair, so one assertEquals checks both. A success
     * makes the cast throw.
     */
    private fun error(result: Result<*>) = (result as Result.Error).let { it.code to it.type }

    /**
     * Signs in as the seeded user with the "password" grant. Passing another password exercises
     * the failures.
     */
    private suspend fun login(password: String = "Secret123") = get<LoginUserUseCase>()("ann@x.test", password, "password")

    @Before
    fun setUp() {
        server.addUser(AccountServer.User("ann@x.test", "Secret123", "Ann", "Lee"))
        val app = RuntimeEnvironment.getApplication()
        // start() returns the base address, which is stored before Koin starts so that bindings
        // created afterwards can read it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("KEY_ADDRESS_IP_CUSTOM_2", server.start()).commit()
        // Stops Koin in case a run left it started, since startKoin fails on a running context.
        stopKoin()
        startKoin { androidContext(app); modules(coreModule, authRepositoryModule, module { UseCaseModuleDefinition(this) }) }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test
    fun authRepositoryModuleResolvesEveryBinding() {
        // Resolves each binding by class. A missing or failing definition throws and fails the
        // test.
        listOf(ConfigurationService::class, UserService::class, KasAccountService::class, UserCoreService::class, UserRemoteDataSource::class,
            UserLocalDataSource::class, VehicleRemoteDataSource::class, ConfigurationRemoteDataSource::class, UserConfigurationRepository::class,
            UserRepository::class, VehicleRepository::class, SaveUserPasses::class, ResetUserPasses::class,
        ).forEach { GlobalContext.get().get<Any>(it) }
        // The database binding resolves to the class named AuthenticationDatabase_Impl.
        assertEquals("AuthenticationDatabase_Impl", get<AuthenticationDatabase>().javaClass.simpleName)
    }

    @Test
    fun signInReadsProfileAndConnectionGoesFalseTrueFalse() = runBlocking {
        val states = mutableListOf<Boolean>()
        // Collects connection states on another dispatcher while the test goes on. states is
        // shared between threads, so every access is synchronized.
        val job = launch(Dispatchers.Default) { get<ListenToUserConnection>()().collect { synchronized(states) { states += it } } }
        // Polls every 10 ms until the latest state equals the wanted one, and fails after 5
        // seconds through withTimeout.
        suspend fun awaitState(state: Boolean) = withTimeout(5000) { while (synchronized(states) { states.lastOrNull() } != state) delay(10) }
        awaitState(false)
        assertEquals(Result.Success(Unit), login())
        awaitState(true)
        assertEquals("Ann", (get<GetUserUseCase>()() as Result.Success).data.firstName)
        assertEquals("ann@x.test", get<GetUserFlow>()().first()?.email)
        // For this user, the ride sharing profile reads acceptSmokers as false.
        assertEquals(false, (get<GetRideSharingUserUseCase>()() as Result.Success).data.acceptSmokers)
        get<LogOutUserUseCase>()()
        awaitState(false)
        job.cancel()
        // Repeats are collapsed, so the flow only has to emit false, true, false in that order.
        // For example, false, false, true, false passes.
        assertEquals(listOf(false, true, false), states.distinctUntilChangedList())
        // Logout clears the stored user and the session, so the next authenticated call returns
        // 401 INVALID_TOKEN.
        assertNull(get<GetUserFlow>()().first())
        assertEquals(401 to "INVALID_TOKEN", error(get<GetUserUseCase>()()))
    }

    /**
     * Keeps the first element and every element that differs from the one before it.
     */
    private fun List<Boolean>.distinctUntilChangedList() = filterIndexed { i, v -> i == 0 || this[i - 1] != v }

    @Test
    fun loginErrorsCarryTheServerCodeAndType() = runBlocking {
        assertEquals(400 to "WRONG_CREDENTIALS", error(login("wrong")))
        assertEquals(404 to "USER_NOT_FOUND", error(get<LoginUserUseCase>()("nobody@x.test", "Secret123", "password")))
        server.addUser(AccountServer.User("off@x.test", "Secret123", disabled = true))
        // A disabled account gives 401 and an unconfirmed one 403; only the code is checked.
        assertEquals(401, error(get<LoginUserUseCase>()("off@x.test", "Secret123", "password")).first)
        server.addUser(AccountServer.User("new@x.test", "Secret123", confirmed = false))
        assertEquals(403, error(get<LoginUserUseCase>()("new@x.test", "Secret123", "password")).first)
        server.addUser(AccountServer.User("weak@x.test", "abc"))
        // A stored password that fails the complexity rules is refused at login.
        assertEquals(400 to "PASSWORD_COMPLEXITY_ISSUE", error(get<LoginUserUseCase>()("weak@x.test", "abc", "password")))
        server.stop()
        // With the server stopped there is no HTTP status, and the error carries code 0.
        assertEquals(0, error(login()).first)
    }

    @Test
    fun changePasswordChecksTheOldOne() = runBlocking {
        login()
        assertEquals(400 to "WRONG_PASSWORD", error(get<ChangePasswordUseCase>()("nope", "Better123")))
        assertEquals(400 to "PASSWORD_COMPLEXITY_ISSUE", error(get<ChangePasswordUseCase>()("Secret123", "short")))
        assertEquals(Result.Success(Unit), get<ChangePasswordUseCase>()("Secret123", "Better123"))
        // After the change, the old password fails with 400.
        assertEquals(400, error(login()).first)
        assertEquals(Result.Success(Unit), login("Better123"))
    }

    @Test
    fun authCodeAndOpenIdAreExchangedForTheUserToken() = runBlocking {
        // A bad code fails and leaves the connection state false.
        assertEquals(400 to "INVALID_CODE", error(get<PostAuthCodeUseCase>()("bad")))
        assertEquals(false, get<ListenToUserConnection>()().first())
        assertEquals(Result.Success(Unit), get<PostAuthCodeUseCase>()(server.issueAuthCode("ann@x.test")))
        assertEquals(true, get<ListenToUserConnection>()().first())
        assertEquals("ann@x.test", (get<GetUserUseCase>()() as Result.Success).data.email)
        val redirect = "calberio://openid?code=" + server.issueAuthCode("ann@x.test")
        assertEquals(Result.Success(Unit), get<OpenIdLoginUseCase>()("keycloak", redirect))
        // Reusing the same redirect fails with 400, so each issued code works only once.
        assertEquals(400, error(get<OpenIdLoginUseCase>()("keycloak", redirect)).first)
        val options = (get<GetAuthOptionsUseCase>()() as Result.Success).data
        // The auth options list password first, then keycloak.
        assertEquals(listOf("password", "keycloak"), options.map { it.provider })
        // The token endpoint is built on the running server's address.
        assertEquals(server.address + "user/token", (get<GetConfigurationUseCase>()() as Result.Success).data.tokenEndpoint)
        assertEquals("calberio", (get<GetSettingsUseCase>()() as Result.Success).data.realm)
    }

    @Test
    fun phoneIsSavedOnlyOnceItsCodeIsConfirmed() = runBlocking {
        login()
        // A phone must be valid to receive a code, and confirmed by that code before a phone
        // change or a registration accepts it.
        assertEquals(400 to "INVALID_PHONE", error(get<SendValidationCodeUseCase>()("x")))
        assertEquals(400 to "PHONE_NOT_VALIDATED", error(get<ChangePhoneUseCase>()("+33611111111")))
        get<SendValidationCodeUseCase>()("+33611111111")
        assertEquals(400 to "WRONG_CODE", error(get<ConfirmValidationCodeUseCase>()(ValidationCodeRequest("+33611111111", "0"))))
        // getValue reads the code the server recorded for this number.
        get<ConfirmValidationCodeUseCase>()(ValidationCodeRequest("+33611111111", server.sentCodes.getValue("+33611111111")))
        assertEquals(Result.Success(Unit), get<ChangePhoneUseCase>()("+33611111111"))
        assertEquals("+33611111111", get<GetUserFlow>()().first()?.phone)

        // Registration uses a second number, which needs its own confirmation.
        val user = RegisterUser("bob@x.test", "Secret123", "+33622222222", "Bob", "Ray")
        assertEquals(400 to "PHONE_NOT_VALIDATED", error(get<RegisterCredentialsUseCase>()(user)))
        get<SendValidationCodeUseCase>()("+33622222222")
        get<ConfirmValidationCodeUseCase>()(ValidationCodeRequest("+33622222222", server.sentCodes.getValue("+33622222222")))
        assertEquals(Result.Success(Unit), get<RegisterCredentialsUseCase>()(user))
        // A successful registration leaves the new user signed in, so GetUserUseCase returns Bob.
        assertEquals("Bob", (get<GetUserUseCase>()() as Result.Success).data.firstName)
        // Registering the same email a second time fails.
        assertEquals(400 to "EMAIL_ALREADY_USED", error(get<RegisterCredentialsUseCase>()(user)))
    }

    @Test
    fun profileEditsReachTheServerAndTheStoredUser() = runBlocking {
        login()
        get<EditProfileUseCase>()("ann@x.test", "", "Anna", "Lee", "1990-01-02")
        get<ChangeAddressUseCase>()(UserAdress("1 rue A", "75001", "Paris"))
        get<ChangeImageUseCase>()(byteArrayOf(1, 2, 3).toRequestBody())
        // Reads the locally stored user, so each edit must have been written back to the device
        // after its server call.
        val stored = get<GetUserFlow>()().first()!!
        assertEquals(listOf("Anna", "1990-01-02", "Paris"), listOf(stored.firstName, stored.birthdate, stored.address?.city))
        // The picture URL ends with size=3, matching the three bytes uploaded.
        assertEquals(true, stored.picture!!.endsWith("size=3"))
        get<EditPreferencesUseCase>()(true, false, true)
        // After the preferences are saved, acceptSmokers reads true.
        assertEquals(true, (get<GetRideSharingUserUseCase>()() as Result.Success).data.acceptSmokers)
    }

    @Test
    fun deleteAccountWipesLocalData() = runBlocking {
        login()
        // Fetching the user first fills the local store, so the wipe after deletion can be seen.
        get<GetUserUseCase>()()
        assertEquals(Result.Success(Unit), get<DeleteAccountUseCase>()())
        assertNull(get<GetUserFlow>()().first())
        assertEquals(false, get<ListenToUserConnection>()().first())
        // The account is gone from the server as well, so login gives 404.
        assertEquals(404, error(login()).first)
    }

    @Test
    fun passwordResetNeedsTheMailedToken() = runBlocking {
        // Resetting an unknown email gives 404.
        assertEquals(404, error(get<ResetPasswordUseCase>()("nobody@x.test")).first)
        assertEquals(Result.Success(Unit), get<ResetPasswordUseCase>()("ann@x.test"))
        assertEquals(400 to "INVALID_TOKEN", error(get<SetNewPasswordUseCase>()("ann@x.test", "Fresh1234", "bad")))
        // Uses the token the server recorded for this email when the reset was requested.
        get<SetNewPasswordUseCase>()("ann@x.test", "Fresh1234", server.resetTokens.getValue("ann@x.test"))
        assertEquals(Result.Success(Unit), login("Fresh1234"))
    }

    @Test
    fun documentsIbanAndIdentityProof() = runBlocking {
        login()
        val repository = get<UserRepository>()
        val empty = (get<GetUserDocumentStatusUseCase>()() as Result.Success).data
        // A fresh user has three documents, all EMPTY.
        assertEquals(listOf(PaymentDocumentStatus.EMPTY, PaymentDocumentStatus.EMPTY, PaymentDocumentStatus.EMPTY), empty.map { it.status })
        assertEquals(400 to "INVALID_IBAN", error(repository.addIban("12")))
        // The IBAN is sent with spaces and comes back without them, as the check below shows.
        repository.addIban("FR76 3000 6000 0112 3456 7890 189")
        val file = File.createTempFile("proof", ".jpg").apply { writeBytes(byteArrayOf(9, 9)) }
        // Uploading a passport proof makes that document PENDING.
        assertEquals(Result.Success(Unit), get<UploadUserDocumentUseCase>()(PaymentDocumentType.PASSPORT, Uri.fromFile(file)))
        val documents = (get<GetUserDocumentStatusUseCase>()() as Result.Success).data
        val iban = documents.filterIsInstance<Iban>().single()
        assertEquals("FR7630006000011234567890189", iban.iban)
        assertEquals(PaymentDocumentStatus.PENDING, documents.filterIsInstance<IdentityProof>().single { it.type == PaymentDocumentType.PASSPORT }.status)
        // Removing an unknown id gives 404.
        assertEquals(404, error(repository.removeIban("other")).first)
        repository.removeIban(iban.ibanId!!)
        // After removal, the first document returned is EMPTY again.
        assertEquals(PaymentDocumentStatus.EMPTY, (repository.getUserDocumentStatus() as Result.Success).data.first().status)
    }

    @Test
    fun loyaltyNeedsAnExternalAccountWhichAlsoSignsInSocially() = runBlocking {
        // An unknown email is told to register, while a known one without an external account
        // needs an external login.
        assertEquals(true, (get<GetUserLoyaltyPointsUseCase>()("nobody@x.test") as Result.Success).data.shouldRegister)
        assertEquals(true, (get<GetUserLoyaltyPointsUseCase>()("ann@x.test") as Result.Success).data.needsExternalLogin)
        // Social login fails before the external account exists.
        assertEquals(404, error(get<LoginUserWithSocialUseCase>()("ann", "Ext12345", "ecomobi")).first)
        assertEquals(Result.Success(Unit), get<CreateExternalUserUseCase>()("ann@x.test", "ann", "Ext12345"))
        // External logins are unique, so a second account with login ann is refused.
        assertEquals(400 to "LOGIN_ALREADY_USED", error(get<CreateExternalUserUseCase>()("bob@x.test", "ann", "Ext12345")))
        assertEquals(0, (get<GetUserLoyaltyPointsUseCase>()("ann@x.test") as Result.Success).data.points)
        // Social login with the external credentials returns the linked user and marks the session
        // as connected.
        val registered = (get<LoginUserWithSocialUseCase>()("ann", "Ext12345", "ecomobi") as Result.Success).data
        assertEquals("ann@x.test", registered.email)
        assertEquals(true, get<ListenToUserConnection>()().first())
    }
}
