/*
 * Holds the activity, fragment and listener needed for account work. When initManagers creates a
 * FacebookManager, it passes itself as that manager's listener. getAccounts returns the mAccounts
 * field as it stands, which is null until something assigns it.
 */
package com.example.vihaan.videouploaderfacebook.ui.accountManagers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookAccount;
import com.example.vihaan.videouploaderfacebook.ui.models.Account;

import java.util.ArrayList;

public class AccountsManager implements FacebookManager.FacebookManagerCallbacks {

    private FacebookManager mFacebookManager;
    private AccountsManagerCallbacks mCallback;
    private ArrayList<Account> mAccounts;
    private FragmentActivity mActivity;
    private Fragment mFragment;

    public interface AccountsManagerCallbacks {
        void onAccountsLoaded();
    }

    public AccountsManager(FragmentActivity activity, Fragment fragment, AccountsManagerCallbacks callbacks) {
        mCallback = callbacks;
        mActivity = activity;
        mFragment = fragment;
    }

    private void initManagers() {
        // Passing this as the callback means accounts added through Facebook arrive in
        // onFacebookAccountsAdded.
        mFacebookManager = new FacebookManager(mActivity, mFragment, this);
    }

    public ArrayList<Account> getAccounts() {
        return mAccounts;
    }

    public void uploadImages() {

    }

    @Override
    public void onFacebookAccountsAdded(ArrayList<FacebookAccount> accounts) {

    }
}
