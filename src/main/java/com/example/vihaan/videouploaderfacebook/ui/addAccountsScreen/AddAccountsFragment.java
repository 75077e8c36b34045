/*
 * Collects the accounts the caller can post to. It starts from AccountsUtil's stored connected and
 * unconnected accounts and lets the user add more through three flows: FacebookManager, the
 * Twitter login driven by TwitterPresenter and TwitterLoginActivity, and YoutubeManager. Each flow
 * ends in a callback that turns its result into Account objects with AccountsUtil and hands them
 * to addAccount. onActivityResult forwards every result to all three handlers, and the Twitter
 * presenter stays attached only while the view exists.
 */
package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.vihaan.videouploaderfacebook.R;
import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookAccount;
import com.example.vihaan.videouploaderfacebook.ui.accountManagers.FacebookManager;
import com.example.vihaan.videouploaderfacebook.ui.accountManagers.YoutubeManager;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.twitterModels.TwitterUser;
import com.example.vihaan.videouploaderfacebook.ui.models.Account;
import com.example.vihaan.videouploaderfacebook.ui.models.YoutubeChannel;
import com.example.vihaan.videouploaderfacebook.util.AccountsUtil;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.Video;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

import dagger.android.support.DaggerFragment;

/**
 * Adds Twitter, Facebook and YouTube accounts to the stored ones. Done returns the stored accounts
 * plus the added ones under "accounts"; an added account replaces an equal stored one.
 */
public class AddAccountsFragment extends DaggerFragment implements View.OnClickListener, TwitterContract.View,
        FacebookManager.FacebookManagerCallbacks, YoutubeManager.YoutubeManagerCallbacks {

    /**
     * The list is wrapped with Parceler, so the caller needs Parcels.unwrap to read it.
     */
    public static final String EXTRA_ACCOUNTS = "accounts";

    @Inject
    TwitterPresenter mTwitterPresenter;

    private FacebookManager mFacebookManager;
    private YoutubeManager mYoutubeManager;
    /**
     * The exact list Done returns: connected stored accounts, then unconnected ones, then added
     * accounts in the order they arrive.
     */
    private ArrayList<Account> mAccounts = new ArrayList<>();

    /**
     * Lets Dagger create the fragment; the presenter is injected after construction, so it cannot
     * be used inside the constructor.
     */
    @Inject
    public AddAccountsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_accounts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.facebookBtn).setOnClickListener(this);
        view.findViewById(R.id.twitterBtn).setOnClickListener(this);
        view.findViewById(R.id.youtubeBtn).setOnClickListener(this);
        view.findViewById(R.id.doneBtn).setOnClickListener(this);

        // Either stored list may be null, which is why each one is checked before it is added.
        ArrayList<Account> connectedAccounts = AccountsUtil.getConnectedAccounts(getActivity());
        ArrayList<Account> unConnectedAccounts = AccountsUtil.getUnConnectedAccounts(getActivity());
        if (connectedAccounts != null)
            mAccounts.addAll(connectedAccounts);
        if (unConnectedAccounts != null)
            mAccounts.addAll(unConnectedAccounts);

        // FacebookManager receives only the connected Facebook accounts, or null when there is no
        // connected list.
        ArrayList<Account> connectedFbAccounts = connectedAccounts == null ? null : AccountsUtil.filterFacebookAccounts(connectedAccounts);
        mFacebookManager = new FacebookManager(getActivity(), this, connectedFbAccounts, this);
        mYoutubeManager = new YoutubeManager(getActivity(), this, this);
        // Attached only after both managers exist, and detached again in onDestroyView.
        mTwitterPresenter.takeView(this);
    }

    @Override
    public void onDestroyView() {
        mTwitterPresenter.dropView();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.facebookBtn:
                mFacebookManager.addFbAccounts();
                break;
            case R.id.twitterBtn:
                mTwitterPresenter.startLogin();
                break;
            case R.id.youtubeBtn:
                mYoutubeManager.switchAccounts();
                break;
            case R.id.doneBtn:
                onDoneButtonClicked();
                break;
        }
    }

    private void onDoneButtonClicked() {
        Intent returnIntent = new Intent();
        // The whole working list is returned, not only the accounts added on this screen.
        returnIntent.putExtra(EXTRA_ACCOUNTS, Parcels.wrap(mAccounts));
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    private void addAccount(Account account) {
        // YouTube accounts carry no id, so Account.equals cannot compare them; they are appended.
        if (account.getId() != null) {
            // Example: with [A, B, C] and a new B2 equal to B, remove drops B and add appends B2,
            // giving [A, C, B2]; a replaced account moves to the end.
            mAccounts.remove(account);
        }
        mAccounts.add(account);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFacebookManager.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all three handlers in turn, whatever its request code.
        mTwitterPresenter.onActivityResult(requestCode, resultCode, data);
        mYoutubeManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoginUi(String url) {
        Intent intent = new Intent(getActivity(), TwitterLoginActivity.class);
        intent.putExtra(TwitterLoginActivity.EXTRA_URL, url);
        // 3000 is the Twitter login request code; it must stay distinct from
        // YoutubeManager.REQUEST_ACCOUNT_PICKER (4000), because every result reaches every
        // handler.
        startActivityForResult(intent, 3000);
    }

    @Override
    public void addTwitterUser(TwitterUser user) {
        user.setChecked(true);
        addAccount(AccountsUtil.getAccountFromTwitterUser(user));
    }

    @Override
    public void onFacebookAccountsAdded(ArrayList<FacebookAccount> accounts) {
        for (Account account : AccountsUtil.getAccountsFromFacebookAccounts(accounts)) {
            // Each Facebook account goes through addAccount on its own, so any of them may replace
            // an equal stored account.
            addAccount(account);
        }
    }

    @Override
    public void onChannelsLoaded(ChannelListResponse channels) {
        ArrayList<YoutubeChannel> youtubeChannels = new ArrayList<>();
        // Keeps only each channel's title and default thumbnail URL, both read from the snippet
        // part that YoutubeManager requests.
        for (Channel channel : channels.getItems()) {
            YoutubeChannel youtubeChannel = new YoutubeChannel();
            youtubeChannel.setTitle(channel.getSnippet().getTitle());
            youtubeChannel.setImageUrl(channel.getSnippet().getThumbnails().getDefault().getUrl());
            youtubeChannels.add(youtubeChannel);
        }
        for (Account account : AccountsUtil.getAccountsFromYoutubeChannels(youtubeChannels)) {
            addAccount(account);
        }
    }

    @Override
    public void onChannelsLoadFailed() {
        // On failure the account list stays as it was; only the error toast is shown.
        Toasty.error(getActivity(), "Failed to load YouTube channels", Toast.LENGTH_LONG, true).show();
    }

    /**
     * Left empty because this screen only loads channels and never calls uploadVideo, so neither
     * video callback fires here.
     */
    @Override
    public void onVideoUploaded(Video video) {
    }

    @Override
    public void onVideoUploadFailed() {
    }
}
