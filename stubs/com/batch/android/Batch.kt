// Stand-in for the Batch push SDK (com.batch.android, served by no registry): keeps what it is given so a run can read it back.
package com.batch.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.util.UUID

object Batch {
    var currentConfig: Config? = null
    var optedIn: Boolean? = null
    var lastIntent: Intent? = null
    var startedActivity: Activity? = null

    fun setConfig(config: Config) {
        currentConfig = config
    }

    fun onNewIntent(activity: Activity, intent: Intent?) {
        lastIntent = intent
    }

    fun optIn(context: Context) {
        optedIn = true
    }

    fun optOut(context: Context) {
        optedIn = false
    }

    object User {
        private val installationId: String? = UUID.randomUUID().toString()
        var identifier: String? = null
        val tagCollections = mutableMapOf<String, MutableSet<String>>()
        val events = mutableListOf<Pair<String, BatchEventData>>()
        var saves = 0

        fun getInstallationID(): String? = installationId

        fun editor() = BatchUserDataEditor()

        /**
         * The label argument is ignored and only the event and its data are kept, whereas the
         * Batch SDK sends the label with the event.
         */
        fun trackEvent(event: String, label: String?, data: BatchEventData) {
            events += event to data
        }
    }

    object Debug {
        /**
         * Does nothing in this stub, whereas the Batch SDK opens its debug screen.
         */
        fun startDebugActivity(context: Context) = Unit
    }
}

class Config(val apiKey: String) {
    var canUseAdvertisingID = true
        private set

    fun setCanUseAdvertisingID(canUse: Boolean) = apply { canUseAdvertisingID = canUse }
}

class BatchEventData {
    val tags = mutableListOf<String>()

    fun addTag(tag: String) = apply { tags += tag }
}

/** Changes are held until save(), as in the SDK. */
class BatchUserDataEditor {
    private val pending = mutableListOf<() -> Unit>()

    fun setIdentifier(identifier: String?) = apply { pending += { Batch.User.identifier = identifier } }

    fun clearTagCollection(collection: String) = apply { pending += { Batch.User.tagCollections.remove(collection) } }

    fun addTag(collection: String, tag: String) =
        apply { pending += { Batch.User.tagCollections.getOrPut(collection) { mutableSetOf() } += tag } }

    fun save() {
        pending.forEach { it() }
        pending.clear()
        Batch.User.saves++
    }
}

/** Keeps the started activity in Batch.startedActivity. */
class BatchActivityLifecycleHelper : Application.ActivityLifecycleCallbacks {
    override fun onActivityStarted(activity: Activity) {
        Batch.startedActivity = activity
    }

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
