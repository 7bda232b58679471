/*
 * Robolectric tests that request ads through the EventBus as the app does. Each post reaches
 * AdHandler, and the test reads back the activity that was started: AdsDisplayActivity, carrying
 * the network's ordinal. The first test takes the priority from the local server. The second sets
 * it by hand to check the call and Android-version gates. Both initialize the shared AdsManager
 * again, since it is one object across tests.
 */
package com.telladex.adsnetworkmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;

import com.telladex.adsnetworkmodule.apis.AdsNetworkPriority;
import com.vn.dorroto.screenoff.TestSupport;
import com.vn.dorroto.screenoff.ads.AdHandler;
import com.vn.dorroto.screenoff.events.EventType;
import com.vn.dorroto.screenoff.events.MessageEvent;
import com.vn.dorroto.screenoff.workers.MainWorker;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import localserver.LocalServer;

/** Interstitials after N actions and at once, through AdsDisplayActivity, with fallback. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Robolectric's application, which records the activities started from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // One local server answers the ads API for the whole class, and processWork reads the
        // priority from it.
        LocalServer.start();
    }

    /**
     * Idling the main looper lets the show request and its callbacks finish. The result is null
     * when no activity was started.
     */
    private Intent post(EventType type) {
        EventBus.getDefault().post(new MessageEvent(type));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Builds the started AdsDisplayActivity; it must show that network's ad and finish. */
    private void display(Intent intent, AdNetworkPriority network, String tag, String shownLog) {
        assertEquals(AdsDisplayActivity.class.getName(), intent.getComponent().getClassName());
        // The extra is the enum ordinal, which AdsDisplayActivity maps back through values().
        assertEquals(network.ordinal(), intent.getIntExtra("EXTRA_ADS_PRIORITY", -1));
        AdsDisplayActivity activity = Robolectric.buildActivity(AdsDisplayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The shown ad is recognised by this log line under the network's tag.
        assertTrue(ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(shownLog)));
    }

    private void initialize(BaseAdsNetwork... networks) {
        AdsManager.INSTANCE.initialize(Arrays.asList(networks));
        // Idles the main looper after setUpAds, so anything it posted there has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nthActionShowsFirstNetworkThenNextOnFailureAndNow() throws Exception {
        initialize(AdHandler.INSTANCE.initAdNetworks().toArray(new BaseAdsNetwork[0]));
        AdsManager.INSTANCE.setNetworkPriority(null);
        // Clearing the priority and the private counter undoes what an earlier test left in the
        // shared object, so counting starts from zero.
        ReflectionHelpers.setField(AdsManager.INSTANCE, "numberOfActions", 0);
        MainWorker.Companion.processWork(app);
        // Waits until the server's answer reaches AdsManager on the main thread.
        TestSupport.idleUntil(() -> ReflectionHelpers.getField(AdsManager.INSTANCE, "networkPriority") != null);

        // With the server's priority, the first two actions start nothing and the third shows
        // Google, first in the order. The counter is then back at zero.
        assertNull(post(EventType.SHOW_ADS_BASED_ON_NUMBER_OF_ACTIONS));
        assertNull(post(EventType.SHOW_ADS_BASED_ON_NUMBER_OF_ACTIONS));
        display(post(EventType.SHOW_ADS_BASED_ON_NUMBER_OF_ACTIONS), AdNetworkPriority.GOOGLE, "AdsGoogle", "onAdOpened() called");

        // Google built with these arguments fails to show, so its failure moves the index on to
        // Facebook. The server's priority stays set.
        initialize(new AdsGoogle("app", ""), new AdsFacebook("id"));
        display(post(EventType.SHOW_ADS_NOW), AdNetworkPriority.FACEBOOK, "AdsFacebook", "onInterstitialDisplayed");
    }

    @Test
    public void nothingDuringCallNorBelowAndroid8UnlessAllVersions() {
        initialize(AdHandler.INSTANCE.initAdNetworks().toArray(new BaseAdsNetwork[0]));
        AdsManager.INSTANCE.setNetworkPriority(new AdsNetworkPriority(1, "p", 1, "google,facebook", 3, 0, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // While the audio mode says a call is on, nothing is started, even though the priority
        // allows an ad.
        audio.setMode(AudioManager.MODE_IN_CALL);
        assertNull(post(EventType.SHOW_ADS_NOW));
        audio.setMode(AudioManager.MODE_NORMAL);

        int sdk = Build.VERSION.SDK_INT;
        // At SDK 25, below Android 8, no ad starts. With the priority's last argument changed to
        // 1, the same request shows Google.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            assertNull(post(EventType.SHOW_ADS_NOW));
            AdsManager.INSTANCE.setNetworkPriority(new AdsNetworkPriority(1, "p", 1, "google,facebook", 3, 0, 1));
            display(post(EventType.SHOW_ADS_NOW), AdNetworkPriority.GOOGLE, "AdsGoogle", "onAdOpened() called");
        } finally {
            // SDK_INT is a static field shared with later tests, so it is restored even when an
            // assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
