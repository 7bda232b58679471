/*
 * A foreground service that listens for shakes and, depending on two preferences, either locks the
 * screen through LockDeviceManager when it is on or wakes it with a full wake lock when it is off.
 * onCreate initializes the ads manager, runs MainWorker work, goes foreground, builds the detector
 * and starts or stops it from the preferences. onStartCommand re-applies the preferences when
 * started without an action, or handles the release-wakelock and uninstall actions. The
 * justCreated flag keeps processWork from running twice on the first start. onDestroy stops
 * listening, releases the wake lock and asks for the service to be started again.
 */
package com.vn.dorroto.screenoff;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.telladex.adsnetworkmodule.AdsManager;
import com.squareup.seismic.ShakeDetector;
import com.vn.dorroto.lib.self.utils.Logger;
import com.vn.dorroto.screenoff.ads.AdHandler;
import com.vn.dorroto.screenoff.workers.MainWorker;
import com.vn.dorroto.screenoff.workers.MainWorkerKt;

import in.myinnos.library.R;

public class ShakeDetectorService extends Service implements ShakeDetector.Listener {
    public static final String TAG = ShakeDetectorService.class.getSimpleName();
    /**
     * Action strings sent in start intents and matched in onStartCommand's switch.
     */
    public static final String ACTION_RELEASE_WAKELOCK = "ACTION_RELEASE_WAKELOCK";
    public static final String ACTION_UNINSTALL_APP = "ACTION_UNINSTALL_APP";

    private LockDeviceManager mLockDeviceManager;

    private SensorManager sensorManager;
    private ShakeDetector mShakeDetector;
    /**
     * The only lock this service creates, in hearShake; released by ACTION_RELEASE_WAKELOCK, by
     * the next waking shake or by onDestroy, and otherwise expires after its timeout.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Starts at creation time, so shakes within the first second after the service is created are
     * ignored as well.
     */
    private long mLastShake = System.currentTimeMillis();
    /**
     * True only between onCreate and the first onStartCommand, since onCreate has already run
     * processWork for that start.
     */
    private boolean justCreated = false;
    @Override
    public void onCreate() {
        super.onCreate();
        LogManager.debug(TAG, "onCreate called");
        justCreated = true;
        if(!AdsManager.INSTANCE.isInitialized()){
            AdsManager.INSTANCE.initialize(AdHandler.INSTANCE.initAdNetworks());
        }
        MainWorker.Companion.processWork(getApplicationContext());
        // The notification id is the app name's hashCode, so it is the same id on every start.
        startForeground(getString(R.string.app_name).hashCode(), SettingActivity.createNotification(getApplicationContext()));
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mShakeDetector = new ShakeDetector(this);
        mLockDeviceManager = new LockDeviceManager(getApplicationContext(), null);
        // The sensor is registered only when at least one shake preference is on.
        if(isShakeSettingEnabled()){
            startShakeDetector();
        } else {
            stopShakeDetector();
        }
    }

    /**
     * Stopping before starting means repeated calls from onStartCommand always start from a
     * stopped detector.
     */
    private void startShakeDetector() {
        if(mShakeDetector != null) {
            mShakeDetector.stop();
            mShakeDetector.start(sensorManager);
        }
    }

    private void stopShakeDetector() {
        if(mShakeDetector != null) {
            mShakeDetector.stop();
        }
    }

    /**
     * Either preference enables listening; both default to false, so with nothing saved the
     * detector stays off.
     */
    private boolean isShakeSettingEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return prefs.getBoolean("pref_setting_shake_lock", false)
                || prefs.getBoolean("pref_setting_shake_unlock", false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand called");
        if(!justCreated){
            MainWorker.Companion.processWork(getApplicationContext());
        }
        justCreated= false;
        // With START_STICKY the system can restart the service with a null intent, which takes the
        // else branch and re-reads the preferences.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            Logger.logI(TAG, "onStartCommand: action= " + intent.getAction());
            switch (intent.getAction()) {
                // Lets a lock held from a waking shake be released before its 10-minute timeout.
                case ACTION_RELEASE_WAKELOCK:
                    if (mWakeLock != null && mWakeLock.isHeld()) {
                        mWakeLock.release();
                    }
                    break;
                // Stops listening and removes device admin before opening the system uninstall
                // screen for this package.
                case ACTION_UNINSTALL_APP:
                    if(mShakeDetector!=null){
                        mShakeDetector.stop();
                    }
                    ComponentName deviceAdmin = new ComponentName(this, CustomDeviceAdminReceiver.class);
                    DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                    // Remove the device admin status before asking to uninstall
                    if (devicePolicyManager != null) {
                        devicePolicyManager.removeActiveAdmin(deviceAdmin);
                    }
                    Toast.makeText(getApplicationContext(), com.vn.tooa.screenoff.R.string.toast_deactivate_device_admin, Toast.LENGTH_SHORT).show();
                    Uri uri = Uri.parse("package:" + getPackageName());
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, uri);
                    // NEW_TASK is needed because the activity is started from a service context
                    // rather than from an activity.
                    uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(uninstallIntent);

                    break;
            }
        } else {
            if(isShakeSettingEnabled()){
                startShakeDetector();
            } else {
                stopShakeDetector();
            }
        }
        // START_STICKY has the system recreate the service after it is killed, possibly with a
        // null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if(mShakeDetector!=null){
            mShakeDetector.stop();
        }
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        LogManager.debug(TAG,"onDestroy");
        super.onDestroy();
        // After teardown the service requests a fresh start of itself, so destroying it leads
        // straight to a restart.
        Intent intent = new Intent(MainApplication.getApplication(), ShakeDetectorService.class);
        MainWorkerKt.startAppService(intent);
    }

    @Override
    public void hearShake() {
        Log.d(TAG, "hearShake() called");
        long nowMillis = System.currentTimeMillis();
        // Debounce: a shake at 5000 ms sets mLastShake to 5000, one at 5600 is ignored (600 <
        // 1000), and one at 6200 is handled; ignored shakes do not move mLastShake.
        if (nowMillis - mLastShake < 1000) {
            return; // in case it registered too many shakes.
        }
        mLastShake = nowMillis;
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The screen state picks the branch, and each branch is gated by its own preference.
        if (pm.isScreenOn()) {
            boolean shouldLock = prefs.getBoolean("pref_setting_shake_lock", false);
            if(shouldLock){
                Log.i(TAG, "Start turn off device");
                // Without active admin the screen cannot be locked here, so MainActivity is opened
                // instead.
                if(!mLockDeviceManager.isAdminActive()){
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    mLockDeviceManager.startLockingScreen();
                }

            }
        } else {
            boolean shouldUnlock = prefs.getBoolean("pref_setting_shake_unlock", false);
            if(shouldUnlock) {
                Log.i(TAG, "Start turn on device");
                // ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE keeps it on a
                // little after the lock is released. A lock still held from an earlier shake is
                // released first: once its reference is replaced, nothing could release it.
                if (mWakeLock != null && mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
                mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
                // The 600000 ms timeout caps how long the lock stays held if no release action
                // arrives.
                mWakeLock.acquire(600000 /*10min*/);
            }
        }
    }
}
