/*
 * Backs a ViewPager with a fixed list of fragments: getItem and getCount read mFragments, and
 * getPageTitle reads mTitles at the same position. Both lists are kept by reference and not
 * copied, so mTitles must be at least as long as mFragments or getPageTitle throws
 * IndexOutOfBoundsException.
 */
package com.example.vihaan.videouploaderfacebook.ui.mediaSelectionScreen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per fragment, titled by the title at the same index.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitles;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
