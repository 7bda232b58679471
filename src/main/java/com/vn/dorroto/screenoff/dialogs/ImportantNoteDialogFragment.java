/*
 * Shows a dialog that cannot be cancelled and that walks the user through four note pages, one
 * child fragment at a time, inside fl_content. The right button moves forward and the left button
 * moves back. Each click checks which page is current, then sets the icon or text each button
 * shows for the page that comes next. Going back from page 1, or confirming on page 4, closes the
 * dialog and reports to the listener.
 */
package com.vn.dorroto.screenoff.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vn.dorroto.lib.self.utils.DeviceUtils;
import com.vn.dorroto.lib.self.utils.SavedStore;
import com.vn.dorroto.screenoff.MainActivity;
import com.vn.dorroto.screenoff.SettingActivity;
import com.vn.dorroto.screenoff.fragments.ImportantNote1Fragment;
import com.vn.dorroto.screenoff.fragments.ImportantNote2Fragment;
import com.vn.dorroto.screenoff.fragments.ImportantNote3Fragment;
import com.vn.dorroto.screenoff.fragments.ImportantNote4Fragment;
import com.vn.tooa.screenoff.R;

public class ImportantNoteDialogFragment extends BaseStackViewDialogFragment {
    public static final String TAG = ImportantNoteDialogFragment.class.getSimpleName();

    /**
     * Set only by showDialog. A dialog that the system rebuilds through the no-arg constructor has
     * this field null, which is why each callback checks for null first.
     */
    private OnButtonDialogClickListener mButtonDialogClickListener;

    public static ImportantNoteDialogFragment showDialog(FragmentManager manager, OnButtonDialogClickListener listener) {
        ImportantNoteDialogFragment importantNoteDialogFragment = new ImportantNoteDialogFragment();
        importantNoteDialogFragment.mButtonDialogClickListener = listener;
        importantNoteDialogFragment.show(manager, TAG);
        return importantNoteDialogFragment;
    }

    private void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden half of a button takes no space in the layout.
     */
    private void hide(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    protected void bindViews(View parent) {
        // Each button holds an icon and a text, and each branch below leaves exactly one of the
        // pair visible.
        RelativeLayout rl_left = parent.findViewById(R.id.rl_left);
        RelativeLayout rl_right = parent.findViewById(R.id.rl_right);
        ImageView iv_left = parent.findViewById(R.id.iv_left);
        ImageView iv_right = parent.findViewById(R.id.iv_right);
        TextView tv_left = parent.findViewById(R.id.tv_left);
        TextView tv_right = parent.findViewById(R.id.tv_right);

        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current page picks the action. The visibility changes below describe the
                // page shown after the click.
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof ImportantNote1Fragment) {
                    // Only a MainActivity host is finished. From any other host, declining just
                    // closes the dialog.
                    if (getActivity() instanceof MainActivity) {
                        getActivity().finish();
                    }

                    dismissAllowingStateLoss();

                    if (mButtonDialogClickListener != null) {
                        mButtonDialogClickListener.onButtonNegativeClicked();
                    }
                } else {
                    // Going back from page 2 lands on page 1, which shows the cancel text on the
                    // left and the icon on the right.
                    if (fragment instanceof ImportantNote2Fragment) {
                        hide(iv_left);

                        show(tv_left);
                        hide(tv_right);
                        show(iv_right);

                        tv_left.setText(R.string.cancel);
                    } else {
                        // From page 3 or 4 the previous page is 2 or 3, and both of those show
                        // icons on either side.
                        hide(tv_left);
                        hide(tv_right);
                        show(iv_left);
                        show(iv_right);
                    }
                    popFragments();
                }
            }
        });
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof ImportantNote4Fragment) {
                    // The flag is written first, so finishing the notes is recorded even when the
                    // host is not MainActivity.
                    SavedStore.saveBoolean("pref_important_note", true);

                    if (getActivity() instanceof MainActivity) {
                        // Settings is started before the host finishes, so the new screen replaces
                        // it.
                        getActivity().startActivity(new Intent(getContext(), SettingActivity.class));
                        getActivity().finish();
                    }

                    dismissAllowingStateLoss();

                    if (mButtonDialogClickListener != null) {
                        mButtonDialogClickListener.onButtonPositiveClicked();
                    }
                } else if (fragment instanceof ImportantNote1Fragment) {
                    hide(tv_left);
                    hide(tv_right);
                    show(iv_left);
                    show(iv_right);
                    addFragments(new ImportantNote2Fragment(), true);
                } else if (fragment instanceof ImportantNote2Fragment) {
                    hide(tv_left);
                    hide(tv_right);
                    show(iv_left);
                    show(iv_right);
                    addFragments(new ImportantNote3Fragment(), true);
                } else if (fragment instanceof ImportantNote3Fragment) {
                    // Page 4 is the last page, so the right button turns into the got it text
                    // while the left button keeps its icon.
                    hide(tv_left);
                    show(iv_left);
                    hide(iv_right);
                    show(tv_right);
                    tv_right.setText(getString(R.string.got_it));

                    addFragments(new ImportantNote4Fragment(), true);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside taps do nothing, so only the two buttons can close it.
        setCancelable(false);
        // Width is 95% of the screen width, truncated: a 1080 px screen gives 1026 px. Height
        // follows the content.
        getDialog().getWindow().setLayout((int) (DeviceUtils.getScreenSize().x * 0.95f), WindowManager.LayoutParams.WRAP_CONTENT);
        // Pages restored after a recreation are removed, so page 1 starts alone, in step with the
        // new stack and with the buttons the layout shows at first.
        FragmentTransaction restoredPages = getChildFragmentManager().beginTransaction();
        for (Fragment page : getChildFragmentManager().getFragments()) {
            restoredPages.remove(page);
        }
        restoredPages.commitNowAllowingStateLoss();
        addFragments(new ImportantNote1Fragment(), true);
    }

    @Override
    protected int getFragmentContainerResId() {
        return R.id.fl_content;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.dialog_important_note;
    }

    /**
     * Both callbacks run after the dialog is dismissed: positive after page 4 is confirmed,
     * negative after declining on page 1.
     */
    public interface OnButtonDialogClickListener {
        void onButtonPositiveClicked();

        void onButtonNegativeClicked();
    }
}
