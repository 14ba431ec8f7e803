/*
 * Measures how long the app stays in the foreground and tells registered listeners when sessions
 * start and end, when reward time ticks and when a report is due. Activity start and stop
 * callbacks count the visible activities. The first start opens a session and launches two timers,
 * and the last stop closes the session. Both timers post their work to the main looper. Each
 * accrual adds the time since foregroundStartTime to three counters and then moves
 * foregroundStartTime forward, so no interval is counted twice. Counting begins only after
 * install.
 */
package com.garrilix.statistics

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.Timer
import java.util.TimerTask
import kotlin.LazyThreadSafetyMode
import unnamed.RuntimeProbe

class Statistics {

    companion object {
        /**
         * One lazily built instance for the whole process; SYNCHRONIZED makes concurrent first
         * calls to getInstance still create only one.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Statistics()
        }
        fun getInstance(): Statistics = instanceHolder.value
        /**
         * Hooks the shared instance into the application's activity lifecycle; counting starts
         * with the next activity start after this call.
         */
        fun install(context: Application){
            getInstance().registerCallbacks(context)
        }
    }

    private val TAG = "GarrilixStatistics"
    val listeners = arrayListOf<StatisticsListener>()
    /**
     * Background gap in ms; a return after at least this long is treated as report due.
     */
    private val reportIntervalMs = 60*1000
    /**
     * Report timer period, also added to reportTime on each tick, so reportTime counts ticks
     * rather than measured time.
     */
    private val defaultReportInterval = 1 *60 *1000L
    /**
     * Report cadence in minutes, indexed by timeGear: reports come after 1, 3, 5 and 5 minutes,
     * then every 10 minutes once the gear reaches the last index.
     */
    private val gearMinutes = arrayOf(1, 3, 5, 5, 10)

    private var lastStopTime:Long = 0
    private var foregroundActivityCount: Int = 0
    private var lastBackgroundTime:Long = 0

    private var foregroundStartTime: Long = 0
    /**
     * Only ever advances and is not reset here, so the slower cadence lasts across sessions.
     */
    private var timeGear = 0

    /**
     * All three are fed the same deltas; totalRuntime only grows, while runtime and rewardTime can
     * be cleared through resetRuntime and resetRewardTime.
     */
    private var totalRuntime = 0L
    private var runtime = 0L
    private var rewardTime = 0L
    /**
     * Not cleared when the report timer stops, so progress toward the next gear carries into the
     * next session.
     */
    private var reportTime = 0L

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts true so the first foreground entry always raises onReportDue; cleared after that
     * call.
     */
    private var reportPending: Boolean = true
    private var reportTimer: Timer? = null
    private var reportTask: TimerTask? = null

    private var rewardTimer: Timer? = null
    private var rewardTask: TimerTask? = null

    private var config: ReportConfig = ReportConfig()

    /// 前后台切换生命周期回调
    /// 过程中统计当前Activity的数量、记录每次上报到上次上报的App预估的活跃时长
    private val lifecycleCallbacks = object : SimpleActivityLifecycleCallbacks() {

        // Runs on every activity stop; only the stop that brings the count to zero or below ends
        // the session.
        override fun onActivityStopped(activity: Activity) {
            super.onActivityStopped(activity)
            Log.w(TAG, "onActivityStopped() called with: activity = ${activity.javaClass.simpleName} foregroundActivityCount=$foregroundActivityCount")
            --foregroundActivityCount
            if (foregroundActivityCount > 0){
                return
            }
            Log.e(TAG, "前台退到后台")

            lastBackgroundTime = System.currentTimeMillis()
            lastStopTime = lastBackgroundTime
            // Counts from the session start or from the last timer tick, whichever came later; a
            // tick 40 s before the stop means 40000 ms are added here.
            val dTime = lastStopTime - foregroundStartTime
            rewardTime += dTime
            runtime += dTime
            totalRuntime += dTime
            Log.d(TAG, "app运行总时长：runtime =$rewardTime,runtime2=$runtime,单次活跃时长：$dTime")
            // Listeners get the session length first and then the accumulated runtime; the timers
            // stop only after both passes.
            listeners.forEach {
                it.onSessionEnded(dTime)
            }
            listeners.forEach {
                it.onReport(runtime,this@Statistics)
            }
            stopReportTimer()
            stopRewardTimer()
        }

        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)
            Log.d(TAG, "onActivityStarted() called with: activity = ${activity.javaClass.simpleName} foregroundActivityCount=$foregroundActivityCount")
            // Only the first visible activity opens a session; later starts just raise the count.
            if (foregroundActivityCount == 0){
                Log.e(TAG, "可能刚启动||后台回到前台")
                Log.d(TAG, "totalRuntime =$totalRuntime runtime = $rewardTime,runtime2=$runtime ")
                foregroundStartTime = System.currentTimeMillis()
                // On the first session lastBackgroundTime is still 0, so the gap equals the
                // current epoch time and always exceeds reportIntervalMs.
                val backgroundTime = foregroundStartTime - lastBackgroundTime
                val reportInterval = backgroundTime >= reportIntervalMs
                listeners.forEach {
                    it.onSessionStarted(backgroundTime)
                }
                listeners.forEach {
                    // Listeners get the current rewardTime at once, without waiting for the first
                    // reward tick.
                    it.onRewardTick(rewardTime,this@Statistics)
                }
                // 上次是否等待回调触发，本次启动太久
                if (reportPending || reportInterval) {
                    listeners.forEach {
                        it.onReportDue(reportPending,reportInterval)
                    }
                    reportPending = false
                }
                // Each start method stops its running timer first, so a session never has two
                // timers of one kind.
                startReportTimer()
                startRewardTimer()
            }
            // Incremented after the check so that the first start still sees zero.
            ++foregroundActivityCount
        }
    }

    init {
        RuntimeProbe.touch()
    }

    private fun registerCallbacks(context: Application) {
        context.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun addListener(listener:StatisticsListener){
        if (!listeners.contains(listener)){
            listeners.add(listener)
        }
    }

    fun removeListener(listener:StatisticsListener){
        listeners.remove(listener)
    }

    private fun currentGearInterval(): Long {
        // Converts the gear to ms; gear 1 gives 3 * 60 * 1000 = 180000, and an index past the
        // table falls back to one minute.
        return if (timeGear <= gearMinutes.size - 1) gearMinutes[timeGear] * 60 * 1000L else defaultReportInterval
    }

    private fun advanceTimeGear() {
        // Steps the gear up to the last index and holds it there: 3 becomes 4, and 4 stays 4.
        timeGear = if (timeGear <= gearMinutes.size - 2) timeGear+1 else gearMinutes.size - 1
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so every start builds a fresh one.
     */
    private fun startReportTimer() {
        stopReportTimer()
        reportTimer = Timer()
        RuntimeProbe.touch()
        reportTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's own thread; posting keeps counter updates on the
                // main thread with the lifecycle callbacks.
                mainHandler.post({
                    // A tick posted while the last activity stopped: the stop has counted it.
                    if (foregroundActivityCount <= 0) return@post
                    lastStopTime = System.currentTimeMillis()
                    val dTime = lastStopTime - foregroundStartTime
                    rewardTime += dTime
                    runtime += dTime
                    totalRuntime += dTime
                    // Moving the start forward marks this interval as counted, so the next tick or
                    // the stop adds only the time after it.
                    foregroundStartTime = lastStopTime
                    reportTime += defaultReportInterval
                    Log.d(TAG, "定时：reporttime=$reportTime totalRuntime =$totalRuntime runtime = $rewardTime,runtime2=$runtime dTime=$dTime ")
                    // 达到上报周期才执行回调
                    if (reportTime >= currentGearInterval()) {
                        Log.d(TAG, "执行回调::totalRuntime =$totalRuntime runtime = $rewardTime dTime=$dTime reporttime=$reportTime timeGear=$timeGear")
                        advanceTimeGear()
                        reportTime = 0
                        listeners.forEach {
                            it.onReport(runtime,this@Statistics)
                        }
                    }
                })
            }
        }
        // Fixed-delay schedule: first run after one minute, then one minute after each run.
        reportTimer?.schedule(reportTask, defaultReportInterval, defaultReportInterval)
    }

    fun stopReportTimer() {

        reportTimer?.cancel()
        reportTask?.cancel()

        reportTimer = null
        reportTask = null
    }

    /**
     * Clears only runtime; totalRuntime and rewardTime keep their sums.
     */
    fun resetRuntime() {
        runtime = 0
    }

    fun resetRewardTime(){
        rewardTime = 0
    }

    fun setConfig(config:ReportConfig){
        // reportingInterval is in seconds, as startRewardTimer multiplies it by 1000; values under
        // 10 are logged and the previous config is kept.
        if (config.reportingInterval < 10){
            Log.e(TAG, "setConfig() 接口返回值太小 config.reporting_interval = ${config.reportingInterval}")
            return
        }
        this.config = config

        // 时间间隔可动态调整
        if (rewardTimer != null){
            stopRewardTimer()
            startRewardTimer()
        }
    }

    fun startRewardTimer() {
        stopRewardTimer()
        rewardTimer = Timer()
        rewardTask = object : TimerTask() {
            override fun run() {
                mainHandler.post({
                    // A tick posted while the last activity stopped: the stop has counted it.
                    if (foregroundActivityCount <= 0) return@post
                    lastStopTime = System.currentTimeMillis()
                    val dTime = lastStopTime - foregroundStartTime
                    rewardTime += dTime
                    runtime += dTime
                    totalRuntime += dTime
                    // The report timer shares foregroundStartTime, so whichever timer ticks first
                    // claims the elapsed time and the other counts from there.
                    foregroundStartTime = lastStopTime
                    Log.d(TAG, "run() called runTime = $runtime rewardTime = ${rewardTime}")
                    listeners.forEach {
                        it.onRewardTick(rewardTime,this@Statistics)
                    }
                })
            }
        }
        Log.d(TAG, "startRewardTime() called config.reporting_interval= ${config.reportingInterval}")
        // With the default 180 s the first reward tick comes three minutes into the session, then
        // one every three minutes.
        rewardTimer?.schedule(rewardTask, config.reportingInterval*1000L, config.reportingInterval*1000L)
    }

    fun stopRewardTimer() {
        rewardTimer?.cancel()
        rewardTask?.cancel()
        rewardTimer = null
        rewardTask = null
    }
}
