/*
 * Drives image picking through a host that starts activities and requests permissions for it. The
 * source constants double as request codes for both the permission request and the activity
 * result, which is how the two handlers recognise their own calls. Camera results carry the bitmap
 * in the "data" extra, while gallery results are decoded from the returned content URI.
 */
package com.calberio.core.util.imagepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore

/** Opens the camera (once its permission is granted) or the gallery, and decodes the picture returned. */
class ImagePickerHelper<T>(private val iface: ImagePickerHelperInterface) {

    interface ImagePickerHelperInterface {
        fun openSourceForResult(intent: Intent, sourceType: Int)
        fun requestPermission(permission: String, sourceType: Int)
    }

    companion object {
        const val SOURCE_CAMERA = 7101
        const val SOURCE_GALLERY = 7102

        fun intentFor(sourceType: Int): Intent =
            if (sourceType == SOURCE_CAMERA) Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            else Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
    }

    fun handleRequestPermissionResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the camera goes through a permission. A full grant opens the capture intent; a
        // denial, or an empty result from a cancelled request, does nothing.
        if (requestCode == SOURCE_CAMERA && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            iface.openSourceForResult(intentFor(requestCode), requestCode)
        }
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun getBitmapFromResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?, callback: ImageOperationCallback<T>) {
        // && binds before ||, so results with other request codes, and any non-OK result, are
        // ignored.
        if (requestCode != SOURCE_CAMERA && requestCode != SOURCE_GALLERY || resultCode != Activity.RESULT_OK) return
        // A missing extra or URI, or a stream that cannot be decoded, throws here and reaches
        // onFailure.
        try {
            val bitmap = if (requestCode == SOURCE_CAMERA) data?.extras?.get("data") as Bitmap
            else context.contentResolver.openInputStream(data!!.data!!).use { BitmapFactory.decodeStream(it) }!!
            callback.onSuccess(bitmap as T)
        } catch (e: Exception) {
            callback.onFailure(e)
        }
    }
}
