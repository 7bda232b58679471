/*
 * Lets the user edit the screen-off settings (vibration, back-to-home, sound, notification and
 * shake switches, plus a sound spinner and two seek bars) that are kept in the default
 * SharedPreferences. initData copies the stored values into the mOriginal* fields, onCreate loads
 * them into the views, and hasConfigChanged compares the views against that snapshot. Confirming
 * through the done button or the back-press dialog runs saveAllSettings, which commits every view
 * value and then starts ShakeDetectorService through startAppService. A custom sound picked in a
 * content chooser comes back through onActivityResult into mCurrentCustomSoundPath and is stored
 * only on save. Static helpers build, post and cancel an ongoing notification in a channel named
 * after the package.
 */
package com.vn.dorroto.screenoff;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.vn.dorroto.lib.self.gcm.CheckingAppVersion;
import com.vn.dorroto.lib.self.utils.CommonUtils;
import com.vn.dorroto.lib.self.utils.PackageUtils;
import com.vn.dorroto.lib.self.utils.PermissionUtils;
import com.vn.dorroto.lib.self.utils.Toaster;
import com.vn.dorroto.lib.self.utils.ViewUtils;
import com.vn.dorroto.screenoff.dialogs.AppIconSelectionDialog;
import com.vn.dorroto.screenoff.dialogs.DeviceAdminDisclosureDialog;
import com.vn.dorroto.screenoff.events.EventType;
import com.vn.dorroto.screenoff.events.MessageEvent;
import com.vn.dorroto.screenoff.workers.MainWorker;
import com.vn.dorroto.screenoff.workers.MainWorkerKt;
import com.vn.tooa.screenoff.R;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener, SettingCommunicator {
    public static final String TAG = SettingActivity.class.getSimpleName();
    // Flag của màn hình chọn file mp3
    private static final int REQUEST_CODE = 6384;

    /**
     * Resolved once, when the class is initialized; createNotificationChannel and both
     * notification builders use it, so every notification built here goes into the same channel on
     * API 26 and up.
     */
    private static final String NOTIFICATION_CHANNEL_ID = MainApplication.getApplication().getPackageName();

    /* Enable Vibration Checkbox*/
    private SwitchCompat swVibration;
    /* BackToHomeScreen Checkbox*/
    private SwitchCompat swBackToHome;
    /* EnableSound Checkbox*/
    private SwitchCompat swEnableSound;
    /* Shake to lock*/
    private SwitchCompat swShakeLock;
    /* Shake to unlock*/
    private SwitchCompat swShakeUnlock;
    /* Enable Notification Checkbox*/
    private CheckBox mCbEnableNotification;
    /* Button view all apps by developer*/
    private Button mBtMoreApps;
    /* Button uninstall app*/
    private Button mBtUninstall;
    /* Button rate app*/
    private Button mBtRateApp;
    /* Button select custom sound*/
    private Button mBtSelectCustomSound;
    /* Button send feedback to developer*/
    private Button mBtFeedback;
    /* Spinner choose between pre-defined sounds*/
    private Spinner mSpSound;
    /* SeekBar setup vibration*/
    private SeekBar mSbVibration;
    /* SeekBar setup volume*/
    private SeekBar mSbVolume;
    /* Preference to store settings*/
    private SharedPreferences mSharedPreferences;
    /* Keep track of original state*/
    private boolean mOriginalEnableVibrator;
    private boolean mOriginalBackToHome;
    private boolean mOriginalEnableSound;
    private boolean mOriginalEnableNotification;
    private boolean mOriginalShakeLock;
    private boolean mOriginalShakeUnlock;
    /**
     * Spinner index; a value equal to Constant.SOUND_MAP.size() means the custom-sound entry,
     * which is appended last.
     */
    private int mOriginalSoundPos;
    private int mOriginalVibrationLength;
    private int mOriginalSoundVolume;
    private String mOriginalCustomSoundPath;

    /**
     * Path chosen during this session and not yet saved. It starts equal to the original path, is
     * compared case-insensitively in hasConfigChanged, and is written by saveAllSettings.
     */
    private String mCurrentCustomSoundPath;

    /**
     * Plays a preview of the selected sound and is started on a new thread from the spinner
     * listener. A built-in index maps to a raw resource, while the custom entry reads the stored
     * pref_sound_custom_path, not the unsaved mCurrentCustomSoundPath.
     */
    private Runnable mPlaySoundRunnable = new Runnable() {
        @Override
        public void run() {
            int soundPos = mSpSound.getSelectedItemPosition();
            MediaPlayer player = null;
            // The custom entry is the extra item after the SOUND_MAP sounds, so its index equals
            // the map size.
            if (soundPos != Constant.SOUND_MAP.size()) {
                int soundResourceId = Constant.SOUND_MAP.get(soundPos);
                player = MediaPlayer.create(SettingActivity.this, soundResourceId);
            } else {
                String customSoundPath = mSharedPreferences.getString("pref_sound_custom_path", "");
                // An empty stored path leaves player null, and nothing plays.
                if (!TextUtils.isEmpty(customSoundPath)) {
                    player = MediaPlayer.create(SettingActivity.this, Uri.parse(customSoundPath));
                }
            }
            if (player != null) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                final float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                final float streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // The final volume is the music stream level scaled by the stored percent.
                // Example: stream 5 of max 15 gives 0.333, and pref_volume 60 gives 60 * 0.333 /
                // 100 = 0.2 for both channels. It reads the saved pref_volume, not the current
                // seek bar position.
                final float streamPercent = streamVolume / streamMaxVolume;

                final float volumePercent = mSharedPreferences.getInt("pref_volume", 100);
                final float volume = volumePercent * streamPercent / 100f;

                player.setVolume(volume, volume);
                try {
                    player.prepare();
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }
                player.start();
                // Releases the player once playback ends, so every preview frees its own player.
                player.setOnCompletionListener(MediaPlayer::release);
            }
        }
    };

    /**
     * Views are found, the preferences are read, and only then are listeners registered and the
     * stored values applied. Each setChecked call comes after its listener, so the listener also
     * runs on open whenever the stored value differs from the layout's default state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);

        // Get the Views
        swVibration = findViewById(R.id.swEnableVibration);
        swBackToHome = findViewById(R.id.swBackToHome);
        swEnableSound = findViewById(R.id.swEnableSound);
        swShakeLock = findViewById(R.id.swShakeLock);
        swShakeUnlock = findViewById(R.id.swShakeUnlock);
        mCbEnableNotification = findViewById(R.id.checkbox_enable_notification);
        mBtUninstall = findViewById(R.id.button_uninstall);
        mBtMoreApps = findViewById(R.id.button_get_more_apps);
        mBtRateApp = findViewById(R.id.button_vote);
        mBtFeedback = findViewById(R.id.button_feedback);
        mSpSound = findViewById(R.id.spinner_sound);
        mSbVibration = findViewById(R.id.seekbar_vibration);
        mSbVolume = findViewById(R.id.seekbar_volume);
        mBtSelectCustomSound = findViewById(R.id.button_custom_sound);

        // Register button click
        mBtMoreApps.setOnClickListener(this);
        mBtUninstall.setOnClickListener(this);
        mBtRateApp.setOnClickListener(this);
        mBtSelectCustomSound.setOnClickListener(this);
        mBtFeedback.setOnClickListener(this);

        findViewById(R.id.button_open_guidance).setOnClickListener(this);

        findViewById(R.id.bt_select_app_icon).setOnClickListener(this);
        findViewById(R.id.ivDone).setOnClickListener(this);

        // Init Settings from Preferences
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Must run before the views are filled, because every initial view value is taken from the
        // mOriginal* fields.
        initData();

        // Register Checkbox check change
        swVibration.setOnCheckedChangeListener((buttonView, isChecked) -> mSbVibration.setEnabled(isChecked));

        swVibration.setChecked(mOriginalEnableVibrator);
        // Set explicitly because the listener above does not fire when setChecked leaves the state
        // unchanged.
        mSbVibration.setEnabled(swVibration.isChecked());

        swBackToHome.setChecked(mOriginalBackToHome);

        // Enabling sound enables the spinner and the volume bar. The custom-sound button is
        // enabled only while the custom entry is selected, and it is disabled whenever sound is
        // off.
        swEnableSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mSpSound.setEnabled(isChecked);
            mBtSelectCustomSound.setEnabled(isChecked);
            if (isChecked) {
                if (mSpSound.getSelectedItemPosition() == Constant.SOUND_MAP.size()) {
                    mBtSelectCustomSound.setEnabled(true);
                } else {
                    mBtSelectCustomSound.setEnabled(false);
                }
            } else {
                mBtSelectCustomSound.setEnabled(false);
            }

            mSbVolume.setEnabled(isChecked);
        });
        swEnableSound.setChecked(mOriginalEnableSound);
        mSpSound.setEnabled(swEnableSound.isChecked());

        // Repeats the listener's logic for the case where setChecked did not fire. The spinner
        // gets its adapter only further down, and onItemSelected, fired after setSelection, sets
        // the button again for the real selection.
        if (swEnableSound.isChecked()) {
            if (mSpSound.getSelectedItemPosition() == Constant.SOUND_MAP.size()) {
                mBtSelectCustomSound.setEnabled(true);
            } else {
                mBtSelectCustomSound.setEnabled(false);
            }
        } else {
            mBtSelectCustomSound.setEnabled(false);
        }
        mSbVolume.setEnabled(swEnableSound.isChecked());

        // Acts at once rather than on save: checking posts the ongoing notification and unchecking
        // cancels it. Because the listener is set before setChecked, a stored true posts the
        // notification again when the screen opens.
        mCbEnableNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            try {
                if (isChecked)
                    showNotification(createNotification(getApplicationContext()));
                else {
                    cancelNotification();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mCbEnableNotification.setChecked(mOriginalEnableNotification);
        mSpSound.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Skips the preview on the first callback, which comes from the initial setSelection,
            // so opening the screen plays no sound.
            private boolean mIsPlaySoundFirstTime = true;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Recolors the text view of the selected item white.
                if (adapterView != null && adapterView.getChildAt(0) instanceof TextView) {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
                }
                if (swEnableSound.isChecked()) {
                    if (position == Constant.SOUND_MAP.size()) {
                        mBtSelectCustomSound.setEnabled(true);
                    } else {
                        mBtSelectCustomSound.setEnabled(false);
                        // Only built-in sounds are previewed on selection; choosing the custom
                        // entry just enables its button.
                        if (!mIsPlaySoundFirstTime) {
                            new Thread(mPlaySoundRunnable).start();
                        }
                    }

                } else {
                    mBtSelectCustomSound.setEnabled(false);
                }
                mIsPlaySoundFirstTime = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        // Setup SeekBar Vibrate
        mSbVibration.setMax(1500);
        // Volume is a percent from 0 to 100, the same value used by the preview volume formula.
        mSbVolume.setMax(100);

        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Turning the switch on without an accelerometer shows an error and switches it back off.
        // That setChecked(false) re-enters this listener with false, which does nothing. If the
        // SensorManager is null, the switch stays on.
        swShakeLock.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (sensorManager != null) {
                    Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (accelerometer == null) {
                        displayErrorDialog(getString(R.string.error_not_support));
                        buttonView.setChecked(false);
                    }
                }
            }
        });
        // On a device without an accelerometer, a stored true is reverted here with the error
        // dialog, and hasConfigChanged then reports a change.
        swShakeLock.setChecked(mOriginalShakeLock);

        swShakeUnlock.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (sensorManager != null) {
                    Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (accelerometer == null) {
                        displayErrorDialog(getString(R.string.error_not_support));
                        buttonView.setChecked(false);
                    }
                }
            }
        });
        swShakeUnlock.setChecked(mOriginalShakeUnlock);

        // Setup spinner for sound options
        String[] items = new String[Constant.SOUND_MAP.size() + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = getString(R.string.sound) + " " + (i + 1);
        }
        items[items.length - 1] = getString(R.string.custom_sound);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpSound.setAdapter(adapter);

        // Triggers onItemSelected once; that is the first call, whose preview is suppressed.
        mSpSound.setSelection(mOriginalSoundPos);

        mSbVibration.setProgress(mOriginalVibrationLength);
        mSbVolume.setProgress(mOriginalSoundVolume);

        // Runs on every creation. The version callback either shows the update dialog or requests
        // storage permissions.
        MainWorker.Companion.enqueueWork();
        checkAppVersion();

        // The same event is posted again after each applied save from the done button.
        EventBus.getDefault().post(new MessageEvent(EventType.SHOW_ADS_BASED_ON_NUMBER_OF_ACTIONS));
    }

    // Init Settings from Preferences
    // Save original settings for value changed check
    private void initData() {
        mOriginalEnableVibrator = mSharedPreferences.getBoolean("prefers_enable_vibrator", false);
        mOriginalBackToHome = mSharedPreferences.getBoolean("prefers_backtohomescreen", false);
        mOriginalEnableSound = mSharedPreferences.getBoolean("prefers_enable_sound", false);
        mOriginalEnableNotification = mSharedPreferences.getBoolean("prefers_enable_notification", false);
        mOriginalSoundPos = mSharedPreferences.getInt("pref_sound_type", 0);
        mOriginalSoundVolume = mSharedPreferences.getInt("pref_volume", 100);
        mOriginalVibrationLength = mSharedPreferences.getInt("pref_vibration_length", 300);
        mOriginalCustomSoundPath = mSharedPreferences.getString("pref_sound_custom_path", "");
        mCurrentCustomSoundPath = mOriginalCustomSoundPath;
        mOriginalShakeLock = mSharedPreferences.getBoolean("pref_setting_shake_lock", false);
        mOriginalShakeUnlock = mSharedPreferences.getBoolean("pref_setting_shake_unlock", false);
    }

    /**
     * Requests both storage permissions under request code 696, but only when they are not all
     * granted already.
     */
    private void requestPermissions() {
        final String[] permissions = new String[]{
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (!PermissionUtils.isPermissionListGranted(this, permissions)) {
            PermissionUtils.addPermissionList(this, permissions, 696);
        }
    }

    /**
     * An OLDER status shows a dialog that cannot be cancelled, and its OK opens the rating page
     * through getAppRating. Any other status goes on to the permission request.
     */
    private void checkAppVersion() {
        CheckingAppVersion.checkAppVersion(versionStatus -> {
            if (versionStatus == CheckingAppVersion.VersionStatus.OLDER) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.update_version)
                        .setMessage(R.string.a_new_version_is_available)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            PackageUtils.getAppRating();
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            } else {
                requestPermissions();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, a dialog asks first: OK saves and closes through onReceive, and
        // Cancel keeps the screen open. Without changes the activity closes normally.
        if (hasConfigChanged()) {
            showConfirmationDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The notification id is the hash code of the app_name string. cancelNotification uses the
     * same id, so the two address one notification. Being static, it can be called without this
     * activity.
     */
    public static void showNotification(Notification notification) {
        NotificationManagerCompat.from(MainApplication.getApplication()).notify(ViewUtils.getString(in.myinnos.library.R.string.app_name).hashCode(), notification);
    }

    /**
     * Channels exist only from API 26. Creating a channel that already exists with the same id
     * does not add a second one.
     */
    private static void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Context appContext = MainApplication.getApplication();
            CharSequence name = appContext.getString(in.myinnos.library.R.string.app_name);
            String description = appContext.getString(in.myinnos.library.R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = appContext.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Builds a bare notification with no title, text or icon, in the same channel.
     */
    public static Notification createTempNotification(Context context) {
        createNotificationChannel();
        return new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .build();
    }

    /**
     * Builds an ongoing notification that the user cannot swipe away or auto-cancel. Tapping it
     * opens MainActivity in a new task; the PendingIntent uses request code 0 and FLAG_IMMUTABLE.
     */
    public static Notification createNotification(Context context) {
        createNotificationChannel();
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        // Create Notification
        return new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(context.getString(R.string.notification_text))
                .setSmallIcon(R.mipmap.ic_launcher_notification)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOngoing(true)
                .build();
    }

    public static void cancelNotification() {
        // Cancels the id showNotification posts under: the app name's hash code.
        NotificationManagerCompat.from(MainApplication.getApplication()).cancel(ViewUtils.getString(in.myinnos.library.R.string.app_name).hashCode());
    }

    /* OnClick listener for View*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The uninstall request is sent to ShakeDetectorService as an ACTION_UNINSTALL_APP
            // intent and is not carried out here.
            case R.id.button_uninstall: {
                Intent uninstallService = new Intent(this, ShakeDetectorService.class);
                uninstallService.setAction(ShakeDetectorService.ACTION_UNINSTALL_APP);
                MainWorkerKt.startAppService(uninstallService);
                break;
            }
            case R.id.button_vote:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // If no app handles the market URI, startActivity throws and the message is
                    // logged. The transition is applied either way.
                    intent.setData(Uri.parse(String.format("market://details?id=%s", getPackageName())));
                    startActivity(intent);
                } catch (Exception e) {
                    LogManager.error(TAG, e.getMessage());
                }
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.button_get_more_apps:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(String.format("market://search?q=pub:%s", "Example Publisher")));
                    startActivity(intent);
                } catch (Exception e) {
                    LogManager.error(TAG, e.getMessage());
                }
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.button_feedback:
                // Opens an email app with the feedback subject and a fixed recipient.
                CommonUtils.openEmailAppWithSubject(getString(R.string.feedback_email_title), new String[]{"feedback@support.example"});
                break;
            case R.id.button_custom_sound:
                showChooser();
                break;
            case R.id.button_open_guidance:
                DeviceAdminDisclosureDialog.showDialog(getSupportFragmentManager(), null);
                break;
            case R.id.bt_select_app_icon:
                AppIconSelectionDialog.showDialog(getSupportFragmentManager());
                break;
            case R.id.ivDone:
                // Disables the button for 500 ms so that rapid taps do not stack confirmation
                // dialogs.
                ViewUtils.disableViewWithTransparentTemporarily(v, 500L);
                if (hasConfigChanged()) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.dialog_confirmation_message)
                            .setPositiveButton(R.string.dialog_button_ok, (dialog, which) -> {
                                dialog.dismiss();

                                saveAllSettings();
                                // Resets the baseline to the saved values, so a second tap reports
                                // nothing changed. Unlike onReceive, the screen stays open.
                                initData();

                                Toaster.show(Toaster.ToastType.SHORT, "Applied Changes");

                                EventBus.getDefault().post(new MessageEvent(EventType.SHOW_ADS_BASED_ON_NUMBER_OF_ACTIONS));
                            })
                            .setNegativeButton(R.string.dialog_button_cancel, (dialog, which) -> dialog.dismiss())
                            .create()
                            .show();
                } else {
                    Toaster.show(Toaster.ToastType.SHORT, "Nothing Changed");
                }
                break;
        }
    }


    /**
     * Uses a custom layout with no title and a transparent window background. Its positive button
     * only dismisses the dialog.
     */
    private void displayErrorDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_error);
        TextView tvMessage = dialog.findViewById(R.id.textview_message);
        Button btPositive = dialog.findViewById(R.id.button_positive);
        tvMessage.setText(message);
        btPositive.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private boolean hasConfigChanged() {
        // Returns true as soon as any of the ten values differs from its snapshot, with the custom
        // path compared ignoring case. Example: moving vibration from 300 to 450 returns true even
        // if everything else is unchanged.
        return mOriginalEnableVibrator != swVibration.isChecked() ||
                mOriginalBackToHome != swBackToHome.isChecked() ||
                mOriginalEnableSound != swEnableSound.isChecked() ||
                mOriginalEnableNotification != mCbEnableNotification.isChecked() ||
                mOriginalVibrationLength != mSbVibration.getProgress() ||
                mOriginalSoundPos != mSpSound.getSelectedItemPosition() ||
                mOriginalSoundVolume != mSbVolume.getProgress() ||
                !mOriginalCustomSoundPath.equalsIgnoreCase(mCurrentCustomSoundPath) ||
                mOriginalShakeLock != swShakeLock.isChecked() ||
                mOriginalShakeUnlock != swShakeUnlock.isChecked();
    }

    /**
     * Shown from onBackPressed. OK hands off to onReceive, which saves and finishes, and Cancel
     * just closes the dialog.
     */
    private void showConfirmationDialog() {
        new AlertDialog.Builder(SettingActivity.this)
                .setMessage(R.string.dialog_confirmation_message)
                .setPositiveButton(R.string.dialog_button_ok, (dialog, which) -> {
                    dialog.dismiss();

                    onReceive();
                })
                .setNegativeButton(R.string.dialog_button_cancel, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }


    /* Save all the settings to Preference
     * And update the ShakeDetectorService */
    @SuppressLint("ApplySharedPref")
    private void saveAllSettings() {
        // commit() writes synchronously, which is why the lint check is suppressed, so the service
        // started afterwards reads the new values. The custom path is stored even when a built-in
        // sound is selected.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("prefers_enable_vibrator", swVibration.isChecked());
        editor.putBoolean("prefers_backtohomescreen", swBackToHome.isChecked());
        editor.putBoolean("prefers_enable_sound", swEnableSound.isChecked());
        editor.putBoolean("prefers_enable_notification", mCbEnableNotification.isChecked());
        editor.putInt("pref_sound_type", mSpSound.getSelectedItemPosition());
        editor.putString("pref_sound_custom_path", mCurrentCustomSoundPath);
        editor.putInt("pref_volume", mSbVolume.getProgress());
        editor.putInt("pref_vibration_length", mSbVibration.getProgress());
        editor.putBoolean("pref_setting_shake_lock", swShakeLock.isChecked());
        editor.putBoolean("pref_setting_shake_unlock", swShakeUnlock.isChecked());
        editor.commit();
        // Started only after the commit, so the service sees the updated settings.
        MainWorkerKt.startAppService(new Intent(this, ShakeDetectorService.class));
    }

    //--------------------------------------------
    /* Save the settings and close the screen
     * when the OK button is confirmed */
    @Override
    public void onReceive() {
        saveAllSettings();
        // Called from a dialog click on the UI thread, runOnUiThread runs finish immediately.
        runOnUiThread(this::finish);
    }
    //--------------------------------------------

    /* Show chooser to select sound file from external storage */
    private void showChooser() {
        // Use the GET_CONTENT intent from the utility class
        Intent target = FileUtils.createGetContentIntent();
        // Create the chooser Intent
        Intent intent = Intent.createChooser(target, "Select audio file");
        // If no app handles the chooser, the exception is swallowed and nothing happens.
        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /* When file selected from external storage */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the chooser's RESULT_OK with non-null data is handled; super receives every result.
        // An accepted path stays in memory until the settings are saved.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    // Get the Uri of the selected file
                    Uri uri = data.getData();
                    Log.i(TAG, "Uri = " + uri.toString());
                    try {
                        // Get the file path from the URI
                        final String path = FileUtils.getPath(this, uri);
                        if (checkExtension(path)) {
                            Toast.makeText(SettingActivity.this, "File Selected: " + path, Toast.LENGTH_LONG).show();
                            mCurrentCustomSoundPath = path;
                        } else {
                            Toast.makeText(SettingActivity.this, "You have to choose MP3 file", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "File select error", e);
                    }
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* Ensure file extension is supported (only mp3 for now)
     * Return false if not supported*/
    private boolean checkExtension(String path) {
        String ext = getFileExtension(path);
        if (ext == null)
            return false;
        try {
            SupportedFormat.valueOf(ext.toUpperCase());
            return true;
        } catch (IllegalArgumentException ignored) {
        }
        return false;
    }

    public String getFileExtension(String fileName) {
        // Takes the text after the last dot. index > 0 means a path with no dot, or a single
        // leading dot, gives null. Example: "/music/tone.mp3" gives "mp3", and "/a.b/song" gives
        // "b/song", which the format check rejects.
        int index = fileName.lastIndexOf('.');
        if (index > 0)
            return fileName.substring(index + 1);
        return null;
    }

    /* Class for holding supported file format
     * Add more if required */
    enum SupportedFormat {
        /**
         * Constant names must be uppercase extensions, because checkExtension matches them with
         * valueOf.
         */
        MP3
    }
}
