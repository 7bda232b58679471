package com.telladex.adsnetworkmodule

import android.app.Activity
import android.os.Bundle

/**
 * Shows the loaded interstitial of the network named by EXTRA_ADS_PRIORITY, then closes.
 */
class AdsDisplayActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ordinal = intent.getIntExtra("EXTRA_ADS_PRIORITY", -1)
        // An absent or out-of-range ordinal, or a network not in AdsManager, shows nothing; the
        // activity finishes either way.
        AdNetworkPriority.values().getOrNull(ordinal)?.let { AdsManager.getNetwork(it)?.justShowAds() }
        finish()
    }
}
