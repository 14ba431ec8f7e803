/*
 * Binds this module's dialog and fragment layouts. Each class looks up its views by id once, in
 * its constructor, and exposes them as properties. Settable properties such as callback,
 * clickHandler, click and vm do their work in the setter, wiring click listeners or LiveData
 * observers at the moment they are assigned. WalletBinding holds the lookups and observers shared
 * by the three wallet screens, and each subclass adds only its view-model property and its click
 * routing. The two included layouts, load state and money/exp, get their own bindings, built on
 * the included view with a null component.
 */
package com.brivalio.v.show.databinding

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.LiveData
import com.brivalio.v.show.ui.fragment.GoldCoinFragment
import com.brivalio.v.show.ui.fragment.RedPaperDialogFragment
import com.brivalio.v.show.ui.fragment.RedPaperFragment
import com.brivalio.v.show.ui.fragment.WithdrawFragment
import com.brivalio.v.show.viewmodel.RedPaperViewModel
import com.brivalio.v.show.R
import com.brivalio.vip.show.ui.dialog.DramaCircleRedDialog
import com.brivalio.vip.show.ui.dialog.DramaUnlockSuccessDialog
import com.garrilix.common.binding.SimpleBinding
import com.garrilix.common.network.NetworkResult
import com.garrilix.common.network.RetryListener
import com.garrilix.common.network.Status
import unnamed.RefreshFrame
import unnamed.StateLayout

/** layout_load_state: loading, or the error with a retry. */
class LayoutLoadStateBinding(root: View) : SimpleBinding(null, root) {
    /**
     * Each id must exist inside the view passed in: the lookups are stored as non-null types, so a
     * missing id fails when the binding is constructed.
     */
    val loading: View = root.findViewById(R.id.pbLoading)
    val tvError: TextView = root.findViewById(R.id.tvError)
    val btnRetry: View = root.findViewById(R.id.btnRetry)
}

class DialogDramaCircleRedBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root) {
    /**
     * Built from the view with id rootBinding, so that view must contain pbLoading, tvError and
     * btnRetry.
     */
    val rootBinding: LayoutLoadStateBinding? = LayoutLoadStateBinding(root.findViewById(R.id.rootBinding))
    val btnRed: TextView = root.findViewById(R.id.btnRed)
    val tvTapTextOne: TextView = root.findViewById(R.id.tvTapTextOne)
    val tvTapTextTwo: TextView = root.findViewById(R.id.tvTapTextTwo)
    val tvMaxGold: TextView = root.findViewById(R.id.tvMaxGold)
    val tvRule: TextView = root.findViewById(R.id.tvRule)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val tvProgress: TextView = root.findViewById(R.id.tvProgress)
    /**
     * Private, so it is reached only through clickHandler's setter.
     */
    private val ivClose: View = root.findViewById(R.id.ivClose)

    var callback: RetryListener? = null
        set(value) {
            field = value
            // The listener captures the value passed in rather than the field. Assigning again
            // replaces the listener, and assigning null leaves a listener that does nothing.
            rootBinding?.btnRetry?.setOnClickListener { value?.retry() }
        }

    var clickHandler: DramaCircleRedDialog.ClickHandler? = null
        set(value) {
            field = value
            // Both listeners are replaced on each assignment, and a null handler turns taps on the
            // close icon and the button into no-ops.
            ivClose.setOnClickListener { value?.onClose() }
            btnRed.setOnClickListener { value?.onVideoClick() }
        }

    var showAd = false
        set(value) {
            field = value
            // Only the label changes: a tap still goes to onVideoClick either way.
            btnRed.text = if (value) "看视频领红包" else "立即领红包"
        }

    /** The load state shows over the content until the data has loaded. */
    var result: NetworkResult? = null
        set(value) {
            field = value
            rootBinding?.apply {
                // Example: LOADING shows the overlay with only the spinner, ERROR shows it with
                // the message and the retry button, and SUCCESS hides the whole overlay. A null
                // result shows the overlay with the spinner, the error and retry all hidden.
                root.visibility = if (value?.status == Status.SUCCESS) View.GONE else View.VISIBLE
                loading.visibility = if (value?.status == Status.LOADING) View.VISIBLE else View.GONE
                tvError.visibility = if (value?.status == Status.ERROR) View.VISIBLE else View.GONE
                // Retry copies the error text's visibility, so it appears only in the error state.
                btnRetry.visibility = tvError.visibility
                // The message is written whatever the status, so a later error shows its own text
                // and a null msg clears the old one.
                tvError.text = value?.msg
            }
        }
}

class DialogUnlockSuccessBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root) {
    val btnConfirm: TextView = root.findViewById(R.id.btnConfirm)
    private val btnCancel: View = root.findViewById(R.id.btnCancel)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvGold: TextView = root.findViewById(R.id.tvGold)
    val tvYb: TextView = root.findViewById(R.id.tvYb)
    val tvRule: TextView = root.findViewById(R.id.tvRule)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val tvProgress: TextView = root.findViewById(R.id.tvProgress)

    var clickHandler: DramaUnlockSuccessDialog.UnlockClickHandler? = null
        set(value) {
            field = value
            // Cancel and confirm are rebound on each assignment to the handler given at that time;
            // btnCancel is private, so the handler is its only route.
            btnCancel.setOnClickListener { value?.onCancel() }
            btnConfirm.setOnClickListener { value?.onConfirm() }
        }
}

class DialogLoginBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root) {
    /**
     * Exposes views only; this binding sets no listeners and no values itself.
     */
    val adContainer: FrameLayout = root.findViewById(R.id.adContainer)
    val tvMoney: TextView = root.findViewById(R.id.tvMoney)
    val cbProtocol: CheckBox = root.findViewById(R.id.cbProtocol)
    val tvProtocol: TextView = root.findViewById(R.id.tvProtocol)
    val tvLogin: View = root.findViewById(R.id.tvLogin)
    val ivClose: View = root.findViewById(R.id.ivClose)
    val tvTips: View = root.findViewById(R.id.tvTips)
}

class DialogWithdrawUnLoginBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root) {
    /**
     * Exposes views only, like DialogLoginBinding; nothing here reacts to the checkbox or the
     * buttons.
     */
    val tvContent: TextView = root.findViewById(R.id.tvContent)
    val ivCenter: View = root.findViewById(R.id.ivCenter)
    val cbAgree: CheckBox = root.findViewById(R.id.cbAgree)
    val layoutAd: FrameLayout = root.findViewById(R.id.layoutAd)
    val ivClose: View = root.findViewById(R.id.ivClose)
    val tvLoginOrDone: View = root.findViewById(R.id.tvLoginOrDone)
    val tvProtocol: TextView = root.findViewById(R.id.tvProtocol)
}

/** layout_money_exp: the "+money / +exp" bubble. */
class LayoutMoneyExpBinding(root: View) : SimpleBinding(null, root) {
    val layoutRedExp: View = root.findViewById(R.id.layoutRedExp)
    val tvMoney: TextView = root.findViewById(R.id.tvMoney)
    val tvExp: TextView = root.findViewById(R.id.tvExp)
}

class FragmentWithdrawBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root) {
    /**
     * Built from the included view with id includeMoneyExp, which must contain layoutRedExp,
     * tvMoney and tvExp.
     */
    val includeMoneyExp = LayoutMoneyExpBinding(root.findViewById(R.id.includeMoneyExp))
    val recycler: RecyclerView = root.findViewById(R.id.recycler)
    val tvUserMoney: TextView = root.findViewById(R.id.tvUserMoney)
    val tvTip: TextView = root.findViewById(R.id.tvTip)
    val tvActTips: TextView = root.findViewById(R.id.tvActTips)
    val animatedView: View = root.findViewById(R.id.animatedView)

    var click: WithdrawFragment.ClickProxy? = null
        set(value) {
            field = value
            // tvWithdraw, tvRule and tvDetail are looked up again on each assignment rather than
            // kept as properties. They are reachable only through these listeners.
            root.findViewById<View>(R.id.tvWithdraw).setOnClickListener { value?.onWithdrawClick() }
            root.findViewById<View>(R.id.tvRule).setOnClickListener { value?.onRuleClick() }
            root.findViewById<View>(R.id.tvDetail).setOnClickListener { value?.onDetailClick() }
        }
}

/**
 * layout_wallet, shared by the three wallet screens: the balance, its notes, the tiers, the pay
 * channel (WeChat or Alipay) and the withdraw button, bound to the view model's values.
 */
abstract class WalletBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root) {
    val rvRedPaper: RecyclerView = root.findViewById(R.id.rvRedPaper)
    protected val wechat: View = root.findViewById(R.id.tvWechat)
    protected val alipay: View = root.findViewById(R.id.tvAlipay)
    protected val withdraw: TextView = root.findViewById(R.id.tvWithdraw)

    protected fun bind(vm: RedPaperViewModel?) {
        // Observers need a lifecycle owner, so bind does nothing until one is set. A view model
        // assigned before the owner is never observed unless it is assigned again.
        val owner = lifecycleOwner ?: return
        vm ?: return
        // Local helper: each emitted string goes into the TextView with that id, which is looked
        // up on every emission.
        fun text(data: LiveData<String>, id: Int) = data.observe(owner) { root.findViewById<TextView>(id).text = it }
        text(vm.title, R.id.tvTitle)
        text(vm.totalAmount, R.id.tvMoney)
        text(vm.approxText, R.id.tvApprox)
        text(vm.todayWithdrawText, R.id.tvToday)
        // The button label comes from the view model and lands on the same view as withdraw.
        text(vm.buttonText, R.id.tvWithdraw)
        vm.wechatSelected.observe(owner) {
            // Exactly one channel is marked selected: true selects WeChat, and false or null
            // selects Alipay.
            wechat.isSelected = it == true
            alipay.isSelected = it != true
        }
        // Only an explicit false disables the button; true or null enables it.
        vm.withdrawEnabled.observe(owner) { withdraw.isEnabled = it != false }
    }
}

class FragmentRedPaperBinding(component: DataBindingComponent?, root: View) : WalletBinding(component, root) {
    var vm: RedPaperViewModel? = null
        set(value) {
            field = value
            bind(value)
        }

    var click: RedPaperFragment.ClickProxy? = null
        set(value) {
            field = value
            withdraw.setOnClickListener { value?.onWithdrawClick() }
            // These taps go to onOpenClick and onCloseClick only. The channels' selected state
            // changes only through the view model's wechatSelected, never here.
            wechat.setOnClickListener { value?.onOpenClick() }
            alipay.setOnClickListener { value?.onCloseClick() }
            // tvAd has no property and is reached only through this listener.
            root.findViewById<View>(R.id.tvAd).setOnClickListener { value?.onAdClick() }
        }
}

class FragmentGoldCoinBinding(component: DataBindingComponent?, root: View) : WalletBinding(component, root) {
    var vm: RedPaperViewModel? = null
        set(value) {
            field = value
            bind(value)
        }

    var click: GoldCoinFragment.WithdrawClickHandler? = null
        set(value) {
            field = value
            withdraw.setOnClickListener { value?.onWithdrawClick() }
            // Here the channel taps call setWithdrawEnabled and setWithdrawDisabled; the button's
            // enabled state still follows only withdrawEnabled.
            wechat.setOnClickListener { value?.setWithdrawEnabled() }
            alipay.setOnClickListener { value?.setWithdrawDisabled() }
        }
}

class FragmentRedPaperDialogBinding(component: DataBindingComponent?, root: View) : WalletBinding(component, root) {
    /**
     * Same wallet binding, with the view model assigned through viewModel instead of vm.
     */
    var viewModel: RedPaperViewModel? = null
        set(value) {
            field = value
            bind(value)
        }

    var click: RedPaperDialogFragment.ClickProxy? = null
        set(value) {
            field = value
            withdraw.setOnClickListener { value?.onWithdrawClick() }
            // In the dialog the channel taps only show or hide the hint.
            wechat.setOnClickListener { value?.showHint() }
            alipay.setOnClickListener { value?.hideHint() }
        }
}

class FragmentNineLotteryBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root) {
    /**
     * Exposes views only; this binding sets no listeners and no values itself.
     */
    val rootLayout: View = root.findViewById(R.id.rootLayout)
    val lotteryRv: RecyclerView = root.findViewById(R.id.lotteryRv)
    val startIv: ImageView = root.findViewById(R.id.startIv)
    val countDownTv: TextView = root.findViewById(R.id.countDownTv)
    val hintView: View = root.findViewById(R.id.hintView)
    val closeIv: View = root.findViewById(R.id.closeIv)
}

class FragmentDpdramaVideo2Binding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root) {
    /**
     * Each lookup is cast to its declared type, so these ids must name a RefreshFrame, a
     * RecyclerView and a StateLayout, or construction fails.
     */
    val refreshLayout: RefreshFrame = root.findViewById(R.id.refreshLayout)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val stateLayout: StateLayout = root.findViewById(R.id.stateLayout)
}
