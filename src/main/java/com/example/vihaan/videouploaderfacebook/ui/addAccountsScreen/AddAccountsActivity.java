/*
 * Container activity that inflates activity_main and places the injected AddAccountsFragment in
 * its frameLayout.
 */
package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import android.os.Bundle;

import com.example.vihaan.videouploaderfacebook.R;

import javax.inject.Inject;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * Shows the injected AddAccountsFragment; the fragment sets this activity's result.
 */
public class AddAccountsActivity extends DaggerAppCompatActivity {

    /**
     * Set by dagger-android injection, which DaggerAppCompatActivity runs in onCreate before the
     * fragment is used below.
     */
    @Inject
    AddAccountsFragment mAddAccountsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Skipped after recreation, because the fragment manager restores the earlier fragment
        // itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, mAddAccountsFragment).commit();
        }
    }
}
