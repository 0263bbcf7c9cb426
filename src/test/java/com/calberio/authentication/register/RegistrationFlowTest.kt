/*
 * Runs the registration steps in the launched activity, from the code step through to the profile
 * step, then checks which accounts the AccountServer holds. openFirstStep navigates straight to
 * the code step with a blank RegisterUser. confirmCode and sendCredentials fill in the first two
 * steps, and each test chooses where to stop or fail. A complete run must leave a new server
 * account that can sign in with the typed password, while a failed step must leave the server's
 * users unchanged.
 */
package com.calberio.authentication.register

import android.widget.TextView
import androidx.core.os.bundleOf
import com.calberio.authentication.R
import com.calberio.authentication.login.AuthTestBase
import com.calberio.authentication.ui.register.RegisterBaseFragment
import com.calberio.authentication.ui.register.code.AuthenticationValidationCodeFragment
import com.calberio.authentication.ui.register.credentials.RegisterPasswordFragment
import com.calberio.authentication.ui.register.profile.CreateProfileFragment
import com.calberio.core.utilities.result.Result
import com.calberio.model.authentication.data.RegisterUser
import com.calberio.server.AccountServer
import com.ncapdevi.fragnav.NavigationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The registration flow from its first step in the app's activity, against the server stand-in. */
class RegistrationFlowTest : AuthTestBase() {
    /**
     * The international form of the 0612345678 that confirmCode types; sentCodes is keyed by this
     * value.
     */
    private val phone = "+33612345678"

    /** No account before the flow creates one. */
    override fun addUsers() {}

    @Before
    fun openFirstStep() {
        launch()
        idleUntil { screen() is NavigationFragment }
        (screen() as NavigationFragment).findNavController().navigate(AuthenticationValidationCodeFragment().apply {
            arguments = bundleOf(RegisterBaseFragment.REGISTER_USER to RegisterUser())
        })
        idleUntil { screen() is AuthenticationValidationCodeFragment }
    }

    /** Asks a code for the phone, then types [code] (the one the server sent when null) and confirms it. */
    private fun confirmCode(code: String? = null) {
        type(R.id.register_phone, "0612345678")
        click(R.id.register_send_code)
        // Waits until the server has recorded a code for the number. Reading it earlier with
        // getValue would throw.
        idleUntil { server.sentCodes[phone] != null }
        type(R.id.register_code, code ?: server.sentCodes.getValue(phone))
        click(R.id.register_confirm_code)
    }

    private fun sendCredentials(email: String) {
        // Waits for the credentials step, which comes only after the code is accepted.
        idleUntil { screen() is RegisterPasswordFragment }
        type(R.id.register_email, email)
        type(R.id.register_password, "Passw0rd1")
        type(R.id.register_password_confirm, "Passw0rd1")
        click(R.id.register_credentials_next)
    }

    @Test
    fun newAccountIsRegisteredStepByStepThenSignsIn() {
        confirmCode()
        sendCredentials("zoe@calberio.test")
        idleUntil { screen() is CreateProfileFragment }
        type(R.id.register_first_name, "Zoe")
        type(R.id.register_last_name, "Martin")
        click(R.id.register_profile_save)
        // The flow is finished once the profile step is gone and the back stack is empty.
        idleUntil { screen() !is CreateProfileFragment && activity.supportFragmentManager.backStackEntryCount == 0 }
        val zoe = server.users.getValue("zoe@calberio.test")
        assertEquals(listOf("Zoe", "Martin", phone), listOf(zoe.firstName, zoe.lastName, zoe.phone))
        // signIn returns a Result. Success shows that the password typed at the credentials step
        // was stored.
        assertTrue(signIn("Passw0rd1", "zoe@calberio.test") is Result.Success)
    }

    @Test
    fun wrongCodeStaysOnItsStep() {
        // "0000" is not the code sent, so the code field shows register_code_invalid and the flow
        // stays on this step.
        confirmCode("0000")
        idleUntil { field(R.id.register_code).error == activity.getString(R.string.register_code_invalid) }
        assertTrue(screen() is AuthenticationValidationCodeFragment)
    }

    @Test
    fun usedEmailShowsAMessageAndDoesNotMoveOn() {
        // An existing account with the email typed later makes the credentials step fail.
        server.addUser(AccountServer.User("ann@calberio.test", "Passw0rd1"))
        confirmCode()
        sendCredentials("ann@calberio.test")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(activity.getString(R.string.register_account_exists), message)
        assertTrue(screen() is RegisterPasswordFragment)
        // Only the account that existed beforehand remains, so the failed step created nothing.
        assertTrue(server.users.keys == setOf("ann@calberio.test"))
    }
}
