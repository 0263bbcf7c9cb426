package com.`is`.android.sharedextensions

import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import androidx.core.text.HtmlCompat

fun TextView.displayHtmlText(html: String?) {
    // Null shows as empty text. trim drops the newlines fromHtml adds after block elements.
    text = HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
}

/** HTML to text whose HTML links stay and whose bare links (linkifyMask of Linkify) become links too. */
fun String.linkifyHtml(linkifyMask: Int, imageGetter: Html.ImageGetter?): CharSequence {
    // SpannableString so spans can be set. The result of fromHtml is only Spanned.
    val text = SpannableString(HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT, imageGetter, null).trim())
    val htmlLinks = text.getSpans(0, text.length, URLSpan::class.java).map { Triple(it, text.getSpanStart(it), text.getSpanEnd(it)) }
    Linkify.addLinks(text, linkifyMask) // drops the existing links
    // Exclusive on both ends, so text inserted next to a link does not join it.
    htmlLinks.forEach { (span, start, end) -> text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    return text
}
