/*
 * Centered confirmation popup shown after episodes are unlocked: it fills the title, gold, yb,
 * rules and progress from the DramaRedBean it was given, and the confirm button pulses. Cancel and
 * confirm both dismiss first and then pass the choice to the caller's ClickCallback as false or
 * true. Nothing is fetched here, so the bean passed in is the only data source.
 */
package com.brivalio.vip.show.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import com.garrilix.common.bean.drama.DramaRedBean
import com.brivalio.v.show.R
import com.brivalio.v.show.databinding.DialogUnlockSuccessBinding
import unnamed.ClickCallback

/**
 * 解锁成功确认弹窗
 */
@SuppressLint("ViewConstructor")
class DramaUnlockSuccessDialog(
    activity: Activity,
    unlocked: DramaRedBean?,
    callback: ClickCallback<Boolean, Unit>
) : BaseCenterPopup(activity, null) {

    private lateinit var hostActivity: Activity
    /**
     * hostActivity, clickCallback and bean come from the constructor (init below).
     */
    private lateinit var clickCallback: ClickCallback<Boolean, Unit>

    private var bean: DramaRedBean? = null

    init {
        hostActivity = activity
        clickCallback = callback
        bean = unlocked
    }
    private var binding: DialogUnlockSuccessBinding? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_unlock_success
    }

    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(popupImplView)
        binding?.apply {
            clickHandler = UnlockClickHandler()
            val anim: Animation = AnimationUtils.loadAnimation(hostActivity, R.anim.btn_scale_anim)
            btnConfirm.animation = anim
        }
        // The bean is fixed at construction, so the views are filled once, right after binding.
        updateViews()
    }

    @SuppressLint("SetTextI18n")
    private fun updateViews() {
        binding?.apply {
            tvTitle.text = "成功解锁${bean?.unlockCount}集剧情并获得"
            tvGold.text = "+${bean?.gold}"
            tvYb.text = "+${bean?.yb}"
            tvRule.text = Html.fromHtml(bean?.str, Html.FROM_HTML_MODE_COMPACT)

            progressBar.max = bean?.end ?: 0
            // Same truncation as the drama circle popup: start 2.5 gives progress 2 while the
            // label reads 2.5.
            progressBar.progress = (bean?.start ?: "0").toFloat().toInt()

            tvProgress.text = "${bean?.start ?: "0"}/${bean?.end ?: 0}"
        }
    }

    inner class UnlockClickHandler {
        fun onCancel() {
            // Dismissing before the callback means the popup is already closing when the caller
            // acts on the answer.
            dismiss()
            clickCallback.invoke(false)
        }

        fun onConfirm() {
            dismiss()
            clickCallback.invoke(true)
        }
    }

}
