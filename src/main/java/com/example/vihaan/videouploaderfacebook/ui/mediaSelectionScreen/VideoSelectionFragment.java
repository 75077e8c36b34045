/*
 * Queries MediaStore's external video collection, newest DATE_ADDED first, and shows the cursor's
 * rows through VideoAdapter in a two-column grid. A tap reaches onVideoSelected, which wraps the
 * VideoFile with Parceler under PostPreviewFragment.EXTRA_VIDEO_FILE, sets it as the RESULT_OK
 * result of the hosting activity and finishes that activity. The starting screen then receives the
 * video in its onActivityResult and must unwrap it with Parcels.unwrap.
 */
package com.example.vihaan.videouploaderfacebook.ui.mediaSelectionScreen;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.vihaan.videouploaderfacebook.R;
import com.example.vihaan.videouploaderfacebook.ui.models.VideoFile;
import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewFragment;

import org.parceler.Parcels;

/**
 * Grid of the device's videos, newest first; a tap returns the video to the caller and closes the
 * picker.
 */
public class VideoSelectionFragment extends Fragment implements VideoAdapter.VideoSelectionCallbacks {

    public static VideoSelectionFragment newInstance() {
        return new VideoSelectionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null projection returns all columns; the query runs on the main thread, and
        // ContentResolver.query may return null.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mediaRecyclerView);
        // The second argument is the number of grid columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // From here on the adapter alone reads the cursor; the fragment keeps no reference to it.
        recyclerView.setAdapter(new VideoAdapter(getActivity(), cursor, this));
    }

    @Override
    public void onVideoSelected(VideoFile videoFile) {
        Intent data = new Intent();
        data.putExtra(PostPreviewFragment.EXTRA_VIDEO_FILE, Parcels.wrap(videoFile));
        // The result is set on the activity, so it reaches only a caller that started this screen
        // with startActivityForResult.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
