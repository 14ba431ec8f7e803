/*
 * Requests config through ApiRequestManager, stores whether the user is an RTA target in
 * UserConfigStore, then notifies the listener.
 */
package unnamed

import com.garrilix.common.bean.RtaIsTargetBean
import com.garrilix.common.network.mvvm.ApiRequestManager

class RtaTargetChecker(private val listener: RtaTargetListener) : ApiRequestManager.ResultCallback<RtaIsTargetBean> {

    private val tag = RtaTargetChecker::class.java.simpleName
    private val network = ApiRequestManager()

    fun check() {
        network.requestConfig(this)
    }

    override fun onSuccess(result: RtaIsTargetBean?, status: Int, msg: String?) {
        LogUtils.info(tag, "status = $status msg = $msg")
        // A null result stores false. The store is written before the listener runs, so listeners
        // read the updated flag.
        UserConfigStore.appConfig.is_rta_target = result?.is_rta_target ?: false
        listener.onSuccess(result)
    }

    override fun onError(serverError: Boolean, errCode: Int, errMsg: String) {
        // Only the message reaches the listener, and the stored flag is left unchanged on error.
        listener.onError(errMsg)
        LogUtils.info(tag, "serverError = $serverError errCode = $errCode errMsg = $errMsg")
    }
}
