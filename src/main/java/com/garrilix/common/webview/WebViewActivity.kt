/*
 * Shows a page from the intent's extras in a WebView. Title fills the title view and isShowClose
 * decides whether the close button shows. JavaScript is turned on before anything loads. Only the
 * "Login" task registers LoginJsInterface as window.android, and it does so before loadUrl, so the
 * first page can already reach it.
 */
package com.garrilix.common.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.brivalio.v.show.web.interfaces.LoginJsInterface

/**
 * A web page: Url in a WebView under Title, with a close button when isShowClose. For the "Login"
 * task the page gets the sign-in bridge as window.android.
 */
open class WebViewActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("Title")
        findViewById<View>(R.id.ivClose).apply {
            // isShowClose defaults to true, so callers that leave it out still get a close button
            // that finishes the screen.
            visibility = if (intent.getBooleanExtra("isShowClose", true)) View.VISIBLE else View.GONE
            setOnClickListener { finish() }
        }
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        if (intent.getStringExtra("Task") == "Login") {
            webView.addJavascriptInterface(LoginJsInterface(this, webView), "android")
        }
        webView.loadUrl(intent.getStringExtra("Url") ?: "")
    }
}
