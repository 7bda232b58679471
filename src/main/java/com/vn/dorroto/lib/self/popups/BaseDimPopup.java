/*
 * Dims the whole activity window while the popup is shown as a drop-down. The dim is cleared again
 * when the popup is dismissed.
 */
package com.vn.dorroto.lib.self.popups;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vn.dorroto.lib.self.utils.ViewUtils;

public abstract class BaseDimPopup extends BasePopup {

  /**
   * This initializer runs after BasePopup's constructor has set mContext. The content view's
   * context must be an Activity, or the cast throws.
   */
  private ViewGroup mRootViewGroup = (ViewGroup) ((Activity) mContext).getWindow()
      .getDecorView()
      .getRootView();

  public BaseDimPopup(View contentView, int width, int height) {
    super(contentView, width, height);
  }

  @Override public void showAsDropDown(View anchor) {
    super.showAsDropDown(anchor);

    // Dims only after the popup is shown, at half strength.
    ViewUtils.applyDim(mRootViewGroup, 0.5f);
  }

  @Override public void dismiss() {
    super.dismiss();

    // Dismissal via outside touch also passes through here, so the dim is always cleared.
    ViewUtils.clearDim(mRootViewGroup);
  }
}
