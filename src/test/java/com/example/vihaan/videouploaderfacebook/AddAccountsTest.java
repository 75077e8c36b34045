/*
 * Drives the app's account-adding flows end to end under Robolectric. Activities are built by hand
 * with start(), and their results are handed back with finish(). Each test clicks from
 * PostPreviewActivity, directly or through EditAccountsActivity, into AddAccountsActivity and
 * plays one provider's sign-in. It then taps Done and checks with assertShown that the stored
 * accounts appear on the post screen. mServer answers the provider calls; failNext forces errors
 * so the tests can check toasts and that earlier state survives. waitFor polls until work that
 * finishes later has landed.
 */
package com.example.vihaan.videouploaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.example.vihaan.videouploaderfacebook.StandInAccounts.get;
import static com.example.vihaan.videouploaderfacebook.StandInAccounts.redirect;
import static com.example.vihaan.videouploaderfacebook.StandInAccounts.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookAccount;
import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookUser;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.AddAccountsActivity;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.TwitterLoginActivity;
import com.example.vihaan.videouploaderfacebook.ui.editAccountsScreen.EditAccountsActivity;
import com.example.vihaan.videouploaderfacebook.ui.fbPageSelectionScreen.FbPageSelectionActivity;
import com.example.vihaan.videouploaderfacebook.ui.models.Account;
import com.example.vihaan.videouploaderfacebook.ui.models.FbPage;
import com.example.vihaan.videouploaderfacebook.ui.models.FbPages;
import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewActivity;
import com.example.vihaan.videouploaderfacebook.util.AccountsUtil;
import com.example.vihaan.videouploaderfacebook.util.SharedPreferenceManager;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.GraphRequest;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Adding accounts from the post screen and the edit screen, with sign-in played against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.GraphRequest", shadows = AddAccountsTest.JvmGraphConnection.class)
public class AddAccountsTest {

    /**
     * Host adapter: the Facebook SDK sets chunked streaming on every Graph connection. Android's
     * HttpURLConnection ignores that for GET; the JVM's then fails the GET for want of a body to
     * stream. This opens the connection as the SDK does, without that mode.
     */
    @Implements(value = GraphRequest.class, isInAndroidSdk = false)
    public static class JvmGraphConnection {
        @Implementation
        protected static HttpURLConnection createConnection(URL url) throws IOException {
            return (HttpURLConnection) url.openConnection();
        }
    }

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own mServer and
     * its own failNext settings.
     */
    private final StandInServer mServer = StandInServer.start();

    @After
    public void signOutOfFacebook() {
        // The Facebook SDK keeps its current token in a static across tests.
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Twitter flow: the add screen starts TwitterLoginActivity, whose WebView loads the
     * authorization page. redirect() turns that URL into the callback the server would send, and
     * the WebView client must claim it (return true) for the login to complete.
     */
    @Test
    public void addTwitterAccount() throws Exception {
        PostPreviewActivity post = Robolectric.buildActivity(PostPreviewActivity.class).setup().get();
        AddAccountsActivity add = openAddScreen(post);

        add.findViewById(R.id.twitterBtn).performClick();
        // The login screen is not started at once on the click, so the test waits until a start
        // request is queued before building it.
        waitFor("the next screen", () -> shadowOf(add).peekNextStartedActivityForResult() != null);
        TwitterLoginActivity login = start(add, TwitterLoginActivity.class);
        WebView web = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        String callback = redirect(shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
        finish(add, login);
        // The account appears in the fragment's list only some time after the result is delivered,
        // hence the poll on added().
        waitFor("the added account", () -> added(add).size() == 1);

        // Done finishes the add screen; passing its result back lets the post screen reload and
        // show what was stored.
        finish(post, done(add));
        Account stored = assertShown(post, 1).get(0);
        assertEquals(Account.AccountType.TWITTER, stored.getAccountType());
        assertTrue(stored.getName().startsWith("Twitter user "));
        assertTrue(stored.getTwitterAccessToken() != null && stored.getTwitterTokenSecret() != null);
    }

    /**
     * Rows list the user first and then the pages, so ticking rows 0 and 2 selects the user and
     * the second page. Row 1, the first page, stays unticked and later shows up as the one
     * unconnected account.
     */
    @Test
    public void addFacebookUserAndPagesTickedInPageList() throws Exception {
        // Installing grants the manifest's INTERNET permission, which the SDK checks before login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        PostPreviewActivity post = Robolectric.buildActivity(PostPreviewActivity.class).setup().get();
        AddAccountsActivity add = openAddScreen(post);

        // The page list fails to load and closes; the user signs in again (as the same Facebook
        // user) and cancels it, then signs in once more and ticks.
        String signIn = signInToFacebook(add, null);
        // The later page lists load three rows, which shows that failNext affects only the next
        // matching request.
        mServer.failNext("graph.facebook.com", "/me/accounts", 500);
        // Setting up the page list from the intent the add screen queued triggers the /me/accounts
        // request that fails.
        FbPageSelectionActivity failed = Robolectric.buildActivity(FbPageSelectionActivity.class,
                shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        waitFor("the failure", failed::isFinishing);
        assertEquals("Failed to load Facebook pages", ShadowToast.getTextOfLatestToast());
        finish(add, failed);

        signInToFacebook(add, signIn);
        FbPageSelectionActivity cancelled = showPageList(shadowOf(add).getNextStartedActivityForResult().intent);
        cancelled.findViewById(R.id.cancelBtn).performClick();
        finish(add, cancelled);
        // Neither the failed load nor the cancel may add an account.
        assertTrue(added(add).isEmpty());

        signInToFacebook(add, signIn);
        FbPageSelectionActivity pages = showPageList(shadowOf(add).getNextStartedActivityForResult().intent);
        RecyclerView rows = (RecyclerView) pages.findViewById(R.id.pagesRecyclerView);
        rows.getChildAt(0).performClick(); // the user
        rows.getChildAt(2).performClick(); // the second page
        pages.findViewById(R.id.addBtn).performClick();
        finish(add, pages);
        // Saved entries follow the row order, so index 0 is the user and index 2 the second page,
        // both stored as checked.
        List<FacebookAccount> saved = SharedPreferenceManager.getConnectedFbAccounts(add);
        assertTrue(saved.get(0).getUser().getName().startsWith("Facebook user ") && saved.get(0).isChecked());
        assertTrue(saved.get(2).getPage().getAccessToken() != null && saved.get(2).isChecked());

        finish(post, done(add));
        // Only the ticked user and page count as connected; getUnConnectedAccounts returns the
        // page left unticked.
        List<Account> connected = assertShown(post, 2);
        assertEquals(Account.AccountType.FACEBOOK_USER, connected.get(0).getAccountType());
        assertTrue(connected.get(0).getName().startsWith("Facebook user "));
        assertEquals(Account.AccountType.FACEBOOK_PAGE, connected.get(1).getAccountType());
        assertTrue(connected.get(1).getName().startsWith("Page 2 of user "));
        List<Account> unconnected = AccountsUtil.getUnConnectedAccounts(post);
        assertEquals(1, unconnected.size());
        assertTrue(unconnected.get(0).getName().startsWith("Page 1 of user "));
    }

    @Test
    public void addYoutubeChannel() throws Exception {
        PostPreviewActivity post = Robolectric.buildActivity(PostPreviewActivity.class).setup().get();
        AddAccountsActivity add = openAddScreen(post);

        addYoutubeChannel(add);
        // A later pick whose channels fail to load leaves the earlier account remembered for uploads.
        mServer.failNext("www.googleapis.com", "/youtube/v3/channels", 404);
        pickGoogleAccount(add, "other@gmail.com");
        waitFor("the failure", () -> "Failed to load YouTube channels".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("someone@gmail.com", SharedPreferenceManager.getYoutubeAccountName(add));

        // One account is shown at the end, so the failed second pick added nothing.
        finish(post, done(add));
        Account stored = assertShown(post, 1).get(0);
        assertEquals(Account.AccountType.YOUTUBE, stored.getAccountType());
        assertTrue(stored.getName().startsWith("YouTube channel "));
    }

    /**
     * Seeds one checked Twitter account in storage before the post screen starts, then adds a
     * YouTube channel via Edit and Add more. The seeded account must stay first, with the new
     * channel after it.
     */
    @Test
    public void addMoreFromEditScreenKeepsEarlierAccounts() throws Exception {
        Account earlier = new Account();
        earlier.setAccountType(Account.AccountType.TWITTER);
        earlier.setId("7");
        earlier.setName("Earlier");
        earlier.setChecked(true);
        ArrayList<Account> seed = new ArrayList<>();
        seed.add(earlier);
        AccountsUtil.saveAccounts(RuntimeEnvironment.getApplication(), seed);
        PostPreviewActivity post = Robolectric.buildActivity(PostPreviewActivity.class).setup().get();

        post.findViewById(R.id.editAccountsIB).performClick();
        EditAccountsActivity edit = start(post, EditAccountsActivity.class);
        edit.findViewById(R.id.addMoreBtn).performClick();
        AddAccountsActivity add = start(edit, AddAccountsActivity.class);
        addYoutubeChannel(add);
        // Here the add screen was started by the edit screen, so its result goes there and not to
        // the post screen.
        finish(edit, done(add));
        // Back finishes the edit screen; finish() then relays its result to the post screen.
        edit.onBackPressed();
        finish(post, edit);

        List<Account> connected = assertShown(post, 2);
        assertEquals("Earlier", connected.get(0).getName());
        assertEquals(Account.AccountType.YOUTUBE, connected.get(1).getAccountType());
    }

    /**
     * No sign-in through the UI here. The test follows the OAuth redirect itself, takes the
     * access_token, makes it the SDK's current token and fetches the user's pages directly. The
     * second page is passed in as already connected, with a user named Me. The list must show that
     * page first and ticked, then the user, then the other page unticked.
     */
    @Test
    public void pageListPutsConnectedAccountsFirstAndTicked() throws Exception {
        // Plays a Facebook login against the stand-in: a new user who manages two pages.
        Uri login = Uri.parse(redirect("https://m.facebook.com/v2.10/dialog/oauth?redirect_uri=fbconnect%3A%2F%2Fsuccess")
                .replace('#', '?'));
        String token = login.getQueryParameter("access_token");
        // The screen then sees a signed-in Facebook user; signOutOfFacebook clears this after the
        // test.
        AccessToken.setCurrentAccessToken(new AccessToken(token, "100000000000001", "user", null, null, null, null, null));
        List<FbPage> userPages = new Gson().fromJson(get("https://graph.facebook.com/v2.10/me/accounts?access_token=" + token),
                FbPages.class).getData();
        ArrayList<Account> connected = new ArrayList<>();
        connected.add(AccountsUtil.getAccountFromFacebookPage(userPages.get(1)));
        FacebookUser user = new Gson().fromJson("{\"id\":\"1\",\"name\":\"Me\",\"picture\":{\"data\":{\"url\":"
                + "\"https://graph.facebook.com/standin/picture/1.png\"}}}", FacebookUser.class);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FbPageSelectionActivity.class)
                .putExtra("connected_fb_accounts", Parcels.wrap(connected))
                .putExtra("connected_fb_user", Parcels.wrap(user));
        RecyclerView rows = (RecyclerView) showPageList(intent).findViewById(R.id.pagesRecyclerView);

        assertRow(rows, 0, userPages.get(1).getName(), true);
        assertRow(rows, 1, "Me", false);
        assertRow(rows, 2, userPages.get(0).getName(), false);
    }

    /**
     * getChildAt indexes laid-out children, which match adapter positions only while every row is
     * on screen and unscrolled, as with the three rows here.
     */
    private static void assertRow(RecyclerView rows, int position, String name, boolean ticked) {
        View row = rows.getChildAt(position);
        assertEquals(name, ((TextView) row.findViewById(R.id.pageNameTV)).getText().toString());
        assertEquals(ticked, ((CheckBox) row.findViewById(R.id.pageCB)).isChecked());
    }

    /**
     * Signs in through the SDK's web dialog, handing it the given stand-in redirect or, for null,
     * the one the stand-in's login dialog answers; waits for the page list to be started.
     */
    private static String signInToFacebook(AddAccountsActivity add, String redirect) throws Exception {
        // The latest dialog is remembered so the wait below ends only when the click has opened a
        // new login dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.facebookBtn).performClick();
        FacebookActivity facebook = start(add, FacebookActivity.class);
        waitFor("the login dialog", () -> ShadowDialog.getLatestDialog() != before);
        WebView web = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // With no redirect given, the answer is derived from the URL the dialog loaded. It is
        // returned so a later call can replay the same sign-in.
        String signIn = redirect != null ? redirect : redirect(shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signIn));
        waitFor("the login result", facebook::isFinishing);
        finish(add, facebook);
        // The page list is started some time after the login result, so this waits for a queued
        // start; callers then consume it with getNextStartedActivityForResult.
        waitFor("the next screen", () -> shadowOf(add).peekNextStartedActivityForResult() != null);
        return signIn;
    }

    private void addYoutubeChannel(AddAccountsActivity add) throws Exception {
        // Comparing against the count before the pick lets this work whether or not accounts were
        // already present.
        int before = added(add).size();
        pickGoogleAccount(add, "someone@gmail.com");
        waitFor("the added account", () -> added(add).size() == before + 1);
    }

    /** Plays the Google account pick that the YouTube button starts, signed in to the stand-in. */
    private void pickGoogleAccount(AddAccountsActivity add, String name) {
        android.accounts.Account google = new android.accounts.Account(name, "com.google");
        AccountManager accountManager = AccountManager.get(add);
        // The Google account is registered with the shadow AccountManager and given a token for
        // the YouTube scope issued by mServer, so the app's token lookup succeeds without any
        // interactive sign-in.
        shadowOf(accountManager).addAccount(google);
        accountManager.setAuthToken(google, "oauth2:https://www.googleapis.com/auth/youtube",
                mServer.issueGoogleToken(google.name));

        add.findViewById(R.id.youtubeBtn).performClick();
        // The YouTube button starts an account picker; instead of showing it, the test returns
        // RESULT_OK with the chosen name and type, as the picker would.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, google.name)
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, google.type));
    }

    private static AddAccountsActivity openAddScreen(PostPreviewActivity post) {
        post.findViewById(R.id.addAccountsLL).performClick();
        return start(post, AddAccountsActivity.class);
    }

    private static AddAccountsActivity done(AddAccountsActivity add) {
        add.findViewById(R.id.doneBtn).performClick();
        return add;
    }

    /** What the add screen will return: the stored accounts and those added so far. */
    private static List<Account> added(AddAccountsActivity add) {
        // Reads the private mAccounts field of the fragment in frameLayout by reflection; renaming
        // that field breaks every wait built on added().
        return ReflectionHelpers.getField(
                add.getSupportFragmentManager().findFragmentById(R.id.frameLayout), "mAccounts");
    }

    /** Asserts the post screen shows count stored connected accounts and returns them. */
    private static List<Account> assertShown(PostPreviewActivity post, int count) {
        // Storage and the view are checked together: the add row is hidden, hsvLL has one child
        // per account, and the publish button is shown.
        List<Account> connected = AccountsUtil.getConnectedAccounts(post);
        assertEquals(count, connected.size());
        assertEquals(View.GONE, post.findViewById(R.id.addAccountsLL).getVisibility());
        assertEquals(count, ((ViewGroup) post.findViewById(R.id.hsvLL)).getChildCount());
        assertEquals(View.VISIBLE, post.findViewById(R.id.publishButton).getVisibility());
        return connected;
    }

    private static FbPageSelectionActivity showPageList(Intent intent) throws Exception {
        FbPageSelectionActivity screen = Robolectric.buildActivity(FbPageSelectionActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.pagesRecyclerView);
        // The rows fill in after loading; three rows means the user plus two pages, the shape
        // every page list in these tests has.
        waitFor("the page list", () -> rows.getChildCount() == 3);
        return screen;
    }

    /** Builds the activity the parent started last, with the intent it started it with. */
    static <T extends Activity> T start(Activity parent, Class<T> type) {
        // getNextStartedActivityForResult removes the queued start, so each started activity can
        // be built only once, while the peek calls in the waits leave it queued.
        Intent intent = shadowOf(parent).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> child = Robolectric.buildActivity(type, intent);
        // Setting the calling activity makes the child behave as if it had been started for a
        // result, so its setResult is recorded.
        shadowOf(child.get()).setCallingActivity(parent.getComponentName());
        return child.setup().get();
    }

    /** Hands the finished child's result back to the parent that started it. */
    static void finish(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // The child's own intent identifies the original request, so the parent's onActivityResult
        // receives the right request code along with the child's result code and data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // Depth-first search of the view tree; the loop condition also stops at leaf views that
        // are not ViewGroups. It returns null when no WebView is found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
