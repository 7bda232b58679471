/*
 * Callbacks for clicks on a dialog's positive and negative buttons.
 */
package com.vn.dorroto.lib.self.dialogs;

import android.app.Dialog;
import android.view.View;

public interface IOnButtonDialogClickListener {
	void onPositiveButtonClicked(View v, Dialog dialog);
	void onNegativeButtonClicked(View v, Dialog dialog);
}
