/*
 * Shows the list of pages a video goes to. newInstance stores the caller's bundle as the fragment
 * arguments. Once the view exists, initData unwraps the accounts and the video file from those
 * arguments with Parceler. initViews then hands both to a PublishStatusAdapter shown in a vertical
 * list.
 */
package com.example.vihaan.videouploaderfacebook.ui.PublishStatusScreen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.vihaan.videouploaderfacebook.R;
import com.example.vihaan.videouploaderfacebook.ui.models.FbPage;
import com.example.vihaan.videouploaderfacebook.ui.models.VideoFile;

import java.util.ArrayList;

import org.parceler.Parcels;

public class PublishStatusFragment extends Fragment {

    /**
     * These are the argument keys: the bundle passed to newInstance must hold Parceler-wrapped
     * values under both of them.
     */
    public static final String EXTRA_ACCOUNTS = "accounts";
    public static final String EXTRA_VIDEO_FILE = "video_file";

    private RecyclerView mRecyclerView;
    private PublishStatusAdapter mAdapter;
    private ArrayList<FbPage> mAccounts;
    private VideoFile mVideoFile;

    public static PublishStatusFragment newInstance(Bundle extras) {
        PublishStatusFragment fragment = new PublishStatusFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_publish_status, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The data must be loaded first, because the adapter is built from mAccounts and
        // mVideoFile.
        initData();
        initViews();
    }

    private void initData() {
        // getArguments() is used without a null check, so newInstance must have received a
        // non-null bundle.
        mAccounts = Parcels.unwrap(getArguments().getParcelable(EXTRA_ACCOUNTS));
        mVideoFile = Parcels.unwrap(getArguments().getParcelable(EXTRA_VIDEO_FILE));
    }

    private void initViews() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        // getView() is non-null here because this runs from onViewCreated.
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.accountsRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new PublishStatusAdapter(getActivity(), mAccounts, mVideoFile);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void uploadFbVideo(final FbPage fbPage) {

    }
}
