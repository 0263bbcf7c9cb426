/*
 * Sends analytics events and user properties to Batch while keeping track of the user's consent.
 * On construction it reads the stored consent choice through the default delegate and opts Batch
 * in or out to match. optIn and optOut later update both the local flag and Batch. track drops
 * events while the flag is false. The consent, device, mode, instance and parameter queries go
 * unchanged to DefaultSDKTagDelegate.
 */
package com.calberio.batchcollector

import android.content.Context
import com.batch.android.Batch
import com.batch.android.BatchEventData
import com.calberio.core.feature.PrivacyPolicy
import com.calberio.core.util.hasFeature
import com.calberio.sdktagmanager.DefaultSDKTagDelegate
import com.calberio.sdktagmanager.SDKTagDelegate
import com.calberio.sdktagmanager.tags.ISTag

internal class BatchDelegate(
    val defaultSDKTagDelegate: DefaultSDKTagDelegate,
    private val context: Context,
) : SDKTagDelegate {
    /**
     * Mirrors the last opt-in state sent to Batch; track reads it to decide whether to send.
     */
    private var trackingAllowed = true

    /**
     * Runs after the initializer of trackingAllowed because it is declared below it, so this
     * assignment is the one that holds.
     */
    init {
        trackingAllowed = hasUserChosenOptIn(
            "com.calberio.tracking.tagManager.didBatchExplicitlyAcceptOrDeny",
            "com.calberio.tracking.tagManager.batchOptedOut",
        )
        if (trackingAllowed) {
            Batch.optIn(context)
        } else {
            Batch.optOut(context)
        }
    }

    override fun isOptedOut(): Boolean = !trackingAllowed

    override fun hasUserChosenPrivacy(): Boolean = context.hasFeature(PrivacyPolicy)

    override fun optIn() {
        trackingAllowed = true
        Batch.optIn(context)
    }

    override fun optOut() {
        trackingAllowed = false
        Batch.optOut(context)
    }

    override fun track(event: String, type: String?, tags: List<ISTag<*>>) {
        if (!trackingAllowed) return

        // Hyphens become underscores, so "add-to-cart" is sent as "add_to_cart"; type is not used.
        val eventName = event.replace("-", "_")
        val eventData = BatchEventData().apply {
            // Only the string of each tag's value is attached.
            tags.forEach { addTag(it.value.toString()) }
        }
        Batch.User.trackEvent(eventName, null, eventData)
    }

    override fun updateUserProperties(value: Map<String, Any>) {
        val editor = Batch.User.editor()
        value.forEach {
            // Clearing first makes the new values replace the old ones. An ArrayList value becomes
            // one tag per element, so key "x" with [1, 2] gives tags "1" and "2". Any other value
            // becomes a single toString tag.
            editor.clearTagCollection(it.key)
            if (it.value is ArrayList<*>) {
                (it.value as ArrayList<*>).forEach { value ->
                    editor.addTag(it.key, value.toString())
                }
            } else {
                editor.addTag(it.key, it.value.toString())
            }
        }
        // All edits are committed together by this one save.
        editor.save()
    }

    override fun initDebug(context: Context, enable: Boolean) =
        defaultSDKTagDelegate.initDebug(context, enable)

    override fun getDeviceId(): String = defaultSDKTagDelegate.getDeviceId()

    override fun getMode(mapped: String?): String = defaultSDKTagDelegate.getMode(mapped)

    override fun registerAdditionalInstance(key: String) =
        defaultSDKTagDelegate.registerAdditionalInstance(key)

    override fun removeAdditionalInstances() =
        defaultSDKTagDelegate.removeAdditionalInstances()

    override fun hasUserChosenOptIn(explicitAnswerKey: String, optOutKey: String): Boolean =
        defaultSDKTagDelegate.hasUserChosenOptIn(explicitAnswerKey, optOutKey)

    override fun getCustomParams(withInterval: Boolean): MutableList<ISTag<*>> =
        defaultSDKTagDelegate.getCustomParams(withInterval)

    override fun getUserProperties(): Map<String, Any> =
        defaultSDKTagDelegate.getUserProperties()
}
