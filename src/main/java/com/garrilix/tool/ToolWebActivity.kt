/*
 * Opens a URL in a JavaScript-enabled WebView. jump puts the url into the intent, and onCreate
 * loads it from there.
 */
package com.garrilix.tool

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.splash.R

/**
 * The store flow's H5 tool page, shown in a WebView.
 */
class ToolWebActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun jump(context: Context, url: String) {
            // The extra key here is lowercase "url", unlike the "Url" key that WebViewActivity
            // reads.
            context.startActivity(Intent(context, ToolWebActivity::class.java).putExtra("url", url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tool_main)
        findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            loadUrl(intent.getStringExtra("url") ?: "")
        }
    }
}
