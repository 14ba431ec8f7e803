package com.garrilix.common.bean

/** A sign-in's result as the web page receives it (JSON): "wx" or "zfb", success and the codes. */
data class LoginResult(val type: String, val success: Boolean, val errorCode: String, val errorMsg: String, val noErrorCode: String?)
