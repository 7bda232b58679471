/*
 * Exercises three lib pieces under Robolectric: a SQLite open helper and DAO pair over a one-table
 * schema, a broadcast reminder that posts a notification and schedules a repeating alarm, and the
 * app-version check that fetches a list from LocalServer. Helper and NoteDao are minimal
 * subclasses that supply the schema and give raw access to the inherited mDatabase. DailyReminder
 * supplies the title, content, trigger time, id and icon. The version test swaps the served list
 * through a temporary folder, and it must leave LocalServer running in its default state when it
 * ends.
 */
package com.vn.dorroto.lib.self;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.vn.dorroto.lib.self.database.BaseSqliteDao;
import com.vn.dorroto.lib.self.database.BaseSqliteOpenHelper;
import com.vn.dorroto.lib.self.gcm.CheckingAppVersion;
import com.vn.dorroto.lib.self.gcm.CheckingAppVersion.VersionStatus;
import com.vn.dorroto.lib.self.reminders.BaseReminder;
import com.vn.dorroto.lib.self.reminders.ReminderItem;
import com.vn.dorroto.screenoff.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

/** The lib's database base classes, the daily reminder and the app-version check. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Declares one table, notes. The second half of the helper test raises the version passed in
     * here from 1 to 2.
     */
    static class Helper extends BaseSqliteOpenHelper {
        Helper(int version) { super("notes.db", version); }
        @Override protected List<String> getTableNameList() { return Arrays.asList("notes"); }
        @Override protected List<String> getSQLCreateTableList() {
            return Arrays.asList("CREATE TABLE notes (id INTEGER PRIMARY KEY, text TEXT)");
        }
    }

    /**
     * Reads and writes through the inherited mDatabase without opening anything itself, so the
     * test creates each instance only after a helper's open() has run.
     */
    static class NoteDao extends BaseSqliteDao {
        SQLiteDatabase db() { return mDatabase; }
        void add(String text) {
            ContentValues values = new ContentValues();
            values.put("text", text);
            mDatabase.insert("notes", null, values);
        }
        /**
         * Counts rows with a COUNT query on notes, so 0 means the table exists but is empty.
         */
        long count() { return DatabaseUtils.queryNumEntries(mDatabase, "notes"); }
    }

    @Test
    public void helperCreatesSharesAndRecreatesTables() {
        Helper v1 = new Helper(1);
        v1.open();
        NoteDao writer = new NoteDao();
        NoteDao reader = new NoteDao();
        // Two DAOs built after the same open() must see one shared database object, which is why
        // the reader counts the writer's row at once.
        assertSame(writer.db(), reader.db());
        writer.add("first");
        assertEquals(1, reader.count());
        v1.close();

        // Opening at version 2 after version 1 is expected to rebuild the tables: the count drops
        // from 1 to 0, yet the table still takes inserts.
        new Helper(2).open();
        NoteDao after = new NoteDao();
        assertEquals(2, after.db().getVersion());
        assertEquals(0, after.count());
        after.add("again");
        assertEquals(1, after.count());
    }

    public static class DailyReminder extends BaseReminder<ReminderItem> {
        String title = "Time to lock";
        @Override protected ReminderItem onCreateReminderItem() {
            // A null title makes this return null, and the test uses that to check that onReceive
            // then posts nothing.
            return title == null ? null : new ReminderItem() {
                public String getReminderTitle() { return title; }
                public String getReminderContent() { return "Shake to lock"; }
            };
        }
        @Override protected PendingIntent onCreatePendingIntent(Context c) {
            return PendingIntent.getActivity(c, 0, new Intent(Intent.ACTION_MAIN), 0);
        }
        @Override protected Calendar onCreateTriggerTime() {
            Calendar at = Calendar.getInstance();
            // A fixed epoch time of 123,000,000 ms, so the scheduled alarm's trigger can be
            // compared exactly.
            at.setTimeInMillis(123_000_000L);
            return at;
        }
        @Override protected int getReminderId() { return 77; }
        @Override protected int getReminderIconId() { return R.drawable.ic_app_icon_default; }
        @Override protected Class<? extends BaseReminder> getReminderClass() { return DailyReminder.class; }
    }

    @Test
    public void reminderNotifiesAndSetsTheDailyAlarm() {
        Context app = BaseApplication.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        DailyReminder reminder = new DailyReminder();
        // onReceive is called directly with an empty intent, and the notification is then looked
        // up by the id 77 from getReminderId.
        reminder.onReceive(app, new Intent());
        Notification n = shadowOf(nm).getNotification(77);
        assertEquals("Time to lock", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Shake to lock", n.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(nm.getNotificationChannel(n.getChannelId())); // else dropped from Android 8
        nm.cancelAll();
        reminder.title = null;
        reminder.onReceive(app, new Intent());
        assertEquals(0, shadowOf(nm).size());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Calling startAlarm twice still leaves one scheduled alarm, so a repeated start replaces
        // the alarm rather than adding another.
        reminder.startAlarm();
        reminder.startAlarm();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(123_000_000L, alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm's PendingIntent must target the class from getReminderClass, so the broadcast
        // comes back to this reminder.
        assertEquals(DailyReminder.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        reminder.cancelAlarm();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    private VersionStatus check() throws Exception {
        // The status comes back through a callback, so it is held in an AtomicReference, and
        // idleUntil keeps polling until it is set.
        AtomicReference<VersionStatus> status = new AtomicReference<>();
        CheckingAppVersion.checkAppVersion(status::set);
        TestSupport.idleUntil(() -> status.get() != null);
        return status.get();
    }

    private VersionStatus checkList(String list) throws Exception {
        // Writes the list as a file named app_verions in the temp folder and starts LocalServer on
        // that folder, so the check reads this text.
        Files.write(new File(tmp.getRoot(), "app_verions").toPath(), list.getBytes());
        LocalServer.start(tmp.getRoot());
        return check();
    }

    @Test
    public void appVersionCheckReadsTheServersList() throws Exception {
        try {
            LocalServer.start();
            assertEquals(VersionStatus.NEWEST, check());
            // Only the line for com.vn.tooa.screenoff matters: version 2 there makes the installed
            // app OLDER, while a missing entry, a non-numeric version or an unparseable list each
            // give NONE.
            assertEquals(VersionStatus.OLDER, checkList("com.example.other=1\ncom.vn.tooa.screenoff=2\n"));
            assertEquals(VersionStatus.NONE, checkList("com.example.other=1\n"));
            assertEquals(VersionStatus.NONE, checkList("com.vn.tooa.screenoff=two\n"));
            assertEquals(VersionStatus.NONE, checkList("not a list\n"));
            LocalServer.stop();
            // A stopped server also yields NONE.
            assertEquals(VersionStatus.NONE, check());
        } finally {
            // Restarts the server with the no-argument start used at the top, so later tests find
            // it running as before.
            LocalServer.start();
        }
    }
}
