/*
 * Tests Statistics, a process-wide singleton, by reaching its private fields through reflection.
 * setUp zeroes foregroundActivityCount so that the first visible activity starts a session, and
 * tick runs the private reportTask by hand instead of waiting for its timer. Listener calls are
 * collected in lists and checked against bounds from System.currentTimeMillis; the sleeps set the
 * lower limits on the reported times.
 */
package com.garrilix.statistics

import android.app.Activity
import android.os.Looper
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {

    private val reports = mutableListOf<Long>()
    private val ended = mutableListOf<Long>()
    private var started = 0
    private val listener = object : StatisticsListener {
        override fun onSessionStarted(backgroundTime: Long) { started++ }
        override fun onSessionEnded(sessionTime: Long) { ended += sessionTime }
        override fun onReport(runtime: Long, statistics: Statistics) { reports += runtime }
    }

    /** The process-wide counter starts from no visible activity, whatever earlier tests left open. */
    @Before
    fun setUp() {
        Statistics::class.java.getDeclaredField("foregroundActivityCount").apply { isAccessible = true }.setInt(Statistics.getInstance(), 0)
    }

    @After
    fun tearDown() = Statistics.getInstance().removeListener(listener)

    /** One tick of the report timer (every minute in the app), run on the main looper. */
    private fun tick() {
        val task = Statistics::class.java.getDeclaredField("reportTask").apply { isAccessible = true }
        (task.get(Statistics.getInstance()) as TimerTask).run()
        // Runs whatever the task posted to the main looper, so listener calls have happened before
        // tick returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sessionReachesListenersWithItsTimesAndReportsFollowTheGears() {
        val statistics = Statistics.getInstance()
        statistics.addListener(listener)
        // Restarts the run time here, so the first report counts at most from begin.
        statistics.resetRuntime()
        val begin = System.currentTimeMillis()
        // setup() makes the activity visible, which starts the session: started becomes 1.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(1, started)

        Thread.sleep(40)
        tick()
        // The first report comes after one tick, the next after three more (gears 1, 3, 5, 5, 10).
        assertEquals(1, reports.size)
        assertTrue(reports[0] >= 40 && reports[0] <= System.currentTimeMillis() - begin)
        tick(); tick()
        assertEquals(1, reports.size)
        tick()
        assertEquals(2, reports.size)

        Thread.sleep(30)
        val beforeStop = System.currentTimeMillis()
        // Stopping the only visible activity ends the session, which calls onSessionEnded and
        // sends one more report.
        activity.pause().stop()
        // The session end counts only the time since the last tick; the report covers the whole run.
        assertTrue(ended.single() >= 30 && ended.single() < beforeStop - begin - 40)
        assertEquals(3, reports.size)
        assertTrue(reports[2] >= 70 && reports[2] <= System.currentTimeMillis() - begin)
        // The last report equals the previous one plus the session time since the last tick; for
        // example, 120 ms then a 35 ms session give 155 ms.
        assertEquals(reports[2], reports[1] + ended.single())
        activity.destroy()
    }

    @Test
    fun setConfigIgnoresIntervalsUnderTen() {
        val statistics = Statistics.getInstance()
        val field = Statistics::class.java.getDeclaredField("config").apply { isAccessible = true }
        val kept = field.get(statistics)
        // An interval of 9 is rejected and the old config object stays in place, while 10, the
        // lowest accepted value, replaces it.
        statistics.setConfig(ReportConfig(9))
        assertEquals(kept, field.get(statistics))
        val config = ReportConfig(10)
        statistics.setConfig(config)
        assertEquals(config, field.get(statistics))
    }
}
