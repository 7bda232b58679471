/*
 * Drives MainActivity from a launcher start through its two dialogs. A disclosure asks for device
 * admin when it is missing, and a four-page notes dialog is shown until the user accepts it.
 * Results are read from three places: the activity's fragment manager, started activities and the
 * pref_important_note flag in SavedStore. Each helper drains the main looper after acting, so
 * posted work has run before the next assertion.
 */
package com.vn.dorroto.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vn.dorroto.lib.self.utils.SavedStore;
import com.vn.dorroto.lib.self.utils.Toaster;
import com.vn.dorroto.screenoff.dialogs.DeviceAdminDisclosureDialog;
import com.vn.dorroto.screenoff.dialogs.ImportantNoteDialogFragment;
import com.vn.tooa.screenoff.R;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The launcher start, the device-admin disclosure and the four-page notes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Looks up a dialog fragment by the simple name of its class, used as the tag. A null result
     * means the dialog was never shown or has been removed.
     */
    private static <T> T dialog(MainActivity activity, Class<T> type) {
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withAdminShowsNotesUntilAcceptedThenLocksAndCloses() {
        // With admin granted and the notes not yet accepted, a launch opens the notes dialog and
        // keeps the activity alive.
        TestSupport.grantAdmin();
        MainActivity first = launch();
        ImportantNoteDialogFragment notes = dialog(first, ImportantNoteDialogFragment.class);
        assertTrue(notes.getDialog().isShowing());
        assertFalse(first.isFinishing());
        click(notes.getView(), R.id.rl_left); // Cancel on page 1
        assertNull(dialog(first, ImportantNoteDialogFragment.class));
        assertTrue(first.isFinishing());
        // Cancelling on page 1 closes everything without saving acceptance.
        assertFalse(SavedStore.getBoolean("pref_important_note", false));

        SavedStore.saveBoolean("pref_important_note", true);
        // Once the notes are accepted, a launch locks the device and finishes straight away.
        MainActivity second = launch();
        assertTrue(app.getSystemService(KeyguardManager.class).isDeviceLocked());
        assertTrue(second.isFinishing());
    }

    @Test
    public void activateAsksForAdminAndAGrantOpensNotes() {
        MainActivity activity = launch();
        DeviceAdminDisclosureDialog disclosure = dialog(activity, DeviceAdminDisclosureDialog.class);
        click(disclosure.getView(), R.id.button_activate);
        // peek reads the request's intent, and get then removes the request and gives request code
        // 0.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(0, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        // The admin request names CustomDeviceAdminReceiver as the component to activate.
        assertEquals(new ComponentName(app, CustomDeviceAdminReceiver.class),
                request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        // A cancelled result leaves the disclosure up and opens no notes. RESULT_OK then swaps the
        // disclosure for the notes dialog.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(disclosure.getDialog().isShowing());
        assertNull(dialog(activity, ImportantNoteDialogFragment.class));

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(activity, DeviceAdminDisclosureDialog.class));
        assertTrue(dialog(activity, ImportantNoteDialogFragment.class).getDialog().isShowing());
    }

    @Test
    public void activateWithAdminToastsAndOpensNotes() throws Exception {
        Field shown = Toaster.class.getDeclaredField("lastShown"); // repeats within 4 s are dropped
        // get(null) reads a static map, so without clearing it a repeat of this toast from an
        // earlier test could hide it here.
        shown.setAccessible(true);
        ((Map<?, ?>) shown.get(null)).clear();
        MainActivity activity = launch();
        // Admin is granted after launch, so the disclosure is already up but activation finds
        // admin active. It then toasts and skips the request.
        TestSupport.grantAdmin();
        click(dialog(activity, DeviceAdminDisclosureDialog.class).getView(), R.id.button_activate);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(app.getString(R.string.activated_device_administrator), ShadowToast.getTextOfLatestToast());
        assertNull(dialog(activity, DeviceAdminDisclosureDialog.class));
        assertTrue(dialog(activity, ImportantNoteDialogFragment.class).getDialog().isShowing());
    }

    @Test
    public void cancelClosesDisclosureAndMainActivity() {
        MainActivity activity = launch();
        click(dialog(activity, DeviceAdminDisclosureDialog.class).getView(), R.id.button_cancel);
        assertNull(dialog(activity, DeviceAdminDisclosureDialog.class));
        assertTrue(activity.isFinishing());
    }

    /** The page shown, and whether tv_left, iv_left, tv_right, iv_right are visible. */
    private static void assertPage(ImportantNoteDialogFragment notes, int page, boolean... shown) {
        // Pages are told apart by their fragment class name, ImportantNote1Fragment to
        // ImportantNote4Fragment.
        assertEquals("ImportantNote" + page + "Fragment", notes.getCurrentFragment().getClass().getSimpleName());
        int[] ids = {R.id.tv_left, R.id.iv_left, R.id.tv_right, R.id.iv_right};
        // Each flag in shown lines up with ids by index. For example, page 1 expects tv_left
        // visible and iv_left hidden.
        for (int i = 0; i < ids.length; i++) {
            assertEquals("page " + page + " button " + i, shown[i],
                    notes.getView().findViewById(ids[i]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void notesPagesThenGotItSavesAndOpensSettings() {
        TestSupport.grantAdmin();
        MainActivity activity = launch();
        ImportantNoteDialogFragment notes = dialog(activity, ImportantNoteDialogFragment.class);
        View root = notes.getView();
        // Page 1 shows tv_left and iv_right, pages 2 and 3 show both iv views, and page 4 shows
        // iv_left and tv_right.
        assertPage(notes, 1, true, false, false, true);
        click(root, R.id.rl_right);
        assertPage(notes, 2, false, true, false, true);
        click(root, R.id.rl_right);
        assertPage(notes, 3, false, true, false, true);
        click(root, R.id.rl_right);
        assertPage(notes, 4, false, true, true, false);
        click(root, R.id.rl_left);
        assertPage(notes, 3, false, true, false, true);
        click(root, R.id.rl_left);
        click(root, R.id.rl_left);
        assertPage(notes, 1, true, false, false, true);
        // Walking forward again to page 4 saves nothing. Only the right click on page 4 stores
        // acceptance, opens SettingActivity and finishes.
        for (int i = 0; i < 3; i++) click(root, R.id.rl_right);
        assertFalse(SavedStore.getBoolean("pref_important_note", false));

        click(root, R.id.rl_right);
        assertTrue(SavedStore.getBoolean("pref_important_note", false));
        assertEquals(new ComponentName(app, SettingActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notesRecreatedOnALaterPageStartAgainAlone() {
        TestSupport.grantAdmin();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog(controller.get(), ImportantNoteDialogFragment.class).getView(), R.id.rl_right);
        controller.recreate(); // e.g. the device is rotated on page 2
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the activity holds only the notes fragment, and its single child page
        // restarts at page 1 rather than staying on page 2.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        ImportantNoteDialogFragment notes = dialog(controller.get(), ImportantNoteDialogFragment.class);
        assertEquals(1, notes.getChildFragmentManager().getFragments().size());
        assertPage(notes, 1, true, false, false, true);
        click(notes.getView(), R.id.rl_right);
        assertPage(notes, 2, false, true, false, true);
    }
}
