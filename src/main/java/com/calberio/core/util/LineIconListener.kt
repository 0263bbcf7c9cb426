package com.calberio.core.util

import android.content.Context
import android.widget.ImageView
import coil.request.ErrorResult
import coil.request.ImageRequest

/** Shows the generated line icon in [imageView] when the remote icon cannot be loaded. */
class LineIconListener(
    private val imageView: ImageView,
    private val loader: LineIconLoader,
    private val context: Context,
    private val lineId: String,
    private val backgroundColor: Int,
    private val textColor: Int,
    private val name: String,
) : ImageRequest.Listener {
    override fun onError(request: ImageRequest, result: ErrorResult) {
        // Called only on failure. A loaded icon is left as Coil set it. The fallback is drawn from
        // the line's id, colours and name.
        imageView.setImageDrawable(loader.generateLineDrawable(context, lineId, backgroundColor, textColor, name))
    }
}
