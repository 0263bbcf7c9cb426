/*
 * Signs in through LoginViewModel against the test server and checks the outcome. On success
 * userIsLogged is set and the connection flow turns true until logout. Each refusal maps to its
 * own error string. An unknown username signs in once a social account exists for it, and an
 * incomplete form fails before any request is made.
 */
package com.calberio.authentication.login

import com.calberio.authentication.R
import com.calberio.authentication.domain.loyalty.CreateExternalUserUseCase
import com.calberio.authentication.ui.login.LoginViewModel
import com.calberio.feature.interop.auth.ListenToUserConnection
import com.calberio.feature.interop.auth.LogOutUserUseCase
import com.calberio.server.AccountServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginViewModelTest : AuthTestBase() {

    /**
     * Fills the form, starts the login and waits until either userIsLogged or errorRes holds a
     * value, then returns the view model so the caller can check which one was set.
     */
    private fun login(username: String, password: String) = get<LoginViewModel>().apply {
        form.username.data = username
        form.password.data = password
        doLogin()
        idleUntil { userIsLogged.value != null || errorRes.value != null }
    }

    /**
     * Suspends until the connection flow emits the expected state, skipping any other values, and
     * fails after 5 s.
     */
    private fun connected(expected: Boolean) = runBlocking { withTimeout(5000) { get<ListenToUserConnection>()().first { it == expected } } }

    @Test
    fun signInLoadsProfilesThenLogoutClearsTheConnection() {
        connected(false)
        val vm = login("ann@x.test", "Secret123")
        assertEquals(Unit, vm.userIsLogged.value)
        assertNull(vm.errorRes.value)
        connected(true)
        runBlocking { get<LogOutUserUseCase>()() }
        connected(false)
    }

    @Test
    fun eachErrorCodeShowsItsMessage() {
        server.addUser(AccountServer.User("weak@x.test", "short1"))
        server.addUser(AccountServer.User("off@x.test", "Secret123", disabled = true))
        server.addUser(AccountServer.User("new@x.test", "Secret123", confirmed = false))
        // Each user is set up for one refusal: a wrong password, a password that is too short, a
        // disabled account and an unconfirmed one.
        assertEquals(R.string.error_connection_invalid_login, login("ann@x.test", "Wrong1234").errorRes.value)
        login("weak@x.test", "short1").run {
            assertEquals(R.string.authentication_password_too_short_message, errorRes.value)
            // getContentIfNotHandled returns Unit only on the first read, which shows the event
            // fired and had not yet been consumed.
            assertEquals(Unit, tooShortPasswordEvent.value?.getContentIfNotHandled())
        }
        assertEquals(R.string.authentication_password_user_disabled, login("off@x.test", "Secret123").errorRes.value)
        assertEquals(R.string.authentication_password_penalty_duration_not_over, login("new@x.test", "Secret123").errorRes.value)
        // 404 without a social account: the social retry fails once, then the generic error
        assertEquals(R.string.authentication_generic_error, login("nobody@x.test", "Secret123").errorRes.value)
        // With the server stopped, the request gets no answer and also falls back to the generic
        // error.
        server.stop()
        assertEquals(R.string.authentication_generic_error, login("ann@x.test", "Secret123").errorRes.value)
    }

    @Test
    fun unknownUserIsSignedInThroughSocialAccount() {
        runBlocking { get<CreateExternalUserUseCase>()("bob@x.test", "bob", "Secret123") }
        val vm = login("bob", "Secret123")
        assertEquals(Unit, vm.userIsLogged.value)
        assertTrue("bob@x.test" in server.users)
    }

    @Test
    fun invalidFormSendsNothing() {
        val vm = get<LoginViewModel>().apply { form.username.data = "ann@x.test"; doLogin() }
        assertEquals(R.string.error_field_required, vm.form.password.hasError.get())
        // loading stays false because validation stops the login before any request.
        assertEquals(false, vm.loading.value)
    }
}
