package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.util.Log
import unnamed.AdListener
import unnamed.AdLoadCallback

/**
 * Stand-in for the app's best-of interstitial / full-screen / reward-video presenter over the
 * Bytedance ad SDK: an ad plays at once and reports shown, rewarded and closed.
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
        callback.onReward()
        callback.onAdClose()
    }

    fun showAd(activity: Activity, moduleName: String, callback: AdLoadCallback) {
        Log.d("BestInterFullRewardAd", "show $moduleName")
        callback.onAdShow()
        callback.onReward()
        callback.onAdClose()
    }
}
