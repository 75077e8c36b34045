package com.example.vihaan.videouploaderfacebook;

import android.support.v4.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BaseFragment extends Fragment {

    /**
     * Loads the banner ad of the layout's adView; call it once the view exists.
     */
    protected void initAdmobBB() {
        AdView adView = (AdView) getView().findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
