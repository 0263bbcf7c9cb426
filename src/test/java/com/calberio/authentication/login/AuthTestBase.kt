package com.calberio.authentication.login

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.preference.PreferenceManager
import com.calberio.authentication.domain.login.LoginUserUseCase
import com.calberio.authentication.koin.authenticationModules
import com.calberio.core.koin.coreModule
import com.calberio.server.AccountServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Koin with the app's core and authentication modules, the account server stand-in behind. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class AuthTestBase {
    val server = AccountServer()

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before
    fun startApp() {
        server.addUser(AccountServer.User("ann@x.test", "Secret123", "Ann", "Lee"))
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("KEY_ADDRESS_IP_CUSTOM_2", server.start()).commit()
        stopKoin()
        startKoin { androidContext(app); modules(listOf(coreModule) + authenticationModules) }
    }

    @After
    fun stopApp() {
        stopKoin()
        runCatching { server.stop() }
    }

    fun signIn(password: String = "Secret123") = runBlocking { get<LoginUserUseCase>()("ann@x.test", password, "password") }

    /** Runs the main looper until [done] holds (the requests answer on other threads). */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    fun <T> LiveData<T>.await(): T {
        idleUntil { value != null }
        return value.also { assertNotNull(it) }!!
    }
}
