/*
 * Base for popup windows created from a content view. The constructor binds the subclass's views
 * and then applies shared window settings. These are a fade animation, focus, a transparent
 * background and dismissal on outside touch. showAsDropDown places the popup below the anchor with
 * its right edge aligned to the anchor's.
 */
package com.vn.dorroto.lib.self.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.vn.dorroto.lib.self.R;

public abstract class BasePopup extends PopupWindow {

  protected Context mContext;

  public BasePopup(View contentView, int width, int height) {
    super(contentView, width, height);
    // The context is stored before bindViews so subclasses can use it there.
    mContext = contentView.getContext();
    bindViews(contentView);
    init();
  }

  protected abstract void bindViews(View contentView);

  private void init() {
    // setAttachedInDecor exists only from API 22, so older versions keep the default.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      setAttachedInDecor(false);
    }
    setClippingEnabled(false);
    // Focusable lets the popup take key events such as back to dismiss it.
    setFocusable(true);
    setAnimationStyle(R.style.AnimationFadeInFadeOut);
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Together with the background drawable, this lets a touch outside the popup dismiss it.
    setOutsideTouchable(true);
  }

  @Override public void showAsDropDown(View anchor) {
    // The gravity overload exists only from API 19.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      showAsDropDown(anchor, 0, 0, Gravity.BOTTOM);
    } else {
      // Older versions shift x by the width difference to align right edges. For example, an
      // anchor 300 wide and a popup 200 wide give an x offset of 100.
      showAsDropDown(anchor, anchor.getWidth() - getWidth(), 0);
    }
  }
}
