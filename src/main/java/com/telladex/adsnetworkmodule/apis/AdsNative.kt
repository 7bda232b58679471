package com.telladex.adsnetworkmodule.apis

/**
 * Ads Native
 *
 */
data class AdsNative(val appRequesting: String, val appName: String, val appIcon: String, val appFeature: String, val appDescription: String, val appPackage: String, val appRateStar: Float, val appRateCount: Int)
