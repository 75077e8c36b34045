/*
 * Signs a user into Twitter through an OAuth 1 login in three asynchronous Retrofit steps and
 * hands the resulting TwitterUser to the attached view. startLogin() fetches a request token
 * through the injected TwitterService and sends the view an authenticate URL. onActivityResult()
 * takes the returned oauth_verifier and exchanges it for an access token, signing with the stored
 * request token and secret. getUser() then signs with that access token to load the profile. The
 * request token fields carry state from the first step to the second, so startLogin() must finish
 * before the activity result arrives.
 */
package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import android.app.Activity;
import android.content.Intent;

import com.example.vihaan.videouploaderfacebook.apiClient.Oauth1SigningInterceptor;
import com.example.vihaan.videouploaderfacebook.apiClient.TwitterService;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.twitterModels.TwitterUser;

import java.io.IOException;
import java.util.Random;

import javax.annotation.Nullable;
import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterPresenter implements TwitterContract.Presenter
{
    public static final String BASE_URL = "https://api.twitter.com";
    public static final String TAG = TwitterPresenter.class.getSimpleName();

    /**
     * Null until takeView() and again after dropView(). Both view-facing callbacks check it, so a
     * response that arrives with no view attached is dropped.
     */
    @Nullable
    private TwitterContract.View mTwitterView;
    /**
     * Null until the first request-token response is parsed in startLogin(); getAccessToken()
     * reads it.
     */
    private String mRequestToken;
    private String mRequestTokenSecret;

    /**
     * Set by field injection after construction, so startLogin() must not run before
     * TwitterPresenter_MembersInjector has filled it.
     */
    @Inject
    TwitterService mTwitterService;

    @Inject
    public TwitterPresenter() {

    }

    /**
     * First step. The response body is form-encoded text, so it is split by hand instead of being
     * converted by Gson.
     */
    public void startLogin()
    {

        Call<ResponseBody> call = mTwitterService.getRequestToken();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 2xx response is parsed; any other status leaves the stored token fields
                // unchanged.
                if(response.isSuccessful())
                {
                    try {
                        // OkHttp lets string() consume the body only once, so the text is held in
                        // tokenData for both token lookups.
                        final String tokenData = response.body().string();
                        // Kept in fields because the access-token step later signs with them after
                        // the browser round trip.
                        mRequestToken = getAuthToken(tokenData);
                        // Example: "oauth_token=abc&oauth_token_secret=def" splits on & to
                        // "oauth_token_secret=def" and then yields "def". The secret must be the
                        // second &-separated field or the index access throws.
                        mRequestTokenSecret = tokenData.split("&")[1].split("oauth_token_secret=")[1];
                        showLoginWebView(mRequestToken);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Takes the value after oauth_token= in the first &-separated field;
     * "oauth_token=abc&oauth_token_secret=def" gives "abc". A missing key or an empty value leaves
     * split with a single part, and index 1 throws ArrayIndexOutOfBoundsException.
     */
    private String getAuthToken(final String tokenData) {

        String[] tokenFields = tokenData.split("&");
        return tokenFields[0].split("oauth_token=")[1];
    }

    /**
     * Appends the token to the authenticate path; for token abc the view gets BASE_URL followed by
     * /oauth/authenticate?oauth_token=abc. With no view attached the URL is discarded and the
     * login goes no further.
     */
    private void showLoginWebView(final String authToken) {

        String loginUrl = BASE_URL +"/oauth/authenticate?oauth_token="+authToken;
        if(mTwitterView != null)
        {
            mTwitterView.showLoginUi(loginUrl);
        }

    }

    /**
     * Attaching a view does not replay a response that has already arrived; only later callbacks
     * reach it.
     */
    @Override
    public void takeView(TwitterContract.View view) {
        mTwitterView = view;
    }

    @Override
    public void dropView() {
        mTwitterView = null;
    }

    /**
     * The hosting screen must forward its results here. Only the matching request code with
     * RESULT_OK continues the flow; other results change nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        /* If the request is for twitter sign in (requestCode is 3000) and if it was successful then obtain the oauth_verifier
         * This is used later to obtain the access token and access token secret.
         */

        if(requestCode == 3000 && resultCode == Activity.RESULT_OK)
        {
            String oauthVerifier = data.getStringExtra("oauth_verifier");
            getAccessToken(oauthVerifier);
        }
    }

    /**
     * Builds a separate Retrofit client so the request is signed with the stored request token and
     * its secret, not the injected service's setup.
     */
    private void getAccessToken(final String oauthVerifier ) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Captures the request token pair as it stands at this moment, so both values are null if
        // startLogin() has not yet parsed its response.
        Interceptor interceptor =
                new Oauth1SigningInterceptor("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", mRequestToken, mRequestTokenSecret, new Random(), new Oauth1SigningInterceptor.Clock());

        httpClient.addInterceptor(interceptor);

        // The Gson converter is registered, but this call returns a raw ResponseBody, which
        // Retrofit hands back without conversion.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final TwitterService service = retrofit.create(TwitterService.class);

        Call<ResponseBody> call = service.getAccessToken(oauthVerifier);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            // The body carries the access token pair in the same form-encoded
                            // layout as the request-token response, and getUser() splits it the
                            // same way.
                            final String userAccessDetails = response.body().string();
                            getUser(userAccessDetails);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {

            }
        });
    }

    /**
     * Third step. "oauth_token=xyz&oauth_token_secret=uvw" gives accessToken xyz and tokenSecret
     * uvw, and the profile request is then signed with them on another one-off client.
     */
    private void getUser(final String tokenData)
    {
        String[] tokenFields = tokenData.split("&");
        final String accessToken = tokenFields[0].split("oauth_token=")[1];
        final String tokenSecret= tokenFields[1].split("oauth_token_secret=")[1];

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        Interceptor interceptor = new Oauth1SigningInterceptor
                (
                    "YOUR_TWITTER_CONSUMER_KEY",
                    "YOUR_TWITTER_CONSUMER_SECRET",
                    accessToken,
                    tokenSecret,
                    new Random(),
                    new Oauth1SigningInterceptor.Clock()
                );

        httpClient.addInterceptor(interceptor);

        // Here Gson does the work, mapping the JSON profile body into a TwitterUser.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        TwitterService service =  retrofit.create(TwitterService.class);

        Call<TwitterUser> call = service.getUser();

        call.enqueue(new Callback<TwitterUser>() {
            @Override
            public void onResponse(Call<TwitterUser> call, Response<TwitterUser> response)
            {
                if(response.isSuccessful())
                {

                    // The view is checked before the body is read, so if it was dropped the
                    // fetched user is discarded along with the tokens.
                    if(mTwitterView!=null)
                    {
                        TwitterUser user = response.body();
                        // The tokens come from the earlier exchange, not from the profile body, so
                        // they are set on the user here and the view receives credentials and
                        // profile together.
                        user.setAccessToken(accessToken);
                        user.setTokenSecret(tokenSecret);
                        mTwitterView.addTwitterUser(user);
                    }
                }
            }

            @Override
            public void onFailure(Call<TwitterUser> call, Throwable t) {

            }
        });
    }
}
