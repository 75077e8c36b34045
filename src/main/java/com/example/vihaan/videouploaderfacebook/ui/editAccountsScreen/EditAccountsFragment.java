/*
 * Shows every stored account in a checkable list, connected accounts first and unconnected ones
 * after, and lets the user open the add-accounts screen or finish. Accounts returned from that
 * screen are saved through AccountsUtil, and the list is reloaded in place. Done, or back after
 * accounts were added, returns the whole list to the hosting activity as a parceled RESULT_OK
 * extra. The returned list carries the checked flags as the adapter toggled them.
 */
package com.example.vihaan.videouploaderfacebook.ui.editAccountsScreen;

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
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.AddAccountsActivity;
import com.example.vihaan.videouploaderfacebook.ui.fbPageSelectionScreen.FbPageSelectionFragment;
import com.example.vihaan.videouploaderfacebook.ui.models.Account;
import com.example.vihaan.videouploaderfacebook.ui.models.FbPage;
import com.example.vihaan.videouploaderfacebook.ui.models.FbPages;
import com.example.vihaan.videouploaderfacebook.util.AccountsUtil;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class EditAccountsFragment extends BaseFragment implements View.OnClickListener, EditAccountsAdapter.PageObserver {

    public static final String TAG = EditAccountsFragment.class.getSimpleName();
    public static final String EXTRA_ACCOUNTS = "accounts";
    public static final String EXTRA_LOGIN_RESULT = "login_result";
    public static final String EXTRA_SELECTED_ACCOUNTS = "selected_accounts";

    private RecyclerView mRecyclerView;
    /**
     * This single list is shared with the adapter and is cleared and refilled in place rather than
     * replaced, so the adapter always sees the current contents.
     */
    private ArrayList<Account> mAccounts = new ArrayList<>();
    private EditAccountsAdapter mEditAccountsAdapter;

    private FbPages mFbPages;
    private ArrayList<FbPage> mPages;

    /**
     * Set once accounts come back from the add screen. It makes a back press return the list just
     * as Done does.
     */
    private boolean mAccountsChanged = false;

    public static EditAccountsFragment newInstance() {
        Bundle args = new Bundle();
        EditAccountsFragment fragment = new EditAccountsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static FbPageSelectionFragment newInstance(Bundle bundle) {
        FbPageSelectionFragment fragment = new FbPageSelectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_edit_accounts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters here: the recycler view must exist before setAdapter uses it, and the
        // accounts are loaded first so the new adapter starts out filled.
        initViews();
        getLocalAccounts();
        setAdapter();
    }

    private void initViews() {
        initRecyclerView();
        initButtons();

        initAdmobBB();
    }

    private void initButtons() {
        getView().findViewById(R.id.doneBtn).setOnClickListener(this);
        getView().findViewById(R.id.addMoreBtn).setOnClickListener(this);
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.pagesRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * A null result from either lookup counts as no accounts. Adding connected accounts before
     * unconnected ones puts them at the top of the list.
     */
    private void getLocalAccounts() {
        ArrayList<Account> selectedAccounts = AccountsUtil.getConnectedAccounts(getActivity());
        ArrayList<Account> unselectedAccounts = AccountsUtil.getUnConnectedAccounts(getActivity());
        mAccounts.clear();
        if (selectedAccounts != null)
            mAccounts.addAll(selectedAccounts);
        if (unselectedAccounts != null)
            mAccounts.addAll(unselectedAccounts);
    }

    private void getPages() {
        GraphRequest pagesRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/accounts",
                null,
                HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                Log.d(TAG, "onCompleted: pages" + response.getRawResponse());
                try {
                    // Throws if the raw response is not valid JSON
                    new JSONObject(response.getRawResponse());
                    JSONObject obj = response.getJSONObject();
                    mFbPages = new Gson().fromJson(obj.toString(), FbPages.class);
                    onFbPagesLoaded();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        pagesRequest.executeAsync();
    }

    private void onFbPagesLoaded() {
        if (isAdded()) {
            filterPages();
        }
    }

    private void filterPages() {
        mFbPages.getData().removeAll(mPages);
        if (mFbPages.getData().size() > 0) {
            Toast.makeText(getActivity(), "New accounts added", Toast.LENGTH_SHORT).show();
            mPages.addAll(mFbPages.getData());
            setAdapter();
        } else {
            Toast.makeText(getActivity(), "No new accounts found", Toast.LENGTH_SHORT).show();
        }
    }

    private void setAdapter() {
        // The first call builds the adapter over mAccounts. Later calls take the else branch,
        // which empties the shared list and notifies the adapter.
        if (mEditAccountsAdapter == null) {
            mEditAccountsAdapter = new EditAccountsAdapter(getContext(), this, mAccounts);
            mRecyclerView.setAdapter(mEditAccountsAdapter);
        } else {
            mAccounts.clear();
            mEditAccountsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.addMoreBtn:
                onAddMoreButtonClicked();
                break;
            case R.id.doneBtn:
                onDoneButtonClicked();
                break;

        }
    }

    /**
     * The list is wrapped with Parceler so the receiver can unwrap it from EXTRA_ACCOUNTS. The
     * result is set before finish so that it is delivered to the caller.
     */
    private void onDoneButtonClicked() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(EXTRA_ACCOUNTS, Parcels.wrap(mAccounts));
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    private void onAddMoreButtonClicked() {
        Intent intent = new Intent(getActivity(), AddAccountsActivity.class);
        // 1000 is the request code that onActivityResult matches.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the add-accounts request is handled; cancels and other request
        // codes are ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK)
            onAccountsAdded(data);
    }

    public void onAccountsAdded(Intent data) {
        // Expects the add screen to put its list under the same EXTRA_ACCOUNTS key.
        ArrayList<Account> accounts = Parcels.unwrap(data.getParcelableExtra(EXTRA_ACCOUNTS));
        AccountsUtil.saveAccounts(getActivity(), accounts);
        // After saving, the accounts are read back from storage into the shared list, so the
        // adapter's redraw shows the stored state.
        getLocalAccounts();
        mEditAccountsAdapter.notifyDataSetChanged();
        mAccountsChanged = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Nothing is needed here, because the adapter already updates the Account objects inside
     * mAccounts, and Done returns that list.
     */
    @Override
    public void onPageSelected(Account account) {
    }

    @Override
    public void onPageUnSelected(Account account) {
    }

    /**
     * The activity calls this before its own back handling. When accounts were added, it sets the
     * result and finishes; otherwise no result is set here.
     */
    public void onBackPressed() {
        if (mAccountsChanged)
            onDoneButtonClicked();
    }

}
