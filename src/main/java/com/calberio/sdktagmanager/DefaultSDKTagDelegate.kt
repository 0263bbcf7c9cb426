/*
 * Keeps a device id and a set of extra instance keys in the given SharedPreferences, and reports
 * both as user properties and as tags. The id is created on first read and reused after that.
 * Consent is read from two boolean keys whose names the caller passes in.
 */
package com.calberio.sdktagmanager

import android.content.Context
import android.content.SharedPreferences
import com.calberio.sdktagmanager.tags.ISTag
import java.util.UUID

/** Behaviour shared by every SDK delegate; consent answers and additional instances live in SharedPreferences. */
class DefaultSDKTagDelegate(private val prefs: SharedPreferences) {
    fun initDebug(context: Context, enable: Boolean) = Unit

    /**
     * Returns the stored id; on the first call it makes a random UUID and saves it with apply(),
     * so later calls return the same value.
     */
    fun getDeviceId(): String =
        prefs.getString(KEY_DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_DEVICE_ID, it).apply() }

    fun getMode(mapped: String?): String = mapped.orEmpty()

    fun registerAdditionalInstance(key: String) {
        // instances() + key builds a new set and leaves the one returned by getStringSet
        // untouched; adding a duplicate key writes the same set again.
        prefs.edit().putStringSet(KEY_INSTANCES, instances() + key).apply()
    }

    fun removeAdditionalInstances() {
        prefs.edit().remove(KEY_INSTANCES).apply()
    }

    /** True only once the user answered and did not opt out. */
    fun hasUserChosenOptIn(explicitAnswerKey: String, optOutKey: String): Boolean =
        prefs.getBoolean(explicitAnswerKey, false) && !prefs.getBoolean(optOutKey, false)

    /** The user properties as tags. */
    fun getCustomParams(withInterval: Boolean): MutableList<ISTag<*>> =
        getUserProperties().values.mapTo(mutableListOf<ISTag<*>>()) { ISTag(it) }

    fun getUserProperties(): Map<String, Any> = mapOf(KEY_DEVICE_ID to getDeviceId(), KEY_INSTANCES to ArrayList(instances()))

    private fun instances(): Set<String> = prefs.getStringSet(KEY_INSTANCES, null).orEmpty()

    private companion object {
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_INSTANCES = "additional_instances"
    }
}
