/*
 * Static helpers for text and collection checks, the connection state, background runs and the
 * email app. The email helper starts its activity from the stored application instance, so
 * BaseApplication.onCreate must have run first.
 */
package com.vn.dorroto.lib.self.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.vn.dorroto.lib.self.BaseApplication;

import java.util.Collection;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class CommonUtils {
    public static boolean isTrimEmpty(String text) {
        // A string of only spaces counts as empty, as null does.
        return text == null || TextUtils.isEmpty(text.trim());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, or no active network, the answer is false.
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean notEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static void runOnBackground(Runnable runnable) {
        // Runs the runnable once on the io scheduler and returns at once. With no error callback,
        // a thrown exception goes to RxJavaPlugins' error handler.
        Completable.fromRunnable(runnable).subscribeOn(Schedulers.io()).subscribe();
    }

    public static void openEmailAppWithSubject(String subject, String[] addresses) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The application context is not an activity, so it needs the new-task flag to start one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without an email app, startActivity throws; the exception is only printed here.
        try {
            BaseApplication.getApplication().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
