/*
 * Dagger module for the post preview screen: it declares an injector for PostPreviewFragment and
 * supplies the Retrofit service used to call the Facebook Graph API, scoped to the activity.
 */
package com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen;

import com.example.vihaan.videouploaderfacebook.apiClient.FbService;
import com.example.vihaan.videouploaderfacebook.di.ActivityScoped;
import com.example.vihaan.videouploaderfacebook.di.FragmentScoped;

import dagger.Module;
import dagger.Provides;
import dagger.android.ContributesAndroidInjector;

import retrofit2.Retrofit;

@Module
public abstract class PostPreviewModule {

    //    Provide the Fragment Object
    @FragmentScoped
    @ContributesAndroidInjector
    abstract PostPreviewFragment getPostPreviewFragment();

    //    Provide the Retrofit Service
    @ActivityScoped
    @Provides
    static FbService getFacebookService() {

        // Retrofit requires the base URL to end with a slash; relative paths declared in FbService
        // are resolved against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://graph.facebook.com/v2.10/")
                .build();

        // Retrofit returns a dynamic proxy implementing FbService whose calls are built from the
        // interface's annotated methods.
        FbService fbService = retrofit.create(FbService.class);

        return fbService;
    }
}
