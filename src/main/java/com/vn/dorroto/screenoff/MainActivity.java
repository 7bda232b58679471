package com.vn.dorroto.screenoff;

import android.os.Bundle;

import com.vn.dorroto.lib.self.utils.SavedStore;
import com.vn.dorroto.screenoff.dialogs.DeviceAdminDisclosureDialog;
import com.vn.dorroto.screenoff.dialogs.ImportantNoteDialogFragment;

/**
 * Launcher target: asks for device admin first, then shows the notes once, and after that locks
 * the screen and closes.
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // recreated: the fragment manager brings the shown dialog back
        }
        // The activity finishes once the screen is locked.
        LockDeviceManager lockDeviceManager = new LockDeviceManager(this, this::finish);
        // The admin disclosure comes before the notes, and the notes show until
        // pref_important_note reads true.
        if (!lockDeviceManager.isAdminActive()) {
            DeviceAdminDisclosureDialog.showDialog(getSupportFragmentManager(), null);
        } else if (!SavedStore.getBoolean("pref_important_note", false)) {
            ImportantNoteDialogFragment.showDialog(getSupportFragmentManager(), null);
        } else {
            lockDeviceManager.startLockingScreen();
        }
    }
}
