package com.garrilix.common.bean.tx

/** The WeChat account the backend bound to the user. */
class WechatBean(val openid: String = "", val nickname: String = "")
