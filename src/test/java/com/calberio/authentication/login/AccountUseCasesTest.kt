/*
 * Runs account flows through the view models and use cases provided by Koin, against the test
 * server: a reset link followed by a new password that then signs in, a preferences edit followed
 * by account deletion, and phone parsing with a three-digit dialling code.
 */
package com.calberio.authentication.login

import androidx.lifecycle.SavedStateHandle
import com.calberio.authentication.R
import com.calberio.authentication.domain.profile.DeleteAccountUseCase
import com.calberio.authentication.domain.profile.EditPreferencesUseCase
import com.calberio.authentication.domain.profile.GetRideSharingUserUseCase
import com.calberio.authentication.ui.common.views.CountryCode
import com.calberio.authentication.ui.common.views.PhoneFormItem
import com.calberio.authentication.ui.password.ResetPasswordViewModel
import com.calberio.authentication.ui.password.linkreset.ResetPasswordLinkViewModel
import com.calberio.core.utilities.result.Result
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

class AccountUseCasesTest : AuthTestBase() {

    @Test
    fun resetLinkThenNewPassword() {
        get<ResetPasswordLinkViewModel>().run {
            email.data = "ann@x.test"
            sendLink()
            linkSentEvent.await()
        }
        // The token the server stored when it sent the link; the reset view model reads it, and
        // the email, from the SavedStateHandle passed as a Koin parameter.
        val token = server.resetTokens.getValue("ann@x.test")
        val vm = GlobalContext.get().get<ResetPasswordViewModel> {
            parametersOf(SavedStateHandle(mapOf(ResetPasswordViewModel.EMAIL to "ann@x.test", ResetPasswordViewModel.TOKEN to token)))
        }
        vm.password.data = "NewSecret9"
        // A confirmation that differs from the password must set the confirm-different error and
        // emit no event, so no password is sent.
        vm.confirmation.data = "NewSecret8"
        vm.send()
        assertEquals(R.string.signup_password_confirm_different, vm.confirmation.hasError.get())
        assertNull(vm.passwordSetEvent.value)
        vm.confirmation.data = "NewSecret9"
        vm.send()
        vm.passwordSetEvent.await()
        assertEquals(Result.Success(Unit), signIn("NewSecret9"))
    }

    @Test
    fun editPreferencesThenDeleteAccount() = runBlocking {
        signIn()
        assertEquals(Result.Success(Unit), get<EditPreferencesUseCase>()(true, false, true))
        // acceptSmokers must read true after the edit; the cast fails the test if the use case
        // returns anything but Success.
        assertEquals(true, (get<GetRideSharingUserUseCase>()() as Result.Success).data.acceptSmokers)
        assertEquals(Result.Success(Unit), get<DeleteAccountUseCase>()())
        // Deletion must remove the user's record from the server itself.
        assertFalse("ann@x.test" in server.users)
    }

    @Test
    fun phoneFieldSplitsThreeDigitDiallingCodes() {
        // The whole +351 prefix maps to Portugal, the remaining nine digits become the number, and
        // reading data joins them back unchanged.
        val phone = PhoneFormItem().apply { data = "+351912345678" }
        assertEquals(CountryCode.PORTUGAL to "912345678", phone.country.get() to phone.number.get())
        assertEquals("+351912345678", phone.data)
    }
}
