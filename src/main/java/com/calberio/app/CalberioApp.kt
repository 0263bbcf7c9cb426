package com.calberio.app

import android.app.Application
import com.calberio.authentication.koin.AuthenticationServiceModules
import com.calberio.batch.google.koin.BatchGoogleModule
import com.calberio.batch.koin.BatchModule
import com.calberio.core.koin.coreModule
import com.calberio.feature.interop.batch.BatchSDK
import com.`is`.android.tools.Tools
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** The app's start: every module of the project in Koin (the account repository comes with the authentication modules), then the push SDK. */
class CalberioApp : Application() {

    override fun onCreate() {
        super.onCreate()
        Tools.init(this)
        // startKoin fails while a global Koin context is already running; stopping first lets this
        // start run again in the same process.
        stopKoin()
        startKoin {
            androidContext(this@CalberioApp)
            modules(
                listOf(coreModule) + AuthenticationServiceModules().koinModules() +
                    BatchModule().koinModules() + BatchGoogleModule().koinModules()
            )
        }
        // This must come after startKoin, because get resolves BatchSDK from the context started
        // just above.
        get<BatchSDK>().init(this)
    }
}
