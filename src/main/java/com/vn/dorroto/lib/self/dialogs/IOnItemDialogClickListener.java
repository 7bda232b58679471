/*
 * Callback for a click on an item in a dialog's list, with the dialog passed along.
 */
package com.vn.dorroto.lib.self.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

public interface IOnItemDialogClickListener {
    void onItemClicked(AdapterView<?> parent, View v, int position, long id, Dialog dialog);
}
