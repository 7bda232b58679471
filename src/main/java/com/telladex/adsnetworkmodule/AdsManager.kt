/*
 * A single shared object keeps the networks, the server's priority, an action counter and the
 * index of the network being tried. showAdsNow resets the index and asks the first network in
 * priority order. Each network's failure callback moves the index to the next network, and a
 * success sets it back to zero.
 */
package com.telladex.adsnetworkmodule

import com.telladex.adsnetworkmodule.apis.AdsNetworkPriority
import com.telladex.adsnetworkmodule.utils.AdsUtils

/**
 * Shows interstitials from the networks in the order the server gives, trying the next network
 * when one fails; ads based on actions wait for the server's priority to be known.
 */
object AdsManager {
    private var networks: List<BaseAdsNetwork> = emptyList()
    private var networkPriority: AdsNetworkPriority? = null
    private var numberOfActions = 0
    private var currentIndex = 0

    fun isInitialized(): Boolean = networks.isNotEmpty()

    fun initialize(adsNetworks: List<BaseAdsNetwork>) {
        networks = adsNetworks
        networks.forEach { it.setUpAds() }
    }

    fun setNetworkPriority(priority: AdsNetworkPriority?) {
        networkPriority = priority
    }

    fun getNetwork(adNetworkPriority: AdNetworkPriority): BaseAdsNetwork? =
        networks.firstOrNull { it.getNetworkName() == adNetworkPriority.getNetworkName() }

    fun showAdsBasedOnNumberOfActions() {
        // No action is counted until setNetworkPriority has given a priority. With numberOfActions
        // 3, the third call shows an ad and restarts the count.
        val priority = networkPriority ?: return
        numberOfActions++
        if (numberOfActions >= priority.numberOfActions) {
            numberOfActions = 0
            showAdsNow()
        }
    }

    fun showAdsNow() {
        if (!AdsUtils.isAndroid8AndLarger && networkPriority?.isShowAllAndroidVersion() != true) {
            return
        }
        currentIndex = 0
        orderedNetworks().firstOrNull()?.showAds()
    }

    fun onAdShowFailed(network: BaseAdsNetwork) {
        val ordered = orderedNetworks()
        // A failure from any network other than the one being tried is ignored, so a late callback
        // cannot skip a network.
        if (ordered.getOrNull(currentIndex) != network) return
        currentIndex++
        ordered.getOrNull(currentIndex)?.showAds()
    }

    fun onAdShowSuccess() {
        currentIndex = 0
    }

    private fun orderedNetworks(): List<BaseAdsNetwork> {
        val order = networkPriority?.priorityOrder?.split(",")?.map { it.trim().lowercase() } ?: return networks
        // Names missing from priorityOrder sort after all listed ones. sortedBy is stable, so
        // those keep their list order. For "facebook, google", Facebook comes first.
        return networks.sortedBy { order.indexOf(it.getNetworkName()).let { index -> if (index < 0) order.size else index } }
    }
}
