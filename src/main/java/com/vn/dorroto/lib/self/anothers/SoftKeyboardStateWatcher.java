package com.vn.dorroto.lib.self.anothers;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vn.dorroto.lib.self.utils.ViewUtils;

/**
 * Watches one root view's layout passes and reports whether the soft keyboard appears to be open,
 * judged by how much of the window is covered at the bottom.
 */
public class SoftKeyboardStateWatcher {
    private static final String TAG = SoftKeyboardStateWatcher.class.getSimpleName();

    public interface OnKeyboardListener {
        void onKeyboardOpened(int keyboardHeight);

        void onKeyboardClosed();
    }

    int previousHeightDiffrence = 0;
    private boolean isKeyboardShow;
    private int mKeyboardHeight;

    private OnKeyboardListener mKeyboardListener;
    private View mRootLayout;

    public SoftKeyboardStateWatcher(View rootLayout, OnKeyboardListener keyboardListener) {
        this.mRootLayout = rootLayout;
        this.mKeyboardListener = keyboardListener;
        // The listener is registered here and never removed, so the watcher lives as long as the
        // view tree observer holds it.
        checkKeyboardHeight(rootLayout);
    }

    public void checkKeyboardHeight(final View parentLayout) {
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // The visible frame shrinks when the keyboard covers the window, so its bottom is
                // compared with the full root view height.
                parentLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = parentLayout.getRootView().getHeight();
                int heightDifference = screenHeight - (r.bottom);
                previousHeightDiffrence = heightDifference;
                // A gap over 100 dp counts as a keyboard; smaller gaps such as a navigation
                // bar count as closed. For example, 1920 minus a bottom of 1100 gives 820, which
                // counts as open.
                if (heightDifference > ViewUtils.dp2px(100)) {
                    isKeyboardShow = true;
                    changeKeyboardHeight(heightDifference);
                } else {
                    isKeyboardShow = false;
                }
                Log.i(TAG, "onGlobalLayout: " + isKeyboardShow);
                // This fires on every layout pass, not only on changes, so listeners may receive
                // repeated open or closed calls.
                if (mKeyboardListener != null) {
                    if (isKeyboardShow) {
                        mKeyboardListener.onKeyboardOpened(mKeyboardHeight);
                    } else {
                        mKeyboardListener.onKeyboardClosed();
                    }
                }
            }
        });
    }

    /**
     * Heights of 100 dp or less are ignored, so the last real keyboard height is kept after the
     * keyboard closes.
     */
    public void changeKeyboardHeight(int height) {
        Log.i(TAG, "changeKeyboardHeight: " + height);
        if (height > ViewUtils.dp2px(100)) {
            // if more than 100 dp, its probably a keyboard...
            mKeyboardHeight = height;
        }
    }

    public int getKeyboardHeight() {
        return mKeyboardHeight;
    }
}
