package com.calberio.app

import android.app.Application
import com.calberio.authentication.koin.AuthenticationServiceModules
import com.calberio.batch.google.koin.BatchGoogleModule
import com.calberio.batch.koin.BatchModule
import com.calberio.core.koin.coreModule
import com.calberio.feature.interop.batch.BatchSDK
import com.calberio.repository.authentication.koin.authRepositoryModule
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** The app's start: every module of the project in Koin, then the push SDK. */
class CalberioApp : Application() {

    override fun onCreate() {
        super.onCreate()
        stopKoin()
        startKoin {
            androidContext(this@CalberioApp)
            modules(
                listOf(coreModule, authRepositoryModule) + AuthenticationServiceModules().koinModules() +
                    BatchModule().koinModules() + BatchGoogleModule().koinModules()
            )
        }
        get<BatchSDK>().init(this)
    }
}
