package com.telladex.adsnetworkmodule

/**
 * The ad networks this module knows; the server's priorityOrder lists their names.
 */
enum class AdNetworkPriority(private val networkName: String) {
    /**
     * Ordinals travel in EXTRA_ADS_PRIORITY, so reordering the entries changes which network an
     * intent names.
     */
    GOOGLE("google"),
    FACEBOOK("facebook");

    fun getNetworkName(): String = networkName
}
