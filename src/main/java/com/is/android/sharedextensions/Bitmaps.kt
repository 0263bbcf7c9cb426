/*
 * Returns a new same-size ARGB_8888 copy of the bitmap drawn with zero saturation, leaving the
 * source bitmap unchanged.
 */
package com.`is`.android.sharedextensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

fun Bitmap.toGrayscale(): Bitmap {
    val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val cm = ColorMatrix()
    // Zero saturation drops colour and keeps brightness.
    cm.setSaturation(0f)
    val filter = ColorMatrixColorFilter(cm)
    val paint = Paint()
    paint.colorFilter = filter
    val canvas = Canvas(bmp)
    canvas.drawBitmap(this, 0f, 0f, paint)
    return bmp
}
