/*
 * Exposes batchGoogleModule as the only Koin module this interface provides.
 */
package com.calberio.batch.google.koin

import com.calberio.core.koin.KoinModuleInterface
import org.koin.core.module.Module

class BatchGoogleModule : KoinModuleInterface {
    override fun koinModules(): List<Module> = listOf(batchGoogleModule)
}
