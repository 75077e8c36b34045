package com.example.vihaan.videouploaderfacebook;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dagger.android.support.DaggerFragment;

public class BaseDaggerFragment extends DaggerFragment {

    /**
     * Same banner as BaseFragment, for fragments that are injected.
     */
    protected void initAdmobBB() {
        AdView adView = (AdView) getView().findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
