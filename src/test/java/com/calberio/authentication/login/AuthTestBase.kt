package com.calberio.authentication.login

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.preference.PreferenceManager
import com.calberio.app.MainActivity
import com.calberio.authentication.domain.login.LoginUserUseCase
import com.calberio.authentication.ui.profile.display.UserProfileTabFragment
import com.calberio.server.AccountServer
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app (its Koin) with the account server stand-in behind. */
@RunWith(RobolectricTestRunner::class)
abstract class AuthTestBase {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server.
     */
    val server = AccountServer()

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** The server's users before the app starts; the base URLs are read lazily, after the address set here. */
    open fun addUsers() {
        server.addUser(AccountServer.User("ann@x.test", "Secret123", "Ann", "Lee"))
    }

    @Before
    fun startApp() {
        // Users are added before the server starts, so they exist on the app's first request.
        addUsers()
        // commit() writes synchronously, so the address is there before any activity or use case
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("KEY_ADDRESS_IP_CUSTOM_2", server.start()).commit()
    }

    @After
    fun stopApp() {
        // runCatching because a test may have stopped the server itself already.
        runCatching { server.stop() }
    }

    fun signIn(password: String = "Secret123", email: String = "ann@x.test") =
        runBlocking { get<LoginUserUseCase>()(email, password, "password") }

    /** Runs the main looper until [done] holds (the requests answer on other threads); fails when it never does. */
    fun idleUntil(done: () -> Boolean) {
        // At most 400 rounds of 20 ms looper time plus a 25 ms sleep, about 18 s.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // A check that throws, e.g. on a view not yet inflated, counts as not done.
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(25)
        }
        fail("never came")
    }

    lateinit var activity: FragmentActivity

    /** Launches the app's activity, signed in or not, as [activity]. */
    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { activity = it }

    /** Launches the app's activity, waits for the profile tabs and selects [tab]. */
    fun openTab(tab: UserProfileTabFragment.Tab): MainActivity = launch().also {
        // Waits for the tabs, then picks the page by tab.ordinal, so the Tab order must match the
        // pager's pages.
        idleUntil { screen() is UserProfileTabFragment }
        (screen() as UserProfileTabFragment).viewPager.currentItem = tab.ordinal
    }

    fun screen() = activity.supportFragmentManager.findFragmentById(android.R.id.content)
    fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()
    fun field(id: Int) = activity.findViewById<TextInputLayout>(id)
    fun type(id: Int, value: String) = field(id).editText!!.setText(value)
    fun click(id: Int) = activity.findViewById<View>(id).performClick()

    fun <T> LiveData<T>.await(): T {
        // The value stays null until the request answers.
        idleUntil { value != null }
        return value.also { assertNotNull(it) }!!
    }
}
