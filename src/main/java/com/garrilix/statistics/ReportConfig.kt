package com.garrilix.statistics

/**
 * 配置
 * 1、上传活跃时间间隔
 */
class ReportConfig (
    var reportingInterval:Long = 3*60) {
}
