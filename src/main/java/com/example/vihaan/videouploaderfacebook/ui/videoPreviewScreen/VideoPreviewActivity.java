/*
 * Reads the Parceler-wrapped VideoFile from the launching Intent, points the VideoView at the
 * file's path and starts playback as the activity is created.
 */
package com.example.vihaan.videouploaderfacebook.ui.videoPreviewScreen;

import android.os.Bundle;
import android.widget.VideoView;

import com.example.vihaan.videouploaderfacebook.BaseActivity;
import com.example.vihaan.videouploaderfacebook.R;
import com.example.vihaan.videouploaderfacebook.ui.models.VideoFile;
import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewFragment;

import org.parceler.Parcels;

/**
 * Plays the video file passed under PostPreviewFragment.EXTRA_VIDEO_FILE.
 */
public class VideoPreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        // The extra must be present and hold a wrapped VideoFile, because its path is read below
        // without a check.
        VideoFile videoFile = Parcels.unwrap(getIntent().getParcelableExtra(PostPreviewFragment.EXTRA_VIDEO_FILE));
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoPath(videoFile.getPath());
        // Calling start() straight after setVideoPath is allowed; VideoView begins playing once it
        // has prepared the file.
        videoView.start();
    }
}
