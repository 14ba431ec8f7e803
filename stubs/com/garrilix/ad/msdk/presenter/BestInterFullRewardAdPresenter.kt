package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.util.Log
import unnamed.AdListener
import unnamed.AdLoadCallback
import unnamed.AdLoader

/**
 * Stand-in for the app's best-of interstitial / full-screen / reward-video presenter over the
 * Bytedance ad SDK: an ad plays at once and reports shown, rewarded and closed. Before the
 * reward, the ad network tells the backend of it (AdLoader.noticeReward) for the ad's position.
 */
object BestInterFullRewardAdPresenter {

    fun getInstance(activity: Activity) = this

    fun prepare(activity: Activity?) {
        Log.d("BestInterFullRewardAd", "prepare ${activity?.javaClass?.simpleName}")
    }

    fun loadAd(activity: Activity, listener: AdListener, callback: AdLoadCallback) {
        listener.onAdEvent("RewardVideoShow")
        callback.onAdShow()
        listener.onAdProgress(1f, "RewardVideo")
        AdLoader.noticeReward(callback.manager.position)
        callback.onReward()
        callback.onAdClose()
    }

    fun showAd(activity: Activity, moduleName: String, callback: AdLoadCallback) {
        Log.d("BestInterFullRewardAd", "show $moduleName")
        callback.onAdShow()
        AdLoader.noticeReward(callback.manager.position)
        callback.onReward()
        callback.onAdClose()
    }
}
