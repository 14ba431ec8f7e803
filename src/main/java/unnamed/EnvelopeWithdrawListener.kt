/*
 * Success may carry a null bean; a failure carries only a message.
 */
package unnamed

import com.garrilix.common.bean.redenvelope.EnvelopeWithdrawInfoBean

/** The withdraw info of a red envelope. */
interface EnvelopeWithdrawListener {
    fun onSuccess(bean: EnvelopeWithdrawInfoBean?)

    fun onError(errMsg: String)
}
