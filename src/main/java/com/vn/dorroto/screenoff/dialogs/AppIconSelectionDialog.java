/*
 * A full-screen dialog listing the app icon choices. Cancel only dismisses. Done reads the
 * selected item from the adapter, switches launcher aliases through AppIconNameChanger when the
 * choice differs from the saved one, then stores the choice's ordinal under PREF_SETTING_APPICON.
 * applyNewIcons must run before the save, because it compares the new choice against the
 * previously saved value.
 */
package com.vn.dorroto.screenoff.dialogs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vn.dorroto.lib.self.dialogs.BaseDialogFragment;
import com.vn.dorroto.lib.self.utils.SavedStore;
import com.vn.dorroto.lib.self.utils.Toaster;
import com.vn.dorroto.screenoff.adapters.AppIconSelectionAdapter;
import com.vn.dorroto.screenoff.events.EventType;
import com.vn.dorroto.screenoff.events.MessageEvent;
import com.vn.dorroto.screenoff.models.AppIcon;
import com.vn.dorroto.screenoff.models.AppIconType;
import com.vn.tooa.screenoff.R;

import in.myinnos.library.AppIconNameChanger;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppIconSelectionDialog extends BaseDialogFragment {

    private RecyclerView recyclerView;
    private AppIconSelectionAdapter adapter;

    public static void showDialog(FragmentManager fragmentManager){
        AppIconSelectionDialog dialog = new AppIconSelectionDialog();
        dialog.show(fragmentManager, AppIconSelectionDialog.class.getSimpleName());
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.dialog_app_icon_selection;
    }

    @Override
    protected void bindViews(View view) {
        // Each dialog builds a fresh list from AppIcon.appIcons(), so selection state does not
        // carry over between openings.
        adapter = new AppIconSelectionAdapter(AppIcon.appIcons());
        recyclerView = view.findViewById(R.id.rv_app_icon);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        view.findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                AppIcon appIcon = adapter.getSelectedItem();
                // With nothing selected, no icon is changed, nothing is saved and no ads event is
                // posted.
                if(appIcon !=null){
                    applyNewIcons(appIcon);
                    // Saving first would make the comparison in applyNewIcons equal and skip the
                    // alias switch.
                    SavedStore.saveInt("PREF_SETTING_APPICON", appIcon.getAppIconType().ordinal());
                }
            }
        });

    }

    private void applyNewIcons(AppIcon appIcon) {
        // Defaults to GREEN when nothing is saved; the stored ordinal indexes values(), so
        // reordering AppIconType changes what saved values mean.
        int savedIconType = SavedStore.getInt("PREF_SETTING_APPICON", AppIconType.GREEN.ordinal());
        AppIconType currentAppIconType = AppIconType.values()[savedIconType];
        if(savedIconType != appIcon.getAppIconType().ordinal()){
            AppIconType newAppIconType = appIcon.getAppIconType();
            // The new type's two aliases are enabled and the current type's two are disabled, as a
            // pair for launcher and settings.
            List<String> activeNames = Arrays.asList(newAppIconType.getAlias(), newAppIconType.getAliasSetting());
            List<String> disableNames = Arrays.asList(currentAppIconType.getAlias(), currentAppIconType.getAliasSetting());
            new AppIconNameChanger.Builder(getActivity())
                    .activeNames(activeNames)
                    .disableNames(disableNames)
                    .packageName("com.vn.tooa.screenoff")
                    .build()
                    .setNow();
            Toaster.show(Toaster.ToastType.SHORT, getString(R.string.please_wait_for_10_seconds));

        }
        // Posted whenever Done has a selection, even when the icon did not change.
        EventBus.getDefault().post(new MessageEvent(EventType.SHOW_ADS_NOW));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // The window size is set here because the dialog's window exists by this point.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
