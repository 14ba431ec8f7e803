/*
 * Base lifecycle callback that logs each pause, resume, start and stop with the activity's class
 * name. It ignores create, destroy and state saving, so a subclass overrides only the events it
 * needs.
 */
package com.garrilix.statistics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

/**
 * A subclass that overrides a logged method should call super to keep its log line, as Statistics
 * does.
 */
abstract class SimpleActivityLifecycleCallbacks:Application.ActivityLifecycleCallbacks {
    private val TAG = "SimpleActivityLifecycleCallbacks"

    override fun onActivityPaused(activity: Activity) {
        Log.d(TAG, "onActivityPaused() called with: activity = ${activity.javaClass.simpleName}")
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d(TAG, "onActivityResumed() called with: activity = ${activity.javaClass.simpleName}")
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d(TAG, "onActivityStarted() called with: activity = ${activity.javaClass.simpleName}")
    }

    override fun onActivityStopped(activity: Activity) {
        Log.d(TAG, "onActivityStopped() called with: activity = ${activity.javaClass.simpleName}")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

}
