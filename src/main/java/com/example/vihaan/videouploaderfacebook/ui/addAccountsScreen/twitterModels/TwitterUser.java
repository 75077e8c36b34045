/*
 * Gson model of a Twitter user. The id, display name and HTTPS avatar URL are read from the API's
 * JSON names, while the access token, token secret and checked flag carry no annotations and are
 * set through setters.
 */
package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.twitterModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user from account/verify_credentials. The tokens and the checked flag are set by the app
 * and kept when the user is stored as JSON.
 */
public class TwitterUser {

    /**
     * The string form keeps ids exact, since Twitter's numeric ids can exceed the precision of
     * some JSON number parsers.
     */
    @SerializedName("id_str")
    @Expose
    private String idStr;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("profile_image_url_https")
    @Expose
    private String profileImageUrlHttps;

    private String accessToken;
    private String tokenSecret;
    private boolean checked;

    public String getIdStr() {
        return idStr;
    }

    public String getName() {
        return name;
    }

    public String getProfileImageUrlHttps() {
        return profileImageUrlHttps;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
