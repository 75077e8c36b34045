/*
 * Passes its own intent extras unchanged to FbPageSelectionFragment.newInstance and shows that
 * fragment in activity_main's frameLayout.
 */
package com.example.vihaan.videouploaderfacebook.ui.fbPageSelectionScreen;

import android.os.Bundle;

import com.example.vihaan.videouploaderfacebook.BaseActivity;
import com.example.vihaan.videouploaderfacebook.R;

/**
 * Hosts FbPageSelectionFragment, handing it the extras FacebookManager put in the intent.
 */
public class FbPageSelectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on first creation; after recreation the restored fragment is kept rather than a
        // second one being added.
        if (savedInstanceState == null) {
            showFragment(R.id.frameLayout, FbPageSelectionFragment.newInstance(getIntent().getExtras()));
        }
    }
}
