/*
 * Holds the context of one rewarded-video placement (position, task id, did, tip flag) and routes
 * the reward by a numeric callback type once a video completes. dispatchEvent clears the app's
 * reward-playing flag, then posts a matching EventBus event, asks the server to double gold and
 * reports through RewardCallback, or does nothing. It finally logs a completion tracking event
 * tagged old or new user. setTaskParams should run before playback so requestDoubleGold and
 * moduleName see the right position, taskId and did, and describeModule maps a type and position
 * to the module label that moduleName returns.
 */
package unnamed

import android.app.Activity
import android.util.Log
import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.event.CloseAppRedEnvelopeEvent
import com.garrilix.common.event.EventConstants
import com.garrilix.common.event.RewardActionEvent
import com.garrilix.common.event.RewardAmountEvent
import com.garrilix.common.event.RewardPositionEvent
import com.garrilix.common.event.RewardTaskEvent
import com.garrilix.common.event.RewardVideoCompleteEvent
import com.garrilix.common.helper.ToastHelper
import org.greenrobot.eventbus.EventBus

class RewardVideoAdManager(val activity: Activity, val type: Int)  {
    private val tag: String = RewardVideoAdManager::class.java.simpleName
    /**
     * position and taskId can only be written through setTaskParams.
     */
    var position = 0
        private set
    var taskId =""
        private set
    private var did =""
    var showRewardTip = true

    /**
     * When null, double-gold results and errors reach no callback, though a non-200 status still
     * shows a toast.
     */
    private var callback: RewardCallback? = null

    /** The playing ad's events, for the log; the reward arrives through AdLoadCallback. */
    val adListener: AdListener = object : AdListener {
        override fun onAdProgress(progress: Float, name: String) = LogUtils.d(tag, "ad $name $progress")

        override fun onAdEvent(event: String) = LogUtils.d(tag, "ad event $event")
    }

    fun setCallback(callback: RewardCallback?) {
        this.callback = callback
    }

    /**
     * Does nothing when offline. A null body is ignored, status 200 credits result.gold with the
     * source "double", other statuses show result.msg as a toast and forward it as an error, and a
     * transport error reports a fixed network-error message.
     */
    private fun requestDoubleGold() {
        LogUtils.d(tag, "---------- did =$did mTaskId = $taskId")
        if (!NetworkUtils.isConnected(activity)) return
        val doubleGoldRequest = DoubleGoldRequest(object : GoldResultCallback<GoldBean> {
            override fun onSuccess(result: GoldBean?, status: Int) {
                if (result == null) return
                if (status == 200) {
                    callback?.addGold(result.gold, "double")
                } else {
                    ToastHelper.show(result.msg)
                    callback?.showError(result.msg)
                }
            }

            override fun onError(errMsg: String, errCode: Int) {
                callback?.showError("网络错误、请稍后重试")
            }
        })
        // did and taskId come from the last setTaskParams call and are empty strings if it never
        // ran.
        doubleGoldRequest.fetch(UserManager.getInstance().token, did, taskId)
    }

    /**
     * 模块类型-激励广告
     */
    val moduleName: String get() {
        // Uses the constructor's type, not the type passed to dispatchEvent, together with the
        // current position.
        return describeModule(type,position)
    }
    
    /**
     * The type parameter shadows the class property, so routing depends only on the caller's
     * value.
     */
    fun dispatchEvent(type: Int, mPosition: Int, mTaskId: String, more: String?) {
        // Cleared first, so the flag resets even for types that have no branch.
        AppEnvironment.instance.isRewardPlaying = false
        LogUtils.d(tag, "setCallback type = $type mPosition = $mPosition")
        // Types with no branch post nothing, but the tracking event below still fires for them.
        when (type) {
            1000 -> {
                // 该类型不派发事件
            }
            8000 ->
                //领取签到奖励
                EventBus.getDefault().post(RewardPositionEvent(mPosition))

            2000 ->
                //领取一个视频双倍的红包
                requestDoubleGold()
            
            9000 -> {
                EventBus.getDefault().post(
                    EventConstants(
                        true, "ad",
                        EventConstants.AD_TYPE_DEFAULT, ""
                    )
                )
            }
            4000 ->
                EventBus.getDefault().post(RewardActionEvent(RewardActionEvent.ACTION_SHOW, mPosition))

            EventConstants.DRAMA_WIN_CASH -> EventBus.getDefault().post(RewardActionEvent(EventConstants.DRAMA_WIN_CASH, mPosition))

            EventConstants.TYPE_DRAMA_CASH_PROGRESS -> {
                //追剧赢现金进度
                EventBus.getDefault().post(RewardActionEvent(EventConstants.TYPE_DRAMA_CASH_PROGRESS, mPosition, more))
            }
            7000 -> EventBus.getDefault().post(RewardActionEvent(7000, mPosition))

            20094 ->
                //加速提现
                EventBus.getDefault().post(RewardActionEvent(20094, mPosition, more))

            5000 ->
                EventBus.getDefault().post(RewardActionEvent(5000, mPosition, more))

            11000 -> EventBus.getDefault().post(RewardVideoCompleteEvent(false))
            11001 -> EventBus.getDefault().post(RewardVideoCompleteEvent(true))
            16000, 19000 -> {
                // more is parsed as an int (0 if unparseable) and integer-divided by 100 before
                // centToYuan; for example "12345" becomes 123, so the last two digits are
                // discarded.
                EventBus.getDefault().post(RewardAmountEvent(mPosition,type,MoneyUtils.centToYuan(NumberUtils.toInt(more,0)/100)))
            }
            17000 -> {
                EventBus.getDefault().post(CloseAppRedEnvelopeEvent())
            }
            // Only these task types send the task id; the other branches send the position and
            // sometimes more.
            20010, 20020, 20060, 20070, 20093 -> EventBus.getDefault().post(RewardTaskEvent(mTaskId,mPosition,more))
        }
        //激励视频完成播放完成 埋点
        EventTracker.getInstance().onEvent(AppEnvironment.instance, "count_reward_video_play_complete", if (UserTypeUtils.isOld()) "old" else "new")
        LogUtils.d(tag, "rewardVideoAd Callback")
    }

    /**
     * A null taskId or did becomes an empty string and a null showRewardTip becomes true, so these
     * fields are never null.
     */
    fun setTaskParams(pos:Int,taskId:String?,did:String?,showRewardTip:Boolean? = true) {
        this.position =pos
        this.taskId = taskId ?: ""
        this.did = did ?: ""
        this.showRewardTip = showRewardTip ?: true
        LogUtils.info(tag, "Position = $position taskId = ${this.taskId} showRewardTip = ${this.showRewardTip}")
    }

    /**
     * Same as setTaskParams, with showRewardTip left at its default of true.
     */
    fun setTaskParamsDefault(pos: Int,taskId: String?,did: String?) {
        setTaskParams(pos,taskId,did)
    }

    fun describeModule(callBackType:Int,pos: Int ):String{
        // Every branch below overwrites this starting label, so an unmatched type returns an empty
        // string.
        var module_type = "追剧赢现金"
        when(callBackType){
            11000 -> {
                module_type = "新人红包"
            }
            17000 -> {
                module_type = "退出app红包"
            }
            5000 -> {
                // Type 5000 gets a label only for the VIP unlock position and an empty string
                // otherwise.
                module_type = if (pos == EventConstants.VIP_DRAMA_UNLOCK_VIDEO) "尊享好剧解锁视频" else ""
            }
            16000 -> {
                // Type 16000 picks its label by position, and unknown positions fall back to a
                // generic label.
                module_type = when(pos){
                    EventConstants.DAILY_TASK_REDPACKET -> "每日任务红包任务界面"
                    EventConstants.NEW_USER_REDPACKET -> "新人红包"
                    EventConstants.HOME_WHEEL_REDPACKET -> "首页转圈红包"
                    EventConstants.HOME_YUANBAO_REDPACKET -> "首页元宝红包"
                    EventConstants.DAILY_TASK_YUANBAO -> "每日任务领金元宝"
                    1087 -> "刷视频中间领现金"
                    1088 -> "刷剧转圈红包"
                    EventConstants.REDPACKET_WITHDRAW_POPUP -> "红包提现弹窗立即赚钱"
                    EventConstants.YUANBAO_WITHDRAW_POPUP -> "元宝提现弹窗立即赚钱"
                    1089 -> "刷剧解锁剧集"
                    1090 -> "猜歌翻倍奖励"
                    1092 -> "猜歌自动领取翻倍奖励"
                    1091 -> "猜歌抽提现特权"
                    EventConstants.DRAMA_WIN_CASH -> "追剧赢现金"
                    else -> "首页短视频界面"
                }
            }
            EventConstants.TYPE_DRAMA_CASH_PROGRESS ->{
                //追剧赢现金进度
                module_type ="追剧赢现金进度弹窗"
            }
            8000 ->{
                module_type ="签到"
            }
            2000->{
                module_type ="翻倍"
            }
            19000 -> module_type = "去打卡"
            20010 -> module_type = "支付宝签到第一次提现"
            20020 -> module_type = "支付宝签到第二次提现"
            20060 -> module_type = "同城红包群领取红包"
            20070 -> module_type = "同城红包群红包券翻倍"
            // 猜歌玩法
            20090 -> module_type = "猜歌自动领取翻倍奖励"
            20091 -> module_type = "猜歌翻倍奖励"
            20092 -> module_type = "猜歌抽提现特权"
            20094 -> module_type = "加速提现"
            20093 -> module_type = "追剧赢现金"
            else ->{
                module_type = ""
            }
        }
        Log.d(tag,"setModuleType  module_type = $module_type callBackType = $callBackType")
        return module_type
    }
}
