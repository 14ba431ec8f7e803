/*
 * Singleton lifecycle callback that keeps live activities in creation order, adding each on create
 * and removing it on destroy. context returns the newest one, and exit marks the app as exited and
 * finishes them all.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.garrilix.common.app.AppEnvironment
import com.garrilix.statistics.SimpleActivityLifecycleCallbacks

/**
 * Keeps the open activities (AppEnvironment registers it) so that the app can be left from any
 * screen. context is the top activity, or the application before any activity exists.
 */
class BackPressHelper private constructor() : SimpleActivityLifecycleCallbacks() {

    companion object {
        private val instance = BackPressHelper()

        @JvmStatic
        fun getInstance(): BackPressHelper = instance
    }

    private val activities = ArrayList<Activity>()

    val context: Context
        get() = activities.lastOrNull() ?: AppEnvironment.instance

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * Finishes every open activity, the top one first.
     */
    fun exit() {
        AppEnvironment.instance.exited = true
        // reversed() iterates a copy, so removals made by onActivityDestroyed cannot disturb the
        // loop; finish only schedules each activity's destruction.
        activities.reversed().forEach { it.finish() }
    }
}
