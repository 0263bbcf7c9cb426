/*
 * Configures the Batch SDK and puts its calls behind the BatchSDK interface. init reads the stored
 * server address and picks the dev key when that address matches the dev, QA or preprod default.
 * It picks the prod key otherwise, then sets the Batch config and registers Batch's activity
 * lifecycle helper. The other methods pass straight through to Batch's static user, debug and
 * intent APIs.
 */
package com.calberio.batch

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.batch.android.Batch
import com.batch.android.BatchActivityLifecycleHelper
import com.batch.android.Config
import com.calberio.feature.interop.batch.BatchSDK

internal class BatchSDKConfig(
    private val prefs: SharedPreferences,
) : BatchSDK {

    override fun init(app: Application) {
        val serverAddress = getServerAddress(prefs, app)
        // Any address matching none of the three defaults, such as a custom one, selects the prod
        // key.
        val batchKey =
            if (serverAddress == app.resources.getString(R.string.server_address_default_dev) ||
                serverAddress == app.resources.getString(R.string.server_address_default_qa) ||
                serverAddress == app.resources.getString(R.string.server_address_default_preprod)
            ) {
                app.resources.getString(R.string.batch_dev_key)
            } else {
                app.resources.getString(R.string.batch_prod_key)
            }

        Batch.setConfig(
            Config(batchKey)
                .setCanUseAdvertisingID(false),
        )
        app.registerActivityLifecycleCallbacks(BatchActivityLifecycleHelper())
    }

    override fun getChannelId(): String? {
        return Batch.User.getInstallationID()
    }

    override fun displayDebugView(context: Context) {
        Batch.Debug.startDebugActivity(context)
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
        Batch.onNewIntent(activity, intent)
    }

    /**
     * The identifier is set through a Batch user editor and only committed by save().
     */
    override fun setCustomUserId(userId: String?) {
        val editor = Batch.User.editor()
        editor.setIdentifier(userId)
            .save()
    }

    /**
     * Falls back to the initial server address when nothing is saved under this key.
     */
    private fun getServerAddress(prefs: SharedPreferences, context: Context): String? =
        prefs.getString(
            "KEY_ADDRESS_IP_CUSTOM_2",
            context.getString(R.string.server_address_initial),
        )
}
