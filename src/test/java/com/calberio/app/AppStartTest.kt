/*
 * Launches the main activity under Robolectric against a local account server whose address is put
 * in preferences first. It prints the visible texts on a new install, then signs in through the
 * login use case and prints the screen again once the signed-in name shows. screen polls the main
 * looper until its predicate holds, and texts walks the view tree collecting the non-blank text of
 * shown views.
 */
package com.calberio.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.calberio.authentication.domain.login.LoginUserUseCase
import com.calberio.server.AccountServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start (README): the launcher against the account server stand-in, printing what the screen shows. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun showsSignInOptionsThenProfileTabs() {
        // commit() writes synchronously, so the server address is saved before the activity starts
        // and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("KEY_ADDRESS_IP_CUSTOM_2", AccountServer.startDemo()).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("== New install ==\n" + screen(activity) { it.isNotEmpty() }.joinToString("\n"))

        runBlocking { GlobalContext.get().get<LoginUserUseCase>()("demo@calberio.test", "Demo1234!", "password") }
        println("== Signed in ==\n" + screen(activity) { "Demo User" in it }.joinToString("\n"))
    }

    private fun screen(activity: Activity, shows: (List<String>) -> Boolean): List<String> {
        var texts = emptyList<String>()
        repeat(300) {
            // Each pass runs 20 ms of the paused main looper clock, then sleeps 20 ms of real time
            // for work on other threads; after 300 passes the assertion fails and the texts seen
            // last are reported.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            texts = texts(activity.window.decorView)
            if (shows(texts)) return texts
            Thread.sleep(20)
        }
        assertTrue("screen showed $texts", false)
        return texts
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
