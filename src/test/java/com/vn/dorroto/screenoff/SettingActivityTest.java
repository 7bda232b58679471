/*
 * Drives SettingActivity under Robolectric to check that the screen shows the saved preferences
 * and saves edits only after confirmation, and that a change to the shake setting is passed on to
 * ShakeDetectorService. It also covers sound preview and the custom MP3 chooser, the ongoing
 * notification, the accelerometer requirement for the shake switches, uninstall through the
 * service, the outbound links and feedback mail, the app icon alias picker and the server-driven
 * version check. Each test opens the screen through start(), which idles the main looper.
 * Interactions go through click and clickDialog, which idle afterwards, and the latest toast is
 * read back. The local server is stopped after every test.
 */
package com.vn.dorroto.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;


import com.vn.dorroto.lib.self.utils.SavedStore;
import com.vn.dorroto.lib.self.utils.Toaster;
import com.vn.tooa.screenoff.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import localserver.LocalServer;

/** The Settings screen as its launcher alias opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default shared preferences the screen reads and saves. Tests seed them before start()
     * and inspect them after confirming.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Toaster keeps a static lastShown map that outlives a single test. Clearing it before
        // each test makes every test start as if no toast had been shown yet.
        java.lang.reflect.Field shown = Toaster.class.getDeclaredField("lastShown");
        shown.setAccessible(true);
        ((Map<?, ?>) shown.get(null)).clear();
    }

    private SettingActivity start() {
        // setup() runs the activity through create, start and resume. The idle afterwards runs
        // work the activity posted to the main looper.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // idleFor runs main-looper tasks that become due within the next second, including delayed
        // posts, not only the ones due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void addAccelerometer() {
        // The emulated sensor manager starts without an accelerometer, so only tests that call
        // this helper have one.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void clickDialog(int which) {
        // Presses a button on the most recently shown AlertDialog, then idles so its handler's
        // posted work runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Saved values in the widgets; Done: "Nothing Changed", or confirm -> saved, toast, service switched. */
    @Test
    public void savedValuesShowAndDoneSavesThemForTheService() {
        // Seeds seven settings so that each widget has a non-default value to display.
        prefs.edit().putBoolean("prefers_enable_vibrator", true).putInt("pref_vibration_length", 800)
                .putBoolean("prefers_enable_sound", true).putInt("pref_sound_type", 2).putInt("pref_volume", 40)
                .putBoolean("pref_setting_shake_lock", true).commit();
        addAccelerometer();
        // With shake lock saved as on and an accelerometer present, creating the service registers
        // a sensor listener; the next assertion checks that.
        ServiceController<ShakeDetectorService> service = Robolectric.buildService(ShakeDetectorService.class).create();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        SettingActivity activity = start();

        assertTrue(((CompoundButton) activity.findViewById(R.id.swEnableVibration)).isChecked());
        assertEquals(800, ((SeekBar) activity.findViewById(R.id.seekbar_vibration)).getProgress());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spinner_sound)).getSelectedItemPosition());
        assertEquals(40, ((SeekBar) activity.findViewById(R.id.seekbar_volume)).getProgress());
        assertTrue(((CompoundButton) activity.findViewById(R.id.swShakeLock)).isChecked());

        click(activity, R.id.ivDone);
        // Done with nothing edited only toasts and shows no confirmation dialog.
        assertEquals("Nothing Changed", toast());

        // Two edits: shake lock switched off and the volume moved from 40 to 70.
        click(activity, R.id.swShakeLock);
        ((SeekBar) activity.findViewById(R.id.seekbar_volume)).setProgress(70);
        click(activity, R.id.ivDone);
        // Clears earlier starts so that getNextStartedService below returns the start caused by
        // confirming.
        shadowOf(app).clearStartedServices();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Applied Changes", toast());
        assertFalse(prefs.getBoolean("pref_setting_shake_lock", true));
        assertEquals(70, prefs.getInt("pref_volume", 0));
        assertEquals(800, prefs.getInt("pref_vibration_length", 0));
        assertEquals(2, prefs.getInt("pref_sound_type", 0));
        assertTrue(prefs.getBoolean("prefers_enable_vibrator", false));
        assertTrue(prefs.getBoolean("prefers_enable_sound", false));
        assertEquals(10, prefs.getAll().size()); // all ten settings written
        assertFalse(activity.isFinishing());

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ShakeDetectorService.class.getName(), started.getComponent().getClassName());
        // Delivering the start the activity sent makes the service see shake lock as off and
        // unregister its listener.
        service.withIntent(started).startCommand(0, 2);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /** Back with a change asks; Cancel stays with the edit, OK saves and closes. */
    @Test
    public void backWithChangeAsksThenSavesAndCloses() {
        SettingActivity activity = start();
        click(activity, R.id.swBackToHome);

        activity.onBackPressed();
        idle();
        // Cancel keeps the screen open and writes nothing, so the key is still absent.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertFalse(prefs.contains("prefers_backtohomescreen"));

        activity.onBackPressed();
        idle();
        // OK saves the pending edit and finishes the activity.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertTrue(prefs.getBoolean("prefers_backtohomescreen", false));
    }

    /** Sound 1..N + custom; a bundled pick is previewed off the main thread; custom -> chooser -> MP3 only. */
    @Test
    public void soundsPreviewAndCustomMp3IsChosen() throws Exception {
        prefs.edit().putBoolean("prefers_enable_sound", true).commit();
        // Builds the resource URI of the bundled sound at index 1. Registering media info for
        // exactly that data source lets the shadow player prepare and start it.
        String source = "android.resource://" + app.getPackageName() + "/" + Constant.SOUND_MAP.get(1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(500, 0));
        // Single-element arrays act as holders the create listener can write into from the preview
        // thread.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        Thread[] thread = new Thread[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            player[0] = shadow;
            thread[0] = Thread.currentThread();
        });
        SettingActivity activity = start();
        Spinner spinner = activity.findViewById(R.id.spinner_sound);
        View custom = activity.findViewById(R.id.button_custom_sound);
        // One spinner entry per bundled sound plus a final custom entry. With N sounds, positions
        // 0 to N-1 read "Sound 1" to "Sound N", and position N reads "Custom sound".
        assertEquals(Constant.SOUND_MAP.size() + 1, spinner.getCount());
        assertEquals("Sound 1", spinner.getItemAtPosition(0));
        assertEquals("Sound " + Constant.SOUND_MAP.size(), spinner.getItemAtPosition(Constant.SOUND_MAP.size() - 1));
        assertEquals("Custom sound", spinner.getItemAtPosition(Constant.SOUND_MAP.size()));
        // The custom button stays disabled until the custom entry is selected.
        assertFalse(custom.isEnabled());

        spinner.setSelection(1);
        // The preview runs on another thread, so the test polls until the player has started
        // instead of idling once.
        TestSupport.idleUntil(() -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(source), player[0].getDataSource());
        assertTrue(thread[0] != Looper.getMainLooper().getThread());

        spinner.setSelection(Constant.SOUND_MAP.size());
        idle();
        assertTrue(custom.isEnabled());
        custom.performClick();
        IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for a result with request code 6384, which the activity's result
        // handling is expected to match.
        assertEquals(6384, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent target = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, target.getAction());

        // The MP3 result is accepted. The WAV result that follows is rejected with a toast, and
        // the saved path below shows it did not replace the accepted MP3.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/ring.mp3")));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/ring.wav")));
        assertEquals("You have to choose MP3 file", toast());
        click(activity, R.id.ivDone);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Only the path of the file URI is saved, without its scheme.
        assertEquals("/sdcard/ring.mp3", prefs.getString("pref_sound_custom_path", ""));
        // The saved type is SOUND_MAP.size(), the position of the custom entry.
        assertEquals(Constant.SOUND_MAP.size(), prefs.getInt("pref_sound_type", 0));
    }

    /** Checking the box shows the ongoing notification, unchecking removes it. */
    @Test
    public void notificationBoxShowsAndRemovesTheNotification() {
        SettingActivity activity = start();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        click(activity, R.id.checkbox_enable_notification);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification must carry the ongoing flag.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        click(activity, R.id.checkbox_enable_notification);
        assertEquals(0, shadowOf(manager).size());
    }

    /** Without an accelerometer both shake switches show the error and go back off; with one they stay on. */
    @Test
    public void shakeSwitchesNeedAnAccelerometer() {
        SettingActivity activity = start();
        // Neither switch has an accelerometer at this point, so each one must show the error
        // dialog and switch itself back off.
        for (int id : new int[] {R.id.swShakeLock, R.id.swShakeUnlock}) {
            click(activity, id);
            assertFalse(((CompoundButton) activity.findViewById(id)).isChecked());
            Dialog error = ShadowDialog.getLatestDialog();
            assertTrue(error.isShowing());
            assertEquals(activity.getString(R.string.error_not_support),
                    ((TextView) error.findViewById(R.id.textview_message)).getText().toString());
            // The dialog's positive button dismisses it.
            error.findViewById(R.id.button_positive).performClick();
            assertFalse(error.isShowing());
        }
        addAccelerometer();
        click(activity, R.id.swShakeLock);
        click(activity, R.id.swShakeUnlock);
        assertTrue(((CompoundButton) activity.findViewById(R.id.swShakeLock)).isChecked());
        assertTrue(((CompoundButton) activity.findViewById(R.id.swShakeUnlock)).isChecked());
    }

    /** Uninstall -> the service removes the admin, toasts and opens the uninstall prompt. */
    @Test
    public void uninstallRemovesAdminAndAsksToUninstall() {
        ComponentName admin = new ComponentName(app, CustomDeviceAdminReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Marks the app as an active admin so that uninstalling has one to remove.
        shadowOf(dpm).setActiveAdmin(admin);
        SettingActivity activity = start();
        shadowOf(app).clearStartedServices();
        click(activity, R.id.button_uninstall);
        Intent intent = shadowOf(app).getNextStartedService();
        // The click only sends the uninstall action to the service; removing the admin happens
        // when the service handles that start.
        assertEquals(ShakeDetectorService.ACTION_UNINSTALL_APP, intent.getAction());

        shadowOf(app).clearNextStartedActivities();
        // Creating the service with the recorded intent and starting it runs the uninstall
        // handling directly.
        Robolectric.buildService(ShakeDetectorService.class, intent).create().startCommand(0, 1);
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(app.getString(R.string.toast_deactivate_device_admin), toast());
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The uninstall prompt targets the app's own package URI.
        assertEquals("package:com.vn.tooa.screenoff", delete.getDataString());
    }

    /** Rate, more apps, feedback e-mail and guidance. */
    @Test
    public void rateMoreAppsFeedbackAndGuidance() {
        SettingActivity activity = start();
        // Clears earlier starts so each check below sees only the activity started by the click
        // before it.
        shadowOf(app).clearNextStartedActivities();
        click(activity, R.id.button_vote);
        assertEquals("market://details?id=com.vn.tooa.screenoff", shadowOf(app).getNextStartedActivity().getDataString());
        click(activity, R.id.button_get_more_apps);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("market://search?q="));
        click(activity, R.id.button_feedback);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.feedback_email_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The recipient is the fixed feedback address.
        assertEquals("feedback@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        click(activity, R.id.button_open_guidance);
        // Guidance reopens the same disclosure dialog, found under the same tag that the launcher
        // shows on a fresh install.
        DialogFragment guidance = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("DeviceAdminDisclosureDialog");
        assertTrue(guidance.getDialog().isShowing());
    }

    /** Eight colour pairs, saved one checked; Cancel leaves all; Done switches the aliases and saves. */
    @Test
    public void appIconPickerSwitchesAliases() {
        SettingActivity activity = start();
        PackageManager pm = app.getPackageManager();
        ComponentName greenMain = alias("MainActivityGreen"), greenSetting = alias("SettingActivityGreen");
        ComponentName redMain = alias("MainActivityRed"), redSetting = alias("SettingActivityRed");

        RecyclerView list = openIconPicker(activity);
        // Eight colour pairs. With no saved choice, the first row is checked.
        assertEquals(8, list.getAdapter().getItemCount());
        assertChecked(list, 0);
        list.getChildAt(1).performClick();
        pickerView(activity).findViewById(R.id.tv_cancel).performClick();
        idle();
        // Cancel leaves every alias in its default state and saves nothing, so the read falls back
        // to its -1 default.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(redMain));
        assertEquals(-1, SavedStore.getInt("PREF_SETTING_APPICON", -1));

        list = openIconPicker(activity);
        assertChecked(list, 0);
        list.getChildAt(1).performClick();
        // Done on row 1 enables both red aliases, disables both green aliases and saves index 1.
        pickerView(activity).findViewById(R.id.tv_done).performClick();
        idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(redMain));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(redSetting));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(greenMain));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(greenSetting));
        assertEquals(1, SavedStore.getInt("PREF_SETTING_APPICON", -1));
        assertEquals(activity.getString(R.string.please_wait_for_10_seconds), toast());
        // Reopening the picker shows the saved row 1 as checked.
        assertChecked(openIconPicker(activity), 1);
    }

    private static ComponentName alias(String name) {
        // Alias names live in the app's package, with class names in the screenoff Java package.
        return new ComponentName("com.vn.tooa.screenoff", "com.vn.dorroto.screenoff." + name);
    }

    private static View pickerView(SettingActivity activity) {
        // The picker is a DialogFragment found under the tag AppIconSelectionDialog. Its views are
        // looked up through the dialog window's decor view.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AppIconSelectionDialog"))
                .getDialog().getWindow().getDecorView();
    }

    private static RecyclerView openIconPicker(SettingActivity activity) {
        click(activity, R.id.bt_select_app_icon);
        return pickerView(activity).findViewById(R.id.rv_app_icon);
    }

    /** Lays the list out (dialogs are not drawn here) and checks that only row position is checked. */
    private static void assertChecked(RecyclerView list, int position) {
        // A height of 2000 px is meant to make all eight rows children of the list, so
        // getChildAt(i) reaches every position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < 8; i++) {
            assertEquals(i == position,
                    ((CompoundButton) list.getChildAt(i).findViewById(R.id.rb_app_icon)).isChecked());
        }
    }

    /** The server's list says older -> update dialog -> store page; up to date or no answer -> permissions. */
    @Test
    public void appVersionCheck() throws Exception {
        // With the server's default data the app counts as up to date, so the screen goes on to
        // request permissions with code 696.
        LocalServer.start();
        SettingActivity upToDate = start();
        TestSupport.idleUntil(() -> shadowOf(upToDate).getLastRequestedPermission() != null);
        assertEquals(696, shadowOf(upToDate).getLastRequestedPermission().requestCode);

        File data = tmp.newFolder();
        // Server data listing this package at version 2, which the test expects to count as newer
        // than the installed build.
        Files.write(new File(data, "app_verions").toPath(), "com.vn.tooa.screenoff=2\n".getBytes());
        LocalServer.start(data);
        SettingActivity older = start();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.a_new_version_is_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(app).clearNextStartedActivities();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.vn.tooa.screenoff", shadowOf(app).getNextStartedActivity().getDataString());
        // While the update dialog is shown, no permission request is made.
        assertNull(shadowOf(older).getLastRequestedPermission());

        // With the server stopped there is no answer, and the screen still goes on to the
        // permission request.
        LocalServer.stop();
        SettingActivity noAnswer = start();
        TestSupport.idleUntil(() -> shadowOf(noAnswer).getLastRequestedPermission() != null);
    }

    @After
    public void stopServer() {
        LocalServer.stop(); // another sandbox's test class must be able to bind the port
    }
}
