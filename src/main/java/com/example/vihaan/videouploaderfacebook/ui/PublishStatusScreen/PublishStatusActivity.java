/*
 * Hosts the publish-status screen: sets its layout, then places a PublishStatusFragment in the
 * frame container, passing on the launching intent's extras unchanged.
 */
package com.example.vihaan.videouploaderfacebook.ui.PublishStatusScreen;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.vihaan.videouploaderfacebook.BaseActivity;
import com.example.vihaan.videouploaderfacebook.R;

public class PublishStatusActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_status);
        initViews();
    }

    private void initViews() {
        // The fragment reads its accounts and video file from these extras, so whoever starts this
        // activity must put them in the intent.
        showFragment(R.id.frameLayout, PublishStatusFragment.newInstance(getIntent().getExtras()));
    }
}
