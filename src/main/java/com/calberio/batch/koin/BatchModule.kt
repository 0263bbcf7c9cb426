/*
 * Hands Koin both the Batch SDK module and the batch collector module, registering them together.
 */
package com.calberio.batch.koin

import com.calberio.batchcollector.koin.batchCollectorModule
import com.calberio.core.koin.KoinModuleInterface
import org.koin.core.module.Module

class BatchModule : KoinModuleInterface {
    override fun koinModules(): List<Module> = listOf(batchModule, batchCollectorModule)
}
