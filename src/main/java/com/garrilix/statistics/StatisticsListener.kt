/*
 * Callbacks fired by Statistics; every method has an empty default, so an implementer overrides
 * only the events it needs.
 */
package com.garrilix.statistics

interface StatisticsListener {
    fun onReport(runtime: Long, statistics: Statistics){

    }

    fun onSessionStarted(backgroundTime: Long){

    }

    fun onSessionEnded(sessionTime: Long){

    }

    fun onRewardTick(rewardTime: Long, statistics: Statistics){

    }

    fun onReportDue(reportPending: Boolean, reportInterval: Boolean){

    }
}
