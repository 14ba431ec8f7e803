/*
 * Centered popup for a drama-watching red packet task: it loads task data from DramaRedViewModel,
 * shows the top amount, rules and progress, and lets the user watch a rewarded video to claim.
 * Control runs from the video button through AdLoader to a DpRewardEvent on EventBus, which
 * triggers a report to the view model. The red result then either asks for a second report
 * carrying the red id and ad ecpm, or ends the flow by passing gold and yb to the host and
 * dismissing. The dialog registers with EventBus in onCreate, and the base class unregisters it on
 * dismiss.
 */
package com.brivalio.vip.show.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.bean.drama.DramaCircleRedBean
import com.garrilix.common.bean.drama.DramaRedBean
import com.garrilix.common.event.DpRewardEvent
import com.garrilix.common.network.NetworkResult
import com.garrilix.common.network.RetryListener
import com.garrilix.common.network.Status
import com.brivalio.v.show.R
import com.brivalio.v.show.databinding.DialogDramaCircleRedBinding
import com.brivalio.v.show.viewmodel.DramaRedViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdLoader
import unnamed.EventTracker

@SuppressLint("ViewConstructor")
class DramaCircleRedDialog(
    activity: Activity,
    viewModel: Lazy<DramaRedViewModel>,
    onReward: (String, String) -> Unit,
    onDismissed: () -> Unit
) : BaseCenterPopup(activity, null), RetryListener {

    /**
     * rewardCallback, dismissCallback, vmLazy and hostActivity come from the constructor (init below).
     */
    private lateinit var rewardCallback: (String, String) -> Unit
    private lateinit var dismissCallback: () -> Unit

    private var bean: DramaCircleRedBean? = null
    private var binding: DialogDramaCircleRedBinding? = null
    private lateinit var vmLazy: Lazy<DramaRedViewModel>
    /**
     * Resolved on first access, so the view model is not obtained until onCreate uses it.
     */
    private val vm: DramaRedViewModel
        get() = vmLazy.value

    private lateinit var hostActivity: Activity

    init {
        hostActivity = activity
        vmLazy = viewModel
        rewardCallback = onReward
        dismissCallback = onDismissed
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_drama_circle_red
    }

    override fun onCreate() {
        super.onCreate()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Binds the already inflated popup layout; this dialog is set as the binding's retry
        // listener so the layout can call retry().
        binding = DataBindingUtil.bind(popupImplView)
        binding?.apply {
            callback = this@DramaCircleRedDialog
            clickHandler = ClickHandler()
            rootBinding?.root?.setBackgroundColor(Color.GRAY)
            val anim: Animation = AnimationUtils.loadAnimation(hostActivity, R.anim.btn_scale_anim)
            btnRed.animation = anim
            // Lets the layout hide ad views when the user is ad-free.
            showAd = !AppEnvironment.isAdFree()
        }
        observeData()
        vm.loadDramaCircle()
    }

    private fun observeData() {
        vm.dramaCircleLiveData().observe(this, this::onDataLoaded)
        vm.redLiveData().observe(this, this::onRedResult)
    }

    private fun onDataLoaded(result: NetworkResult?) {
        // Results can arrive after the host Activity is destroyed and are ignored then.
        if (hostActivity.isDestroyed) return
        result?.let {
            // Every status is passed to the binding so the layout can reflect loading or failure;
            // only SUCCESS replaces bean and redraws.
            binding?.apply { this.result = it }
            when (it.status) {
                Status.SUCCESS -> {
                    bean = it.data as DramaCircleRedBean?
                    updateViews()
                }
                else -> {}
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateViews() {
        binding?.apply {
            tvTapTextOne.text = bean?.sp_tap_text_one
            tvTapTextTwo.text = bean?.sp_tap_text_two
        }
        // The trailing unit character is drawn at 24dp: for zui_gao 88 the text is 88元, length 3,
        // and the span covers index 2 to 3.
        val style = SpannableString("${bean?.zui_gao}元")
        val endIndex = style.length
        style.setSpan(AbsoluteSizeSpan(24, true), endIndex - 1, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding?.apply {
            tvMaxGold.text = style
            tvRule.text = Html.fromHtml(bean?.str, Html.FROM_HTML_MODE_COMPACT)

            progressBar.max = bean?.end ?: 0
            // start is a decimal string truncated for the bar: start 3.5 with end 10 gives
            // progress 3 while the label reads 3.5/10; a null bean gives max 0 and 0/0.
            progressBar.progress = (bean?.start ?: "0").toFloat().toInt()

            tvProgress.text = "${bean?.start ?: "0"}/${bean?.end ?: 0}"
        }
    }

    private fun onRedResult(bean: DramaRedBean?) {
        if (hostActivity.isDestroyed) return
        bean?.let {
            // getRedId asks for a second report with the ad ecpm and red id, whose result comes
            // back through this same observer.
            if (it.getRedId) {
                val ecpm = bean.adEcpm ?: ""
                val red_id = bean.red_id ?: ""
                vm.reportRed("1", ecpm, red_id, "")
            } else {
                // Missing amounts default to 0.0, and the host receives gold first, then yb.
                rewardCallback.invoke(bean.gold ?: "0.0", bean.yb ?: "0.0")
                dismiss()
                // Clearing the value keeps LiveData from replaying this finished result to a later
                // observer of the same view model, which would reward and close again at once.
                vm.redLiveData().value = null
            }
        }
    }

    /**
     * Runs on the main thread and must stay public for EventBus; only events for position 1088,
     * the one onVideoClick requests, trigger the reward report.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDpRewardEvent(event: DpRewardEvent?) {
        if (hostActivity.isDestroyed) return
        event?.apply {
            if (position == 1088) {
                vm.reportRed("1", "0.9", "0", adEcpm)
            }
        }
    }

    /**
     * Called through the RetryListener set on the binding; reloads the task data.
     */
    override fun retry() = vm.loadDramaCircle()

    inner class ClickHandler {
        fun onClose() {
            dismiss()
        }

        fun onVideoClick() {
            EventTracker.getInstance().onEvent(AppEnvironment.instance, "shuajuzqhb_click")
            // Only requests the rewarded video; completion arrives later as a DpRewardEvent rather
            // than as a callback here.
            AdLoader.loadRewardVideo(hostActivity, RewardVideoParam().apply {
                position = 1088
                type = 16000
            })
        }
    }

    override fun onShow() {
        super.onShow()
        // Starts a timed event that onDismiss ends under the same key.
        EventTracker.getInstance().trackEventStart(null, "zqhbpopup_view")

        EventTracker.getInstance().onEvent(AppEnvironment.instance, "zqhongbao_show")
    }

    override fun onDismiss() {
        // super.onDismiss unregisters from EventBus first, so no reward events reach the dialog
        // once the host's dismiss callback runs.
        super.onDismiss()
        dismissCallback.invoke()
        EventTracker.getInstance().trackEventEnd(null, "zqhbpopup_view")
    }
}
