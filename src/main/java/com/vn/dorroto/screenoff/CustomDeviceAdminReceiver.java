package com.vn.dorroto.screenoff;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component whose force-lock policy lets the app lock the screen.
 */
public class CustomDeviceAdminReceiver extends DeviceAdminReceiver {
}
