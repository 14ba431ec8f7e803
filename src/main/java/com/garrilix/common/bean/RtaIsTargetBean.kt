package com.garrilix.common.bean

/** Whether the device is a target of the Alipay RTA campaign. */
class RtaIsTargetBean(val is_rta_target: Boolean = false)
