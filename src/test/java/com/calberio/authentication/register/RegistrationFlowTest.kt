package com.calberio.authentication.register

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.preference.PreferenceManager
import com.calberio.app.MainActivity
import com.calberio.authentication.R
import com.calberio.authentication.domain.login.LoginUserUseCase
import com.calberio.authentication.ui.register.RegisterBaseFragment
import com.calberio.authentication.ui.register.code.AuthenticationValidationCodeFragment
import com.calberio.authentication.ui.register.credentials.RegisterPasswordFragment
import com.calberio.authentication.ui.register.profile.CreateProfileFragment
import com.calberio.core.utilities.result.Result
import com.calberio.model.authentication.data.RegisterUser
import com.calberio.server.AccountServer
import com.google.android.material.textfield.TextInputLayout
import com.ncapdevi.fragnav.NavigationFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The registration flow from its first step in the app's activity, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class RegistrationFlowTest {
    private val server = AccountServer()
    private val phone = "+33612345678"
    private lateinit var activity: MainActivity

    @Before
    fun openFirstStep() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("KEY_ADDRESS_IP_CUSTOM_2", server.start()).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { screen() is NavigationFragment }
        (screen() as NavigationFragment).findNavController().navigate(AuthenticationValidationCodeFragment().apply {
            arguments = bundleOf(RegisterBaseFragment.REGISTER_USER to RegisterUser(provider = "password"))
        })
        waitFor { screen() is AuthenticationValidationCodeFragment }
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(25)
        }
        fail("never came")
    }

    private fun screen() = activity.supportFragmentManager.findFragmentById(android.R.id.content)
    private fun field(id: Int) = activity.findViewById<TextInputLayout>(id)
    private fun type(id: Int, value: String) = field(id).editText!!.setText(value)
    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    /** Asks a code for the phone, then types [code] (the one the server sent when null) and confirms it. */
    private fun confirmCode(code: String? = null) {
        type(R.id.register_phone, "0612345678")
        click(R.id.register_send_code)
        waitFor { server.sentCodes[phone] != null }
        type(R.id.register_code, code ?: server.sentCodes.getValue(phone))
        click(R.id.register_confirm_code)
    }

    private fun sendCredentials(email: String) {
        waitFor { screen() is RegisterPasswordFragment }
        type(R.id.register_email, email)
        type(R.id.register_password, "Passw0rd1")
        type(R.id.register_password_confirm, "Passw0rd1")
        click(R.id.register_credentials_next)
    }

    @Test
    fun newAccountIsRegisteredStepByStepThenSignsIn() {
        confirmCode()
        sendCredentials("zoe@calberio.test")
        waitFor { screen() is CreateProfileFragment }
        type(R.id.register_first_name, "Zoe")
        type(R.id.register_last_name, "Martin")
        click(R.id.register_profile_save)
        waitFor { screen() !is CreateProfileFragment && activity.supportFragmentManager.backStackEntryCount == 0 }
        val zoe = server.users.getValue("zoe@calberio.test")
        assertEquals(listOf("Zoe", "Martin", phone), listOf(zoe.firstName, zoe.lastName, zoe.phone))
        val login = GlobalContext.get().get<LoginUserUseCase>()
        assertTrue(runBlocking { login("zoe@calberio.test", "Passw0rd1", "password") } is Result.Success)
    }

    @Test
    fun wrongCodeStaysOnItsStep() {
        confirmCode("0000")
        waitFor { field(R.id.register_code).error == activity.getString(R.string.register_code_invalid) }
        assertTrue(screen() is AuthenticationValidationCodeFragment)
    }

    @Test
    fun usedEmailShowsAMessageAndDoesNotMoveOn() {
        server.addUser(AccountServer.User("ann@calberio.test", "Passw0rd1"))
        confirmCode()
        sendCredentials("ann@calberio.test")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(activity.getString(R.string.register_account_exists), message)
        assertTrue(screen() is RegisterPasswordFragment)
        assertTrue(server.users.keys == setOf("ann@calberio.test"))
    }
}
