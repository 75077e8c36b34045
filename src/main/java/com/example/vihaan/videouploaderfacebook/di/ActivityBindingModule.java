/*
 * Dagger module that gives each of the two activities its own activity-scoped subcomponent, which
 * installs that screen's module, so every injected activity instance gets a fresh set of screen
 * bindings.
 */
package com.example.vihaan.videouploaderfacebook.di;

import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.AddAccountsActivity;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.AddAccountsModule;
import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewActivity;
import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewModule;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ActivityBindingModule {

    @ActivityScoped
    @ContributesAndroidInjector(modules = AddAccountsModule.class)
    abstract AddAccountsActivity addAccountsActivity();

    /**
     * The same pattern for the preview screen, whose dependencies come from PostPreviewModule.
     */
    @ActivityScoped
    @ContributesAndroidInjector(modules = PostPreviewModule.class)
    abstract PostPreviewActivity postPreviewActivity();

}
