/*
 * Hosts the account-editing fragment in the activity's frame layout and passes the back press to
 * it before the normal back handling, so the fragment can set an activity result first when
 * accounts were added.
 */
package com.example.vihaan.videouploaderfacebook.ui.editAccountsScreen;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.vihaan.videouploaderfacebook.BaseActivity;
import com.example.vihaan.videouploaderfacebook.R;

public class EditAccountsActivity extends BaseActivity {
    /**
     * Request code for starting this screen for a result; the result carries the account list.
     */
    public static final int REQUEST_CODE_EDIT_ACCOUNTS = 2000;
    private EditAccountsFragment mEditAccountsFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_accounts);
        initViews();
    }

    private void initViews() {
        mEditAccountsFragment = EditAccountsFragment.newInstance();
        showFragment(R.id.frameLayout, mEditAccountsFragment);
    }

    @Override
    public void onBackPressed() {
        if (mEditAccountsFragment != null)
            mEditAccountsFragment.onBackPressed();
        super.onBackPressed();
    }
}
