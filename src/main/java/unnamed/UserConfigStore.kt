/*
 * Each public constructor sets one listener and leaves the other null, so a load informs only the
 * screen that built it. On success, non-null data replaces the shared appConfig, uid and token are
 * stored, and to_main_activity is saved before any listener hears.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.common.network.mvvm.ApiRequestManager
import com.garrilix.splash.activity.HomeSplashActivity

/**
 * Loads the app config from the backend, which also signs the device's user in, and tells the
 * screen that asked: the splash gets onReady or onError ("reLoad" when the session expired); the
 * agreement screen gets a retry for a failed exchange and a final error for the backend's refusal,
 * and on success moves on to the splash.
 */
class UserConfigStore private constructor(private val splash: ErrorListener?, private val agreement: LoaderCallback?) {

    constructor(listener: ErrorListener) : this(listener, null)

    constructor(callback: LoaderCallback) : this(null, callback)

    companion object {
        // Static and kept between loads; a success with null data leaves the previous config in
        // place.
        @JvmField
        var appConfig = AppConfigBean()
    }

    fun load() {
        ApiRequestManager().requestConfig(object : ApiRequestManager.ResultCallback<AppConfigBean> {
            override fun onSuccess(data: AppConfigBean?, code: Int, msg: String?) {
                data?.let { appConfig = it }
                appConfig.userData?.let {
                    UserManager.getInstance().uid = it.uid
                    UserManager.getInstance().token = it.token
                }
                // Taken from the current appConfig, so a null-data success rewrites the previous
                // value.
                SpUtils.putInt("KEY_TO_MAIN_ACTIVITY", appConfig.to_main_activity)
                splash?.onReady(code, msg)
                (agreement as? Activity)?.let {
                    // Only an agreement callback that is itself an Activity opens the splash and
                    // then finishes.
                    it.startActivity(Intent(it, HomeSplashActivity::class.java))
                    it.finish()
                }
            }

            override fun onError(isApiError: Boolean, code: Int, msg: String) {
                // Only code 80001 becomes "reLoad"; any other code passes msg through.
                splash?.onError(if (code == 80001) "reLoad" else msg)
                if (isApiError) agreement?.onFinalError(code, msg) else agreement?.onRetryError(msg)
            }
        })
    }
}
