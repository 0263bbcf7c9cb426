/*
 * Registers BatchDelegate as the one SDKTagDelegate, built from an injected dependency and the app
 * context.
 */
package com.calberio.batchcollector.koin

import com.calberio.batchcollector.BatchDelegate
import com.calberio.sdktagmanager.SDKTagDelegate
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val batchCollectorModule = module {
    single<SDKTagDelegate> { BatchDelegate(get(), androidContext()) }
}
