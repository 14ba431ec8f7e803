/*
 * onSuccess may carry a null bean; onError carries only a message, no code.
 */
package unnamed

import com.garrilix.common.bean.RtaIsTargetBean

/** The result of the RTA target check. */
interface RtaTargetListener {
    fun onSuccess(result: RtaIsTargetBean?)

    fun onError(errMsg: String)
}
