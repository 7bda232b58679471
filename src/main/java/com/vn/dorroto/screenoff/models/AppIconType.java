/*
 * Lists the launcher colours, each tying a main icon resource and a settings icon resource to the
 * matching main and settings alias names from ActivityAlias. AppIcon compares a stored preference
 * with each constant's ordinal. Reordering or inserting constants therefore changes which colour
 * an already stored value points to.
 */
package com.vn.dorroto.screenoff.models;

import com.vn.tooa.screenoff.R;

public enum AppIconType {
    /**
     * GREEN is ordinal 0 and is also the default AppIcon falls back to. Each constant pairs
     * resources and aliases of one colour.
     */
    GREEN(R.mipmap.ic_launcher_green, R.mipmap.ic_launcher_setting_green, ActivityAlias.MainActivityGreen, ActivityAlias.SettingActivityGreen),
    RED(R.mipmap.ic_launcher_red, R.mipmap.ic_launcher_setting_red, ActivityAlias.MainActivityRed, ActivityAlias.SettingActivityRed),
    WHITE(R.mipmap.ic_launcher_white, R.mipmap.ic_launcher_setting_white, ActivityAlias.MainActivityWhite, ActivityAlias.SettingActivityWhite),
    BLUE(R.mipmap.ic_launcher_blue, R.mipmap.ic_launcher_setting_blue, ActivityAlias.MainActivityBlue, ActivityAlias.SettingActivityBlue),
    ORANGE(R.mipmap.ic_launcher_orange, R.mipmap.ic_launcher_setting_orange, ActivityAlias.MainActivityOrange, ActivityAlias.SettingActivityOrange),
    PINK(R.mipmap.ic_launcher_pink, R.mipmap.ic_launcher_setting_pink, ActivityAlias.MainActivityPink, ActivityAlias.SettingActivityPink),
    PURPLE(R.mipmap.ic_launcher_purple, R.mipmap.ic_launcher_setting_purple, ActivityAlias.MainActivityPurple, ActivityAlias.SettingActivityPurple),
    YELLOW(R.mipmap.ic_launcher_yellow, R.mipmap.ic_launcher_setting_yellow, ActivityAlias.MainActivityYellow, ActivityAlias.SettingActivityYellow);

    /**
     * These fields can be changed through the setters. Enum constants are single shared instances,
     * so a setter call changes the value for every user of that constant for the rest of the
     * process.
     */
    private int launcher;
    private int launcherSetting;
    private String alias;
    private String aliasSetting;

    AppIconType(int launcher, int launcherSetting, String alias, String aliasSetting) {
        this.launcher = launcher;
        this.launcherSetting = launcherSetting;
        this.alias = alias;
        this.aliasSetting = aliasSetting;
    }

    public int getLauncher() {
        return launcher;
    }

    public void setLauncher(int launcher) {
        this.launcher = launcher;
    }

    public int getLauncherSetting() {
        return launcherSetting;
    }

    public void setLauncherSetting(int launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAliasSetting() {
        return aliasSetting;
    }

    public void setAliasSetting(String aliasSetting) {
        this.aliasSetting = aliasSetting;
    }
}
