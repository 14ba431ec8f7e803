/*
 * Tests reward-ad and config helpers by listening to what they post. As an EventBusTest the class
 * is registered with EventBus, and onEvent turns each event into a short string in seen, so a
 * whole run compares as one list. Helpers that call the backend answer from OkHttp threads, so
 * each test waits with Backend.await on the number of answers, then checks the server's stored
 * data or the latest toast.
 */
package unnamed

import android.app.Activity
import android.provider.Settings
import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.bean.RtaIsTargetBean
import com.garrilix.common.bean.redenvelope.EnvelopeWithdrawInfoBean
import com.garrilix.common.event.CloseAppRedEnvelopeEvent
import com.garrilix.common.event.EventConstants
import com.garrilix.common.event.RewardActionEvent
import com.garrilix.common.event.RewardAmountEvent
import com.garrilix.common.event.RewardPositionEvent
import com.garrilix.common.event.RewardTaskEvent
import com.garrilix.common.event.RewardVideoCompleteEvent
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.Backend
import testing.EventBusTest

@RunWith(RobolectricTestRunner::class)
class RewardAndRtaTest : EventBusTest() {

    private val seen = mutableListOf<String>()

    /**
     * Taking Any subscribes to every posted type; types without a case fall back to toString.
     */
    @Subscribe
    fun onEvent(event: Any) {
        seen += when (event) {
            is RewardPositionEvent -> "position ${event.position}"
            is RewardActionEvent -> "action ${event.type} ${event.position} ${event.more}"
            is RewardAmountEvent -> "amount ${event.type} ${event.position} ${event.amount}"
            is RewardTaskEvent -> "task ${event.taskId} ${event.position} ${event.more}"
            is RewardVideoCompleteEvent -> "complete ${event.complete}"
            is CloseAppRedEnvelopeEvent -> "close app"
            is EventConstants -> "ad ${event.show}"
            else -> event.toString()
        }
    }

    @Test
    fun rewardVideoAdManagerPostsTheEventOfEachType() {
        val manager = RewardVideoAdManager(Robolectric.buildActivity(Activity::class.java).setup().get(), 16000)
        // Set beforehand so the test can see a dispatch clear it.
        AppEnvironment.instance.isRewardPlaying = true
        // Eleven types give ten strings; 4000 and 7000 carry a null extra while 7001 and 20094
        // carry "250", and the amount event holds 0.02 rather than the passed "250".
        for (type in listOf(1000, 8000, 4000, 7000, 7001, 20094, 11001, 16000, 17000, 20010, 9000)) {
            manager.dispatchEvent(type, 1085, "task-9", "250")
        }
        assertFalse(AppEnvironment.instance.isRewardPlaying)
        assertEquals(listOf(
            "position 1085", "action 4000 1085 null", "action 7000 1085 null", "action 7001 1085 250",
            "action 20094 1085 250", "complete true", "amount 16000 1085 0.02", "close app",
            "task task-9 1085 250", "ad true"
        ), seen)
    }

    @Test
    fun describeModuleLabels() {
        // The activity is built but never set up; the labels need no lifecycle.
        val manager = RewardVideoAdManager(Robolectric.buildActivity(Activity::class.java).get(), 16000)
        manager.setTaskParams(1088, null, null)
        assertEquals("刷剧转圈红包", manager.moduleName)
        assertEquals("首页短视频界面", manager.describeModule(16000, 1))
        assertEquals("尊享好剧解锁视频", manager.describeModule(5000, EventConstants.VIP_DRAMA_UNLOCK_VIDEO))
        // Module 5000 has a label only for VIP_DRAMA_UNLOCK_VIDEO, and unknown modules such as 123
        // give an empty string.
        assertEquals("", manager.describeModule(5000, 1))
        assertEquals("", manager.describeModule(123, 1))
    }

    @Test
    fun doubleGoldGoesThroughTheBackendToAddGoldOrShowError() {
        val manager = RewardVideoAdManager(Robolectric.buildActivity(Activity::class.java).setup().get(), 2000)
        val told = mutableListOf<String>()
        manager.setCallback(object : RewardCallback {
            override fun addGold(gold: Int, type: String) { told += "gold $gold $type" }
            override fun showError(msg: String?) { told += "error $msg" }
        })
        manager.setTaskParams(1, "video", "device-10001")
        manager.dispatchEvent(2000, 1, "", null)
        Backend.await { told.size == 1 }
        // The backend stores user 10001's gold as 3050 after the 50 granted as "double".
        assertEquals(3050, Backend.server.user("10001")["gold"].asInt)
        // An unknown task makes the backend answer with an error, whose text goes both to
        // showError and to a toast.
        manager.setTaskParams(1, "no-such-task", "device-10001")
        manager.dispatchEvent(2000, 1, "", null)
        Backend.await { told.size == 2 }
        assertEquals(listOf("gold 50 double", "error 任务不存在"), told)
        assertEquals("任务不存在", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rtaTargetCheckerStoresTheFlagOnSuccessAndKeepsItOnError() {
        val heard = mutableListOf<String>()
        val listener = object : RtaTargetListener {
            override fun onSuccess(result: RtaIsTargetBean?) { heard += "success ${result?.is_rta_target} ${UserConfigStore.appConfig.is_rta_target}" }
            override fun onError(errMsg: String) { heard += "error $errMsg" }
        }
        // The config load finds the user by the device id.
        Settings.Secure.putString(AppEnvironment.instance.contentResolver, Settings.Secure.ANDROID_ID, "device-10001")
        Backend.server.user("10001").addProperty("rta_target", true)
        RtaTargetChecker(listener).check()
        Backend.await { heard.size == 1 }
        // Maintenance makes the second check fail, and the flag stored by the first check stays
        // true.
        Backend.server.state().addProperty("maintenance", true)
        RtaTargetChecker(listener).check()
        Backend.await { heard.size == 2 }
        assertEquals(listOf("success true true", "error Service Unavailable"), heard)
        assertTrue(UserConfigStore.appConfig.is_rta_target)
    }

    @Test
    fun envelopeWithdrawLoaderPassesBeansNullsAndErrors() {
        val heard = mutableListOf<String>()
        val loader = EnvelopeWithdrawLoader(object : EnvelopeWithdrawListener {
            override fun onSuccess(bean: EnvelopeWithdrawInfoBean?) { heard += "bean ${bean?.money} ${bean?.can_withdraw}" }
            override fun onError(errMsg: String) { heard += "error $errMsg" }
        })
        // hb-1 gives a full bean, hb-3 reaches onSuccess with no money or can_withdraw, and hb-x
        // gives the backend's error.
        for (id in listOf("hb-1", "hb-3", "hb-x")) {
            loader.requestWithdrawInfo(id)
            // Waiting for the id's position plus one answers keeps the requests one at a time and
            // in order.
            Backend.await { heard.size == listOf("hb-1", "hb-3", "hb-x").indexOf(id) + 1 }
        }
        assertEquals(listOf("bean 0.30 true", "bean null null", "error 红包不存在"), heard)
    }
}
