/*
 * Holds the drama pages' red-packet and task data. Numbers arrive in mixed forms: start and the
 * rewards as strings, end and the counts as Int. DramaRedBean is read one of two ways, depending
 * on its getRedId flag. Task lists default to empty, and most other fields to null.
 */
package com.garrilix.common.bean.drama

/** The drama red-packet circle: its texts, the top reward and the progress start/end. */
class DramaCircleRedBean(
    val sp_tap_text_one: String? = null,
    val sp_tap_text_two: String? = null,
    val zui_gao: String? = null,
    val str: String? = null,
    val start: String? = null,
    val end: Int? = null
)

/**
 * A red packet: getRedId asks for it to be reported under red_id; otherwise it is the final
 * reward (gold, yb) with the unlock progress.
 */
class DramaRedBean(
    val getRedId: Boolean = false,
    val adEcpm: String? = null,
    val red_id: String? = null,
    val gold: String? = null,
    val yb: String? = null,
    val unlockCount: Int? = null,
    val str: String? = null,
    val start: String? = null,
    val end: Int? = null
)

/** The drama-task sheet: the tasks and the pass cards won, used and left. */
class DramaTaskBean(
    val task_list: List<Task> = emptyList(),
    val explain_text: String? = null,
    val win_pass_num: Int = 0,
    val use_pass_num: Int = 0,
    val residue_pass_num: Int = 0,
    val explain_text_two: String? = null
) {
    /**
     * done defaults to false, so a task that leaves it out reads as not done.
     */
    class Task(val title: String = "", val desc: String = "", val done: Boolean = false)
}
