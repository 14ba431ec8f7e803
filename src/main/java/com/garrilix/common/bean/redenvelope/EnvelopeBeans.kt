package com.garrilix.common.bean.redenvelope

/** What a red envelope can be withdrawn as. */
class EnvelopeWithdrawInfoBean(val hongbao_id: String = "", val money: String = "", val can_withdraw: Boolean = false)

/** The award a red envelope gave. */
class EnvelopeAwardResultBean(val money: String = "")
