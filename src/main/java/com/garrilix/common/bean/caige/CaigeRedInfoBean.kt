package com.garrilix.common.bean.caige

/** A song-guess reward: gold and ingots (yb). */
class CaigeRedInfoBean(val gold: Int = 0, val yb: Int = 0)
