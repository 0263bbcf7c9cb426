/*
 * Tests LineIconLoader, a shared singleton that gives line icons from bundled resources, from
 * generated shape-and-text drawables, or from remote SVGs loaded through Coil. setUp clears its
 * cache and writes the server address preference before each test, since the singleton keeps
 * drawables between tests. Pixel checks run with native graphics and read a drawable through
 * toBitmap. The remote test swaps Coil's image loader for one whose interceptor fails every
 * request, so the fallback path runs without any network.
 */
package com.calberio.core.util

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.activity.ComponentActivity
import androidx.core.graphics.drawable.toBitmap
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import coil.Coil
import coil.ImageLoader
import coil.intercept.Interceptor
import coil.request.ErrorResult
import coil.request.ImageResult
import com.calberio.core.R
import com.calberio.core.util.drawables.ShapeTextDrawable
import java.io.IOException
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LineIconLoaderTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * The same instance is used across tests, which is why setUp calls clearCache.
     */
    private val loader = LineIconLoader.instance

    @Before
    fun setUp() {
        loader.clearCache()
        // Writes a fixed local URL, so every test sees the same address preference.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("KEY_ADDRESS_IP_CUSTOM_2", "http://127.0.0.1:8080/").commit()
    }

    /**
     * Flattens a drawable into its pixel array, row by row, for pixel checks.
     */
    private fun Drawable.pixels() = toBitmap().let { b -> IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) } }

    @Test
    fun generateLineDrawable_cachesResetsAlpha_prefersBundled() {
        val first = loader.generateLineDrawable(context, "Line:Z-9", Color.RED, Color.WHITE, "Z9")!!
        assertTrue(first is ShapeTextDrawable)
        // Alpha is changed on the cached instance. The next request returns that same object with
        // alpha reset to 255.
        first.alpha = 40
        assertSame(first, loader.generateLineDrawable(context, "Line:Z-9", Color.RED, Color.WHITE, "Z9"))
        assertEquals(255, first.alpha)
        // the id gives icon_line_a_1, its KEY_NETWORK (1) variant first
        assertTrue(loader.generateLineDrawable(context, "Line:0:A-1", 0, 0, "A1")!!.pixels().all { it == 0xFF2E7D32.toInt() })
    }

    @Test
    fun getLineCustomDrawable_blackBecomesGreyDark() {
        val pixels = loader.getLineCustomDrawable(context, Color.BLACK, Color.BLACK, "M").pixels() // 24 x 24
        // pixels[24 * 12 + 1] is x 1 on row 12, near the left edge. A black background is drawn as
        // grey_dark.
        assertEquals(context.getColor(R.color.grey_dark), pixels[24 * 12 + 1])
        // Some pixels have red above 200, so the drawable is not dark everywhere.
        assertTrue(pixels.any { Color.red(it) > 200 })
    }

    @Test
    fun loadLineDrawable_fallsBackWhenRemoteFails() {
        val requested = mutableListOf<Any>()
        // Answers every request with an error and records the request data, so no network is used.
        val offline = object : Interceptor {
            override suspend fun intercept(chain: Interceptor.Chain): ImageResult =
                ErrorResult(null, chain.request.also { requested += it.data }, IOException())
        }
        // Replaces the global image loader; Coil.reset at the end restores it.
        Coil.setImageLoader(ImageLoader.Builder(context).components { add(offline) }.build())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val imageView = ImageView(activity).also(activity::setContentView)
        loader.loadLineDrawable(activity, "Line:L-4", "7", "l4", Color.BLUE, Color.WHITE, "L4", imageView)
        // Idling the main looper lets the request and its fallback finish.
        shadowOf(Looper.getMainLooper()).idle()
        // The URL is built from the icon name l4 and the timestamp 7 given to loadLineDrawable.
        assertEquals(listOf("https://storage.googleapis.com/is-assets-dev/-1/android/l4.svg?ts=7"), requested)
        // After the failure, the view shows the cached generated drawable for the same id.
        assertSame(loader.generateLineDrawable(context, "Line:L-4", Color.BLUE, Color.WHITE, "L4"), imageView.drawable)
        Coil.reset()
    }

    @Test
    fun loadLineIconToWidget_updatesWidget() {
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        // Creates a widget using a framework layout that contains an icon view.
        val id = widgets.createWidget(AppWidgetProvider::class.java, android.R.layout.activity_list_item)
        val views = RemoteViews(context.packageName, android.R.layout.activity_list_item)
        loader.loadLineIconToWidget(context, "Line:W-1", null, null, Color.RED, 0, "W1", android.R.id.icon, views, id)
        val icon = widgets.getViewFor(id).findViewById<ImageView>(android.R.id.icon).drawable as BitmapDrawable
        // Pixel (1, 12) lies in the red background of the generated icon.
        assertEquals(Color.RED, icon.bitmap.getPixel(1, 12))
    }
}
