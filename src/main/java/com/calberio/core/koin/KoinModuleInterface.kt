package com.calberio.core.koin

import org.koin.core.module.Module

/** A feature's contribution to the app's Koin setup. */
interface KoinModuleInterface {
    /**
     * The Koin modules this feature adds to the app's setup.
     */
    fun koinModules(): List<Module>
}
