/*
 * Both overloads end in ViewUtils.doAppRating. The one without arguments passes this app's package
 * name, read from the stored application.
 */
package com.vn.dorroto.lib.self.utils;

import com.vn.dorroto.lib.self.BaseApplication;

public class PackageUtils {
    /**
     * Opens the store page of this app.
     */
    public static void getAppRating() {
        getAppRating(BaseApplication.getApplication().getPackageName());
    }

    public static void getAppRating(String packageName) {
        ViewUtils.doAppRating(packageName);
    }
}
