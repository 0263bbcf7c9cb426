package com.calberio.core.util

import android.content.Context
import androidx.preference.PreferenceManager
import com.calberio.core.R

/** The server address setting, the initial address while none is saved. */
fun Context.serverAddress(): String =
    PreferenceManager.getDefaultSharedPreferences(this)
        .getString("KEY_ADDRESS_IP_CUSTOM_2", null) ?: getString(R.string.server_address_initial)

/** Picks the value for the environment that the server-address setting points at (prod when none matches). */
fun Context.getStringByEnv(dev: String, qa: String, preprod: String, prod: String): String? =
    when (serverAddress()) {
        // An exact string match against each default address. A custom address falls through to
        // prod.
        getString(R.string.server_address_default_dev) -> dev
        getString(R.string.server_address_default_qa) -> qa
        getString(R.string.server_address_default_preprod) -> preprod
        else -> prod
    }
