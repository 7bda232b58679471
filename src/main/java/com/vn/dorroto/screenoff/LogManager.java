/*
 * Error and debug logging. String.valueOf logs a null message as the word null.
 */
package com.vn.dorroto.screenoff;

import android.util.Log;

public class LogManager {
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
