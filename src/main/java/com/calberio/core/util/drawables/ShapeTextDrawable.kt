/*
 * Draws a solid rounded rectangle with one line of text centred on it, sized by its Builder. build
 * measures the text with the configured paint to fix the intrinsic width. draw fills whatever
 * bounds the drawable is given, so the shape stretches with its view while the text stays centred.
 * Alpha and colour-filter changes go to both paints, so the shape and the text change together.
 */
package com.calberio.core.util.drawables

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import kotlin.math.max
import kotlin.math.roundToInt

/** A rounded rectangle in one colour with a text centred on it. */
class ShapeTextDrawable private constructor(
    private val text: String,
    private val shapePaint: Paint,
    private val textPaint: Paint,
    private val radius: Float,
    private val width: Int,
    private val height: Int,
) : Drawable() {
    /**
     * Kept separately from the paints so that getAlpha reports the last value set; it starts fully
     * opaque.
     */
    private var opacity = 255

    override fun draw(canvas: Canvas) {
        val rect = RectF(bounds)
        canvas.drawRoundRect(rect, radius, radius, shapePaint)
        // drawText's y is the baseline. Subtracting half of descent plus ascent (ascent is
        // negative) centres the glyphs vertically: ascent -28 and descent 7 move the baseline 10.5
        // below the centre.
        canvas.drawText(text, rect.centerX(), rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }

    /**
     * Intrinsic size comes from the builder, not from the bounds that draw uses.
     */
    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = height

    override fun getAlpha() = opacity

    override fun setAlpha(alpha: Int) {
        opacity = alpha
        shapePaint.alpha = alpha
        textPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        shapePaint.colorFilter = colorFilter
        textPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reported translucent, since the rounded corners leave pixels uncovered.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    class Builder {
        private var bgColor = 0
        private var textColor = 0
        private var textSize = 0
        private var radius = 0
        private var bold = false
        private var height = 0
        private var width = 0
        /**
         * Every setting starts at zero or false. Unset colours are fully transparent, and an unset
         * height gives zero intrinsic height.
         */
        private var widthPadding = 0

        fun bgColor(color: Int) = apply { bgColor = color }
        fun textColor(color: Int) = apply { textColor = color }
        fun textSize(size: Int) = apply { textSize = size }
        fun roundRect(radius: Int) = apply { this.radius = radius }
        fun bold() = apply { bold = true }
        fun height(height: Int) = apply { this.height = height }
        fun width(width: Int) = apply { this.width = width }

        /** The width always grows to fit the text plus [widthPadding] on each side. */
        @Suppress("UNUSED_PARAMETER")
        fun autoSetWidth(auto: Boolean) = this
        /**
         * Added on both sides of the measured text when build picks the width.
         */
        fun widthPadding(padding: Int) = apply { widthPadding = padding }

        fun build(text: String): Drawable {
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = textColor
                // this@Builder is needed because Paint has its own textSize property, which would
                // otherwise shadow the builder's.
                textSize = this@Builder.textSize.toFloat()
                textAlign = Paint.Align.CENTER
                typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
            val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = bgColor }
            // Takes the larger of the set width and the text plus padding. With text measuring 80
            // and padding 12 this gives 104, so a width of 90 becomes 104 and a width of 120
            // stays.
            val w = max(width, textPaint.measureText(text).roundToInt() + 2 * widthPadding)
            return ShapeTextDrawable(text, shapePaint, textPaint, radius.toFloat(), w, height)
        }
    }

    companion object {
        fun builder() = Builder()
    }
}
