/*
 * Binds BatchMessage to one shared BatchGoogleMessage, which Koin creates on first request.
 */
package com.calberio.batch.google.koin

import com.calberio.batch.google.BatchGoogleMessage
import com.calberio.feature.interop.batch.BatchMessage
import org.koin.dsl.module

internal val batchGoogleModule = module {
    single<BatchMessage> { BatchGoogleMessage() }
}
