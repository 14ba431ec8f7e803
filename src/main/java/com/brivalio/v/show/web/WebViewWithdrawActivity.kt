/*
 * Starts this web activity with a URL, a title and a close-button flag, either directly or through
 * an ActivityResultLauncher; both paths build the same intent.
 */
package com.brivalio.v.show.web

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.garrilix.common.webview.WebViewActivity

/** The withdraw pages (details, records) in the app's web page. */
class WebViewWithdrawActivity : WebViewActivity() {
    companion object {
        /**
         * The extra keys are fixed strings, so the reading side must use exactly "Url", "Title"
         * and "isShowClose".
         */
        private fun intent(context: Context?, url: String, title: String, showClose: Boolean) =
            Intent(context, WebViewWithdrawActivity::class.java).putExtra("Url", url).putExtra("Title", title).putExtra("isShowClose", showClose)

        fun start(context: Context?, url: String, title: String, showClose: Boolean) {
            // A null context starts nothing.
            context?.startActivity(intent(context, url, title, showClose))
        }

        fun startForResult(context: Context?, url: String, title: String, showClose: Boolean, launcher: ActivityResultLauncher<Intent>) {
            // The answer comes back through the launcher's own callback.
            launcher.launch(intent(context, url, title, showClose))
        }
    }
}
