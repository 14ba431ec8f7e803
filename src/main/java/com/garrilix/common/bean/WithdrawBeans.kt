package com.garrilix.common.bean

import com.google.gson.annotations.SerializedName

/** The fast-withdraw page: the tiers, the user's money and experience, and its links. */
class WithdrawPageBean(
    var moneyList: MutableList<MoneyItem>? = null,
    val userMoney: String? = null,
    val userExp: Int = 0,
    val upgradeExp: Int = 0,
    val actTips: String? = null,
    val withdrawDetailUrl: String? = null,
    val moneyDetailUrl: String? = null
)

/**
 * A withdraw tier: status 1 can't be picked; txTipsVal is the experience (txTipsType 3) or levels
 * still missing; tixian is the withdrawal to submit.
 */
data class MoneyItem(
    val money: String? = null,
    val status: Int? = null,
    var select: Boolean = false,
    val isAllMoney: Boolean = false,
    val txTipsVal: Int? = null,
    val txTipsType: Int? = null,
    val tixian: Any? = null
)

/** What the user gained since the page was last shown. */
class WithdrawRedAndExpBean(val money: String, val exp: Int)

/** A withdrawal the backend made. */
class WithdrawResult(
    val money: String? = null,
    val payType: Int = 0,
    @SerializedName("is_big") val isIs_big: Boolean = false,
    val withdraw_tips2: String? = null,
    val detx_btn_text: String? = null,
    val waiter_url: String? = null,
    val today_left_times: Int = 0
)
