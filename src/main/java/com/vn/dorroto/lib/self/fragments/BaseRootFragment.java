/*
 * Gives fragments a root view that is inflated from a subclass layout id and wired once. The same
 * view is returned on every later onCreateView call.
 */
package com.vn.dorroto.lib.self.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseRootFragment extends Fragment {

  protected View mRootView;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The view is kept across view recreation, so inflation and bindViews run only once per
    // fragment instance.
    if (mRootView == null) {
      // The fragment framework attaches the returned view itself, so it is not attached to the
      // container here.
      mRootView = inflater.inflate(onCreateViewId(), container, false);
      bindViews(mRootView);
    }
    return mRootView;
  }

  protected abstract void bindViews(View rootView);

  protected abstract int onCreateViewId();

}
