package com.calberio.feature.interop.batch

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

/** The push SDK as the app sees it. */
interface BatchSDK {
    fun init(app: Application)
    fun getChannelId(): String?
    fun displayDebugView(context: Context)
    /**
     * The intent is nullable, so implementations must accept a call without one.
     */
    fun onNewIntent(activity: Activity, intent: Intent?)
    /**
     * A null id is allowed by the signature.
     */
    fun setCustomUserId(userId: String?)
}

/** The push messaging service of the SDK (marker). */
interface BatchMessage
