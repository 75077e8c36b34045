/*
 * Gson model holding the posted tweet's string id and its text; a field missing from the reply
 * JSON stays null, and any other field is ignored.
 */
package com.example.vihaan.videouploaderfacebook.apiClient.models.twitterModels.imageTweet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to statuses/update: the posted tweet.
 */
public class TweetResponse {

    @SerializedName("id_str")
    @Expose
    private String idStr;

    @SerializedName("text")
    @Expose
    private String text;

    public String getIdStr() {
        return idStr;
    }

    public String getText() {
        return text;
    }
}
