package com.example.vihaan.videouploaderfacebook;

import com.example.vihaan.videouploaderfacebook.di.DaggerAppComponent;
import com.facebook.FacebookSdk;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

/**
 * Builds the application graph; DaggerApplication injects it before any activity is created.
 */
public class App extends DaggerApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // No manifest merge registers the Facebook SDK's own init provider, so it starts here.
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return DaggerAppComponent.builder().application(this).build();
    }
}
