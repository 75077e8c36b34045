/*
 * Dagger bindings for the add-accounts screen. It contributes the injector that builds
 * AddAccountsFragment's subcomponent and provides the Twitter Retrofit service once per activity
 * scope. It also exposes the fragment as Fragment and as FacebookManagerCallbacks, and the
 * activity as FragmentActivity, so classes asking for those plain types receive this screen's
 * objects.
 */
package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.example.vihaan.videouploaderfacebook.apiClient.Oauth1SigningInterceptor;
import com.example.vihaan.videouploaderfacebook.apiClient.TwitterService;
import com.example.vihaan.videouploaderfacebook.di.ActivityScoped;
import com.example.vihaan.videouploaderfacebook.di.FragmentScoped;
import com.example.vihaan.videouploaderfacebook.ui.accountManagers.FacebookManager;

import java.util.Random;

import dagger.Module;
import dagger.Provides;
import dagger.android.ContributesAndroidInjector;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Bindings of the add-accounts screen: its fragment injector and the Twitter service the
 * presenter starts the login with.
 */
@Module
public abstract class AddAccountsModule {

    /**
     * Gives each injected fragment its own FragmentScoped subcomponent.
     */
    @FragmentScoped
    @ContributesAndroidInjector
    abstract AddAccountsFragment addAccountsFragment();

    /**
     * Signed with the consumer key and secret only: the request token is asked for before any user
     * token exists.
     */
    @ActivityScoped
    @Provides
    static TwitterService getTwitterService() {
        // The interceptor receives a null token and an empty token secret, which is how
        // consumer-only signing is set up here.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Oauth1SigningInterceptor("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", null, "", new Random(), new Oauth1SigningInterceptor.Clock()))
                .build();

        // No converter factory is added, so TwitterService methods can only use OkHttp body types
        // such as ResponseBody.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(TwitterPresenter.BASE_URL)
                .client(client)
                .build();

        return retrofit.create(TwitterService.class);
    }

    /**
     * Hands the fragment itself to anything that needs FacebookManagerCallbacks; this binding and
     * the two below need the fragment or the activity to be present in the graph.
     */
    @Provides
    static FacebookManager.FacebookManagerCallbacks provideFacebookManagerCallbacks(AddAccountsFragment fragment) {
        return fragment;
    }

    @Provides
    static FragmentActivity provideFragmentActivity(AddAccountsActivity activity) {
        return activity;
    }

    @Provides
    static Fragment provideFragment(AddAccountsFragment fragment) {
        return fragment;
    }
}
