/*
 * Gson models and Retrofit suspend endpoints for WeChat's OAuth. A sign-in code is exchanged for
 * an access token and openid, and those two fetch the profile. Every model parameter has a
 * default, so missing JSON keys leave empty strings or zero.
 */
package com.garrilix.mvvm.net

import com.google.gson.annotations.SerializedName
import com.zzxy.httplibrary.ApiClient
import retrofit2.http.GET
import retrofit2.http.Query

/** WeChat's OAuth token for a sign-in code. */
class WechatTokenBean(@SerializedName("access_token") val accessToken: String = "", val openid: String = "")

/** The WeChat user's profile. */
class WechatUserInfo(
    val nickname: String = "",
    val headimgurl: String = "",
    val sex: Int = 0,
    val country: String = "",
    val province: String = "",
    val openid: String = "",
    val unionid: String = ""
)

/** WeChat's OAuth HTTP API, reached through the app's backend address. */
interface WechatApi {
    @GET("sns/oauth2/access_token")
    suspend fun getWechatAccessToken(
        @Query("appid") appid: String,
        @Query("secret") secret: String,
        @Query("code") code: String,
        @Query("grant_type") grantType: String
    ): WechatTokenBean

    @GET("sns/userinfo")
    suspend fun getWechatUserInfo(@Query("access_token") accessToken: String, @Query("openid") openid: String): WechatUserInfo
}

/**
 * Built on first use from the shared ApiClient, so these relative paths resolve against
 * ApiClient.BASE_URL.
 */
val apiService: WechatApi by lazy { ApiClient.getInstance().create(WechatApi::class.java) }
