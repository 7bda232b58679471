/*
 * Checks and requests Android runtime permissions, treating every permission as granted before
 * Marshmallow (API 23), where there is no runtime grant step. The check methods only return
 * booleans. The request methods call ActivityCompat.requestPermissions only for permissions not
 * yet granted, so the answer arrives later through the activity's permission-result callback with
 * the given request code. The list variants reuse the single-permission check for each entry.
 */
package com.vn.dorroto.lib.self.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static boolean isPermissionGranted(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so there is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }
    public static boolean isPermissionListGranted(Context context, String[] permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            // Starts false, so an empty array returns false on API 23 and above; otherwise the
            // loop stops at the first denied permission and returns true only when every entry was
            // granted.
            boolean isGranted = false;
            for(String perm : permission) {
                isGranted = isPermissionGranted(context, perm);
                if(!isGranted) {
                    break;
                }
            }
            return isGranted;
        }
    }
    public static void addPermission(Activity activity, String permission, int requestCode) {
        // The version test comes first, so the grant check runs only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isPermissionGranted(activity, permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
    public static void addPermissionList(Activity activity, String[] permissionList, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only ungranted permissions are collected: with three permissions of which one is
            // granted, the request asks for two, and if all are granted no request is made.
            List<String> listAdd = new ArrayList<>();
            for(String permission : permissionList) {
                if(!isPermissionGranted(activity, permission))
                    listAdd.add(permission);
            }
            if(!listAdd.isEmpty()) {
                String[] addNewPerm = new String[listAdd.size()];
                for(int i=0; i<listAdd.size(); i++)
                    addNewPerm[i] = listAdd.get(i);
                ActivityCompat.requestPermissions(activity, addNewPerm, requestCode);
            }
        }
    }
}
