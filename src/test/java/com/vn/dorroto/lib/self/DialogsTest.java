/*
 * Shows the lib's dialogs on a real AppCompatActivity and drives them through clicks, checking
 * what reaches the listeners and what the dialogs report back. Every listener appends a tag to the
 * shared clicks list, so each test asserts the order of events as a plain list of strings. Plain
 * dialogs are shown directly and fragment dialogs through the activity's fragment manager. The
 * main looper is drained after each show so that posted work settles. SingleDialog and MultiDialog
 * are minimal subclasses supplying a ListView and an adapter, and tearDown empties the static app
 * list that the advertisement test fills.
 */
package com.vn.dorroto.lib.self;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vn.dorroto.lib.self.anothers.SoftKeyboardStateWatcher;
import com.vn.dorroto.lib.self.dialogs.*;
import com.vn.dorroto.lib.self.utils.SavedStore;
import com.vn.dorroto.screenoff.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The lib's dialogs, shown on an activity as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private AppCompatActivity activity;
    /**
     * JUnit builds a new test object for each test, so every test starts with an empty list. Tags
     * are appended in the order the listeners fire.
     */
    private final List<String> clicks = new ArrayList<>();
    private final IOnButtonDialogClickListener buttons = new IOnButtonDialogClickListener() {
        public void onPositiveButtonClicked(View v, Dialog d) { clicks.add("ok"); }
        public void onNegativeButtonClicked(View v, Dialog d) { clicks.add("cancel"); }
    };
    /**
     * Reports an item click as item plus its position, for example item2 for the third row.
     */
    private final IOnItemDialogClickListener items = (parent, v, position, id, d) -> clicks.add("item" + position);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // sAppModels is static, so without this the apps added by the advertisement test would
        // stay for later tests.
        BaseApplication.sAppModels.clear();
    }

    private static void idle() {
        // Runs everything queued on the main looper, so work the dialogs post while showing has
        // finished before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(Dialog d) {
        return TestSupport.texts(d.getWindow().getDecorView());
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    @Test
    public void confirmationAndErrorHandTheirButtonsToTheListener() {
        ConfirmationDialog confirm = new ConfirmationDialog(activity, buttons, "Delete all?");
        confirm.show();
        idle();
        assertTrue(texts(confirm).contains("Delete all?"));
        click(confirm, R.id.button_ok);
        click(confirm, R.id.button_cancel);
        assertEquals(Arrays.asList("ok", "cancel"), clicks);

        clicks.clear();
        ErrorDialog error = new ErrorDialog(activity, buttons, "Disk full");
        error.show();
        idle();
        assertTrue(texts(error).contains("Disk full"));
        click(error, R.id.button_ok);
        click(error, R.id.button_cancel);
        // ErrorDialog forwards only its OK button to the listener: the cancel click above leaves
        // no entry.
        assertEquals(Arrays.asList("ok"), clicks);
    }

    static class SingleDialog extends BaseSingleChoiceDialog<String> {
        ListView list;
        SingleDialog(Context c, IOnButtonDialogClickListener b, IOnItemDialogClickListener i) { super(c, b, i); }
        /**
         * The ListView created here is kept in list, so initListView can return the same view and
         * the test can click rows on it.
         */
        @Override protected View initContentView() { return list = new ListView(getContext()); }
        @Override protected ListView initListView() { return list; }
        @Override protected ArrayAdapter<String> initAdapter() {
            return new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice);
        }
        @Override protected Button initPositiveButton() { return mRootView.findViewById(R.id.button_ok); }
        @Override protected Button initNegativeButton() { return mRootView.findViewById(R.id.button_cancel); }
    }

    static class MultiDialog extends BaseMultipleChoiceDialog<String> {
        ListView list;
        MultiDialog(Context c, IOnItemDialogClickListener i) { super(c, null, i); }
        @Override protected View initContentView() { return list = new ListView(getContext()); }
        @Override protected ListView initListView() { return list; }
        @Override protected BaseCheckedArrayAdapter<String> initAdapter() {
            return new BaseCheckedArrayAdapter<String>(getContext()) {
                // The display field upper-cases each item, so the rows read A to D while
                // getCheckedItems still returns the lowercase items.
                @Override protected String getDisplayField(String s) { return s.toUpperCase(); }
            };
        }
        /**
         * Both buttons are null here, paired with the null button listener passed to super.
         */
        @Override protected Button initPositiveButton() { return null; }
        @Override protected Button initNegativeButton() { return null; }
    }

    @Test
    public void singleChoiceListsItemsAndReturnsTheCheckedOne() {
        SingleDialog dialog = new SingleDialog(activity, buttons, items);
        dialog.setItemList(Arrays.asList("red", "green", "blue"));
        // Default position 1 preselects green before show. Clicking row 2 then moves the check to
        // blue and reports item2 before the OK click.
        dialog.setDefaultCheckedPosition(1);
        dialog.show();
        idle();
        assertTrue(texts(dialog).containsAll(Arrays.asList("red", "green", "blue")));
        assertEquals("green", dialog.getCheckedItem());
        shadowOf(dialog.list).performItemClick(2);
        assertEquals("blue", dialog.getCheckedItem());
        click(dialog, R.id.button_ok);
        assertEquals(Arrays.asList("item2", "ok"), clicks);
    }

    @Test
    public void multipleChoiceAppliesDefaultsAndReturnsCheckedItems() {
        MultiDialog dialog = new MultiDialog(activity, items);
        dialog.setItemList(Arrays.asList("a", "b", "c", "d"));
        // The default list 0, -1, 2 checks a and c, and the -1 is skipped. Clicking row 0 then
        // unchecks a and row 3 checks d, which gives c and d at positions 2 and 3.
        dialog.setDefaultCheckedList(Arrays.asList(0, -1, 2));
        dialog.show();
        idle();
        assertTrue(texts(dialog).containsAll(Arrays.asList("A", "B", "C", "D")));
        assertEquals(Arrays.asList("a", "c"), dialog.getCheckedItems());
        shadowOf(dialog.list).performItemClick(0);
        shadowOf(dialog.list).performItemClick(3);
        assertEquals(Arrays.asList("c", "d"), dialog.getCheckedItems());
        assertEquals(Arrays.asList(2, 3), dialog.getCheckedItemPositions());
        // Setting defaults after show adds to the current checks instead of replacing them:
        // position 1 joins 2 and 3, giving b, c and d, and no item click is reported.
        dialog.setDefaultCheckedList(Arrays.asList(1));
        assertEquals(Arrays.asList("b", "c", "d"), dialog.getCheckedItems());
        assertEquals(Arrays.asList("item0", "item3"), clicks);
    }

    @Test
    public void showingOnceIgnoresASecondDialogOfTheSameType() {
        DialogShowingOnceManager manager = DialogShowingOnceManager.getInstance();
        // The manager is a singleton, so an API_ERROR dialog left by another test is dismissed
        // first.
        manager.dismiss(DialogShowingOnceManager.DialogType.API_ERROR);
        Dialog first = new ErrorDialog(activity, null, "first");
        Dialog second = new ErrorDialog(activity, null, "second");
        Dialog other = new ErrorDialog(activity, null, "other");
        manager.show(first, DialogShowingOnceManager.DialogType.API_ERROR);
        // A second dialog of a type that is already showing is ignored, while a different type
        // shows alongside it. After a dismiss by type, that type can show again.
        manager.show(second, DialogShowingOnceManager.DialogType.API_ERROR);
        manager.show(other, DialogShowingOnceManager.DialogType.NO_NETWORK_CONNECTION);
        assertTrue(first.isShowing());
        assertFalse(second.isShowing());
        assertTrue(other.isShowing());
        manager.dismiss(DialogShowingOnceManager.DialogType.API_ERROR);
        assertFalse(first.isShowing());
        manager.show(second, DialogShowingOnceManager.DialogType.API_ERROR);
        assertTrue(second.isShowing());
        manager.dismiss(DialogShowingOnceManager.DialogType.API_ERROR);
        // Both types are dismissed at the end, so this test leaves no dialog of either type
        // showing.
        manager.dismiss(DialogShowingOnceManager.DialogType.NO_NETWORK_CONNECTION);
    }

    private static AppAdvertisementDialog.AppModel app(String name, String pkg) {
        AppAdvertisementDialog.AppModel m = new AppAdvertisementDialog.AppModel();
        m.name = name;
        m.description = name + " does things";
        m.packageName = pkg;
        m.ratingCount = 42;
        return m;
    }

    @Test
    public void appAdvertisementListsAppsOncePerHalfDayAndOpensTheStore() {
        String lastShown = "PREF_APP_ADS_LAST_TIME_SHOWING";
        // Clearing the last-shown time removes the half-day block. With no apps in sAppModels,
        // show still returns null.
        SavedStore.clear(lastShown);
        assertNull(AppAdvertisementDialog.show(activity.getSupportFragmentManager()));
        BaseApplication.sAppModels.addAll(Arrays.asList(app("Notes", "com.ex.notes"), app("Torch", "com.ex.torch")));

        AppAdvertisementDialog dialog = AppAdvertisementDialog.show(activity.getSupportFragmentManager());
        idle();
        View root = dialog.getDialog().getWindow().getDecorView();
        // The rating count 42 set by app() appears as text in the rows.
        assertTrue(TestSupport.texts(root).containsAll(Arrays.asList("Notes", "Torch", "42")));
        RecyclerView rv = root.findViewById(R.id.rv_apps);
        // Tapping a whole row and tapping only its install button both open the market details URI
        // for that row's package.
        rv.getChildAt(0).performClick();
        Intent store = shadowOf(BaseApplication.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.ex.notes", store.getDataString());
        rv.getChildAt(1).findViewById(R.id.bt_app_install).performClick();
        store = shadowOf(BaseApplication.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.ex.torch", store.getDataString());
        root.findViewById(R.id.iv_exit).performClick();
        idle();
        // The exit icon dismisses the fragment, so getDialog returns null once the looper has run.
        assertNull(dialog.getDialog());

        // Right after a show, the half-day rule refuses a new one. A time 13 hours back is past
        // the 12-hour limit, so show works again.
        assertNull(AppAdvertisementDialog.show(activity.getSupportFragmentManager()));
        // shown 13 hours ago (the dialog reads the real clock)
        SavedStore.saveLong(lastShown, System.currentTimeMillis() - 13 * 3600_000L);
        assertNotNull(AppAdvertisementDialog.show(activity.getSupportFragmentManager()));
    }

    public static class NoteDialog extends BaseDialogFragment {
        /**
         * Reuses the confirmation layout and binds nothing, so only the show and dismiss lifecycle
         * is tested.
         */
        @Override protected int onCreateViewId() { return R.layout.dialog_confirmation; }
        @Override protected void bindViews(View root) { }
    }

    @Test
    public void dialogFragmentShowsAgainAfterDismissOrBack() {
        NoteDialog dialog = new NoteDialog();
        // The listener fires for both dismiss() and the back press, which gives two entries at the
        // end.
        dialog.setOnDismissListener(() -> clicks.add("dismissed"));
        dialog.show(activity.getSupportFragmentManager(), "note");
        idle();
        dialog.dismiss();
        idle();
        dialog.show(activity.getSupportFragmentManager(), "note"); // the kept view moves to the new window
        idle();
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().onBackPressed();
        idle();
        // After back the fragment reports that it is not showing, yet a later show with the same
        // tag brings the dialog up again.
        assertFalse(dialog.isShowing());
        dialog.show(activity.getSupportFragmentManager(), "note");
        idle();
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(Arrays.asList("dismissed", "dismissed"), clicks);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void keyboardWatcherTellsANavigationBarFromAKeyboard() {
        int[] bottom = {1920 - 144}; // a 48 dp navigation bar at density 3
        View root = new View(activity) {
            @Override public void getWindowVisibleDisplayFrame(Rect r) { r.set(0, 0, 1080, bottom[0]); }
        };
        // The gap between this 1920 px height and the visible frame's bottom gives the heights
        // checked below.
        root.layout(0, 0, 1080, 1920);
        new SoftKeyboardStateWatcher(root, new SoftKeyboardStateWatcher.OnKeyboardListener() {
            public void onKeyboardOpened(int height) { clicks.add("open " + height); }
            public void onKeyboardClosed() { clicks.add("closed"); }
        });
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        bottom[0] = 1100;
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        // The first layout has a 144 px gap, which is reported as closed. With the bottom at 1100
        // the gap is 1920 minus 1100, or 820 px, which is reported as a keyboard of that height.
        assertEquals(Arrays.asList("closed", "open 820"), clicks);
    }
}
