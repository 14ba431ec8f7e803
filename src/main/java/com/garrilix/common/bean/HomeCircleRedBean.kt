package com.garrilix.common.bean

/** A drama red packet's reward: gold with the video, ingots (yb), and the gold without it. */
class HomeCircleRedBean(val gold: Int = 0, val yb: Int = 0, val xiao_gold: Int = 0)
