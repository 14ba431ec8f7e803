/*
 * Calls ApiRequestManager against the test Backend and records each callback outcome as one string
 * in results, so the order and wording of replies can be compared directly. The class extends
 * EventBusTest and subscribes to LoginExpiredEvent, which adds "expired" to the same list, showing
 * where that event falls among the callbacks. Requests are asynchronous, so every call is followed
 * by Backend.await until results reaches the expected size.
 */
package com.garrilix.common.network.mvvm

import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.event.LoginExpiredEvent
import com.google.gson.JsonParser
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Backend
import testing.EventBusTest
import unnamed.UserManager

@RunWith(RobolectricTestRunner::class)
class ApiRequestManagerTest : EventBusTest() {

    private val results = mutableListOf<String>()
    /**
     * onSuccess formats data with its toString, so a parsed JSON object shows as a map like
     * {uid=10001, ...}; onError records whether the server sent an API error code (true) or the
     * failure came from HTTP or the network (false).
     */
    private val callback = object : ApiRequestManager.ResultCallback<Any?> {
        override fun onSuccess(data: Any?, code: Int, msg: String?) { results += "ok $code $data" }
        override fun onError(isApiError: Boolean, code: Int, msg: String) { results += "error $isApiError $code $msg" }
    }

    @Subscribe
    fun onLoginExpired(event: LoginExpiredEvent) { results += "expired" }

    @Test
    fun successHandsResultOverDataAndCallsCarryTheirParameters() {
        val request = ApiRequestManager()
        request.fetchUserInfo(callback)
        Backend.await { results.size == 1 }
        // Only the prefix is compared because the user record carries more fields after nickname.
        assert(results[0].startsWith("ok 200 {uid=10001, token=token-10001, did=device-10001, nickname=刷剧达人")) { results[0] }
        request.fetchBalance(callback)
        Backend.await { results.size == 2 }
        assertEquals("ok 200 {uid=10001, money=1250.0, gold=3000.0}", results[1])

        request.reportEcpm("12.5", "drama-7", callback)
        Backend.await { results.size == 3 }
        val report = Backend.server.user("10001").getAsJsonObject("records").getAsJsonArray("reportEcpm")[0].asJsonObject
        assertEquals(listOf("12.5", "drama-7"), listOf(report["ecpm"].asString, report["chasing_drama"].asString))

        // Seeding fetchKeywordResult in the state's data object sets the reply that call receives.
        Backend.server.state().getAsJsonObject("data").add("fetchKeywordResult", JsonParser.parseString("""{"list": ["都市神医"]}"""))
        request.fetchKeywordResult("神医", "1", callback)
        Backend.await { results.size == 4 }
        assertEquals("ok 200 {list=[都市神医]}", results[3])
    }

    @Test
    fun errorsReachOnErrorAsTheCodeSays() {
        val request = ApiRequestManager()
        // An unknown uid gives API error 40004.
        UserManager.getInstance().uid = "99999"
        request.fetchUserInfo(callback)
        Backend.await { results.size == 1 }
        // An expired token yields two entries, the LoginExpiredEvent before onError with 80001,
        // hence the wait for size 3.
        UserManager.getInstance().token = "expired"
        request.fetchUserInfo(callback)
        Backend.await { results.size == 3 }
        // Maintenance makes the server answer HTTP 503, reported with isApiError false.
        Backend.server.state().addProperty("maintenance", true)
        request.fetchHomeData(callback)
        Backend.await { results.size == 4 }
        // With the server stopped the call fails at the network level with code -1 and the
        // network_error text; finally restarts it on the same port so later tests can reach it.
        Backend.server.stop()
        try {
            request.fetchHomeData(callback)
            Backend.await { results.size == 5 }
        } finally {
            Backend.server.start(Backend.port)
        }
        assertEquals(listOf(
            "error true 40004 用户不存在",
            "expired", "error true 80001 登录已过期，请重新登录",
            "error false 503 Service Unavailable",
            "error false -1 " + AppEnvironment.instance.getString(com.garrilix.common.R.string.network_error)
        ), results)
    }

    @Test
    fun cancelAllSilencesTheCancelledCalls() {
        val request = ApiRequestManager()
        request.fetchUserInfo(callback)
        request.fetchHomeData(callback)
        // The two pending calls are cancelled, and the sleep gives them time to answer; only the
        // later fetchCheckIn reply, shaped like the balance, may appear.
        request.cancelAll()
        Thread.sleep(300)
        request.fetchCheckIn(callback)
        Backend.await { results.isNotEmpty() }
        // The extra sleep and await let any late callback from the cancelled calls land before the
        // list is checked.
        Thread.sleep(100)
        Backend.await { true }
        assertEquals(listOf("ok 200 {uid=10001, money=1250.0, gold=3000.0}"), results)
    }
}
