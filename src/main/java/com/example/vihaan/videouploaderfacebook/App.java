package com.example.vihaan.videouploaderfacebook;

import com.example.vihaan.videouploaderfacebook.di.DaggerAppComponent;
import com.facebook.FacebookSdk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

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
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return DaggerAppComponent.builder().application(this).build();
    }
}
