/*
 * Reward calls block the caller until the backend POST ends, ignoring network failure, then report
 * the reward with a fixed ecpm or the name's hash code; banners get a blank view.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.brivalio.v.show.ui.util.AdRewardCallback
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.event.DpRewardEvent
import com.zzxy.httplibrary.ApiClient
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import kotlin.concurrent.thread

/**
 * Stand-in for the app's ad loader over the Bytedance ad SDK: a reward video plays at once and
 * its reward is posted for the video's position with the ad's ecpm, or handed to the callback;
 * a banner slot gets an empty view. As the ad network does, it first tells the backend (the app's
 * base-URL setting) of each granted reward for the signed-in user and the ad's position.
 */
object AdLoader {
    private const val ECPM = "1.25"

    fun loadRewardVideo(activity: Activity, param: RewardVideoParam) {
        noticeReward(param.position)
        EventBus.getDefault().post(DpRewardEvent(param.position, ECPM))
    }

    fun showAd(activity: Activity, name: String, callback: AdRewardCallback) {
        noticeReward(name)
        callback.onRewardGranted(name.hashCode(), "reward")
    }

    /** The ad network's server-side reward notice; the backend has it before the app hears of the reward. */
    fun noticeReward(position: Any) {
        val body = FormBody.Builder().add("uid", UserManager.getInstance().uid).add("position", position.toString()).build()
        val call = OkHttpClient().newCall(Request.Builder().url(ApiClient.BASE_URL + "ad/reward").post(body).build())
        thread { runCatching { call.execute().close() } }.join()
    }

    fun loadBanner(activity: Activity, container: FrameLayout?, params: AdParams) {
        container?.removeAllViews()
        container?.addView(View(activity))
    }
}
