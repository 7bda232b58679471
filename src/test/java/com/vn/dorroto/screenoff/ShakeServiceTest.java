/*
 * Robolectric tests that drive ShakeDetectorService through a ServiceController and check what it
 * does. Each test first writes the two shake preferences, then creates the service with start(),
 * and then either calls hearShake() directly or sends it start commands. Results are read back
 * from Robolectric shadows: the activities and services it started, the latest wake lock, the
 * keyguard's locked state and the listeners registered with the sensor manager. The accelerometer
 * added before every test makes a sensor of that type exist for the service to register with.
 */
package com.vn.dorroto.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

/** The shake service locks, wakes, follows the shake switches and restarts itself. */
@RunWith(RobolectricTestRunner.class)
public class ShakeServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = app.getSystemService(SensorManager.class);
    /**
     * Set by start(); the tests that send start commands or destroy the service use this
     * controller after start() has run.
     */
    private ServiceController<ShakeDetectorService> service;

    @Before
    public void accelerometer() {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /**
     * commit() writes synchronously, so the new values are already stored when the service next
     * reads them on create or on a start command.
     */
    private void switches(boolean lock, boolean unlock) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_setting_shake_lock", lock)
                .putBoolean("pref_setting_shake_unlock", unlock).commit();
    }

    /** The service times shakes by System.currentTimeMillis, which is the real clock here. */
    private static void waitASecond() throws InterruptedException {
        // idleFor advances the main looper's fake clock and runs the delayed messages that fall
        // due, while the sleep moves the real clock; 1100 ms clears a one-second gap on both with
        // 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Thread.sleep(1100);
    }

    private ShakeDetectorService start() throws InterruptedException {
        service = Robolectric.buildService(ShakeDetectorService.class).create();
        // Waiting here puts the first hearShake() of a test more than a second after the service
        // was created.
        waitASecond();
        return service.get();
    }

    private boolean locked() {
        return app.getSystemService(KeyguardManager.class).isDeviceLocked();
    }

    @Test
    public void screenOnShakeOpensMainWithoutAdminElseLocks() throws Exception {
        switches(true, false);
        ShakeDetectorService shake = start();
        shake.hearShake();
        Intent open = shadowOf(shake).getNextStartedActivity();
        assertEquals(new ComponentName(app, MainActivity.class), open.getComponent());
        // A service is not an activity, and Android requires FLAG_ACTIVITY_NEW_TASK to start an
        // activity from such a context.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Admin is granted only now, so the earlier shake had to take the open-MainActivity path.
        TestSupport.grantAdmin();
        shake.hearShake();
        assertFalse("a shake within a second is ignored", locked());
        waitASecond();
        shake.hearShake();
        assertTrue(locked());
    }

    @Test
    public void shakeWithScreenOffWakesUntilReleased() throws Exception {
        switches(true, true);
        // The screen is reported as off, so a shake should wake the device rather than lock it.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        ShakeDetectorService shake = start();
        shake.hearShake();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        assertFalse(locked());

        // An intent with this action makes the service release the wake lock it took for the
        // shake.
        service.withIntent(new Intent(app, ShakeDetectorService.class)
                .setAction(ShakeDetectorService.ACTION_RELEASE_WAKELOCK)).startCommand(0, 1);
        assertFalse(wakeLock.isHeld());

        switches(true, false);
        // After clearing, getLatestWakeLock stays null unless the next shake acquires a new lock.
        ShadowPowerManager.clearWakeLocks();
        waitASecond();
        shake.hearShake();
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void plainStartFollowsSwitchesAndDestroyRestarts() throws Exception {
        switches(false, false);
        start();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        switches(false, true);
        // An intent with no action makes the service re-read the switches: either switch on leaves
        // one accelerometer listener, and both off leave none.
        service.withIntent(new Intent(app, ShakeDetectorService.class)).startCommand(0, 1);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        switches(true, false);
        // The controller reuses the intent last given to withIntent; only the start id advances.
        service.startCommand(0, 2);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        switches(false, false);
        service.startCommand(0, 3);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        // Earlier start requests are cleared, so getNextStartedService can only return the one
        // made by onDestroy.
        shadowOf(app).clearStartedServices();
        service.destroy();
        assertEquals(new ComponentName(app, ShakeDetectorService.class),
                shadowOf(app).getNextStartedService().getComponent());
    }
}
