/*
 * Applies the same frameless, translucent full-screen style that BaseDialogFragment.onCreate
 * already sets, once more right after it; it adds no other behaviour.
 */
package com.vn.dorroto.lib.self.dialogs;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class BaseFullscreenDialogFragment extends BaseDialogFragment {
    public BaseFullscreenDialogFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent); // FULL SCREEN
    }
}
