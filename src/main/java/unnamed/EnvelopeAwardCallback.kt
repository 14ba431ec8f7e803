/*
 * Callback contract for an envelope award result, or an error message on failure.
 */
package unnamed

import com.garrilix.common.bean.redenvelope.EnvelopeAwardResultBean

interface EnvelopeAwardCallback {

    fun onSuccess(bean: EnvelopeAwardResultBean)

    fun onError(errMsg:String)
}
