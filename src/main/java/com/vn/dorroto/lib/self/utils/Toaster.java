/*
 * Shows toasts with the application context and suppresses a repeat of the same content within
 * DURATION milliseconds. Resource ids and strings are tracked in lastShown, keyed by the autoboxed
 * id or by the string itself.
 */
package com.vn.dorroto.lib.self.utils;

import android.widget.Toast;

import com.vn.dorroto.lib.self.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class Toaster {
    /**
     * Sets only the suppression window; how long the toast stays on screen comes from ToastType.
     */
    private static final int DURATION = 4 * 1000;

    private static final Map<Object, Long> lastShown = new HashMap<>();

    public enum ToastType {
        SHORT,
        LONG
    }

    private static boolean isRecent(Object toastContent) {
        Long last = lastShown.get(toastContent);
        if (last == null)
            return false;

        long now = System.currentTimeMillis();

        // E.g. with a toast shown at 10000 ms, a repeat at 14000 is still suppressed and one at
        // 14001 is shown.
        return (last + DURATION) >= now;
    }

    /**
     * Both overloads are synchronized on the class, so reads and writes of the shared lastShown
     * map do not interleave.
     */
    public static synchronized void show(ToastType toastType, int resId) {
        if (isRecent(resId)) {
            return;
        }

        if (toastType == ToastType.LONG) {
            Toast.makeText(BaseApplication.getApplication(), resId, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(BaseApplication.getApplication(), resId, Toast.LENGTH_SHORT).show();
        }
        lastShown.put(resId, System.currentTimeMillis());

    }

    public static synchronized void show(ToastType toastType, String message) {
        if (isRecent(message)) {
            return;
        }

        if (toastType == ToastType.LONG) {
            Toast.makeText(BaseApplication.getApplication(), message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(BaseApplication.getApplication(), message, Toast.LENGTH_SHORT).show();
        }
        lastShown.put(message, System.currentTimeMillis());
    }
}
