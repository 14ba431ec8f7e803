/*
 * Builds signed parameters, calls doubleGold through the shared ApiClient and maps the QdResponse
 * onto GoldResultCallback. ApiClient delivers callbacks on the main thread.
 */
package unnamed

import com.garrilix.common.bean.GoldBean
import com.garrilix.common.network.RequestParams
import com.garrilix.common.network.mvvm.MvvmApi
import com.google.gson.Gson
import com.zzxy.httplibrary.ApiClient
import com.zzxy.httplibrary.QdResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

/**
 * Asks the backend to double the gold of a watched reward video. Any answer of the backend comes
 * back with its status (the bean holds its message); only a failed exchange is an error.
 */
class DoubleGoldRequest(private val callback: GoldResultCallback<GoldBean>) {

    fun fetch(token: String, did: String, taskId: String) {
        // The TreeMap keeps the keys sorted (did, task_id, token) when they are signed.
        val params = RequestParams.signParams(TreeMap(mapOf("token" to token, "did" to did, "task_id" to taskId)))
        ApiClient.getInstance().create(MvvmApi::class.java).doubleGold(RequestParams.buildUrl(true, false), params)
            .enqueue(object : Callback<QdResponse> {
                override fun onResponse(call: Call<QdResponse>, response: Response<QdResponse>) {
                    // A missing body, for example from a non-2xx reply, goes to onError with the
                    // HTTP message and code.
                    val body = response.body() ?: return callback.onError(response.message(), response.code())
                    val gson = Gson()
                    // result arrives as an untyped Gson value, so it is turned back into a JSON
                    // tree and read as a GoldBean.
                    val bean = body.result?.let { gson.fromJson(gson.toJsonTree(it), GoldBean::class.java) }
                    // A null result still reports success, with a bean that carries only the
                    // message.
                    callback.onSuccess(bean ?: GoldBean(msg = body.msg), body.status)
                }

                override fun onFailure(call: Call<QdResponse>, t: Throwable) {
                    // -1 marks a transport failure, apart from any HTTP code.
                    callback.onError(t.message ?: "", -1)
                }
            })
    }
}
