/*
 * Holds sixteen fully qualified alias names as string constants, one main entry and one settings
 * entry for each of eight colours. Because this is declared as an annotation type, each field is
 * implicitly public, static and final, so the names are read directly as constants.
 */
package com.vn.dorroto.screenoff.models;

public @interface ActivityAlias {
    String MainActivityOrange = "com.vn.dorroto.screenoff.MainActivityOrange";
    String MainActivityGreen = "com.vn.dorroto.screenoff.MainActivityGreen";
    String MainActivityYellow = "com.vn.dorroto.screenoff.MainActivityYellow";
    String MainActivityRed = "com.vn.dorroto.screenoff.MainActivityRed";
    String MainActivityBlue = "com.vn.dorroto.screenoff.MainActivityBlue";
    String MainActivityPink = "com.vn.dorroto.screenoff.MainActivityPink";
    String MainActivityPurple = "com.vn.dorroto.screenoff.MainActivityPurple";
    String MainActivityWhite = "com.vn.dorroto.screenoff.MainActivityWhite";

    /**
     * Settings names follow the same eight colours as the main names above. AppIconType pairs each
     * colour's two names.
     */
    String SettingActivityOrange = "com.vn.dorroto.screenoff.SettingActivityOrange";
    String SettingActivityGreen = "com.vn.dorroto.screenoff.SettingActivityGreen";
    String SettingActivityYellow = "com.vn.dorroto.screenoff.SettingActivityYellow";
    String SettingActivityRed = "com.vn.dorroto.screenoff.SettingActivityRed";
    String SettingActivityBlue = "com.vn.dorroto.screenoff.SettingActivityBlue";
    String SettingActivityPink = "com.vn.dorroto.screenoff.SettingActivityPink";
    String SettingActivityPurple = "com.vn.dorroto.screenoff.SettingActivityPurple";
    String SettingActivityWhite = "com.vn.dorroto.screenoff.SettingActivityWhite";
}
