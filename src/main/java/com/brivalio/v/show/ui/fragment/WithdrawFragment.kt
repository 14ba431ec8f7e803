/*
 * Shows a withdrawal dialog: a four-column grid of cash options, the user's balance, an experience
 * tip and a short money-and-experience bubble. The view model's LiveData drives the screen:
 * pageData rebuilds the grid and restores a selection, moneyExpData plays the bubble, and
 * loginEvent and resultEvent open the login dialog or refresh. Taps on options and on the withdraw
 * button go through selectedPosition, which must index the adapter's current list. Withdraw taps
 * are checked in turn against balance, then level or experience, then sent to the view model or
 * shown as a fail dialog. Pages opened for a result come back through launcher and trigger a
 * refresh.
 */
package com.brivalio.v.show.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.common.withdraw.dialog.BaseWithdrawDialogFragment
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.bean.WithdrawPageBean
import com.garrilix.common.bean.WithdrawRedAndExpBean
import com.garrilix.common.bean.WithdrawResult
import com.garrilix.common.decoration.GridSpacingItemNewDecoration
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.mvvm.ext.setupRecyclerView
import com.lxj.xpopup.XPopup
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.WithdrawItemAdapter
import com.brivalio.v.show.databinding.FragmentWithdrawBinding
import com.brivalio.vip.show.ui.dialog.WithdrawFailDialog
import com.brivalio.vip.show.ui.dialog.WithdrawUnLoginDialog
import com.brivalio.v.show.viewmodel.WithdrawViewModel
import com.brivalio.v.show.web.WebViewWithdrawActivity
import unnamed.DebounceUtils
import unnamed.EventTracker
import unnamed.GsonUtils
import unnamed.ScreenUtils
import unnamed.SingleClick

class WithdrawFragment : BaseWithdrawDialogFragment<WithdrawViewModel, FragmentWithdrawBinding>() {

    override fun layoutId(): Int = R.layout.fragment_withdraw
    override fun isDismissBlocked(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mDatabind.click = ClickProxy()
        setupRecyclerView()
        initAnimation()
        // The launcher is registered while the view is being set up, before any option or button
        // can call startForResult; the lateinit field would throw if it were read before this line
        // ran.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResultReturn(it)
        }
        EventTracker.getInstance().onEvent(AppEnvironment.instance, "mywallet_popup_jiasu_show")
    }

    /**
     * Index into the adapter list of the chosen option; it survives page refreshes and is set back
     * to 0 when the dialog is dismissed.
     */
    private var selectedPosition = 0
    private val withdrawAdapterLazy by lazy { WithdrawItemAdapter() }
    /**
     * Built once in initAnimation and replayed by showMoneyAndExp each time the bubble is shown;
     * it stays null until initView runs.
     */
    private var animationSet: AnimationSet? = null

    override fun initData() {
        super.initData()
        viewModel.refresh()
    }

    /**
     * 展示气泡
     */
    private fun showMoneyAndExp(moneyAndExpBean: WithdrawRedAndExpBean) {
        // Fills the bubble, starts the set and makes it visible; the listener from initAnimation
        // hides it again when the set ends.
        mDatabind.includeMoneyExp.tvMoney.setText("${moneyAndExpBean.money}元")
        mDatabind.includeMoneyExp.tvExp.setText("${moneyAndExpBean.exp}经验")
        mDatabind.includeMoneyExp.layoutRedExp.startAnimation(animationSet)
        mDatabind.includeMoneyExp.layoutRedExp.isVisible = true
    }

    private fun onActivityResultReturn(result: ActivityResult) {
        viewModel.refresh()
    }

    private fun setupRecyclerView() {
        val gridLayoutManager = GridLayoutManager(context, 4)
        mDatabind.recycler.setupRecyclerView(gridLayoutManager, withdrawAdapterLazy, false)
        mDatabind.recycler.addItemDecoration(
            GridSpacingItemNewDecoration(
                4,
                ScreenUtils.dp2px(activity, 8f),
                ScreenUtils.dp2px(activity, 10f),
                false
            )
        )
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Only the last item spans two columns. With seven items, positions 0 to 5 take
                // one column each and position 6 takes two.
                return if (position == withdrawAdapterLazy.data.size - 1) 2 else 1
            }
        }
        withdrawAdapterLazy.setOnItemClickListener(object : OnItemClickListener {
            @SingleClick
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = withdrawAdapterLazy.data[position]
                // A disabled item returns before anything changes, so the earlier selection and
                // the view model's chosen money stay as they were.
                if (bean.status != null && bean.status == 1) {
                    // 不可点击
                    return
                }
                // Selection is exclusive: every item is cleared, then only the tapped bean is
                // marked, and the whole list is redrawn.
                selectedPosition = position
                viewModel.selectMoney(bean)
                withdrawAdapterLazy.data.forEach {
                    it.select = false
                }
                bean.select = true
                withdrawAdapterLazy.notifyDataSetChanged()
                // An all-money item opens the detail page as soon as it is picked, and only if the
                // debounce lets the click through; the page's result refreshes the data.
                if (bean.isAllMoney && DebounceUtils.isValidClick()) {
                    WebViewWithdrawActivity.startForResult(
                        withdrawAdapterLazy.context,
                        viewModel.pageData.value?.withdrawDetailUrl ?: "",
                        "",
                        false,
                        launcher
                    )
                }
            }
        })
    }

    private fun initAnimation() {
        val slideIn = AnimationUtils.loadAnimation(activity, R.anim.anim_speed_up_in)
        val alphaOut = AnimationUtils.loadAnimation(activity, R.anim.anim_speed_up_out)
        // Passing true makes both animations share the set's interpolator, so the slide-in and
        // fade-out run as one sequence and a single end callback hides the bubble.
        animationSet = AnimationSet(true).apply {
            addAnimation(slideIn)
            addAnimation(alphaOut)
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    mDatabind.includeMoneyExp.layoutRedExp.isVisible = false
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
    }

    /**
     * String events from the view model are handed straight back to its handleEvent.
     */
    private fun handleStringEvent(string: String) {
        viewModel.handleEvent(string)
    }

    private fun onLoginRequired(loginEvent: Boolean) {
        // Only a true value opens the login dialog, always with type 1; false is ignored.
        if (loginEvent) {
            showUnLoginDialog(1)
        }
    }

    private fun onWithdrawResult(result: WithdrawResult) {
        viewModel.refresh()
    }

    private fun updateWithdrawPage(data: WithdrawPageBean) {
        // The list is emptied first, so a null or empty moneyList leaves the grid blank while the
        // balance and tips below are still updated.
        withdrawAdapterLazy.setList(null)
        if (data.moneyList != null && data.moneyList!!.isNotEmpty()) {
            var findBean = data.moneyList?.getOrNull(selectedPosition)
            // The remembered option is kept unless it exists and has status 1; a disabled one
            // sends the code to the scan below.
            if (findBean == null || findBean.status != 1) {
                findBean?.select = true
                viewModel.selectMoney(findBean)
            } else {
                if (!data.moneyList.isNullOrEmpty()) {
                    // Picks the first item whose status is not 1 and moves selectedPosition to it.
                    // If every item is disabled, nothing is marked and selectedPosition keeps its
                    // old value.
                    for (i in data.moneyList!!.indices) {
                        val bean = data.moneyList!![i]
                        if (bean.status != null && bean.status == 1) {
                            // 不可点击
                            continue
                        } else {
                            selectedPosition = i
                            bean.select = true
                            viewModel.selectMoney(bean)
                            break
                        }
                    }
                }
            }
            withdrawAdapterLazy.setList(data.moneyList)
        }
        mDatabind.tvUserMoney.text = "${data.userMoney}"
        // The red number is the experience still needed. With upgradeExp 500 and userExp 200 it
        // shows 300; with userExp 0 or userExp 600 it shows the full 500.
        val tvTipString = "<font color=\"#2B2B2B\">到达等级提现,升级还需</font>" +
                "<font color=\"#E20000\">${if (data.userExp != 0 && (data.upgradeExp - data.userExp) > 0) (data.upgradeExp - data.userExp) else data.upgradeExp}</font>" +
                "<font color=\"#2B2B2B\">经验值</font>"
        mDatabind.tvTip.text = Html.fromHtml(tvTipString)
        mDatabind.tvActTips.text = data.actTips
    }

    // 未登录弹出弹框
    private fun showUnLoginDialog(type: Int) {
        activity?.let {
            val builder = XPopup.Builder(it)
            // Only callback code 1 starts the login through the view model.
            val view = WithdrawUnLoginDialog(it, type) { code ->
                if (code == 1) viewModel.onLoginClick()
            }
            builder.asCustom(view).show()
        }
    }

    fun showWithdrawFailDialog(type: Int, money: String, diff: String) {
        activity?.let {
            val builder = XPopup.Builder(it)
            // The dialog's action shows the transition dialog first, and the speed-up video is
            // played from inside its callback.
            val view = WithdrawFailDialog(it, type, money, diff) {
                ADTransitionDialog.show(activity) { viewModel.playSpeedUpVideo(requireActivity(), 20094) }
            }
            builder.asCustom(view).show()
        }
    }

    override fun createObserver() {
        super.createObserver()
        // Each LiveData feeds one handler, and the observers are tied to this fragment's
        // lifecycle.
        viewModel.pageData.observe(this, ::updateWithdrawPage)
        viewModel.moneyExpData.observe(this, ::showMoneyAndExp)
        viewModel.stringEvent.observe(this, ::handleStringEvent)
        viewModel.loginEvent.observe(this, ::onLoginRequired)
        viewModel.resultEvent.observe(this, ::onWithdrawResult)
    }

    /**
     * Bound to the layout through the binding's click variable, so the layout's click handlers
     * call these methods.
     */
    inner class ClickProxy {

        fun onWithdrawClick() {
            val bean = withdrawAdapterLazy.data.getOrNull(selectedPosition) // 当前选项的money
            val page = viewModel.pageData.value
            // Nothing happens on a debounced click, before the page has loaded, or when
            // selectedPosition no longer indexes the list.
            if (DebounceUtils.isValidClick() && page != null && bean != null) {
                EventTracker.getInstance().onEvent(AppEnvironment.instance, "mywallet_popup_click")
                if (bean.isAllMoney) {
                    WebViewWithdrawActivity.startForResult(
                        context,
                        viewModel.pageData.value?.withdrawDetailUrl ?: "",
                        "",
                        false, launcher
                    )
                    return
                }
                // The balance check comes first, so a user short on money sees only the amount
                // missing, even if a level or experience target is also unmet.
                if (page.userMoney?.toFloat()!! < (bean.money?.toFloat() ?: 0.0f)) {
                    // 达不到要求的money
                    val shortfall =
                        ((bean.money?.toFloat()
                            ?: 0.0f) - page.userMoney?.toFloat()!!)
                    // A whole shortfall drops its decimals: price 10 and balance 3 give 7.0, shown
                    // as 7元. Price 10 and balance 3.5 give 6.5, shown as 6.50元.
                    if (shortfall.toString().endsWith(".0")) {
                        showWithdrawFailDialog(
                            0,
                            "${bean.money}",
                            "还差${String.format("%.0f", shortfall)}元"
                        )
                    } else {
                        showWithdrawFailDialog(
                            0,
                            "${bean.money}",
                            "还差${String.format("%.2f", shortfall)}元"
                        )
                    }
                } else if ((bean.txTipsVal ?: 0) > 0) {
                    // 达不到要求的级别,经验值
                    if (bean.txTipsType != null && bean.txTipsType == 3) {
                        showWithdrawFailDialog(1, "${bean.money}", "还差${bean.txTipsVal}经验值")
                    } else {
                        showWithdrawFailDialog(2, "${bean.money}", "还差${bean.txTipsVal}级")
                    }
                } else {
                    val withdrawData =
                        GsonUtils.fromJson(GsonUtils.toJson(bean.tixian), WithdrawInfoBean::class.java)
                    viewModel.withdraw(withdrawData)
                }
            }
        }

        fun onRuleClick() {
            showRule()
        }

        fun onDetailClick() {
            if (!DebounceUtils.isValidClick()) {
                return
            }
            // Unlike the withdraw pages, the detail page opens without the launcher, so closing it
            // does not refresh the data.
            WebViewWithdrawActivity.start(
                context,
                viewModel.pageData.value?.moneyDetailUrl ?: "",
                "",
                false
            )
        }

    }

    override fun onDetach() {
        super.onDetach()
        // Stops the animation and clears view model state before the shared reference is dropped.
        mDatabind.animatedView.clearAnimation()
        viewModel.clear()
        instance = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun dismissWithResult(result: Any?) {
        super.dismissWithResult(result)
        // Resets the choice so that the next showing of this instance starts again at the first
        // option.
        selectedPosition = 0
        Log.e("devuser", "onDismiss----")
    }

    private lateinit var launcher: ActivityResultLauncher<Intent>

    companion object {

        private var TAG: String = "WithdrawFragment"
        // obtainInstance hands out one shared fragment until it is detached; the showing after
        // that gets a new one, so no dismissed fragment keeps its views and activity alive.
        private var instance: WithdrawFragment? = null

        fun obtainInstance(): WithdrawFragment {
            if (instance == null)
                instance = WithdrawFragment()
            return instance!!
        }
    }

    /**
     * The shared instance is shown, not necessarily this object; after onDetach has cleared it,
     * that call does nothing, and only this fragment's own dialog is shown again.
     */
    fun showDialog(fragmentManager: FragmentManager?) {
        if (fragmentManager == null) return
        instance?.show(fragmentManager, TAG)
        dialog?.show()
    }

}
