/*
 * Holds one connected account: its kind, id, display name, image URL, a selection flag, a
 * notification id and a Twitter token and secret. Fields are public and also reached through
 * getters and setters, and the Parceler annotation lets Account$$Parcelable copy them one by one.
 * Two accounts are equal when their types match and their ids match ignoring case.
 */
package com.example.vihaan.videouploaderfacebook.ui.models;

import org.parceler.Parcel;

@Parcel
public class Account {

    public AccountType accountType;
    public String id;
    public String name;
    public String imageUrl;
    /**
     * Starts false, so a new or freshly read account with a 0 flag is unselected.
     */
    public boolean checked = false;
    public String twitterAccessToken;
    public String twitterTokenSecret;
    public int notificationId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTwitterAccessToken() {
        return twitterAccessToken;
    }

    public void setTwitterAccessToken(String twitterAccessToken) {
        this.twitterAccessToken = twitterAccessToken;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof Account))
            return false;
        Account acc = (Account) obj;
        // Types are compared by identity, which works for enum constants; equalsIgnoreCase is
        // called on the other account's id, so that id must be non-null, while a null id on this
        // side just yields false.
        if (acc.getAccountType() == getAccountType() && acc.getId().equalsIgnoreCase(id))
            return true;
        return false;
    }

    public String getTwitterTokenSecret() {
        return twitterTokenSecret;
    }

    public void setTwitterTokenSecret(String twitterTokenSecret) {
        this.twitterTokenSecret = twitterTokenSecret;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * Constants are parceled by name(), so reading depends on their names rather than their order.
     */
    public enum AccountType {
        FACEBOOK_USER,
        FACEBOOK_PAGE,
        TWITTER,
        YOUTUBE
    }
}
