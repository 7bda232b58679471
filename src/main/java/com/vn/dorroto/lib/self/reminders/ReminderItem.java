/*
 * Supplies the title and text of a reminder notification.
 */
package com.vn.dorroto.lib.self.reminders;

public interface ReminderItem {
  String getReminderTitle();

  String getReminderContent();
}
