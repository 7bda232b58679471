/*
 * Wraps one icon colour with a flag saying whether it matches the saved choice, so a list of all
 * colours can mark the chosen one.
 */
package com.vn.dorroto.screenoff.models;

import com.vn.dorroto.lib.self.utils.SavedStore;

import java.util.ArrayList;
import java.util.List;

public class AppIcon {
    private AppIconType appIconType;
    private boolean isSelected;

    public AppIcon(AppIconType appIconType) {
        this.appIconType = appIconType;
    }

    public AppIconType getAppIconType() {
        return appIconType;
    }

    public void setAppIconType(AppIconType appIconType) {
        this.appIconType = appIconType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Builds one entry per AppIconType in declaration order. The stored ordinal under
     * PREF_SETTING_APPICON marks at most one entry, and GREEN is used when nothing is stored. For
     * example, a stored 3 marks BLUE.
     */
    public static List<AppIcon> appIcons() {
        List<AppIcon> appIconList = new ArrayList<>();
        for (int i = 0; i < AppIconType.values().length; i++) {
            AppIcon appIcon = new AppIcon(AppIconType.values()[i]);
            appIcon.setSelected(SavedStore.getInt("PREF_SETTING_APPICON", AppIconType.GREEN.ordinal())
                    == appIcon.getAppIconType().ordinal());
            appIconList.add(appIcon);
        }
        return appIconList;
    }
}
