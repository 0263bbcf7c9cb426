package com.calberio.core.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.collection.LruCache
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.preference.PreferenceManager
import coil.Coil
import coil.request.ImageRequest
import com.calberio.core.R
import com.calberio.core.util.drawables.ShapeTextDrawable
import com.calberio.log.Timber
import com.`is`.android.sharedextensions.dp2pxFromRes
import com.`is`.android.sharedextensions.getCompatColor
import java.util.Locale

class LineIconLoader private constructor() {

    private val cache: LruCache<String, Drawable> = LruCache(CACHE_MAX_CAPACITY)

    fun clearCache() {
        cache.evictAll()
    }

    fun getFromCache(key: String): Drawable? = cache[key]

    fun putToCache(key: String, value: Drawable) {
        cache.put(key, value)
    }

    /**
     * Generates a line icon drawable.
     *
     * the lineId can be either :
     * - Line:lineNumber
     * - Line:0:lineNumber
     *
     * @param context The Android context.
     * @param lineId The line identifier (super line id). Is used, together with the name, as a cache key.
     * @param backgroundColor The background color.
     * @param textColor The text color.
     * @param name The line name.
     * @return The generated drawable.
     */
    fun generateLineDrawable(
        context: Context,
        lineId: String?,
        backgroundColor: Int,
        textColor: Int,
        name: String,
    ): Drawable? {
        if (lineId.isNullOrBlank()) {
            return getLineCustomDrawable(context, backgroundColor, textColor, name)
        }

        // The cache key joins lineId and name, so the same line shown under two names gets two
        // separate entries.
        val lineDrawableFromCache = getFromCache("$lineId:$name")
        if (lineDrawableFromCache != null) {
            // A cached drawable is the same instance handed to every caller, so an alpha changed
            // by one view is reset to fully opaque before reuse.
            if (DrawableCompat.getAlpha(lineDrawableFromCache) != 255) lineDrawableFromCache.alpha = 255
            return lineDrawableFromCache
        }

        val resLineAssetDrawable = getResLineAssetDrawable(context, lineId)
        val drawable = when {
            resLineAssetDrawable != 0 -> getDrawableFromResId(context, resLineAssetDrawable)
            else -> getLineCustomDrawable(context, backgroundColor, textColor, name)
        }

        if (drawable != null) {
            putToCache("$lineId:$name", drawable)
        } else {
            Timber.d("Couldn't load drawable for lineId: %s", lineId)
        }

        return drawable
    }

    /**
     * Loads a line icon drawable into an ImageView.
     *
     * The remote image is loaded when an image name is given, otherwise a generated drawable is used.
     *
     * the lineId can be either :
     * - Line:lineNumber
     * - Line:0:lineNumber
     *
     * @param context The Android context.
     * @param lineId The line identifier.
     * @param imageTimestamp The timestamp for the image, used for cache busting the image.
     * @param imageName The name of the remote image.
     * @param backgroundColor The background color.
     * @param textColor The text color.
     * @param name The line name, also used as content description for accessibility.
     * @param imageView The target ImageView.
     */
    fun loadLineDrawable(
        context: Context,
        lineId: String?,
        imageTimestamp: String?,
        imageName: String?,
        backgroundColor: Int,
        textColor: Int,
        name: String,
        imageView: ImageView,
    ) {
        imageView.contentDescription = name
        if (lineId.isNullOrBlank()) {
            Timber.d("No line ID found for lineName : $imageName and name $name")
            return
        }

        loadWithCoil(
            context,
            lineId,
            imageTimestamp,
            imageName,
            backgroundColor,
            textColor,
            name,
            imageView,
            fallbackImage = { generateLineDrawable(context, lineId, backgroundColor, textColor, name) },
        )
    }

    fun loadWithCoil(
        context: Context,
        lineId: String,
        imageTimestamp: String?,
        imageName: String?,
        backgroundColor: Int,
        textColor: Int,
        name: String,
        imageView: ImageView,
        fallbackImage: () -> Drawable?,
    ) {
        val imageLoader = Coil.imageLoader(imageView.context)
        val sizePx = context.resources.getDimensionPixelSize(R.dimen.line_custom_drawable_size)
        // With an image name the remote SVG URL is requested; otherwise the generated fallback
        // drawable is passed straight in as the request data.
        val request = ImageRequest.Builder(imageView.context)
            .apply { if (imageName != null) data(getLineIconUrl(context, imageName, imageTimestamp)) else data(fallbackImage.invoke()) }
            .size(sizePx)
            .listener(
                LineIconListener(
                    imageView,
                    this, context,
                    lineId,
                    backgroundColor,
                    textColor,
                    name,
                ),
            )
            .target(imageView)
            .build()
        imageLoader.enqueue(request)
    }

    fun loadLineIconToWidget(
        context: Context,
        lineId: String?,
        imageTimestamp: String?,
        imageName: String?,
        backgroundColor: Int,
        textColor: Int,
        name: String,
        viewId: Int,
        remoteViews: RemoteViews,
        widgetIds: Int,
    ) {
        if (lineId.isNullOrBlank()) return
        // The widget ids are wrapped into an array so this single id can be handed to the widget
        // target.
        val appWidgetTarget = CoilAppWidgetTarget.onViewId(viewId, arrayOf(widgetIds), context, remoteViews)
        if (imageName.isNullOrBlank()) {
            generateLineDrawable(context, lineId, backgroundColor, textColor, name)?.let { appWidgetTarget.onSuccess(it) }
        } else {
            val request = ImageRequest.Builder(context)
                .allowHardware(false) // disable hardware bitmap
                .data(getLineIconUrl(context, imageName, imageTimestamp))
                .error(generateLineDrawable(context, lineId, backgroundColor, textColor, name))
                .target(appWidgetTarget)
                .build()
            Coil.imageLoader(request.context).enqueue(request)
        }
    }

    /**
     * Gets the drawable resource ID for a line asset.
     *
     * the lineId can be either :
     * - Line:lineNumber
     * - Line:0:lineNumber
     *
     * @param context The Android context.
     * @param lineId The line identifier.
     * @return The drawable resource ID.
     */
    private fun getResLineAssetDrawable(context: Context, lineId: String): Int {
        // Strips a case-insensitive "line:0:" prefix before "line:" so both id forms map to the
        // same name; for example "Line:0:A-1" becomes "a_1", giving "icon_line_a_1".
        val signatureId =
            lineId
                .replace("(?i)line:0:".toRegex(), "")
                .replace("(?i)line:".toRegex(), "")
                .lowercase(Locale.getDefault())
                .replace(':', '_')
                .replace('-', '_')
        // The network-specific resource name is tried first, suffixed with the KEY_NETWORK integer
        // resource.
        val networkSpecificPictoName =
            "icon_line_$signatureId" + "_" + context.resources.getInteger(R.integer.KEY_NETWORK)
        val resourceId =
            context.resources.getIdentifier(
                networkSpecificPictoName,
                DRAWABLE_FOLDER,
                context.packageName,
            )
        // getIdentifier returns 0 when no resource matches, so the generic "icon_line_" name is
        // the fallback; 0 from both means no bundled asset.
        return if (resourceId <= 0) {
            context.resources.getIdentifier(
                "icon_line_$signatureId",
                DRAWABLE_FOLDER,
                context.packageName,
            )
        } else {
            resourceId
        }
    }

    /**
     * Gets a drawable from a resource ID.
     */
    private fun getDrawableFromResId(context: Context, resId: Int): Drawable? = if (resId != 0) ContextCompat.getDrawable(context, resId) else null

    /**
     * Generates a custom drawable for a line.
     */
    fun getLineCustomDrawable(context: Context, backgroundColor: Int, textColor: Int, text: String): Drawable {
        var bgColor = backgroundColor
        var txtColor = textColor
        // Pure black or white backgrounds are replaced by dark grey with white text, and the
        // passed text color is then ignored.
        if (bgColor == Color.BLACK || bgColor == Color.WHITE) {
            bgColor = context.getCompatColor(R.color.grey_dark)
            txtColor = context.getCompatColor(R.color.white)
        }
        val fontSize = context.dp2pxFromRes(R.dimen.line_custom_drawable_text_size)
        val cornerSize = context.dp2pxFromRes(R.dimen.line_custom_drawable_corner_radius)
        val paddingWidth = context.dp2pxFromRes(R.dimen.line_custom_drawable_text_padding_width)
        val size = context.dp2pxFromRes(R.dimen.line_custom_drawable_size)
        val builder: ShapeTextDrawable.Builder = ShapeTextDrawable.builder()
            .bgColor(bgColor)
            .textColor(txtColor)
            .textSize(fontSize)
            .roundRect(cornerSize)
            .bold()
            .height(size)
            .width(size)
            .autoSetWidth(true)
            .widthPadding(paddingWidth)

        return builder.build(text)
    }

    /**
     * Lazy holder of the single instance.
     */
    private object LineIconLazyloader {
        val instance = LineIconLoader()
    }

    companion object {
        /**
         * Holds at most 40 drawables; LruCache evicts the least recently used entry beyond that.
         */
        private const val CACHE_MAX_CAPACITY = 40

        const val DRAWABLE_FOLDER = "drawable"
        private const val KEY_NETWORK = "KEY_NETWORK"

        @JvmStatic
        val instance: LineIconLoader
            get() = LineIconLazyloader.instance

        /**
         * Returns the bucket used by the cloud storage depending whether we point to dev or prod.
         */
        private fun getBucket(context: Context): String {
            val serverAddress = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "KEY_ADDRESS_IP_CUSTOM_2",
                context.getString(R.string.server_address_initial),
            )

            // Only an exact, case-sensitive match with the default server address selects the prod
            // bucket; any other value, including the initial one, selects dev.
            return if (serverAddress.equals(context.getString(R.string.server_address_default), ignoreCase = false)) {
                "is-assets-prod"
            } else {
                "is-assets-dev"
            }
        }

        private fun getLineIconUrl(context: Context, name: String, imageTimestamp: String?): String {
            // When KEY_NETWORK was never stored, -1 ends up in the URL path.
            val networkId: Int = PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_NETWORK, -1)
            val bucketName = getBucket(context)
            // A null timestamp adds no query; otherwise "?ts=<value>" changes the URL so a new
            // image version bypasses cached copies.
            val timestampQueryParam = imageTimestamp?.let { "?ts=$it" }.orEmpty()
            return "https://storage.googleapis.com/$bucketName/$networkId/android/$name.svg$timestampQueryParam"
        }
    }
}
