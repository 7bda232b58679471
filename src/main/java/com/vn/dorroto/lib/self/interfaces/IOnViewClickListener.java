package com.vn.dorroto.lib.self.interfaces;

/**
 * Handle events of user's click on any view element in screen
 * */

public interface IOnViewClickListener {
  /**
   * Carries no arguments, so the clicked view is not passed to the listener.
   */
  void onViewClicked();
}
