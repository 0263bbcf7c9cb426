package com.`is`.android.helper

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import coil.Coil
import coil.request.ImageRequest

// Loads the <img> sources of HTML text with Coil, then sets the text again so the images show.
class CoilImageGetterHelper(private val context: Context, private val textView: TextView?) : Html.ImageGetter {
    override fun getDrawable(source: String?): Drawable {
        // Returned at once and still empty, so it draws nothing until Coil delivers the image.
        val holder = LevelListDrawable()
        val request = ImageRequest.Builder(context).data(source).target { image ->
            holder.addLevel(1, 1, image)
            holder.level = 1
            // ImageSpan draws within the drawable's bounds, which stay zero unless set here.
            holder.setBounds(0, 0, image.intrinsicWidth, image.intrinsicHeight)
            // Reassigning the text forces a new layout that uses the new bounds.
            textView?.let { it.text = it.text }
        }.build()
        Coil.imageLoader(context).enqueue(request)
        return holder
    }
}
