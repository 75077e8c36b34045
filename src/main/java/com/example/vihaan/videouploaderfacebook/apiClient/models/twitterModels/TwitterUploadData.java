/*
 * Gson model that keeps a single field of the INIT reply, the media id in string form; any other
 * field in the reply JSON is ignored when parsing.
 */
package com.example.vihaan.videouploaderfacebook.apiClient.models.twitterModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the media upload INIT command.
 */
public class TwitterUploadData {

    @SerializedName("media_id_string")
    @Expose
    private String mediaIdString;

    public String getMediaIdString() {
        return mediaIdString;
    }
}
