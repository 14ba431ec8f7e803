/*
 * Holds two plain event classes that carry no behaviour. setTimerRunning lets callers start or
 * stop the lottery's auto-draw countdown through the fragment's view model.
 */
package com.brivalio.v.show.ninelottery

/** The task list should load again (a lottery task was done). */
class RefreshTaskListEvent

/** The lottery closed before any ad was watched (sourceType 1). */
class NineLotteryCloseEvent(val closedWithoutAd: Boolean)

/** Stops the auto-draw countdown, or starts it again. */
fun NineLotteryFragment.setTimerRunning(running: Boolean) {
    if (running) mViewModel.startAutoJumpTimer() else mViewModel.cancelTimer()
}
