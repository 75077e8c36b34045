/*
 * Converts Facebook pages and users, YouTube channels and Twitter users into the shared Account
 * model, and reads or writes account lists by delegating to SharedPreferenceManager. saveAccounts
 * splits an edited list by checked state and stores the two halves under separate keys. The
 * Facebook helpers wrap pages or a user in FacebookAccount for storage and unwrap them into
 * Account for display, with the page taking precedence when both are set. The getters return
 * whatever the preference store decodes, so a list saved as null comes back as null.
 */
package com.example.vihaan.videouploaderfacebook.util;

import android.content.Context;

import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookAccount;
import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookUser;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.twitterModels.TwitterUser;
import com.example.vihaan.videouploaderfacebook.ui.models.Account;
import com.example.vihaan.videouploaderfacebook.ui.models.FbPage;
import com.example.vihaan.videouploaderfacebook.ui.models.YoutubeChannel;

import java.util.ArrayList;
import java.util.List;

public class AccountsUtil {

    /**
     * Partitions the list by isChecked, keeping input order in each half. Example: A (checked), B
     * (unchecked), C (checked) give connected [A, C] and unconnected [B].
     */
    public static void saveAccounts(Context context, ArrayList<Account> accountList) {
        ArrayList<Account> selectedAccounts = new ArrayList<>();
        ArrayList<Account> unSelectedAccounts = new ArrayList<>();
        for (int i = 0; i < accountList.size(); i++) {
            Account account = accountList.get(i);
            if (account.isChecked()) {
                selectedAccounts.add(account);
            } else if (!account.isChecked()) {
                unSelectedAccounts.add(account);
            }
        }

        // An empty half is saved as null rather than an empty list, so a later read returns null
        // for that key instead of an empty list.
        if (selectedAccounts.size() > 0) {
            setConnectedAccounts(context, selectedAccounts);
        } else {
            setConnectedAccounts(context, null);
        }

        if (unSelectedAccounts.size() > 0) {
            setUnConnectedAccounts(context, unSelectedAccounts);
        } else {
            setUnConnectedAccounts(context, null);
        }
    }

    public static void setConnectedAccounts(Context context, ArrayList<Account> accountArrayList) {
        SharedPreferenceManager.setConnectedAccounts(context, accountArrayList);
    }

    public static ArrayList<Account> getConnectedAccounts(Context context) {
        return SharedPreferenceManager.getConnectedAccounts(context);
    }

    public static void setUnConnectedAccounts(Context context, ArrayList<Account> accountArrayList) {
        SharedPreferenceManager.setUnConnectedAccounts(context, accountArrayList);
    }

    public static ArrayList<Account> getUnConnectedAccounts(Context context) {
        return SharedPreferenceManager.getUnConnectedAccounts(context);
    }

    /**
     * A page wins when both page and user are set; if neither is set the result is null.
     */
    public static Account getAccountFromFacebookAccount(FacebookAccount account) {
        Account result = null;
        if (account.getPage() != null) {
            result = getAccountFromFacebookPage(account.getPage());
        } else if (account.getUser() != null) {
            result = getAccountFromFacebookUserAccount(account.getUser());
        }
        return result;
    }

    /**
     * Entries with neither a page nor a user are skipped, so the result can be shorter than the
     * input: [page, user, empty entry] yields two accounts.
     */
    public static ArrayList<Account> getAccountsFromFacebookAccounts(ArrayList<FacebookAccount> fbPages) {
        ArrayList<Account> accountArrayList = new ArrayList<>();
        for (int i = 0; i < fbPages.size(); i++) {
            FacebookAccount facebookAccount = fbPages.get(i);
            if (facebookAccount.getPage() != null) {
                accountArrayList.add(getAccountFromFacebookPage(facebookAccount.getPage()));
            } else if (facebookAccount.getUser() != null) {
                accountArrayList.add(getAccountFromFacebookUserAccount(facebookAccount.getUser()));
            }
        }
        return accountArrayList;
    }


    /**
     * The image URL is not read from the page model; it is built from the page id and the Graph
     * API picture path.
     */
    public static Account getAccountFromFacebookPage(FbPage page) {
        Account account = new Account();
        account.setId(page.getId());
        account.setName(page.getName());
        String image = "https://graph.facebook.com/v2.10/" + page.getId() + "/picture";
        account.setImageUrl(image);
        account.setAccountType(Account.AccountType.FACEBOOK_PAGE);
        // The page access token is kept in the same token field the Twitter mapping uses.
        account.setTwitterAccessToken(page.getAccessToken());

        // Copies the page's checked state so a saved selection survives the conversion.
        if (page.isChecked()) {
            account.setChecked(true);
        } else {
            account.setChecked(false);
        }

        return account;
    }

    public static Account getAccountFromFacebookUserAccount(FacebookUser facebookUser) {
        Account account = new Account();
        account.setId(facebookUser.getId());
        account.setName(facebookUser.getName());
        // Requires the user's picture and its data to be non-null; either one being null throws a
        // NullPointerException here.
        String image = facebookUser.getPicture().getData().getUrl();
        account.setImageUrl(image);
        account.setAccountType(Account.AccountType.FACEBOOK_USER);
        account.setTwitterAccessToken(facebookUser.getAccessToken());

        if (facebookUser.isChecked()) {
            account.setChecked(true);
        } else {
            account.setChecked(false);
        }
        return account;
    }

    /**
     * Keeps only FACEBOOK_PAGE accounts in their input order; Facebook user, YouTube and Twitter
     * accounts are dropped.
     */
    public static ArrayList<Account> filterFacebookAccounts(ArrayList<Account> accountArrayList) {
        ArrayList<Account> pageAccounts = new ArrayList<>();
        for (int i = 0; i < accountArrayList.size(); i++) {
            Account account = accountArrayList.get(i);
            if (account.getAccountType() == Account.AccountType.FACEBOOK_PAGE) {
                pageAccounts.add(account);
            }
        }
        return pageAccounts;
    }

    public static FacebookAccount getFacebookAccountFromUser(FacebookUser user) {
        FacebookAccount facebookAccount = new FacebookAccount();
        facebookAccount.setUser(user);
        return facebookAccount;
    }

    /**
     * Wraps each page in its own FacebookAccount with only the page set, preserving order; a null
     * list throws in the for-each.
     */
    public static List<FacebookAccount> getFacebookAccountsFromPages(ArrayList<FbPage> pages) {
        ArrayList<FacebookAccount> fbPages = new ArrayList<>();
        for (FbPage page : pages) {
            FacebookAccount facebookAccount = new FacebookAccount();
            facebookAccount.setPage(page);
            fbPages.add(facebookAccount);
        }
        return fbPages;
    }

    public static ArrayList<FacebookAccount> getFacebookAccounts(Context context) {
        return SharedPreferenceManager.getFbAccounts(context);
    }

    public static void setFacebookAccounts(Context context, ArrayList<FacebookAccount> pages) {
        SharedPreferenceManager.setFbAccounts(context, pages);
    }

    /**
     * One Account per channel in input order; a null list throws a NullPointerException on size.
     */
    public static ArrayList<Account> getAccountsFromYoutubeChannels(ArrayList<YoutubeChannel> channels) {
        ArrayList<Account> accounts = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            YoutubeChannel channel = channels.get(i);
            accounts.add(getAccountFromYoutubeChannel(channel));
        }
        return accounts;
    }

    /**
     * YouTube accounts get no id or token and are always marked checked, unlike the other
     * mappings, which copy the source's checked flag.
     */
    public static Account getAccountFromYoutubeChannel(YoutubeChannel channel) {
        Account account = new Account();
        account.setName(channel.getTitle());
        account.setImageUrl(channel.getImageUrl());
        account.setAccountType(Account.AccountType.YOUTUBE);
        account.setChecked(true);
        return account;
    }

    public static ArrayList<YoutubeChannel> getYoutubeAccounts(Context context) {
        return SharedPreferenceManager.getConnectedYoutubeAccounts(context);
    }

    public static void setYoutubeAccounts(Context context, ArrayList<YoutubeChannel> pages) {
        SharedPreferenceManager.setConnectedYoutubeAccounts(context, pages);
    }

    /**
     * One Account per Twitter user in input order; a null list throws a NullPointerException on
     * size.
     */
    public static ArrayList<Account> getAccountsFromTwitterUsers(ArrayList<TwitterUser> twitterUsers) {
        ArrayList<Account> accounts = new ArrayList<>();
        for (int i = 0; i < twitterUsers.size(); i++) {
            TwitterUser twitterUser = twitterUsers.get(i);
            accounts.add(getAccountFromTwitterUser(twitterUser));
        }
        return accounts;
    }

    public static Account getAccountFromTwitterUser(TwitterUser user) {
        Account account = new Account();
        // The string form of the Twitter id is used, and both the access token and the token
        // secret are copied onto the account.
        account.setId(user.getIdStr());
        account.setName(user.getName());
        String image = user.getProfileImageUrlHttps();
        account.setImageUrl(image);
        account.setAccountType(Account.AccountType.TWITTER);
        account.setTwitterAccessToken(user.getAccessToken());
        account.setTwitterTokenSecret(user.getTokenSecret());

        if (user.isChecked()) {
            account.setChecked(true);
        } else {
            account.setChecked(false);
        }
        return account;
    }


    public static ArrayList<TwitterUser> getTwitterAccounts(Context context) {
        return SharedPreferenceManager.getTwitterAccounts(context);
    }

    public static void setTwitterAccounts(Context context, ArrayList<TwitterUser> pages) {
        SharedPreferenceManager.setTwitterAccounts(context, pages);
    }
}
