package com.example.vihaan.videouploaderfacebook.ui.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One entry of the Graph "me/accounts" list. Each field has a matching read and write in
 * FbPage$$Parcelable.
 */
@Parcel
public class FbPage {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("name")
    @Expose
    public String name;

    /**
     * The page token, used to post as the page.
     */
    @SerializedName("access_token")
    @Expose
    public String accessToken;

    /**
     * Selection state on the page selection screen; not part of the Graph response.
     */
    public boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
