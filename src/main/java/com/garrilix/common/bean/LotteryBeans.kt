/*
 * Holds the nine-grid lottery's data: the prizes with the drawn one marked, the draws left, and a
 * won withdrawal with the checks and binds it still needs. Most fields are nullable with null
 * defaults, and win falls back to -1 when absent.
 */
package com.garrilix.common.bean

/** A prize of the nine-grid; select marks the one drawn. */
class LotteryData(val name: String = "", val type: String = "", var select: Boolean = false)

/** The ad draws left (jlspNum) and the nine prizes (cjData). */
class LotteryJlspBean(val jlspNum: String? = null, val cjData: List<LotteryData>? = null)

/**
 * The lottery's state: the draws left, the last prize's experience or the withdrawal it offers
 * (tixian), with the checks and binds it still needs.
 */
class NineLotteryBean(val remainNum: Int? = null, val result_exp: String? = null, val tixian: Tixian? = null, val win: Int = -1) {
    /**
     * The bind and verify flags are var, so each step can flip its flag on the same object.
     */
    class Tixian(
        val money: String? = null,
        val withdrawId: String? = null,
        val type: String? = null,
        val captchaId: String? = null,
        val verifyMode: String? = null,
        var bindWx: Boolean = false,
        var bindZfb: Boolean = false,
        var isVerifyPhone: Boolean = false,
        var isVerifyCaptcha: Boolean = false
    )
}

/** The one-click phone check's answer. */
class YIDunAuthBean {
    /**
     * result defaults to true when the answer leaves it out.
     */
    class Result(val result: Boolean = true)
}
