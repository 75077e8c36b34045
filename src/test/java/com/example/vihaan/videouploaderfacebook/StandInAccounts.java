/*
 * Builds the app's Account objects the way its sign-in screens would. It talks over plain
 * HttpURLConnection to the Facebook, Twitter and YouTube URLs answered by SERVER, then converts
 * the parsed users, pages and channels with AccountsUtil. The facebook, twitter and youtube
 * helpers return ticked accounts, which store saves as the post screen's set. The get and waitFor
 * helpers let a test read back what SERVER holds and pump the main looper until a condition is
 * met. Redirects are never followed, so sign-in pages hand their tokens back through the Location
 * header, which field picks apart.
 */
package com.example.vihaan.videouploaderfacebook;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Looper;

import com.example.vihaan.videouploaderfacebook.apiClient.Oauth1SigningInterceptor;
import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookUser;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.twitterModels.TwitterUser;
import com.example.vihaan.videouploaderfacebook.ui.models.Account;
import com.example.vihaan.videouploaderfacebook.ui.models.FbPage;
import com.example.vihaan.videouploaderfacebook.ui.models.YoutubeChannel;
import com.example.vihaan.videouploaderfacebook.util.AccountsUtil;
import com.example.vihaan.videouploaderfacebook.util.SharedPreferenceManager;
import com.google.api.services.youtube.YouTubeScopes;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Scanner;

import okhttp3.Request;
import okhttp3.RequestBody;
import standin.StandInServer;

/**
 * Accounts signed in on the stand-in server as the sign-in screens would, turned into stored
 * Accounts with AccountsUtil as the add-accounts screen does; and reading back what the stand-in
 * holds.
 */
final class StandInAccounts {

    /**
     * Started once when the class loads and shared by every test that uses this class.
     */
    static final StandInServer SERVER = StandInServer.start();
    private static final Gson GSON = new Gson();

    private StandInAccounts() {
    }

    /** Stores the accounts as the post screen's account set (all ticked). */
    static void store(Account... accounts) {
        // Every helper below ticks its user, page or channel before conversion, so all stored
        // accounts land on the connected side.
        AccountsUtil.saveAccounts(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(accounts)));
    }

    /** A Facebook login: the new user, then the two pages it manages. */
    static Account[] facebook() throws IOException {
        String location = redirect("https://m.facebook.com/v2.10/dialog/oauth?redirect_uri=fbconnect://success&scope=manage_pages");
        String token = field(location, "access_token");
        // The token travels as a query parameter on each Graph call.
        FacebookUser user = GSON.fromJson(get("https://graph.facebook.com/v2.10/me?access_token=" + token), FacebookUser.class);
        user.setAccessToken(token);
        user.setChecked(true);
        ArrayList<Account> accounts = new ArrayList<>();
        // The user comes first in the returned array, followed by each page in the order of the
        // data array.
        accounts.add(AccountsUtil.getAccountFromFacebookUserAccount(user));
        // Each element of the data array from me/accounts is a page; it is ticked and converted
        // like the user.
        for (JsonElement data : get("https://graph.facebook.com/v2.10/me/accounts?access_token=" + token)
                .getAsJsonObject().getAsJsonArray("data")) {
            FbPage page = GSON.fromJson(data, FbPage.class);
            page.setChecked(true);
            accounts.add(AccountsUtil.getAccountFromFacebookPage(page));
        }
        return accounts.toArray(new Account[0]);
    }

    /** Twitter's OAuth 1 dance: request token, authenticate, access token, then the user. */
    static Account twitter() throws IOException {
        // This is an unsigned POST with an empty body, and its form-encoded reply holds
        // oauth_token and oauth_token_secret.
        String requestTokenData = read(connect("POST", "https://api.twitter.com/oauth/request_token", null));
        String requestToken = field(requestTokenData, "oauth_token");
        // The authenticate page redirects with oauth_verifier in its Location, which is read here
        // without following it.
        String verifier = field(redirect("https://api.twitter.com/oauth/authenticate?oauth_token=" + requestToken), "oauth_verifier");
        String accessUrl = "https://api.twitter.com/oauth/access_token?oauth_verifier=" + verifier;
        // The app's own signer builds the Authorization header from the request token and its
        // secret. The OkHttp request is only signed, never sent, and its header is reused on the
        // plain connection.
        String signed = new Oauth1SigningInterceptor("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", requestToken,
                field(requestTokenData, "oauth_token_secret"), new Random(), new Oauth1SigningInterceptor.Clock())
                .signRequest(new Request.Builder().url(accessUrl).post(RequestBody.create(null, new byte[0])).build())
                .header("Authorization");
        String access = read(connect("POST", accessUrl, signed));
        // The profile call sends a bare OAuth header carrying only the access token, not a signed
        // one.
        TwitterUser user = GSON.fromJson(read(connect("GET", "https://api.twitter.com/1.1/account/verify_credentials.json",
                "OAuth oauth_token=\"" + field(access, "oauth_token") + "\"")), TwitterUser.class);
        // The access reply's token and secret are copied onto the user before conversion.
        user.setAccessToken(field(access, "oauth_token"));
        user.setTokenSecret(field(access, "oauth_token_secret"));
        user.setChecked(true);
        return AccountsUtil.getAccountFromTwitterUser(user);
    }

    /** A Google account picked on the device, remembered for YouTube, and its channel. */
    static Account youtube(String accountName) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric's shadow AccountManager is given a Google account, and SERVER issues a token
        // for that name.
        android.accounts.Account google = new android.accounts.Account(accountName, "com.google");
        AccountManager accountManager = AccountManager.get(app);
        shadowOf(accountManager).addAccount(google);
        String token = SERVER.issueGoogleToken(accountName);
        // The token is cached under the auth-token type "oauth2:" plus the YouTube scope, so a
        // lookup of that type on this account returns the issued token.
        accountManager.setAuthToken(google, "oauth2:" + YouTubeScopes.YOUTUBE, token);
        // Remembers the account name as the app's chosen YouTube account.
        SharedPreferenceManager.setYoutubeAccountName(app, accountName);
        // Reads the first channel from channels with mine=true; its snippet supplies the title and
        // the default thumbnail URL.
        JsonObject snippet = parse(read(connect("GET", "https://www.googleapis.com/youtube/v3/channels?part=snippet&mine=true",
                "Bearer " + token))).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonObject("snippet");
        YoutubeChannel channel = new YoutubeChannel();
        channel.setTitle(snippet.get("title").getAsString());
        channel.setImageUrl(snippet.getAsJsonObject("thumbnails").getAsJsonObject("default").get("url").getAsString());
        return AccountsUtil.getAccountFromYoutubeChannel(channel);
    }

    /** A read-back GET on the stand-in. */
    static JsonElement get(String url) throws IOException {
        // The response body is parsed as JSON, and an HTTP error status makes read throw.
        return parse(read(connect("GET", url, null)));
    }

    /**
     * A check that may throw, so lambdas can call get and other throwing helpers directly.
     */
    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Runs the main looper (advancing its clock, so delayed posts fire) until the condition holds.
     */
    static void waitFor(String what, Condition condition) throws Exception {
        // The limit is 8 s of real time. It is checked only after the condition fails, so a
        // condition that already holds returns at once without running the looper.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("Timed out waiting for " + what);
            }
            // Each pass moves the looper's clock 100 ms and runs what became due, while the 10 ms
            // sleep gives other threads real time. With at least 10 ms per pass, the 8 s limit
            // allows at most about 800 passes, or about 80 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

    private static String field(String text, String name) {
        return text.replaceFirst("(?:^|.*[?&#])" + name + "=([^&]*).*", "$1");
    }

    private static HttpURLConnection connect(String method, String url, String authorization) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Left off so that a 3xx answer stays readable and its Location can be taken.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(method);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        // Opening and closing the output stream sends an empty body for every POST.
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            connection.getOutputStream().close();
        }
        return connection;
    }

    /** Where a stand-in sign-in page redirects to, read without following it. */
    static String redirect(String url) throws IOException {
        // Reading the header sends the request; null comes back when the answer has no Location.
        return connect("GET", url, null).getHeaderField("Location");
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // "\\A" makes the whole stream one token, and an empty body has no token, so it gives
            // "". HttpURLConnection's getInputStream throws for 4xx and 5xx statuses, so those
            // surface as IOException.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }
}
