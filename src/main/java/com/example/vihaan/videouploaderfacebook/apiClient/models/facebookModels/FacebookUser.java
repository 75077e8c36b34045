package com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The logged in user from the Graph "me" request, shaped like
 * {"id", "name", "picture": {"data": {"url"}}}. Each field has a matching read and write in
 * FacebookUser$$Parcelable.
 */
@Parcel
public class FacebookUser {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("picture")
    @Expose
    public Picture picture;

    /**
     * The login's user token; set after parsing, not part of the Graph response.
     */
    public String accessToken;

    public boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Picture getPicture() {
        return picture;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Parcel
    public static class Picture {

        @SerializedName("data")
        @Expose
        public Data data;

        public Data getData() {
            return data;
        }
    }

    @Parcel
    public static class Data {

        @SerializedName("url")
        @Expose
        public String url;

        public String getUrl() {
            return url;
        }
    }
}
