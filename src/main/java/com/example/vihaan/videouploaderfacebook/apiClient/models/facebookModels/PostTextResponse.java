package com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a feed post: the id of the created post.
 */
public class PostTextResponse {

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
