/*
 * Full-screen popup that renders the page at webUrl in a WebView with JavaScript enabled on a
 * light background; a tap on the root layout closes it.
 */
package com.brivalio.vip.show.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import com.lxj.xpopup.impl.FullScreenPopupView
import com.brivalio.v.show.R

@SuppressLint("ViewConstructor")
class ClockInTipsDialog(context: Context, private val webUrl: String) : FullScreenPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_clock_in_tips
    }

    @SuppressLint("ResourceType", "SetJavaScriptEnabled")
    override fun onCreate() {
        super.onCreate()
        val webview = findViewById<WebView>(R.id.webview)
        /* 设置WebView属性，能够执行Javascript脚本 */
        webview.settings.javaScriptEnabled = true
        // UTF-8 is the fallback used to decode pages that declare no encoding themselves.
        webview.settings.defaultTextEncodingName = "utf-8"
        webview.setBackgroundColor(Color.parseColor("#FFFDEC"))
        webview.loadUrl(webUrl)
        findViewById<View>(R.id.clRoot).setOnClickListener { onRootClick(it) }
    }

    private fun onRootClick(view: View) {
        dismiss()
    }

}
