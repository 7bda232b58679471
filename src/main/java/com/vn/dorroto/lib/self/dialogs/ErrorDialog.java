/*
 * Shows an error message passed to the constructor in its inflated layout, with a single OK button
 * found by id under mRootView.
 */
package com.vn.dorroto.lib.self.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vn.dorroto.lib.self.R;

public class ErrorDialog extends BaseDialog {
  private String mMessage;

  public ErrorDialog(Context context, IOnButtonDialogClickListener listener, String msg) {
    super(context, listener);
    mMessage = msg;
  }

  @Override
  protected View initContentView() {
    View v = getLayoutInflater().inflate(R.layout.dialog_error, null);
    TextView tvMessage = v.findViewById(R.id.textview_error_msg);
    tvMessage.setText(mMessage);
    return v;
  }

  @Override
  protected Button initNegativeButton() {
    // This dialog has no negative button to look up.
    return null;
  }

  @Override
  protected Button initPositiveButton() {
    return mRootView.findViewById(R.id.button_ok);
  }
}
