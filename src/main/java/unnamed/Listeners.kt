package unnamed

import com.garrilix.common.bean.RtaIsTargetBean
import com.garrilix.common.bean.redenvelope.EnvelopeWithdrawInfoBean

/** The result of the RTA target check. */
interface RtaTargetListener {
    fun onSuccess(result: RtaIsTargetBean?)

    fun onError(errMsg: String)
}

/** The withdraw info of a red envelope. */
interface EnvelopeWithdrawListener {
    fun onSuccess(bean: EnvelopeWithdrawInfoBean?)

    fun onError(errMsg: String)
}

/** A request's bean with its business status, or the error. */
interface GoldResultCallback<T> {
    fun onSuccess(result: T?, status: Int)

    fun onError(errMsg: String, errCode: Int)
}
