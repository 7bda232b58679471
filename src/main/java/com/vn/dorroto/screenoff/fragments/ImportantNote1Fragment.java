/*
 * Supplies page one of the note dialog as a plain inflated layout with no state.
 */
package com.vn.dorroto.screenoff.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vn.tooa.screenoff.R;

public class ImportantNote1Fragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false because the fragment manager attaches the view to the container itself.
        return inflater.inflate(R.layout.fragment_important_note1, container, false);
    }
}
