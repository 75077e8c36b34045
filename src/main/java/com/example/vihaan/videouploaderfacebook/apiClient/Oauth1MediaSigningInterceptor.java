package com.example.vihaan.videouploaderfacebook.apiClient;

import java.util.Random;

import okhttp3.RequestBody;

/**
 * For media upload APPEND requests: only the OAuth and query parameters are signed, never the
 * body, as Twitter expects for multipart uploads.
 */
public class Oauth1MediaSigningInterceptor extends Oauth1SigningInterceptor {

    public Oauth1MediaSigningInterceptor(String consumerKey, String consumerSecret, String accessToken,
                                         String accessSecret, Random random, Clock clock) {
        super(consumerKey, consumerSecret, accessToken, accessSecret, random, clock);
    }

    @Override
    protected boolean signsBody(RequestBody body) {
        return false;
    }
}
