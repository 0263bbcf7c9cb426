/*
 * Exercises the image size helpers on real encoded files and bitmaps, with native graphics so that
 * PNG and JPEG coding and pixel reads behave as on a device. bitmap() builds a square of solid red
 * or of random opaque pixels, pngFile writes it to the cache directory, and width decodes bytes to
 * check the result's size. Noise compresses poorly, so a noisy image crosses a byte limit that a
 * solid one would stay under. This lets each test pick which branch of a resizer runs.
 */
package com.calberio.core.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.core.net.toFile
import androidx.test.core.app.ApplicationProvider
import com.calberio.core.util.coil.compressFile
import com.calberio.core.util.coil.resizeBitmapStreamWriteTo
import com.calberio.core.util.coil.resizeToBeUnder
import com.calberio.core.util.coil.resizeToBeUnderIntoStream
import com.calberio.core.utilities.result.Result
import com.`is`.android.sharedextensions.toGrayscale
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.random.Random
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LargeBitmapResizerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Random ints ORed with Color.BLACK keep alpha at 0xFF, so every noisy pixel is opaque.
     */
    private fun bitmap(side: Int, noisy: Boolean = false) = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).apply {
        setPixels(IntArray(side * side) { if (noisy) Random.nextInt() or Color.BLACK else Color.RED }, 0, side, 0, 0, side, side)
    }

    private fun pngFile(bitmap: Bitmap) =
        File.createTempFile("src", ".png", context.cacheDir).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }

    private fun width(bytes: ByteArray) = BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width

    @Test
    fun resizeBitmapStreamWriteTo_eachBranch() {
        val small = pngFile(bitmap(10))
        val png = small.readBytes()
        small.resizeBitmapStreamWriteTo(1_000) // 100 px: kept
        // "Kept" means the file bytes are untouched, not re-encoded.
        assertArrayEquals(png, small.readBytes())

        val mid = pngFile(bitmap(100, true))
        mid.resizeBitmapStreamWriteTo(5_000) // 10,000 px over, 15 % of it under
        // Byte 1 of a JPEG file is 0xD8, from the FF D8 start marker. The PNG was therefore
        // re-encoded as JPEG at its full width of 100.
        assertEquals(0xD8.toByte(), mid.readBytes()[1]) // JPEG
        assertEquals(100, width(mid.readBytes()))

        // Only the top 40 of the 400 rows are noise, which gives a file of moderate encoded size.
        val large = pngFile(bitmap(400).apply { setPixels(IntArray(400 * 40) { Random.nextInt() or Color.BLACK }, 0, 400, 0, 0, 400, 40) })
        large.resizeBitmapStreamWriteTo(large.length() / 3) // three times the limit: sample size 2
        // The limit is a third of the file length, and the width halves from 400 to 200.
        assertEquals(200, width(large.readBytes()))
    }

    @Test
    fun bitmapResizers_keepSmall_scaleLargeDown() {
        val source = bitmap(100) // 40,000 bytes in memory
        // Under the limit and with no target size, the width stays 100.
        assertEquals(100, width(source.resizeToBeUnderIntoStream(50_000, null, ByteArrayOutputStream()).toByteArray()))
        // Half of 100 is 50, and 50 x 50 x 4 bytes is exactly the 10,000-byte limit.
        assertEquals(50, width(source.resizeToBeUnderIntoStream(10_000, 80, ByteArrayOutputStream()).toByteArray()))
        // Already under the limit, the same instance comes back and the 10 x 10 size is ignored.
        assertSame(source, source.resizeToBeUnder(50_000, 10, 10))
        assertEquals(50, source.resizeToBeUnder(10_000, 80, 80).width)
        assertEquals(40, source.resizeToBeUnder(10_000, 40, 40).width) // requested size fits
    }

    @Test
    fun compressFile_deletesOriginal() {
        val original = pngFile(bitmap(20))
        // A file URI, with true as the last argument. The original file is deleted, and the copy
        // keeps the 20 px width.
        val copy = (Uri.fromFile(original).compressFile(context, 100_000, null, true) as Result.Success).data.toFile()
        assertFalse(original.exists())
        assertEquals(20, BitmapFactory.decodeFile(copy.path).width)

        val content = Uri.parse("content://picker/images/7")
        val resolver = shadowOf(context.contentResolver)
        // The shadow resolver serves the content URI from the copy's bytes and records deletions.
        resolver.registerInputStream(content, ByteArrayInputStream(copy.readBytes()))
        assertTrue(content.compressFile(context, 100_000, null, true) is Result.Success)
        // For a content URI, deletion goes through the resolver, exactly once.
        assertEquals(listOf(content), resolver.deletedUris)
    }

    @Test
    fun toGrayscale_drawsGreyCopy() {
        val source = bitmap(4)
        // Red comes out as grey 54 on every channel, and the source pixel stays red, so
        // toGrayscale draws on a copy.
        assertEquals(Color.rgb(54, 54, 54), source.toGrayscale().getPixel(1, 1))
        assertEquals(Color.RED, source.getPixel(1, 1))
    }
}
