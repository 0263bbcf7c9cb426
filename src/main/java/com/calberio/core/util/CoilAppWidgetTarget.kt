/*
 * Connects a Coil image load to home-screen widgets. The loaded drawable becomes a bitmap in the
 * given RemoteViews, and those views are pushed to every listed widget id.
 */
package com.calberio.core.util

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.RemoteViews
import androidx.core.graphics.drawable.toBitmap
import coil.target.Target

/** Coil target that shows the image in one view of app widgets, through their RemoteViews. */
class CoilAppWidgetTarget private constructor(
    private val context: Context,
    private val viewId: Int,
    private val widgetIds: IntArray,
    private val remoteViews: RemoteViews,
) : Target {
    override fun onSuccess(result: Drawable) {
        remoteViews.setImageViewBitmap(viewId, result.toBitmap())
        AppWidgetManager.getInstance(context).updateAppWidget(widgetIds, remoteViews)
    }

    override fun onError(error: Drawable?) {
        // An error drawable, when the request has one, is shown the same way as a success. With
        // none, the widgets keep their current image.
        error?.let(::onSuccess)
    }

    companion object {
        /**
         * Takes boxed Integer ids and unboxes them once for AppWidgetManager.
         */
        fun onViewId(viewId: Int, widgetIds: Array<Int>, context: Context, remoteViews: RemoteViews) =
            CoilAppWidgetTarget(context, viewId, widgetIds.toIntArray(), remoteViews)
    }
}
