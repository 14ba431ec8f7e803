/*
 * Holds the process-wide Application together with small app-wide checks (build flavour,
 * debuggable, agreement accepted, VIP and ad-free from the user config) and the popup, splash,
 * exit and reward-video flags that other code sets. instance is assigned in onCreate, so helpers
 * that read it, such as ToastHelper and appViewModel, work only after the application is created.
 * The shared AppViewModel lives here for the whole process.
 */
package com.garrilix.common.app

import android.app.Application
import com.garrilix.statistics.Statistics
import android.content.pm.ApplicationInfo
import android.os.Build
import unnamed.BackPressHelper
import unnamed.EventTracker
import unnamed.SpUtils
import unnamed.UserConfigStore

/**
 * The application. It keeps the process-wide instance, tracks the activities for BackPressHelper
 * and installs the active-time statistics once, when the process starts.
 */
class AppEnvironment : Application() {

    companion object {
        /**
         * lateinit, so reading it before onCreate throws.
         */
        lateinit var instance: AppEnvironment

        /** The user's config frees them from ads. */
        @JvmStatic
        fun isAdFree(): Boolean = UserConfigStore.appConfig.isAd_free

        /** A full-screen popup is on screen. */
        var popupShowing = false
            /**
             * Outside writes go through setPopupShowing, which Java callers and AppStateManager
             * use.
             */
            private set

        @JvmStatic
        fun setPopupShowing(showing: Boolean) {
            popupShowing = showing
        }
    }

    /** The splash ad is on screen. */
    var isSplashShowing = false

    /** The user left the app through BackPressHelper.exit in this process. */
    var exited = false

    fun hasExited(): Boolean = exited

    /** The alternate flavour of the app is built under another application id. */
    fun isAlternateBuild(): Boolean = packageName != "com.garrilix.splash"

    fun isDefaultBuild(): Boolean = !isAlternateBuild()

    /**
     * True when the installed package is marked debuggable, whatever the build type is called.
     */
    fun isDebug(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /**
     * Agreed once the stored guide flag is false; with nothing stored, the default true reads as
     * not agreed.
     */
    fun isAgreed(): Boolean = !SpUtils.getBoolean("KEY_SHOW_GUIDE", true)

    fun isVipUser(): Boolean = UserConfigStore.appConfig.isVip

    /** The services that wait for the privacy consent start here; the app's ad layer starts with the config. */
    fun onAgreementAccepted() {
        EventTracker.getInstance().onEvent(this, "agreement_accepted")
    }

    /** Before Android 6 permissions are granted at install, so there is nothing to ask. */
    fun shouldSkipPermissions(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

    /** The agreement screen fills its bar before the store flow's splash. */
    fun shouldShowLoadingProgress(): Boolean = true

    val viewModel = AppViewModel()

    /** A reward video is playing; cleared when its result is dispatched. */
    var isRewardPlaying = false

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else, so the registrations below and any code they start can
        // use instance.
        instance = this
        registerActivityLifecycleCallbacks(BackPressHelper.getInstance())
        Statistics.install(this)
    }
}
