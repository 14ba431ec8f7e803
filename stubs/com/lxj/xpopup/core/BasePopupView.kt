package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.lxj.xpopup.animator.PopupAnimator

/**
 * Stand-in for XPopup's popup base (the library is not served here). show() puts the popup in a
 * full-screen window over the activity: a shadow, the content container (popupContentView) and
 * the layout of getImplLayoutId() in it (popupImplView). The first show runs initPopupContent and
 * onCreate, every show runs onShow, dismiss runs onDismiss (a dismiss during onCreate ends the popup
 * before it shows); when the host activity is destroyed the popup runs destroy and onDestroy. It is
 * a LifecycleOwner: started while shown.
 */
abstract class BasePopupView(context: Context) : FrameLayout(context), LifecycleOwner {

    companion object {
        const val DEFAULT_SHADOW = 0x7F000000
    }

    var dismissOnBackPressed = true
    var dismissOnTouchOutside = true
    var shadowBgColor = DEFAULT_SHADOW

    /** The window the popup is shown in, while it exists. */
    var dialog: Dialog? = null

    val popupContentView: FrameLayout = FrameLayout(context)
    lateinit var popupImplView: View
        private set
    val animationDuration = 300

    /** The popup is on screen. */
    val isShow: Boolean get() = dialog != null

    private val registry = LifecycleRegistry(this)
    private var created = false
    private var creating = false
    private var dismissedInCreate = false

    override val lifecycle: Lifecycle get() = registry

    init {
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) destroy()
        })
    }

    protected open fun getImplLayoutId(): Int = 0

    protected open fun getMaxWidth(): Int = 0

    protected open fun getPopupAnimator(): PopupAnimator? = null

    /** Where the content container sits in the window, and the layout in the container. */
    protected open fun contentGravity(): Int = Gravity.CENTER

    /** Sizes the content before onCreate. */
    protected open fun initPopupContent() {}

    protected open fun onCreate() {}

    protected open fun onShow() {}

    protected open fun onDismiss() {}

    open fun onDestroy() {}

    fun show(): BasePopupView {
        if (!created) {
            popupImplView = LayoutInflater.from(context).inflate(getImplLayoutId(), popupContentView, false)
            (popupImplView.layoutParams as LayoutParams).gravity = contentGravity()
            popupContentView.addView(popupImplView)
            val width = if (getMaxWidth() > 0) getMaxWidth() else ViewGroup.LayoutParams.MATCH_PARENT
            addView(popupContentView, LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, contentGravity()))
            initPopupContent()
            creating = true
            onCreate()
            creating = false
            created = true
            registry.currentState = Lifecycle.State.CREATED
        }
        if (dismissedInCreate) return this
        setBackgroundColor(shadowBgColor)
        val window = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        window.setContentView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        window.window?.setBackgroundDrawable(ColorDrawable(0))
        window.setCancelable(false)
        window.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && dismissOnBackPressed) dismiss()
            keyCode == KeyEvent.KEYCODE_BACK
        }
        dialog = window
        window.show()
        getPopupAnimator()?.animateShow()
        registry.currentState = Lifecycle.State.RESUMED
        // XPopup calls onShow only once the show animation has run; here it runs at once, while
        // the animation is still going.
        onShow()
        return this
    }

    fun dismiss() {
        if (creating) dismissedInCreate = true
        val window = dialog ?: return
        // XPopup runs onDismiss after the dismiss animation ends; here it runs at once, before the
        // window closes.
        onDismiss()
        dialog = null
        window.dismiss()
        (parent as? ViewGroup)?.removeView(this)
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) registry.currentState = Lifecycle.State.CREATED
    }

    /** Tears the popup down; it can't be shown again. */
    open fun destroy() {
        dismiss()
        if (registry.currentState != Lifecycle.State.INITIALIZED) {
            registry.currentState = Lifecycle.State.DESTROYED
            onDestroy()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A tap on the shadow, outside the content, dismisses when allowed.
        val content = Rect().also { popupContentView.getHitRect(it) }
        if (event.action == MotionEvent.ACTION_UP && dismissOnTouchOutside && !content.contains(event.x.toInt(), event.y.toInt())) dismiss()
        return true
    }
}
