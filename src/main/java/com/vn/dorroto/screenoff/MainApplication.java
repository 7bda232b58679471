/*
 * At start, after BaseApplication stores the instance, AdHandler's networks go to AdsManager,
 * which sets each one up. AdHandler is then registered on the default EventBus, so a MessageEvent
 * posted anywhere reaches AdsManager.
 */
package com.vn.dorroto.screenoff;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.telladex.adsnetworkmodule.AdsManager;
import com.vn.dorroto.lib.self.BaseApplication;
import com.vn.dorroto.screenoff.ads.AdHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets up the ad networks and their event subscriber at start; WorkManager takes its
 * configuration from here.
 */
public class MainApplication extends BaseApplication implements Configuration.Provider {
    @Override
    public void onCreate() {
        super.onCreate();
        // Both steps are guarded, so a repeat run neither sets the networks up twice nor registers
        // twice, which EventBus rejects with an exception.
        if (!AdsManager.INSTANCE.isInitialized()) {
            AdsManager.INSTANCE.initialize(AdHandler.INSTANCE.initAdNetworks());
        }
        if (!EventBus.getDefault().isRegistered(AdHandler.INSTANCE)) {
            EventBus.getDefault().register(AdHandler.INSTANCE);
        }
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager's default configuration, built when WorkManager asks.
        return new Configuration.Builder().build();
    }
}
