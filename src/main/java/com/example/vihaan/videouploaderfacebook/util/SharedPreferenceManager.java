/*
 * Persists account lists as Gson JSON strings in one private SharedPreferences file, one key per
 * list, plus the picked YouTube account name as a plain string. Each list setter opens the file,
 * serializes the list and commits synchronously; each list getter reads its key with an
 * empty-string default and deserializes it with a TypeToken naming the full generic list type.
 * Nothing is cached between calls, so every read reflects the last committed write. Gson writes a
 * null list as the JSON literal null, which reads back as null.
 */
package com.example.vihaan.videouploaderfacebook.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookAccount;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.twitterModels.TwitterUser;
import com.example.vihaan.videouploaderfacebook.ui.models.Account;
import com.example.vihaan.videouploaderfacebook.ui.models.FbPage;
import com.example.vihaan.videouploaderfacebook.ui.models.YoutubeChannel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SharedPreferenceManager {

    /**
     * Name of the single preferences file shared by all keys below; changing it leaves previously
     * saved data unreachable by these methods.
     */
    public static final String PREF_NAME = "app_pref";

    /**
     * Keys under which each value is stored; a setter and its matching getter must use the same
     * key for data to round-trip.
     */
    public static final String PREF_FB_ACCOUNTS = "fb_accounts";
    public static final String PREF_SELECTED_FB_ACCOUNTS = "selected_fb_accounts";
    public static final String PREF_SELECTED_YOUTUBE_ACCOUNTS = "selected_youtube_accounts";
    public static final String PREF_SELECTED_ACCOUNTS = "selected_accounts";
    public static final String PREF_UNSELECTED_ACCOUNTS = "unselected_accounts";
    public static final String PREF_TWITTER_ACCOUNTS = "twitter_accounts";
    public static final String PREF_YOUTUBE_ACCOUNT_NAME = "youtube_account_name";


    public static void setFbAccounts(Context context, ArrayList<FacebookAccount> pages) {
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // The TypeToken is an anonymous subclass so the generic element type survives erasure and
        // Gson can read it.
        Type type = new TypeToken<ArrayList<FbPage>>() {
        }.getType();

        SharedPreferences.Editor editor = sp.edit();
        String jsonText = gson.toJson(pages, type);
        editor.putString(PREF_FB_ACCOUNTS, jsonText);
        // commit writes to disk synchronously on the calling thread; its boolean success result is
        // ignored here.
        editor.commit();
    }

    public static ArrayList<FacebookAccount> getFbAccounts(Context context) {
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        String json = sp.getString(PREF_FB_ACCOUNTS, "");
        Type type = new TypeToken<ArrayList<FacebookAccount>>() {
        }.getType();
        // Gson builds the list and its elements from the stored JSON using the element type named
        // in the TypeToken.
        ArrayList<FacebookAccount> fbPages = gson.fromJson(json, type);
        return fbPages;
    }

    /**
     * Stored under the selected-Facebook key, separate from the list written by setFbAccounts.
     */
    public static void setConnectedFbAccounts(Context context, ArrayList<FacebookAccount> pages) {
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        Type type = new TypeToken<ArrayList<FacebookAccount>>() {
        }.getType();

        SharedPreferences.Editor editor = sp.edit();
        String jsonText = gson.toJson(pages, type);
        editor.putString(PREF_SELECTED_FB_ACCOUNTS, jsonText);
        editor.commit();
    }

    public static ArrayList<FacebookAccount> getConnectedFbAccounts(Context context) {
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        String json = sp.getString(PREF_SELECTED_FB_ACCOUNTS, "");
        Type type = new TypeToken<ArrayList<FacebookAccount>>() {
        }.getType();
        ArrayList<FacebookAccount> fbPages = gson.fromJson(json, type);
        return fbPages;
    }


    public static void setConnectedYoutubeAccounts(Context context, ArrayList<YoutubeChannel> accounts) {
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        // No TypeToken is passed, so Gson serializes using the list's runtime class.
        String jsonText = gson.toJson(accounts);
        editor.putString(PREF_SELECTED_YOUTUBE_ACCOUNTS, jsonText);
        editor.commit();
    }

    public static ArrayList<YoutubeChannel> getConnectedYoutubeAccounts(Context context) {
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        String json = sp.getString(PREF_SELECTED_YOUTUBE_ACCOUNTS, "");
        Type type = new TypeToken<ArrayList<YoutubeChannel>>() {
        }.getType();
        ArrayList<YoutubeChannel> accounts = gson.fromJson(json, type);
        return accounts;
    }

    /**
     * AccountsUtil.saveAccounts writes the checked accounts here, or null when none are checked.
     */
    public static void setConnectedAccounts(Context context, ArrayList<Account> pages) {
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        Type type = new TypeToken<ArrayList<Account>>() {
        }.getType();

        SharedPreferences.Editor editor = sp.edit();
        String jsonText = gson.toJson(pages, type);
        editor.putString(PREF_SELECTED_ACCOUNTS, jsonText);
        editor.commit();
    }

    public static ArrayList<Account> getConnectedAccounts(Context context) {
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        String json = sp.getString(PREF_SELECTED_ACCOUNTS, "");
        Type type = new TypeToken<ArrayList<Account>>() {
        }.getType();
        ArrayList<Account> accounts = gson.fromJson(json, type);
        return accounts;
    }

    /**
     * Unchecked counterpart of setConnectedAccounts, also written by AccountsUtil.saveAccounts.
     */
    public static void setUnConnectedAccounts(Context context, ArrayList<Account> pages) {
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        Type type = new TypeToken<ArrayList<Account>>() {
        }.getType();

        SharedPreferences.Editor editor = sp.edit();
        String jsonText = gson.toJson(pages, type);
        editor.putString(PREF_UNSELECTED_ACCOUNTS, jsonText);
        editor.commit();
    }

    public static ArrayList<Account> getUnConnectedAccounts(Context context) {
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        String json = sp.getString(PREF_UNSELECTED_ACCOUNTS, "");
        Type type = new TypeToken<ArrayList<Account>>() {
        }.getType();
        ArrayList<Account> accounts = gson.fromJson(json, type);
        return accounts;
    }

    /**
     * Read back by getTwitterAccounts with the same TypeToken, so both must keep naming the same
     * element type.
     */
    public static void setTwitterAccounts(Context context, ArrayList<TwitterUser> users) {
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        Type type = new TypeToken<ArrayList<TwitterUser>>() {
        }.getType();

        SharedPreferences.Editor editor = sp.edit();
        String jsonText = gson.toJson(users, type);
        editor.putString(PREF_TWITTER_ACCOUNTS, jsonText);
        editor.commit();
    }

    public static ArrayList<TwitterUser> getTwitterAccounts(Context context) {
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        String json = sp.getString(PREF_TWITTER_ACCOUNTS, "");
        Type type = new TypeToken<ArrayList<TwitterUser>>() {
        }.getType();
        ArrayList<TwitterUser> users = gson.fromJson(json, type);
        return users;
    }

    /**
     * Stored as a plain string without Gson; passing null removes the key, so
     * getYoutubeAccountName returns null again.
     */
    public static void setYoutubeAccountName(Context context, String accountName) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PREF_YOUTUBE_ACCOUNT_NAME, accountName);
        editor.commit();
    }

    /**
     * Returns null when no Google account has been picked yet.
     */
    public static String getYoutubeAccountName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getString(PREF_YOUTUBE_ACCOUNT_NAME, null);
    }
}
