package com.common.withdraw.tixian

/**
 * A withdrawal to make: the tier, its amount and pay type (1 WeChat, 2 Alipay); a big one needs
 * verifying first; bound tells whether the pay account is bound.
 */
class WithdrawInfoBean(
    val withdraw_id: String = "",
    val money: String = "",
    val payType: Int = 1,
    val isBig: Boolean? = false,
    val bigVerifyContent: String? = null,
    val bound: Boolean = false
)
