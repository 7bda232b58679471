// Stand-in for the Google Mobile Ads SDK's MobileAds: only the members this app calls.
// Values are just kept in static fields; no ads are served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static boolean initialized;
    static String appId;
    static boolean appMuted;
    static float appVolume = 1f;

    public static void initialize(Context context, String appId) {
        MobileAds.appId = appId;
        initialized = true;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }
}
