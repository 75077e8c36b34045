/*
 * Shows PostPreviewFragment in the frameLayout container, giving it the launching Intent's extras
 * through newInstance.
 */
package com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen;

import android.os.Bundle;

import com.example.vihaan.videouploaderfacebook.R;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * Launcher screen. Injected so that PostPreviewFragment can be injected through it.
 */
public class PostPreviewActivity extends DaggerAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores the earlier fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayout, PostPreviewFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }
}
