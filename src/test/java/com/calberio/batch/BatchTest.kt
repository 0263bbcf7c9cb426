/*
 * Checks the Batch integration wired through Koin: BatchSDK setup, forwarding of the user id and
 * intents, and the SDKTagDelegate that reads tracking consent from the default shared preferences.
 * koin() restarts Koin with the core module and both Batch modules on every call. delegate()
 * writes the two consent flags first, so a freshly built delegate sees them. The assertions read
 * static state on Batch (optedIn, currentConfig, User.events, tagCollections, saves), which
 * outlives a single test; reset() clears it before each one.
 */
package com.calberio.batch

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.preference.PreferenceManager
import com.batch.android.Batch
import com.calberio.batch.google.BatchGoogleMessage
import com.calberio.batch.google.koin.BatchGoogleModule
import com.calberio.batch.koin.BatchModule
import com.calberio.core.koin.coreModule
import com.calberio.feature.interop.batch.BatchMessage
import com.calberio.feature.interop.batch.BatchSDK
import com.calberio.sdktagmanager.SDKTagDelegate
import com.calberio.sdktagmanager.tags.ISTag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BatchTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Stops any running Koin first, because startKoin fails while a context is already started.
     * Each call yields a new graph.
     */
    private fun koin(): Koin {
        stopKoin()
        return startKoin {
            androidContext(app)
            modules(listOf(coreModule) + BatchModule().koinModules() + BatchGoogleModule().koinModules())
        }.koin
    }

    private fun delegate(answered: Boolean, optedOut: Boolean): SDKTagDelegate {
        // Both keys are committed synchronously before koin().get(), so the delegate finds them
        // when it is created. consentIsReadAtCreation relies on this.
        prefs.edit().putBoolean("com.calberio.tracking.tagManager.didBatchExplicitlyAcceptOrDeny", answered)
            .putBoolean("com.calberio.tracking.tagManager.batchOptedOut", optedOut).commit()
        return koin().get()
    }

    @Before
    fun reset() {
        Batch.optedIn = null
        Batch.User.events.clear()
        Batch.User.tagCollections.clear()
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun initPicksKeyByServerAddressAndRegistersLifecycleHelper() {
        val sdk = koin().get<BatchSDK>()
        // The dev server address selects the dev Batch key, and the config turns the advertising
        // ID off.
        prefs.edit().putString(KEY_ADDRESS, app.getString(R.string.server_address_default_dev)).commit()
        sdk.init(app)
        assertEquals(app.getString(R.string.batch_dev_key), Batch.currentConfig?.apiKey)
        assertFalse(Batch.currentConfig!!.canUseAdvertisingID)

        prefs.edit().putString(KEY_ADDRESS, app.getString(R.string.server_address_default)).commit()
        sdk.init(app)
        assertEquals(app.getString(R.string.batch_prod_key), Batch.currentConfig?.apiKey)
        // No saved address: the initial one, which is not a dev address.
        prefs.edit().remove(KEY_ADDRESS).commit()
        sdk.init(app)
        assertEquals(app.getString(R.string.batch_prod_key), Batch.currentConfig?.apiKey)

        // Building an activity through its lifecycle must reach Batch. This shows that init
        // registered a lifecycle helper on the application.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, Batch.startedActivity)
    }

    @Test
    fun userIdIntentAndMessageReachTheSdk() {
        val koin = koin()
        val sdk = koin.get<BatchSDK>()
        sdk.setCustomUserId("user-1")
        assertEquals("user-1", Batch.User.identifier)
        val intent = Intent("push")
        // The intent reaches Batch as the same instance.
        sdk.onNewIntent(Activity(), intent)
        assertSame(intent, Batch.lastIntent)
        // The BatchMessage binding resolves to the Google implementation from BatchGoogleModule.
        assertTrue(koin.get<BatchMessage>() is BatchGoogleMessage)
    }

    @Test
    fun consentIsReadAtCreation() {
        // With the question answered and no opt-out, the delegate is opted in, counts as having
        // chosen, and sets Batch.optedIn when it is created.
        val accepted = delegate(answered = true, optedOut = false)
        assertFalse(accepted.isOptedOut())
        assertTrue(accepted.hasUserChosenPrivacy())
        assertEquals(true, Batch.optedIn)
        // A second delegate from a fresh Koin graph reads optedOut as true and opts Batch out.
        assertTrue(delegate(answered = true, optedOut = true).isOptedOut())
        assertEquals(false, Batch.optedIn)
    }

    @Test
    fun eventsAreDroppedWhileOptedOutAndSentRenamedAfterOptIn() {
        val delegate = delegate(answered = false, optedOut = false)
        // With no consent answer, events are dropped. ISTag accepts both strings and numbers.
        delegate.track("map-open", null, listOf(ISTag("line-1"), ISTag(3)))
        assertTrue(Batch.User.events.isEmpty())

        delegate.optIn()
        assertEquals(true, Batch.optedIn)
        // After optIn, map-open is sent as map_open and the tags arrive as strings, so 3 becomes
        // "3".
        delegate.track("map-open", "screen", listOf(ISTag("line-1"), ISTag(3)))
        val (name, data) = Batch.User.events.single()
        assertEquals("map_open", name)
        assertEquals(listOf("line-1", "3"), data.tags)

        delegate.optOut()
        assertEquals(false, Batch.optedIn)
    }

    @Test
    fun userPropertiesReplaceEachCollectionInOneSave() {
        Batch.User.tagCollections["lines"] = mutableSetOf("old")
        Batch.User.tagCollections["kept"] = mutableSetOf("k")
        // Records the save count before the call, so the test can check that exactly one save
        // happens per updateUserProperties.
        val saves = Batch.User.saves
        // Only an ArrayList is split; another list becomes one tag.
        delegate(answered = false, optedOut = true)
            .updateUserProperties(mapOf("lines" to arrayListOf("a", "b"), "modes" to listOf("bus", "tram")))
        // lines is replaced by a and b, kept is left untouched, and modes becomes a single tag
        // holding the list's toString.
        assertEquals(
            mapOf("lines" to setOf("a", "b"), "kept" to setOf("k"), "modes" to setOf("[bus, tram]")),
            Batch.User.tagCollections,
        )
        assertEquals(saves + 1, Batch.User.saves)
    }

    private companion object {
        /**
         * The preference key holding the chosen server address, which init reads to pick the API
         * key.
         */
        const val KEY_ADDRESS = "KEY_ADDRESS_IP_CUSTOM_2"
    }
}
