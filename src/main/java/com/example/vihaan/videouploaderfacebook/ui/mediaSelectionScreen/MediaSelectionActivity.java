/*
 * Hosts the media picker: a toolbar with an up arrow, and a ViewPager whose pages are a video
 * picker and an image picker under tabs. Fragments and titles are built as parallel lists by
 * package-name switches that have only a default branch, so every package gets the same two pages.
 */
package com.example.vihaan.videouploaderfacebook.ui.mediaSelectionScreen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.vihaan.videouploaderfacebook.R;

import java.util.ArrayList;

public class MediaSelectionActivity extends AppCompatActivity {

    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitles;
    private ViewPager mViewPager;

    public static final int REQUEST_CODE_PICK_MEDIA = 7700;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_selection);
        initViews();

    }

    private void initViews() {
        initToolbar();
        initViewPager();
    }

    private void initToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Fragments and titles are passed together to ViewPagerAdapter, so keep their order and
        // length in step.
        mFragments = getFragments();
        mTitles = getTabTitles();
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(viewPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Tabs appear only when there is more than one page; with the two titles built here they
        // are always shown.
        if (mTitles.size() > 1) {
            tabLayout.setupWithViewPager(mViewPager);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        String packageName = getPackageName();
        // Only the default branch exists, so any package name yields the video and image
        // fragments.
        switch (packageName) {
            default:
                fragments = getYoutubeFragments();

        }
        return fragments;
    }

    public ArrayList<String> getTabTitles() {
        ArrayList<String> titles = new ArrayList<>();

        String packageName = getPackageName();
        // Must resolve to the same case as getFragments so each title matches its page.
        switch (packageName) {
            default:
                titles = getYoutubeTabTitles();
                break;
        }

        return titles;
    }


    public ArrayList<Fragment> getYoutubeFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Video comes first, matching the first title.
        fragments.add(VideoSelectionFragment.newInstance());
        fragments.add(ImageSelectionFragment.newInstance());
        return fragments;
    }


    public ArrayList<String> getYoutubeTabTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Videos");
        titles.add("Images");
        return titles;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like back; returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }
}
