/*
 * Compares the installed app's version code with a minimum read from a plain-text list on a
 * server. The download and compare run off the main thread. The resulting status is then handed to
 * a listener on the main thread. Any missing network, read error, bad line or missing entry ends
 * as NONE, so callers should treat NONE as unknown rather than as up to date.
 */
package com.vn.dorroto.lib.self.gcm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.vn.dorroto.lib.self.BaseApplication;
import com.vn.dorroto.lib.self.utils.CommonUtils;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Checking the current apps version installed with the required apps versions listed on the
 * server.
 */

public class CheckingAppVersion {

  private static final String TAG = CheckingAppVersion.class.getSimpleName();

  // The system property "app.version.url" points it at another server, e.g. a local one.
  public static final String URL_APP_VERSION =
      System.getProperty("app.version.url", "http://versions.example/gcm/app_verions");

  /**
   * NONE means the check could not decide. OLDER means the install is below the required code.
   * NEWEST means it meets or exceeds it.
   */
  public enum VersionStatus {
    NONE, OLDER, NEWEST
  }

  /**
   * Returns at once. getVersionStatus runs in the background and the listener, if any, receives
   * its result in onPostExecute.
   */
  public static void checkAppVersion(final OnAppVersionListener onAppVersionListener) {
    new AsyncTask<Void, Void, VersionStatus>() {

      @Override protected VersionStatus doInBackground(Void... params) {
        return getVersionStatus();
      }

      @Override protected void onPostExecute(final VersionStatus versionStatus) {
        if (onAppVersionListener != null) {
          onAppVersionListener.onAppVersionChecked(versionStatus);
        }
      }
    }.execute();
  }

  private static VersionStatus getVersionStatus() {
    // The application context is used because the check runs outside any screen.
    final Context context = BaseApplication.getApplication();
    if (!CommonUtils.isNetworkAvailable(context)) {
      return VersionStatus.NONE;
    }

    try {
      final int appVersionCode = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0)
          .versionCode;

      Log.i(TAG, "appVersionCode: " + appVersionCode);

      // Reads the whole response body into one string. Any network failure lands in the
      // IOException catch below.
      final String totalAppVersions = IOUtils.toString(new URL(URL_APP_VERSION));

      Log.i(TAG, "totalAppVersions: " + totalAppVersions);

      if (TextUtils.isEmpty(totalAppVersions)) return VersionStatus.NONE;

      // Splits the body into lines, each expected as "package=versionCode".
      final List<String> rawAppVersions =
          IOUtils.readLines(IOUtils.toInputStream(totalAppVersions));

      if (rawAppVersions == null || rawAppVersions.isEmpty()) return VersionStatus.NONE;

      for (final String rawAppVersion : rawAppVersions) {
        final String[] appVersionInfo = rawAppVersion.split("=");
        // A line without a value stops the whole check with NONE, even if a later line would
        // match. For example, "com.app=" splits to one element because trailing empty strings are
        // dropped.
        if (appVersionInfo.length <= 1) return VersionStatus.NONE;

        final String appPackage = appVersionInfo[0];
        final String requiredAppVersionCode = appVersionInfo[1];

        Log.i(TAG,
            String.format("version of each app: %s, %s", appPackage, requiredAppVersionCode));

        // The package name matches case-insensitively, and the first matching line decides the
        // result.
        if (context.getPackageName().equalsIgnoreCase(appPackage)) {
          try {
            // Surrounding spaces are not trimmed, so "com.app= 12" fails to parse and gives NONE.
            final int requiredAppVersion = Integer.parseInt(requiredAppVersionCode);

            // With installed code 12 and required 10 the result is NEWEST. With installed 9 it is
            // OLDER. Equal codes count as NEWEST.
            return appVersionCode >= requiredAppVersion ? VersionStatus.NEWEST : VersionStatus.OLDER;
          } catch (NumberFormatException e) {
            e.printStackTrace();
            return VersionStatus.NONE;
          }
        }
      }

    } catch (PackageManager.NameNotFoundException | IOException e) {
      e.printStackTrace();
      return VersionStatus.NONE;
    }
    // Reached when no line names this package.
    return VersionStatus.NONE;
  }

  /**
   * Receives the result of checkAppVersion on the main thread.
   */
  public interface OnAppVersionListener {
    void onAppVersionChecked(final VersionStatus versionStatus);
  }
}
