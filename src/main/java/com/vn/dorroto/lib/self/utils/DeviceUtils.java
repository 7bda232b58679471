/*
 * Device queries that read the display metrics and audio service through the stored application
 * instance.
 */
package com.vn.dorroto.lib.self.utils;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.vn.dorroto.lib.self.BaseApplication;

public class DeviceUtils {
    public static Point getScreenSize() {
        DisplayMetrics metrics = BaseApplication.getApplication().getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean isAndroidVersionGreaterOrEqual(int sdkVersion) {
        // For example, with Build.VERSION_CODES.O this is true on Android 8 and later.
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * A phone or VoIP call is going on when the audio mode is in call or in communication.
     */
    public static boolean isCallActive() {
        // A null audio manager reads as no call.
        AudioManager manager = (AudioManager) BaseApplication.getApplication().getSystemService(Context.AUDIO_SERVICE);
        return manager != null && (manager.getMode() == AudioManager.MODE_IN_CALL
                || manager.getMode() == AudioManager.MODE_IN_COMMUNICATION);
    }
}
