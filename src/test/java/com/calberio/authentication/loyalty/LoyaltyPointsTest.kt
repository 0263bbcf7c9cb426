/*
 * Checks the profile's loyalty card, a Compose UI, against the test server. A registered user's
 * points show, and the join action opens BaseContentWebViewActivity with the provider URL and
 * title. An unknown email is asked to register, and the button hands the dev login URL to the
 * card's callback. The card's login form creates the external user after one refused password.
 */
package com.calberio.authentication.loyalty

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.preference.PreferenceManager
import com.calberio.authentication.R
import com.calberio.authentication.domain.loyalty.CreateExternalUserUseCase
import com.calberio.authentication.domain.loyalty.GetUserLoyaltyPointsUseCase
import com.calberio.authentication.login.AuthTestBase
import com.calberio.authentication.ui.components.loyalty.LoyaltyCard
import com.calberio.authentication.ui.profile.display.UserProfileTabFragment.Tab
import com.calberio.core.utilities.result.getOrNull
import com.`is`.android.views.base.BaseContentWebViewActivity
import android.webkit.WebView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LoyaltyPointsTest : AuthTestBase() {
    /**
     * createEmptyComposeRule finds Compose content that the test's own activities set, here the
     * launcher and a bare ComponentActivity.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /** The launcher, signed in, on the profile's loyalty tab. */
    private fun show() = openTab(Tab.LOYALTY)

    /**
     * Polls until a node shows the text, because data arrives from the server on other threads,
     * then asserts through onNodeWithText that exactly one such node exists.
     */
    private fun waitFor(text: String) {
        idleUntil { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(text).assertExists()
    }

    @Test
    fun pointsShownForARegisteredUserAndTheCardOpensItsPage() {
        server.users.getValue("ann@x.test").points = 120
        // The server record gets its points first, then an external account is created so the user
        // counts as registered.
        runBlocking { get<CreateExternalUserUseCase>()("ann@x.test", "ann", "Secret123") }
        signIn()
        val activity = show()
        waitFor("120")
        rule.onNodeWithText(app.getString(R.string.profile_loyalty_points_action_join)).performClick()

        // Starts the intent that the click recorded, so the page activity reads its title and URL
        // extras just as it would in the app.
        val page = Robolectric.buildActivity(BaseContentWebViewActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(app.getString(R.string.profile_loyalty_points_title), page.title)
        val webView = page.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(app.getString(R.string.loyalty_provider_url), shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun registerStateForAnUnknownEmailLinksToTheEnvironmentsPage() {
        val status = runBlocking { get<GetUserLoyaltyPointsUseCase>()("nobody@x.test") }.getOrNull()!!
        assertTrue(status.shouldRegister)
        // Switches the saved server address to the dev default before the card is shown; the
        // register button is then expected to hand over the dev login URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("KEY_ADDRESS_IP_CUSTOM_2", app.getString(R.string.server_address_default_dev)).commit()
        var opened: Pair<String, Int>? = null
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            LoyaltyCard(status.points ?: 0, status.shouldRegister, status.needsValidation) { url, title -> opened = url to title }
        }
        waitFor(app.getString(R.string.user_loyalty_register_button))
        rule.onNodeWithText(app.getString(R.string.user_loyalty_register_button)).performClick()
        assertEquals(app.getString(R.string.loyalty_login_url_dev) to R.string.register, opened)
    }

    @Test
    fun externalUserCreatedFromTheLoginFormAfterARefusedPassword() {
        signIn()
        show()
        val button = app.getString(R.string.profile_loyalty_points_login_ecomobi_button)
        waitFor(button)
        // The first submission must show the connection error; the second input and click must end
        // on the zero-points text with a node showing 0.
        rule.onNodeWithText("Password").performTextInput("short")
        rule.onNodeWithText(button).performClick()
        waitFor(app.getString(R.string.error_connection))

        rule.onNodeWithText("Password").performTextInput("Secret123")
        rule.onNodeWithText(button).performClick()
        waitFor(app.getString(R.string.profile_loyalty_points_zero_points))
        rule.onNodeWithText("0").assertExists()
    }
}
