// Stand-in for the app-icon/name changer library's AppIconNameChanger: only the members this app calls.
// setNow() enables every active activity-alias name and disables every disabled one.
package in.myinnos.library;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import java.util.ArrayList;
import java.util.List;

public class AppIconNameChanger {
    private final Activity activity;
    private final List<String> activeNames;
    private final List<String> disableNames;
    private final String packageName;

    AppIconNameChanger(Builder builder) {
        this.activity = builder.activity;
        this.activeNames = builder.activeNames;
        this.disableNames = builder.disableNames;
        this.packageName = builder.packageName;
    }

    public void setNow() {
        PackageManager pm = activity.getPackageManager();
        for (String name : activeNames) {
            pm.setComponentEnabledSetting(new ComponentName(packageName, name),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
        for (String name : disableNames) {
            pm.setComponentEnabledSetting(new ComponentName(packageName, name),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    public static class Builder {
        private final Activity activity;
        private List<String> activeNames = new ArrayList<>();
        private List<String> disableNames = new ArrayList<>();
        private String packageName;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder activeNames(List<String> names) {
            this.activeNames = names != null ? names : new ArrayList<String>();
            return this;
        }

        public Builder disableNames(List<String> names) {
            this.disableNames = names != null ? names : new ArrayList<String>();
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public AppIconNameChanger build() {
            return new AppIconNameChanger(this);
        }
    }
}
