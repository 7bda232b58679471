package com.telladex.adsnetworkmodule

/**
 * One interstitial ad network; it tells AdsManager whether a requested ad could be shown.
 */
abstract class BaseAdsNetwork {
    abstract fun setUpAds()

    abstract fun loadAds()

    abstract fun justShowAds()

    abstract fun startActivityToShowAds()

    abstract fun showAds()

    abstract fun getNetworkName(): String

    /**
     * Implementations report each showAds through these, so AdsManager can try the next network or
     * reset.
     */
    fun onAdShowFailed() {
        AdsManager.onAdShowFailed(this)
    }

    fun onAdShowSuccess() {
        AdsManager.onAdShowSuccess()
    }
}
