/*
 * Checks that the lock options saved in the default shared preferences are applied when
 * MainActivity's start locks the screen: going to the home screen, vibrating for the saved length,
 * and playing a bundled or custom sound at the saved volume. Each test writes preferences and then
 * calls launchAndLock. That helper builds and idles the activity, asserts the device is locked and
 * the activity is finishing, and returns whatever activity it started. Every MediaPlayer the app
 * creates is collected in players so its source, state and volume can be checked.
 */
package com.vn.dorroto.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.vn.dorroto.lib.self.utils.SavedStore;
import com.vn.tooa.screenoff.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The saved lock options, applied when the app's start locks the screen. */
@RunWith(RobolectricTestRunner.class)
public class LockOptionsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener registered in adminAndNotesAccepted, and never emptied between
     * launches by itself, so a test that launches twice clears it in between.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void adminAndNotesAccepted() {
        // Admin granted and the important note accepted is the state in which these tests expect
        // the launch to lock at once rather than stop at a dialog.
        TestSupport.grantAdmin();
        SavedStore.saveBoolean("pref_important_note", true);
        // Gives every data source a 500 ms duration and no preparation delay, so the shadow player
        // can prepare and start any bundled resource or custom path without media info registered
        // per source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private SharedPreferences.Editor prefs() {
        // Each call returns a new editor, and the tests use commit, which is synchronous, so the
        // values are stored before the launch reads them.
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    /** Launches the app, which locks at once; returns the activity it started. */
    private Intent launchAndLock() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSystemService(KeyguardManager.class).isDeviceLocked());
        assertTrue(activity.isFinishing());
        // Returns null when the launch started no activity, which switchedOffOptionsDoNothing
        // relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void lockGoesHomeVibratesAndPlaysTheSoundAtItsVolume() {
        prefs().putBoolean("prefers_backtohomescreen", true)
                .putBoolean("prefers_enable_vibrator", true).putInt("pref_vibration_length", 700)
                .putBoolean("prefers_enable_sound", true).putInt("pref_sound_type", 1)
                .putInt("pref_volume", 40).commit();
        Intent home = launchAndLock();

        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(700, shadowOf(vibrator).getMilliseconds());
        assertEquals(1, players.size());
        // A saved sound type of 1 is expected to select R.raw.sound_2.
        assertEquals(R.raw.sound_2, players.get(0).getSourceResId());
        assertEquals(STARTED, players.get(0).getState());
        // The volume is saved as a percentage and applied as a fraction: 40 becomes 40 / 100 =
        // 0.4.
        assertEquals(0.4f, players.get(0).getLeftVolume(), 0.001f);
    }

    @Test
    public void customSoundPlaysItsPathAndNothingWithoutOne() {
        String path = "/sdcard/Music/alarm.mp3";
        // A type equal to SOUND_MAP.size(), one past the last bundled position, selects the custom
        // path instead of a bundled sound.
        prefs().putBoolean("prefers_enable_sound", true).putInt("pref_sound_type", Constant.SOUND_MAP.size())
                .putString("pref_sound_custom_path", path).commit();
        launchAndLock();
        assertEquals(1, players.size());
        assertEquals(Uri.parse(path), players.get(0).getSourceUri());
        assertEquals(STARTED, players.get(0).getState());

        players.clear();
        // With the custom type still saved but an empty path, the launch is expected to create no
        // player at all.
        prefs().putString("pref_sound_custom_path", "").commit();
        launchAndLock();
        assertTrue(players.isEmpty());
    }

    @Test
    public void switchedOffOptionsDoNothing() {
        prefs().putBoolean("prefers_backtohomescreen", false)
                .putBoolean("prefers_enable_vibrator", false).putInt("pref_vibration_length", 700)
                .putBoolean("prefers_enable_sound", false).commit();
        // With going home switched off, the launch starts no activity, so launchAndLock returns
        // null.
        assertNull(launchAndLock());
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertTrue(players.isEmpty());
    }
}
