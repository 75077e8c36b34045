/*
 * Plain holder of a channel's title and image URL, with no logic; both fields are private and
 * reachable only through the getters and setters.
 */
package com.example.vihaan.videouploaderfacebook.ui.models;

/**
 * A connected YouTube channel, stored as JSON by SharedPreferenceManager.
 */
public class YoutubeChannel {

    private String title;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
