/*
 * Writes info-level messages to Android's log under the given tag.
 */
package com.vn.dorroto.lib.self.utils;

import android.util.Log;

public class Logger {
    public static void logI(String tag, String msg) {
        Log.i(tag, msg);
    }
}
