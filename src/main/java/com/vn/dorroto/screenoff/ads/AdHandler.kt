/*
 * initAdNetworks builds Google and Facebook interstitial networks from the IDs held here, and
 * MainApplication hands them to AdsManager. onMessageEvent, registered on the EventBus, maps each
 * EventType to one AdsManager call.
 */
package com.vn.dorroto.screenoff.ads

import com.telladex.adsnetworkmodule.AdsFacebook
import com.telladex.adsnetworkmodule.AdsGoogle
import com.telladex.adsnetworkmodule.AdsManager
import com.telladex.adsnetworkmodule.BaseAdsNetwork
import com.vn.dorroto.screenoff.events.EventType
import com.vn.dorroto.screenoff.events.MessageEvent
import org.greenrobot.eventbus.Subscribe

/**
 * The app's ad networks, and the subscriber turning ad events into AdsManager calls.
 */
object AdHandler {
    private const val GOOGLE_APP_ID = "ca-app-pub-0000000000000000~0000000000"
    private const val GOOGLE_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000"
    private const val FACEBOOK_INTERSTITIAL_ID = "000000000000000_000000000000000"

    /**
     * This list order is used as is until a priority order arrives from the server.
     */
    fun initAdNetworks(): List<BaseAdsNetwork> =
        listOf(AdsGoogle(GOOGLE_APP_ID, GOOGLE_INTERSTITIAL_ID), AdsFacebook(FACEBOOK_INTERSTITIAL_ID))

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        // Each EventType value maps to exactly one AdsManager method.
        when (event.type) {
            EventType.SHOW_ADS_BASED_ON_NUMBER_OF_ACTIONS -> AdsManager.showAdsBasedOnNumberOfActions()
            EventType.SHOW_ADS_NOW -> AdsManager.showAdsNow()
        }
    }
}
