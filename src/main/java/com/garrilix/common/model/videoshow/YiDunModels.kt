/*
 * Plain holders: a token pair, and a check result whose Boolean defaults to false yet may be null.
 */
package com.garrilix.common.model.videoshow

/** The one-click phone auth's token pair for the backend to check. */
class YiDunAuthModel(val token: String, val accessToken: String)

class YiDunVerifyModel {
    /** The backend's check of a captcha or phone verification. */
    class Result(val result: Boolean? = false)
}
