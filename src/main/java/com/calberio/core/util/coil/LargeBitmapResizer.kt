package com.calberio.core.util.coil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Trace
import androidx.core.net.toFile
import com.calberio.core.util.FileUtils
import com.calberio.core.util.delete
import com.calberio.core.utilities.result.Result
import com.calberio.log.Timber
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Resize a bitmap only if it will make it smaller and under max size.
 */
fun File.resizeBitmapStreamWriteTo(maxSizeInBytes: Long, compressionStrength: Int? = null) {
    Trace.beginSection("InputStream.resizeBitmapStreamWriteTo")
    val options = BitmapFactory.Options()
    // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(this.path, options)
    // The decode returns null (no pixels) but fills outWidth and outHeight, -1 when unreadable.
    if (options.outWidth != -1 && options.outHeight != -1) {
        // The pixel count, not the byte size, is compared with the byte limit here.
        if (options.outWidth * options.outHeight < maxSizeInBytes) {
            Timber.d("LargeBitmapResizer: skipping resize, file already under limits (${options.outWidth * options.outHeight})")
            Trace.endSection()
            return
        } else {
            // Estimates the JPEG output at 15% of the pixel count; for 4000x3000 that is
            // 1,800,000.
            if (options.outWidth * options.outHeight * 0.15 < maxSizeInBytes) {
                Timber.d("LargeBitmapResizer: jpeg compressed size might fit. Compressing.")
                val originalBitmap = BitmapFactory.decodeFile(this.path)
                this.outputStream().use { outputStream ->
                    originalBitmap.compress(Bitmap.CompressFormat.JPEG, compressionStrength ?: 95, outputStream)
                }
                Trace.endSection()
                return
            }
        }
    }

    this.inputStream().use {
        val fileChannel = it.channel
        val initialSize = fileChannel.size()
        Timber.d("LargeBitmapResizer: File size before: ${initialSize}")
        // Ratio of allowed to actual file size; 1 MB allowed for a 4 MB file gives 0.25.
        val scaleFactor = maxSizeInBytes.toFloat() / initialSize
        Timber.i("File is $initialSize bytes, max is $maxSizeInBytes, scale factor is ${scaleFactor}")
        // Sample size is 1/sqrt(ratio), rounded up: 0.25 gives 2, halving each dimension and
        // roughly quartering the pixels; 0.5 gives 2 as well, so any file over the limit is sampled down.
        options.inSampleSize = ceil(1f / sqrt(scaleFactor)).toInt()
        options.inJustDecodeBounds = false
        Timber.d("LargeBitmapResizer: file is too big no matter what. Resizing with sample size ${options.inSampleSize}")
        val originalBitmap = BitmapFactory.decodeFile(this.path, options)
        if (originalBitmap != null) {
            // The source file is overwritten in place with the re-encoded JPEG.
            this.outputStream().use { outputStream ->
                val compressionStatus =
                    originalBitmap.compress(Bitmap.CompressFormat.JPEG, compressionStrength ?: 95, outputStream)
                Timber.d("Compression status: $compressionStatus")
            }
            Timber.d("LargeBitmapResizer: File size after: ${it.channel.size()}")
        }
    }
    Trace.endSection()
}

fun Bitmap.resizeToBeUnderIntoStream(
    maxSizeInBytes: Long,
    compressionStrength: Int? = null,
    outputStream: ByteArrayOutputStream,
): ByteArrayOutputStream {
    // Size in memory, not encoded size: row stride times height.
    val size = this.rowBytes * this.height
    if (size < maxSizeInBytes) {
        this.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        return outputStream
    }

    val scaleFactor: Float = maxSizeInBytes.toFloat() / size
    // Memory size grows with the area, so each side is scaled by the square root of the ratio.
    val scale = sqrt(scaleFactor)
    val scaledBitmap = Bitmap.createScaledBitmap(this, (this.width * scale).toInt(), (this.height * scale).toInt(), true)
    if (compressionStrength != null) {
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, compressionStrength, outputStream)
    } else {
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
    }
    return outputStream
}

fun Bitmap.resizeToBeUnder(maxSizeInBytes: Long, outWidth: Int, outHeight: Int): Bitmap {
    val size = this.rowBytes * this.height
    if (size < maxSizeInBytes) {
        return this
    }

    // Four bytes per pixel, as for ARGB_8888.
    val expectedSize = outWidth * outHeight * 4
    Timber.d("With required output size, we would have a $expectedSize bytes file when max is $maxSizeInBytes.")

    val (scaledWidth, scaledHeight) = if (expectedSize > maxSizeInBytes) {

        // s is the scaling factor
        // T is the threshold
        // and the original size is S
        // then:
        // s = sqrt(1 - max(0, 1 - T / S)), which is sqrt(T / S) when S exceeds T
        val sizeRatio: Double = maxSizeInBytes.toDouble() / size
        // When size is at least the limit, the clamp makes this sqrt(limit / size); 4 MB against a
        // 1 MB limit gives 0.5 per side.
        val scalingFactor: Double = sqrt(1 - max(0.0, 1 - sizeRatio))

        Timber.d("${scalingFactor * 100}% of original size")
        Pair((this.width * scalingFactor).toInt(), (this.height * scalingFactor).toInt())
    } else {
        // The requested dimensions are used when they alone fit within the limit.
        Pair(outWidth, outHeight)
    }

    val resizedBitmap = Bitmap.createScaledBitmap(this, scaledWidth, scaledHeight, true)

    Timber.d("Resizing large bitmap into a more manageable size.")
    Timber.d("Maximum size is $maxSizeInBytes bytes, image is $size bytes")
    Timber.d("From ${this.width}x${this.height} to ${scaledWidth}x${scaledHeight}")
    Timber.d("$size bytes -> ${resizedBitmap.rowBytes * resizedBitmap.height} bytes")

    return resizedBitmap
}

fun Uri.compressFile(
    context: Context,
    maxSizeInBytes: Long,
    compressionStrength: Int?,
    deleteOriginal: Boolean,
): Result<Uri> = try {
    // The content is copied to a file first, and that copy is resized and returned.
    val file = FileUtils.saveFileIntoExternalStorageByUri(context, this)
    file.resizeBitmapStreamWriteTo(maxSizeInBytes, compressionStrength)

    if (deleteOriginal) {
        when {
            // Deletion is chosen by the scheme; any other scheme deletes nothing.
            scheme == "file" -> toFile().delete(context)
            scheme == "content" -> context.contentResolver.delete(this, null, null)
        }
    }
    Result.success(Uri.fromFile(file))
} catch (e: Throwable) {
    Timber.w(e)
    Result.error(e)
}
