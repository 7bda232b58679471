/*
 * Common parent of the four note pages; it adds nothing to Fragment.
 */
package com.vn.dorroto.screenoff.fragments;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
