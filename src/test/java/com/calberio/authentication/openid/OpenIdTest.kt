/*
 * Checks the OpenID flow. The action handler registers the main fragment, which lists one button
 * per server option and opens the provider page in a view intent. The login view model signs in
 * with a code issued by the server and fails with a made-up one. The keycloak use cases exchange a
 * code and read the settings.
 */
package com.calberio.authentication.openid

import android.content.Intent
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.calberio.authentication.data.openid.AuthenticationOpenIdActionHandler
import com.calberio.authentication.data.openid.OpenIdAction
import com.calberio.authentication.domain.keycloak.GetSettingsUseCase
import com.calberio.authentication.domain.keycloak.PostAuthCodeUseCase
import com.calberio.authentication.login.AuthTestBase
import com.calberio.authentication.ui.openid.login.OpenIdLoginViewModel
import com.calberio.authentication.ui.openid.main.OpenIdMainFragment
import com.calberio.core.utilities.result.Result
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class OpenIdTest : AuthTestBase() {

    @Test
    fun mainFragmentListsTheServerOptionsAndOpensTheProviderPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val action = get<AuthenticationOpenIdActionHandler>().register(activity) as OpenIdAction.OpenFragment
        assertEquals(OpenIdMainFragment::class, action.fragment)
        // commitNow attaches the fragment at once, so its views exist before the looper runs.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, action.fragment.java.newInstance()).commitNow()
        val buttons = mutableListOf<Button>()
        // Collects the buttons again on each pass until exactly two exist, because the options
        // arrive from the server asynchronously.
        idleUntil {
            buttons.clear()
            collect(activity.findViewById(android.R.id.content), buttons)
            buttons.size == 2
        }
        assertEquals(listOf("E-mail", "Keycloak"), buttons.map { it.text.toString() })
        // The second button must start an ACTION_VIEW intent whose URL ends with the authorize
        // path.
        buttons[1].performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertTrue(started.dataString!!.endsWith("user/openid/authorize"))
    }

    /**
     * Depth-first walk that adds every Button in the tree, including buttons nested inside groups.
     */
    private fun collect(view: android.view.View, into: MutableList<Button>) {
        if (view is Button) into += view
        if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), into) }
    }

    @Test
    fun openIdLoginSignsInWithTheRedirectCode() {
        val vm = get<OpenIdLoginViewModel>()
        vm.login("keycloak", "calberio://openid?code=" + server.issueAuthCode("ann@x.test"))
        vm.userIsLogged.await()
        // A second view model from Koin handles the failing login, so its errorRes is checked
        // apart from the first login's success.
        get<OpenIdLoginViewModel>().run {
            login("keycloak", "calberio://openid?code=used")
            assertEquals(com.calberio.authentication.R.string.authentication_generic_error, errorRes.await())
        }
        // keycloak: the provider's code is exchanged for the user token
        assertEquals(Result.Success(Unit), runBlocking { get<PostAuthCodeUseCase>()(server.issueAuthCode("ann@x.test")) })
        assertEquals("calberio-app", (runBlocking { get<GetSettingsUseCase>()() } as Result.Success).data.clientId)
    }
}
