package com.example.vihaan.videouploaderfacebook.ui.videoPreviewScreen;

import android.os.Bundle;
import android.widget.VideoView;

import com.example.vihaan.videouploaderfacebook.BaseActivity;
import com.example.vihaan.videouploaderfacebook.R;
import com.example.vihaan.videouploaderfacebook.ui.models.VideoFile;

import org.parceler.Parcels;

/**
 * Plays the video file passed under "video_file".
 */
public class VideoPreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        VideoFile videoFile = Parcels.unwrap(getIntent().getParcelableExtra("video_file"));
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoPath(videoFile.getPath());
        videoView.start();
    }
}
