/*
 * A dialog that explains device-admin use before asking for it. Activate checks LockDeviceManager:
 * if admin is already active it dismisses, shows ImportantNoteDialogFragment and toasts, otherwise
 * it calls startLockingScreen. Cancel dismisses and, inside MainActivity, also finishes that
 * activity. A result with request code 0 and RESULT_OK leads to the same dismiss-and-help path.
 * The dialog can be cancelled by back or an outside touch only when hosted by SettingActivity.
 */
package com.vn.dorroto.screenoff.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.vn.dorroto.lib.self.dialogs.BaseDialogFragment;
import com.vn.dorroto.lib.self.utils.DeviceUtils;
import com.vn.dorroto.lib.self.utils.Toaster;
import com.vn.dorroto.screenoff.LockDeviceManager;
import com.vn.dorroto.screenoff.MainActivity;
import com.vn.dorroto.screenoff.SettingActivity;
import com.vn.tooa.screenoff.R;

public class DeviceAdminDisclosureDialog extends BaseDialogFragment {

    public static void showDialog(FragmentManager fm, BaseDialogFragment.OnDismissListener listener){
        DeviceAdminDisclosureDialog dialog = new DeviceAdminDisclosureDialog();
        dialog.setOnDismissListener(listener);
        dialog.show(fm, DeviceAdminDisclosureDialog.class.getSimpleName());
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.dialog_device_admin_disclosure;
    }

    @Override
    protected void bindViews(View view) {
        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // Declining inside MainActivity closes the activity as well as the dialog.
                if(getActivity() instanceof MainActivity){
                    getActivity().finish();
                }
            }
        });

        view.findViewById(R.id.button_activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock callback is left empty, since this dialog only needs the admin check
                // and startLockingScreen.
                LockDeviceManager lockDeviceManager = new LockDeviceManager(getContext(), new LockDeviceManager.OnLockDeviceListener() {
                    @Override
                    public void onDeviceLocked() {

                    }
                });
                if(lockDeviceManager.isAdminActive()){
                    dismissAllowingStateLoss();
                    showHelpDialog();
                    Toaster.show(Toaster.ToastType.SHORT, R.string.activated_device_administrator);
                } else {
                    lockDeviceManager.startLockingScreen();
                }

            }
        });

    }

    private void showHelpDialog(){
        ImportantNoteDialogFragment.showDialog(getFragmentManager(), null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Outside SettingActivity the dialog can only be closed through its buttons.
        setCancelable(getActivity() instanceof SettingActivity);
        Point point = DeviceUtils.getScreenSize();
        // The width is 95% of the screen; for example, a 1080 px screen gives 1026 px.
        getDialog().getWindow().setLayout((int) (point.x * 0.95f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK moves on to the help dialog; any other result leaves
        // this dialog open.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK){
            dismissAllowingStateLoss();
            showHelpDialog();
        }
    }
}
