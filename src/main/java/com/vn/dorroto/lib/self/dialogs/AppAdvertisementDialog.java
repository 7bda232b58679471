/*
 * Shows a full-screen list of other apps, taken from BaseApplication.sAppModels, at most about
 * twice a day. show() returns null and shows nothing when that list is empty or when no more than
 * half a day has passed since the time stored in SavedStore. onViewCreated stores the new time and
 * fills the list. Each row shows the app's name, description, rating and icon. Tapping the row or
 * its install button calls PackageUtils.getAppRating with the app's package name.
 */
package com.vn.dorroto.lib.self.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.squareup.picasso.Picasso;
import com.vn.dorroto.lib.self.BaseApplication;
import com.vn.dorroto.lib.self.R;
import com.vn.dorroto.lib.self.adapters.BaseListingRecyclerAdapter;
import com.vn.dorroto.lib.self.adapters.BaseRecyclerHolder;
import com.vn.dorroto.lib.self.utils.PackageUtils;
import com.vn.dorroto.lib.self.utils.SavedStore;
import com.vn.dorroto.lib.self.utils.ViewUtils;
import com.vn.dorroto.lib.self.widgets.CommonRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AppAdvertisementDialog extends BaseDialogFragment {
    private static final String TAG = AppAdvertisementDialog.class.getSimpleName();

    private static final String PREF_APP_ADS_LAST_TIME_SHOWING = "PREF_APP_ADS_LAST_TIME_SHOWING";

    CommonRecyclerView<AppAdvertisementAdapter, AppModel, AppHolder> mRvApps;

    List<AppModel> mAppModels = new ArrayList<>();

    public static AppAdvertisementDialog show(FragmentManager fragmentManager) {
        // The empty-list test runs first, so the stored time is only read when there is something
        // to show.
        if (BaseApplication.sAppModels.isEmpty() || !checkLastTimeShowingOK()) {
            return null;
        }
        AppAdvertisementDialog dialog = new AppAdvertisementDialog();
        dialog.show(fragmentManager, dialog.getClass().getSimpleName());
        return dialog;
    }

    private static boolean checkLastTimeShowingOK() {
        // With no stored time the default of 0 makes the difference huge, so the first check
        // always passes.
        long lastTimePref = SavedStore.getLong(PREF_APP_ADS_LAST_TIME_SHOWING, 0);
        long currentTime = System.currentTimeMillis();
        int timeShowPerDay = 2; // number of times showing per day
        // DAY_IN_MILLIS / 2 is 43,200,000 ms, or 12 hours.
        long timeEnoughToShow = DateUtils.DAY_IN_MILLIS / timeShowPerDay;

        Log.i(TAG, "checkLastTimeShowingOK: lastTime= " + lastTimePref);
        Log.i(TAG, "checkLastTimeShowingOK: currentTime= " + currentTime);

        // The test is strictly greater, so exactly 12 hours is still refused. For example, a
        // dialog last shown 10 hours ago gives 36,000,000, which is not greater, so the result is
        // false. A clock set back before the stored time gives a negative difference and also
        // returns false.
        return currentTime - lastTimePref > timeEnoughToShow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mAppModels refers to the same list object as BaseApplication.sAppModels, so later
        // changes to that list appear here too.
        mAppModels = BaseApplication.sAppModels;
    }

    @Override
    protected void bindViews(View rootView) {
        mRvApps = rootView.findViewById(R.id.rv_apps);
        rootView.findViewById(R.id.iv_exit).setOnClickListener(this::onExitClicked);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The time is saved when the view is built rather than in show(), so a dialog that never
        // reaches onViewCreated does not start the 12-hour wait.
        SavedStore.saveLong(PREF_APP_ADS_LAST_TIME_SHOWING, System.currentTimeMillis());
        // mRvApps was found by bindViews during onCreateView, which runs before this method, so it
        // is ready to take the adapter here.
        mRvApps.setVerticalAdapter(new AppAdvertisementAdapter(mAppModels));
    }

    public void onExitClicked(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.dialog_app_advertisement;
    }

    /**
     * Plain data for one row, read by AppHolder.bindData.
     */
    public static class AppModel {
        public String name;
        public String icon;
        public String description;
        public String packageName;
        public float ratingStar;
        public int ratingCount;
    }

    private static class AppAdvertisementAdapter extends BaseListingRecyclerAdapter<AppModel, AppHolder> {
        public AppAdvertisementAdapter(List<AppModel> list) {
            super(list);
        }

        @Override
        public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppHolder(ViewUtils.inflate(R.layout.item_app_advertisement, parent, false));
        }
    }
    private static class AppHolder extends BaseRecyclerHolder<AppModel> {
        TextView mTvAppName;
        TextView mTvAppDesc;
        TextView mTvRatingCount;
        ImageView mIvIcon;
        Button mBtInstall;
        RatingBar mRbRatingStar;

        public AppHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews(View root) {
            mTvAppName = root.findViewById(R.id.tv_app_name);
            mTvAppDesc = root.findViewById(R.id.tv_app_desc);
            mTvRatingCount = root.findViewById(R.id.tv_rating_count);
            mIvIcon = root.findViewById(R.id.iv_app_icon);
            mBtInstall = root.findViewById(R.id.bt_app_install);
            mRbRatingStar = root.findViewById(R.id.rb_rating_star);
        }

        @Override
        protected void bindData(final AppModel data) {
            mTvAppName.setText(data.name);
            mTvAppDesc.setText(data.description);
            // Joining the number to an empty string turns it into text; passing the int straight
            // to setText would make TextView treat it as a string resource id.
            mTvRatingCount.setText("" + data.ratingCount);
            // Picasso is only asked to load when an icon URL is present; it shows the default icon
            // while the image loads.
            if (!TextUtils.isEmpty(data.icon)) {
                Picasso.with(getContext()).load(data.icon)
                        .placeholder(R.drawable.ic_app_icon_default)
                        .into(mIvIcon);
            }
            mRbRatingStar.setRating(data.ratingStar);
            itemView.setOnClickListener(v -> PackageUtils.getAppRating(data.packageName));
            // The install button forwards to the row's click handler, so both run the same
            // getAppRating call.
            mBtInstall.setOnClickListener(v -> itemView.performClick());

        }
    }
}
