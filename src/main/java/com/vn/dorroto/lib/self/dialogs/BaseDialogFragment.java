/*
 * Gives dialog fragments a frameless, translucent, full-screen window and a layout view that is
 * built once and then reused. It also keeps a shown flag with show and dismiss callbacks.
 * Subclasses name a layout in onCreateViewId and look up its views in bindViews. show() does
 * nothing while the flag is set; dismiss, dismissAllowingStateLoss and cancel clear the flag and
 * call the dismiss listener. The Handler is there for subclasses to post work, and its pending
 * messages are dropped in onDestroy.
 */
package com.vn.dorroto.lib.self.dialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialogFragment extends DialogFragment {
    private boolean mIsShown;

    protected Handler mHandler;

    // members and interface require for outsite control.
    protected OnShowListener mOnShowListener;
    protected OnDismissListener mOnDismissListener;
    protected View mRootView;

    public BaseDialogFragment() {
        // new Handler() binds to the looper of the thread that builds the fragment, so the
        // fragment must be created on a thread that has one, such as the main thread.
        mHandler = new Handler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent); // FULL SCREEN
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated, so bindViews runs only
        // once for each instance; a kept view is taken out of the earlier dialog's window first.
        if (mRootView == null) {
            mRootView = inflater.inflate(onCreateViewId(), container, false);
            bindViews(mRootView);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The dialog and its window exist only after onCreateDialog, which runs after
            // onCreate, so the background is set here.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected abstract int onCreateViewId();

    protected abstract void bindViews(View root);

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, so nothing posted by a subclass
        // runs after the fragment is destroyed.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (mIsShown) {
            return;
        }
        super.show(manager, tag);
        // The fragment transaction from super.show is committed later, and the flag is set at
        // once, so a second show call made before the dialog appears is also ignored.
        mIsShown = true;
        if (mOnShowListener != null)
            mOnShowListener.onShow();
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Dismissal by back press or touching outside goes through dismissAllowingStateLoss too,
        // so the flag is reset and the listener called.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mIsShown = false;
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        mIsShown = false;
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss();
    }

    /**
     * Reports the flag kept by show and the dismiss methods, not whether the dialog window is
     * actually visible.
     */
    public boolean isShowing() {
        return mIsShown;
    }

    public OnDismissListener getOnDismissListener() {
        return mOnDismissListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public OnShowListener getOnShowListener() {
        return mOnShowListener;
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        mOnShowListener = onShowListener;
    }


    public interface OnShowListener {
        void onShow();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
