package com.garrilix.common.bean

/** The gold a reward added, with the backend's message. */
class GoldBean(val gold: Int = 0, val msg: String? = null)
