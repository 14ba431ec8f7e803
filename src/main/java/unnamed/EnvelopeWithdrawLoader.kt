/*
 * Fetches withdraw info for one envelope id through EnvelopeApiManager and forwards the outcome to
 * the listener, logging status or error details.
 */
package unnamed

import com.garrilix.common.bean.redenvelope.EnvelopeWithdrawInfoBean
import com.garrilix.common.network.EnvelopeApiManager

class EnvelopeWithdrawLoader(private val listener: EnvelopeWithdrawListener) : EnvelopeApiManager.ResultCallback<EnvelopeWithdrawInfoBean>{

    private val tag: String = EnvelopeWithdrawLoader::class.java.simpleName
    private val network: EnvelopeApiManager = EnvelopeApiManager()

    fun requestWithdrawInfo(hongbaoId: String) {
        network.fetchWithdrawInfo(hongbaoId,this)
    }

    override fun onSuccess(result: EnvelopeWithdrawInfoBean?, status: Int, msg: String?) {
        LogUtils.info(tag, "status = $status msg = $msg")
        // result may be null and is passed on without checking status.
        listener.onSuccess(result)
    }

    override fun onError(serverError: Boolean, errCode: Int, errMsg: String) {
        // Only the message reaches the listener; serverError and errCode are only logged.
        listener.onError(errMsg)
        LogUtils.info(tag, "serverError = $serverError errCode = $errCode errMsg = $errMsg")
    }
}
