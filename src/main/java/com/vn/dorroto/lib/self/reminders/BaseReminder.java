/*
 * Schedules a daily repeating broadcast to a reminder subclass. When the broadcast arrives, it
 * posts a notification built from the subclass's item. startAlarm cancels any earlier schedule and
 * then sets a new one. Both use the same receiver class and reminder id, so they address the same
 * pending broadcast.
 */
package com.vn.dorroto.lib.self.reminders;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.vn.dorroto.lib.self.BaseApplication;
import com.vn.dorroto.lib.self.R;

import java.util.Calendar;

public abstract class BaseReminder<T extends ReminderItem> extends WakefulBroadcastReceiver {

  protected abstract T onCreateReminderItem();

  protected abstract PendingIntent onCreatePendingIntent(Context context);

  protected abstract Calendar onCreateTriggerTime();

  protected abstract int getReminderId();

  protected abstract int getReminderIconId();

  protected abstract Class<? extends BaseReminder> getReminderClass();

  @Override
  public void onReceive(Context context, Intent intent) {
    // A null item from the subclass means no notification is posted for this broadcast.
    process(onCreateReminderItem());
  }

  protected void process(final T reminderItem) {
    if (reminderItem != null) {
      // The content intent is built against the application context, not the receiver's.
      final PendingIntent pendingIntent = onCreatePendingIntent(BaseApplication.getApplication());
      final int notificationId = getReminderId();
      final String title = reminderItem.getReminderTitle();
      final String content = reminderItem.getReminderContent();
      final int drawableId = getReminderIconId();

      showNotification(title, content, drawableId, pendingIntent, notificationId);
    }
  }

  /**
   * The same drawable serves as small icon and is decoded for the large icon. Posting with an
   * existing id replaces that notification.
   */
  public static void showNotification(final String title, final String content,
      final int drawableId, final PendingIntent pendingIntent, final int notificationId) {
    final Context context = BaseApplication.getApplication().getApplicationContext();
    final NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context, context.getPackageName())
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), drawableId))
            .setSmallIcon(drawableId)
            .setContentTitle(title)
            .setTicker(content)
            .setContentText(content)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true);
    final NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // From Android 8 a notification is shown only on a channel; the id is the package name.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Creating a channel that already exists with the same values does nothing, so calling this
      // on every post is harmless.
      manager.createNotificationChannel(new NotificationChannel(context.getPackageName(),
          context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
    }
    manager.notify(notificationId, builder.build());
  }

  /**
   * Uses the reminder id as request code. FLAG_CANCEL_CURRENT replaces any earlier pending
   * broadcast for the same id. The first trigger comes from onCreateTriggerTime, with one-day
   * inexact repeats after it.
   */
  public void setRepeatAlarmDaily() {
    Context context = BaseApplication.getApplication().getApplicationContext();
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(context, getReminderClass());
    PendingIntent alarmIntent =
        PendingIntent.getBroadcast(context, getReminderId(), intent,
            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    alarmManager.setInexactRepeating(
        AlarmManager.RTC_WAKEUP,
        onCreateTriggerTime().getTimeInMillis(),
        AlarmManager.INTERVAL_DAY,
        alarmIntent);
  }

  public void cancelAlarm() {
    Context context = BaseApplication.getApplication().getApplicationContext();
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(context, getReminderClass());
    // Matching uses the same receiver class and request code, so this finds the broadcast set by
    // setRepeatAlarmDaily.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getReminderId(), intent, PendingIntent.FLAG_IMMUTABLE);
    alarmManager.cancel(pendingIntent);
  }

  public void startAlarm() {
    // Cancels first so a restart never leaves two schedules for one reminder.
    cancelAlarm();
    setRepeatAlarmDaily();
  }
}
