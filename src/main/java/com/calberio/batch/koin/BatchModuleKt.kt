/*
 * Binds BatchSDK to one BatchSDKConfig, whose SharedPreferences is resolved from Koin.
 */
package com.calberio.batch.koin

import com.calberio.batch.BatchSDKConfig
import com.calberio.feature.interop.batch.BatchSDK
import org.koin.dsl.module

val batchModule = module {
    single<BatchSDK> { BatchSDKConfig(get()) }
}
