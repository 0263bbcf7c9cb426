package com.`is`.android.views.base

import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity

/** Shows the page at the INTENT_HTML extra under the title whose string id is the INTENT_TITLE extra. */
class BaseContentWebViewActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(intent.getIntExtra(INTENT_TITLE, 0))
        // INTENT_HTML is required: without it the activity throws on start. The extra is loaded as
        // a URL.
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra(INTENT_HTML)!!) })
    }

    companion object {
        const val INTENT_TITLE = "INTENT_TITLE"
        const val INTENT_HTML = "INTENT_HTML"
    }
}
