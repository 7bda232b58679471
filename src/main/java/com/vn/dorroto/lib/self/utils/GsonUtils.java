/*
 * One Gson shared by the app, made on first use; synchronized so two threads cannot create two
 * instances.
 */
package com.vn.dorroto.lib.self.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static Gson sInstance;

    public static synchronized Gson getInstance() {
        if (sInstance == null) {
            sInstance = new Gson();
        }
        return sInstance;
    }
}
