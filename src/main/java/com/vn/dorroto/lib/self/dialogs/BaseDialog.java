/*
 * Builds a title-less dialog with a transparent window around a shared frame layout. Subclasses
 * supply its content view and its two buttons. onCreate inflates the frame, adds the view from
 * initContentView to its content area, then takes the buttons and sends their clicks to the
 * IOnButtonDialogClickListener along with the dialog itself. setOnButtonDialogClickListener can
 * swap the listener at any time, because each click reads the field afresh.
 */
package com.vn.dorroto.lib.self.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.vn.dorroto.lib.self.R;

public abstract class BaseDialog extends Dialog {
    protected ViewGroup mRootView;

    protected Button mBtNegative;
    protected Button mBtPositive;
    protected ViewGroup mContentView;
    protected IOnButtonDialogClickListener mButtonClickListener;

    public BaseDialog(Context context, IOnButtonDialogClickListener buttonClickListener) {
        super(context);
        mButtonClickListener = buttonClickListener;
        init();
    }


    private BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        // A window feature has to be requested before any content is set, so this runs from the
        // constructor, before onCreate calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_base, null);
        mContentView = mRootView.findViewById(R.id.lnlayout_content);
        mContentView.addView(initContentView());
        setContentView(mRootView);
        // The buttons are requested after setContentView, so subclasses can look them up in the
        // inflated frame. A null button simply gets no click handler.
        mBtNegative = initNegativeButton();
        mBtPositive = initPositiveButton();
        if (mBtNegative != null)
            mBtNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mButtonClickListener != null)
                        mButtonClickListener.onNegativeButtonClicked(view, BaseDialog.this);
                }
            });
        if (mBtPositive != null)
            mBtPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mButtonClickListener != null)
                        mButtonClickListener.onPositiveButtonClicked(view, BaseDialog.this);
                }
            });

    }


    protected abstract Button initPositiveButton();

    protected abstract Button initNegativeButton();

    protected abstract View initContentView();

    public void setOnButtonDialogClickListener(IOnButtonDialogClickListener buttonClickListener) {
        mButtonClickListener = buttonClickListener;
    }

}
