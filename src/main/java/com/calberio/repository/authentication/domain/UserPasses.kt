package com.calberio.repository.authentication.domain

import android.content.Context

// Stores of the user's passes: bound by authRepositoryModule, no caller in this program yet.

class SaveUserPasses(private val context: Context) : com.calberio.feature.interop.auth.SaveUserPasses

/**
 * Shares its simple name with the interface it implements, so the interface is fully qualified.
 */
class ResetUserPasses(private val context: Context) : com.calberio.feature.interop.auth.ResetUserPasses
