/*
 * Declares the callback SettingActivity implements to save settings and close itself.
 */
package com.vn.dorroto.screenoff;

interface SettingCommunicator {
    void onReceive();
}
