/*
 * Keeps at most one dialog of each type on screen at a time. show skips a new dialog while the one
 * last recorded for its type is still showing; otherwise it shows the new one and records it.
 * dismiss closes the recorded dialog and forgets the type. Dialogs are held through weak
 * references, so a collected dialog counts as not showing.
 */
package com.vn.dorroto.lib.self.dialogs;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DialogShowingOnceManager {
  public enum DialogType {
    NO_NETWORK_CONNECTION,
    API_ERROR,
    NO_LOCATION_SERVICE
  }

  private Map<DialogType, WeakReference<Dialog>> mDialogMap = new HashMap<>();

  private static DialogShowingOnceManager sInstance;

  public static DialogShowingOnceManager getInstance() {
    if (sInstance == null) {
      sInstance = new DialogShowingOnceManager();
    }
    return sInstance;
  }

  /**
   * For example, two NO_NETWORK_CONNECTION calls in a row show only the first dialog, and the
   * second is never shown.
   */
  public synchronized void show(Dialog dialog, DialogType type) {
    boolean isShowing = checkExistenceAndShowing(type);
    if (isShowing)
      return;

    dialog.show();
    mDialogMap.put(type, new WeakReference<>(dialog));
  }

  public synchronized void dismiss(DialogType type) {
    WeakReference<Dialog> ref = mDialogMap.get(type);
    if (ref != null) {
      Dialog dialog = ref.get();
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    }
    // The entry is removed even when the dialog was already collected or hidden.
    mDialogMap.remove(type);
  }

  private boolean checkExistenceAndShowing(DialogType type) {
    WeakReference<Dialog> ref = mDialogMap.get(type);
    if (ref != null) {
      Dialog dialog = ref.get();
      if (dialog != null && dialog.isShowing()) {
        return true;
      }
    }
    return false;
  }
}
