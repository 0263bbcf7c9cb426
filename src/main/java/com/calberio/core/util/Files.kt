package com.calberio.core.util

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File

object FileUtils {
    /** Copies what [uri] points to into a new file of the app's external files folder (cache folder when there is none). */
    fun saveFileIntoExternalStorageByUri(context: Context, uri: Uri): File {
        // createTempFile adds a unique part to the name, so copies never overwrite each other.
        val file = File.createTempFile("IMG_", ".jpg", context.getExternalFilesDir(null) ?: context.cacheDir)
        // A null stream throws IllegalArgumentException. use closes both streams, even on failure.
        requireNotNull(context.contentResolver.openInputStream(uri)).use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }
}

/** Deletes the file, then rescans its path so that the media store drops it too. */
fun File.delete(context: Context): Boolean = delete().also { MediaScannerConnection.scanFile(context, arrayOf(path), null, null) }
