/*
 * A RecyclerView adapter for a single-choice list of AppIcon rows, each showing a radio button and
 * two launcher images. The selection state lives on the AppIcon objects themselves. Tapping a row
 * or its radio button clears every item, marks the tapped one and redraws all rows.
 * AppIconSelectionDialog reads the choice back through getSelectedItem.
 */
package com.vn.dorroto.screenoff.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.vn.dorroto.lib.self.adapters.BaseListingRecyclerAdapter;
import com.vn.dorroto.lib.self.adapters.BaseRecyclerHolder;
import com.vn.dorroto.lib.self.utils.ViewUtils;
import com.vn.dorroto.screenoff.models.AppIcon;
import com.vn.tooa.screenoff.R;

import java.util.List;

public class AppIconSelectionAdapter extends BaseListingRecyclerAdapter<AppIcon, AppIconSelectionAdapter.AppIconHolder> {

    public AppIconSelectionAdapter(List<AppIcon> list) {
        super(list);
    }

    @Override
    public AppIconHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AppIconHolder(ViewUtils.inflate(R.layout.item_app_icon_type, viewGroup, false), this);
    }

    /**
     * Clearing every flag before marking the tapped item keeps click selection to at most one
     * item.
     */
    public void unselectAll(){
        for (AppIcon appIcon : mItems) {
            appIcon.setSelected(false);
        }
    }

    /**
     * Returns the first selected item in list order, or null when none is selected.
     */
    public AppIcon getSelectedItem(){
        for (AppIcon appIcon : mItems) {
            if(appIcon.isSelected()){
                return appIcon;
            }
        }
        return null;
    }

    public static class AppIconHolder extends BaseRecyclerHolder<AppIcon>{

        RadioButton radioButton;
        ImageView ivLauncher;
        ImageView ivLauncherSettings;
        AppIconSelectionAdapter adapter;


        public AppIconHolder(View itemView, AppIconSelectionAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
        }

        @Override
        protected void bindViews(View itemView) {
            radioButton = itemView.findViewById(R.id.rb_app_icon);
            ivLauncher = itemView.findViewById(R.id.iv_launcher);
            ivLauncherSettings = itemView.findViewById(R.id.iv_launcher_settings);
        }

        @Override
        protected void bindData(AppIcon appIcon) {
            radioButton.setChecked(appIcon.isSelected());
            ivLauncher.setImageResource(appIcon.getAppIconType().getLauncher());
            ivLauncherSettings.setImageResource(appIcon.getAppIconType().getLauncherSetting());

            // Rebound on every bind, so a recycled row's listener captures the item it currently
            // shows.
            itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    adapter.unselectAll();
                    appIcon.setSelected(true);
                    // Redraws every row, so the previously checked radio button is unchecked.
                    adapter.notifyDataSetChanged();
                }
            });

            // Forwards to the row's click, so both paths share one selection routine.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.performClick();
                }
            });
        }
    }
}
