/*
 * Lets the signed-in Facebook user pick which of their own profile and managed pages to connect,
 * and returns the full choice list to the calling activity. Once the view exists, it reads the
 * already connected accounts and the user from its arguments, then asks the Graph API for the
 * user's pages. When the answer arrives, the user and the pages are merged into one list,
 * connected ones are moved to the top and checked, and FbPageAdapter shows the list. The adapter
 * flips checked flags on that same list, so Add returns it as the result, while Cancel returns
 * nothing.
 */
package com.example.vihaan.videouploaderfacebook.ui.fbPageSelectionScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.vihaan.videouploaderfacebook.BaseFragment;
import com.example.vihaan.videouploaderfacebook.R;
import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookAccount;
import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookUser;
import com.example.vihaan.videouploaderfacebook.ui.models.Account;
import com.example.vihaan.videouploaderfacebook.ui.models.FbPage;
import com.example.vihaan.videouploaderfacebook.ui.models.FbPages;
import com.example.vihaan.videouploaderfacebook.util.AccountsUtil;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class FbPageSelectionFragment extends BaseFragment implements View.OnClickListener, FbPageAdapter.PageObserver {

    public static final String TAG = FbPageSelectionFragment.class.getSimpleName();

    /**
     * Key under which Add returns the whole account list, checked and unchecked alike, wrapped by
     * Parceler.
     */
    public static final String EXTRA_SELECTED_PAGES = "selected_pages";

    public static final String EXTRA_LOGIN_RESULT = "login_result";
    /**
     * Argument keys read by initFbAccounts; both values are expected to be Parceler-wrapped.
     */
    public static final String EXTRA_CONNECTED_FB_ACCOUNTS = "connected_fb_accounts";
    public static final String EXTRA_CONNECTED_FB_USER = "connected_fb_user";


    private RecyclerView mRecyclerView;
    private FbPageAdapter mFbPageAdapter;

    /**
     * The list the adapter shows and mutates; stays null until the pages request has completed and
     * been handled.
     */
    private ArrayList<FacebookAccount> mAccounts;
    private ArrayList<Account> mConnectedFbAccounts;

    private FbPages mFbPages;
    private FacebookUser mFacebookUser;


    /**
     * The bundle should carry the connected accounts and the user under the EXTRA_CONNECTED_FB_*
     * keys; without it both fields stay null.
     */
    public static FbPageSelectionFragment newInstance(Bundle bundle) {
        FbPageSelectionFragment fragment = new FbPageSelectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_fb_page_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the recycler view must exist and the arguments must be read before the
        // asynchronous request can call back into showPages and filterAccounts.
        initViews();
        initFbAccounts();
        getPages();

    }

    private void initViews() {
        initRecyclerView();
        initButtons();
        initAdmobBB();
    }


    private void initButtons() {
        getView().findViewById(R.id.addBtn).setOnClickListener(this);
        getView().findViewById(R.id.cancelBtn).setOnClickListener(this);
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.pagesRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

    }

    private void getPages() {
        // Asks for the pages managed by the user of the current access token; the callback runs
        // later, possibly after the fragment has left its activity.
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/accounts",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // The raw response carries page access tokens, so it is not logged.
                        Log.d(TAG, "onCompleted: pages");
                        // A failed request, e.g. with no network or an expired token, holds an
                        // error and no body.
                        if (response.getError() != null) {
                            onFbPagesLoadFailed();
                            return;
                        }
                        try {
                            // Throws if the raw response is not valid JSON
                            new JSONObject(response.getRawResponse());
                            JSONObject pagesJson = response.getJSONObject();
                            // Gson maps the response JSON into FbPages, whose data list is then
                            // cast to ArrayList for onFbPagesLoaded.
                            mFbPages = new Gson().fromJson(pagesJson.toString(), FbPages.class);
                            onFbPagesLoaded((ArrayList<FbPage>) mFbPages.getData());

                        } catch (JSONException e) {
                            e.printStackTrace();
                            onFbPagesLoadFailed();
                        }
                    }
                }
        ).executeAsync();
    }

    /**
     * Tells the user and closes the screen as cancelled, so no account list is returned.
     */
    private void onFbPagesLoadFailed() {
        if (isAdded()) {
            Toasty.error(getActivity(), "Failed to load Facebook pages", Toast.LENGTH_LONG, true).show();
            onCancelButtonClicked();
        }
    }

    private void initFbAccounts() {

        Bundle extras = getArguments();

        if (extras != null) {
            mConnectedFbAccounts = Parcels.unwrap(extras.getParcelable(EXTRA_CONNECTED_FB_ACCOUNTS));
            mFacebookUser  = Parcels.unwrap(extras.getParcelable(EXTRA_CONNECTED_FB_USER));
        }
    }

    private void onFbPagesLoaded(ArrayList<FbPage> pages) {

        // Skips the work if the fragment was detached before the response arrived, since
        // getActivity and the view would then be unusable.
        if (isAdded()) {
            ArrayList<FacebookAccount> fbUserAndPageAccounts = new ArrayList<>();

            FacebookAccount facebookAccount = AccountsUtil.getFacebookAccountFromUser(mFacebookUser);

            // The user's own account always comes first, ahead of the pages in the order the
            // response listed them.
            fbUserAndPageAccounts.add(facebookAccount);

            fbUserAndPageAccounts.addAll(AccountsUtil.getFacebookAccountsFromPages(pages));
            // The full combined list is handed to AccountsUtil before any sorting or checking.
            AccountsUtil.setFacebookAccounts(getActivity(), fbUserAndPageAccounts);

            showPages(filterAccounts(fbUserAndPageAccounts));
        }
    }


    /**
     * Stable partition: connected accounts first, then the rest, each group kept in input order.
     * Example: connected [B] and input [U, A, B] give [B, U, A], with only B checked. With no
     * connected list, the input list itself is returned, unchanged and unchecked.
     */
    private ArrayList<FacebookAccount> filterAccounts(ArrayList<FacebookAccount> facebookAccounts) {
        ArrayList<FacebookAccount> oldNewFbPages = new ArrayList<>();
        ArrayList<FacebookAccount> oldFbPages = new ArrayList<>();
        ArrayList<FacebookAccount> newFbPages = new ArrayList<>();

        if (mConnectedFbAccounts != null) {
            for (FacebookAccount facebookAccount : facebookAccounts) {

                Account account = AccountsUtil.getAccountFromFacebookAccount(facebookAccount);

                // Relies on Account equality, since a fresh Account is built from each
                // FacebookAccount before the lookup.
                if (mConnectedFbAccounts.contains(account)) {
                    // Already connected account.
                    facebookAccount.setChecked(true);
                    oldFbPages.add(facebookAccount);
                } else {
                    // Not yet connected account.
                    newFbPages.add(facebookAccount);
                }
            }

            oldNewFbPages.addAll(oldFbPages);
            oldNewFbPages.addAll(newFbPages);

        } else {
            oldNewFbPages = facebookAccounts;
        }
        return oldNewFbPages;
    }

    /**
     * Same partition as filterAccounts, applied to bare FbPage objects and their own checked flag.
     */
    private ArrayList<FbPage> filterPages(ArrayList<FbPage> fbPages) {
        ArrayList<FbPage> oldNewFbPages = new ArrayList<>();
        ArrayList<FbPage> oldFbPages = new ArrayList<>();
        ArrayList<FbPage> newFbPages = new ArrayList<>();

        if (mConnectedFbAccounts != null) {
            for (FbPage fbPage : fbPages) {

                Account account = AccountsUtil.getAccountFromFacebookPage(fbPage);

                if (mConnectedFbAccounts.contains(account)) {
                    // This is old page.
                    fbPage.setChecked(true);
                    oldFbPages.add(fbPage);
                } else {
                    // This is new page
                    newFbPages.add(fbPage);
                }
            }

            oldNewFbPages.addAll(oldFbPages);
            oldNewFbPages.addAll(newFbPages);

        } else {
            oldNewFbPages = fbPages;
        }
        return oldNewFbPages;
    }

    private void showPages(ArrayList<FacebookAccount> accounts) {
        mAccounts = accounts;
        // A new adapter is built over the list itself, so the checked flags it flips are the ones
        // onAddButtonClicked later returns.
        mFbPageAdapter = new FbPageAdapter(getContext(), this, mAccounts);
        mRecyclerView.setAdapter(mFbPageAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBtn:
                onAddButtonClicked();
                break;

            case R.id.cancelBtn:
                onCancelButtonClicked();
                break;
        }
    }

    private void onAddButtonClicked() {
        Intent returnIntent = new Intent();
        // Returns every account with its checked flag, not only the selected ones, so the receiver
        // tells chosen from unchosen by each flag.
        returnIntent.putExtra(EXTRA_SELECTED_PAGES, Parcels.wrap(mAccounts));
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    private void onCancelButtonClicked() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    /**
     * Left empty: selection state lives on the accounts the adapter flips, and that list is what
     * Add returns.
     */
    @Override
    public void onPageUnSelected(FbPage fbpage) {

    }

    @Override
    public void onPageSelected(FbPage fbpage) {

    }
}
