/*
 * startLockingScreen is the one entry point. With the admin active, it runs the saved options
 * (going home, vibrating, sound), locks at once and tells the listener. Without the admin, it only
 * opens the system's add-admin screen, and the caller must call again once that is granted. The
 * options are read from the default shared preferences at every lock, so a changed setting applies
 * at the next lock.
 */
package com.vn.dorroto.screenoff;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Locks the screen through the device admin, applying the lock options saved in the settings
 * first; without the admin it asks for it.
 */
public class LockDeviceManager {
    /**
     * Used for system services, preferences and starting activities. When it is an activity, the
     * admin request returns its result to it.
     */
    private final Context mContext;
    /**
     * May be null. It is told only after lockNow.
     */
    private final OnLockDeviceListener mListener;
    /**
     * May be null, which isAdminActive reads as not active, so lockNow is never reached with null.
     */
    private final DevicePolicyManager mDevicePolicyManager;
    /**
     * Names CustomDeviceAdminReceiver, both the admin that is requested and the one that is
     * checked.
     */
    private final ComponentName mDeviceAdmin;

    public LockDeviceManager(Context context, OnLockDeviceListener listener) {
        mContext = context;
        mListener = listener;
        mDevicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        mDeviceAdmin = new ComponentName(context, CustomDeviceAdminReceiver.class);
    }

    public boolean isAdminActive() {
        return mDevicePolicyManager != null && mDevicePolicyManager.isAdminActive(mDeviceAdmin);
    }

    public void startLockingScreen() {
        if (!isAdminActive()) {
            requestAdmin();
            return;
        }
        // The options run before lockNow, so going home, vibration and sound are started before
        // the screen is locked.
        applyLockOptions();
        mDevicePolicyManager.lockNow();
        if (mListener != null) {
            mListener.onDeviceLocked();
        }
    }

    private void requestAdmin() {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);
        // The result, request code 0, reaches the activity and its fragments.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, 0);
        } else {
            // A non-activity context has no task to join, so the request opens in a new task and
            // no result comes back.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    private void applyLockOptions() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
        // Each option stays off unless its preference was set to true.
        if (prefs.getBoolean("prefers_backtohomescreen", false)) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(home);
        }
        if (prefs.getBoolean("prefers_enable_vibrator", false)) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Length in milliseconds, 300 unless set.
                vibrator.vibrate(prefs.getInt("pref_vibration_length", 300));
            }
        }
        if (prefs.getBoolean("prefers_enable_sound", false)) {
            playSound(prefs);
        }
    }

    private void playSound(SharedPreferences prefs) {
        int soundPos = prefs.getInt("pref_sound_type", 0);
        MediaPlayer player = null;
        // Positions 0 to 2 are the bundled sounds. Position 3 or above uses the custom sound path,
        // and an empty path plays nothing.
        if (soundPos < Constant.SOUND_MAP.size()) {
            player = MediaPlayer.create(mContext, Constant.SOUND_MAP.get(soundPos));
        } else {
            String customSoundPath = prefs.getString("pref_sound_custom_path", "");
            if (!TextUtils.isEmpty(customSoundPath)) {
                // MediaPlayer.create returns null when it cannot prepare the source, and the null
                // check below covers that case.
                player = MediaPlayer.create(mContext, Uri.parse(customSoundPath));
            }
        }
        if (player != null) {
            // pref_volume is a percentage: 100 gives 1.0 and 40 gives 0.4, on both channels.
            float volume = prefs.getInt("pref_volume", 100) / 100f;
            player.setVolume(volume, volume);
            // The player releases itself when the sound ends, since nothing else keeps a reference
            // to it.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    /**
     * MainActivity passes finish, so the activity closes once the lock is issued.
     */
    public interface OnLockDeviceListener {
        void onDeviceLocked();
    }
}
