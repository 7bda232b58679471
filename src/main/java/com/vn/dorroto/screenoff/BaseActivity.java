package com.vn.dorroto.screenoff;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Parent of the app's activities. Results of activities started by the activity itself (such as
 * the device admin request) are handed on to its fragments too.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragments do not otherwise get results of startActivityForResult called on the activity,
        // so each gets them here, whatever the request code.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
