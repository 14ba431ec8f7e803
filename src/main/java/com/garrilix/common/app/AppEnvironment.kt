package com.garrilix.common.app

import android.app.Application
import com.garrilix.statistics.Statistics
import unnamed.BackPressHelper

/**
 * The application. It keeps the process-wide instance, tracks the activities for BackPressHelper
 * and installs the active-time statistics once, when the process starts.
 */
class AppEnvironment : Application() {

    companion object {
        lateinit var instance: AppEnvironment
    }

    /** A reward video is playing; cleared when its result is dispatched. */
    var isRewardPlaying = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(BackPressHelper.getInstance())
        Statistics.install(this)
    }
}
