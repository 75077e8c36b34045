/*
 * Aliases the Application binding as Context, so injected Context is that Application.
 */
package com.example.vihaan.videouploaderfacebook.di;

import android.app.Application;
import android.content.Context;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class ApplicationModule {

    @Binds
    abstract Context getContext(Application application);

}
