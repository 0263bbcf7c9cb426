/*
 * Declares what the tag manager asks of each tracking SDK: consent state and changes, event
 * tracking with tags, user properties, the device id and extra instances. DefaultSDKTagDelegate
 * has methods with the same signatures for the parts that do not involve consent.
 */
package com.calberio.sdktagmanager

import android.content.Context
import com.calberio.sdktagmanager.tags.ISTag

/** One tag-tracking SDK behind the app's tag manager. */
interface SDKTagDelegate {
    fun isOptedOut(): Boolean
    fun hasUserChosenPrivacy(): Boolean
    fun optIn()
    fun optOut()
    fun track(event: String, type: String?, tags: List<ISTag<*>>)
    fun updateUserProperties(value: Map<String, Any>)
    fun initDebug(context: Context, enable: Boolean)
    fun getDeviceId(): String
    fun getMode(mapped: String?): String
    fun registerAdditionalInstance(key: String)
    fun removeAdditionalInstances()
    fun hasUserChosenOptIn(explicitAnswerKey: String, optOutKey: String): Boolean
    fun getCustomParams(withInterval: Boolean): MutableList<ISTag<*>>
    fun getUserProperties(): Map<String, Any>
}
