package com.vn.dorroto.lib.self;

import android.app.Application;

import com.vn.dorroto.lib.self.dialogs.AppAdvertisementDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Application that keeps itself reachable from static helpers; the apps listed by
 * AppAdvertisementDialog are kept here.
 */
public class BaseApplication extends Application {
    private static BaseApplication sApplication;

    public static List<AppAdvertisementDialog.AppModel> sAppModels = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Static helpers read this, and getApplication returns null until onCreate has run.
        sApplication = this;
    }

    public static BaseApplication getApplication() {
        return sApplication;
    }
}
