package com.garrilix.common.network.mvvm

/** A request that failed, with its message for the user. */
class ErrorResult(val errorMsg: String)
