/*
 * Shows a centred popup that an outside touch can't dismiss; after one second on the main thread
 * it is dismissed and onNext runs. A null activity shows nothing and never calls onNext. The
 * private constructor makes show the only way to open it.
 */
package com.garrilix.common.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.brivalio.v.show.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/** A short notice that an ad is coming, shown for a second before onNext plays it. */
class ADTransitionDialog private constructor(activity: Activity) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_ad_transition

    companion object {
        fun show(activity: Activity?, onNext: () -> Unit) {
            activity ?: return
            val dialog = ADTransitionDialog(activity)
            XPopup.Builder(activity).dismissOnTouchOutside(false).asCustom(dialog).show()
            Handler(Looper.getMainLooper()).postDelayed({
                dialog.dismiss()
                onNext()
            }, 1000)
        }
    }
}
