package com.calberio.feature.interop.instantbase

/** Wipes what the device stores about the signed-in user. */
interface DeleteLocalDataUseCase {
    /**
     * Suspends until the wipe is done; logout runs it after the server call, whatever that call
     * returned.
     */
    suspend operator fun invoke()
}
