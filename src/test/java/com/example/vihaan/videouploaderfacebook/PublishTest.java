/*
 * Runs the whole publish path from PostPreviewActivity against the server reached through
 * StandInAccounts. Accounts are stored, a picker result holding a Parcels-wrapped image or video
 * is delivered straight to the screen, text is typed and Publish is clicked. Results are then
 * polled with waitFor: the items the server lists at its GET URLs, the notifications posted
 * through NotificationManager, and the log lines PostPreviewFragment writes under its TAG.
 * SERVER.failNext makes one chosen request fail so error paths can be checked. mController is kept
 * from start() so a test can later pause the screen.
 */
package com.example.vihaan.videouploaderfacebook;

import static com.example.vihaan.videouploaderfacebook.StandInAccounts.SERVER;
import static com.example.vihaan.videouploaderfacebook.StandInAccounts.facebook;
import static com.example.vihaan.videouploaderfacebook.StandInAccounts.get;
import static com.example.vihaan.videouploaderfacebook.StandInAccounts.store;
import static com.example.vihaan.videouploaderfacebook.StandInAccounts.twitter;
import static com.example.vihaan.videouploaderfacebook.StandInAccounts.waitFor;
import static com.example.vihaan.videouploaderfacebook.StandInAccounts.youtube;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import com.example.vihaan.videouploaderfacebook.ui.models.Account;
import com.example.vihaan.videouploaderfacebook.ui.models.ImageFile;
import com.example.vihaan.videouploaderfacebook.ui.models.VideoFile;
import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewActivity;
import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewFragment;
import com.example.vihaan.videouploaderfacebook.ui.receivers.UploadReceiver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Publishing from the post screen's Publish button to the accounts stored on it, checked on what
 * the stand-in server stored and on the notifications posted.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * A fresh folder for each test holds the media files, whose random bytes give each upload a
     * known length.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Its NotificationManager and registered receivers are where the tests look for notifications
     * and the UploadReceiver.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Set by start(); the cancel test pauses the screen through it.
     */
    private ActivityController<PostPreviewActivity> mController;

    @Test
    public void textGoesToEachFacebookFeedAndAsATweet() throws Exception {
        Account[] fb = facebook();
        Account tw = twitter();
        PostPreviewActivity activity = start(fb[0], fb[1], fb[2], tw);

        // Empty text with no media is refused with a toast. Because waitForOne below requires
        // exactly one item per feed, this attempt must post nothing.
        publish(activity, "");
        assertEquals("Oops, You need to enter text...", ShadowToast.getTextOfLatestToast());

        // The &, + and % characters must arrive unchanged in every feed message and in the tweet.
        publish(activity, "Hello & welcome + 100%");
        for (Account account : fb) {
            JsonArray feed = waitForOne("feed of " + account.getName(), "https://graph.facebook.com/v2.10/" + account.getId() + "/feed");
            assertEquals("Hello & welcome + 100%", field(feed, "message"));
        }
        assertEquals("Hello & welcome + 100%", field(waitForOne("tweet", timeline(tw)), "text"));
    }

    @Test
    public void imageGoesAsFacebookPhotoAndAsTweetedTwitterMedia() throws Exception {
        Account[] fb = facebook();
        Account tw = twitter();
        // fb[1] is not stored, so only fb[0] and fb[2] are expected to get photos.
        PostPreviewActivity activity = start(fb[0], fb[2], tw);
        File png = write("photo.png", 3000);

        pick(activity, PostPreviewFragment.EXTRA_IMAGE_FILE, Parcels.wrap(image(png)));
        publish(activity, "Look at this");

        for (Account account : new Account[]{fb[0], fb[2]}) {
            JsonArray photos = waitForOne("photo of " + account.getName(), "https://graph.facebook.com/v2.10/" + account.getId() + "/photos");
            assertEquals("Look at this", field(photos, "caption"));
            // The recorded byte count must equal the 3000-byte file, so the whole image was sent.
            assertEquals(3000, photos.get(0).getAsJsonObject().get("bytes").getAsInt());
        }
        // The tweet carries exactly one media id. The upload endpoint's STATUS command for that id
        // must report the PNG type and the full size.
        JsonArray mediaIds = waitForOne("image tweet", timeline(tw)).get(0).getAsJsonObject().getAsJsonArray("media_ids");
        assertEquals(1, mediaIds.size());
        JsonObject media = get("https://upload.twitter.com/1.1/media/upload.json?command=STATUS&media_id="
                + mediaIds.get(0).getAsString()).getAsJsonObject();
        assertEquals("image/png", media.get("media_type").getAsString());
        assertEquals(3000, media.get("size").getAsInt());
    }

    @Test
    public void videoGoesToFacebookTwitterAndYoutubeWithNotifications() throws Exception {
        Account[] fb = facebook();
        Account tw = twitter();
        Account yt = youtube("someone@gmail.com");
        PostPreviewActivity activity = start(fb[0], fb[1], tw, yt);
        // 200000 bytes, checked below as the size recorded by each Facebook page and by YouTube.
        File mp4 = write("clip.mp4", 200000);

        pick(activity, PostPreviewFragment.EXTRA_VIDEO_FILE, Parcels.wrap(video(mp4)));
        publish(activity, "My clip");

        for (Account account : new Account[]{fb[0], fb[1]}) {
            JsonObject video = waitForOne("video of " + account.getName(), "https://graph-video.facebook.com/v2.10/"
                    + account.getId() + "/videos").get(0).getAsJsonObject();
            // Facebook videos get the fixed title video and the post text as description, while
            // the YouTube upload below takes the file name as its title.
            assertEquals("video", video.get("title").getAsString());
            assertEquals("My clip", video.get("description").getAsString());
            assertEquals(200000, video.get("bytes").getAsInt());
            // Each page gets its own completed notification, titled with the account name.
            waitFor("completed notification", () -> notices().contains(account.getName() + ": Upload completed"));
        }
        // The stand-in's FINALIZE asks for a 1 s processing wait; waitFor advances the looper clock.
        assertEquals(1, waitForOne("video tweet", timeline(tw)).get(0).getAsJsonObject().getAsJsonArray("media_ids").size());
        // Twitter's success notice has its own wording, unlike Facebook's Upload completed.
        waitFor("tweet notification", () -> notices().contains(tw.getName() + ": video uploaded successfully"));
        // This account's uploads are picked out of all YouTube uploads by channel id.
        waitFor("YouTube upload", () -> youtubeUploads(yt).size() == 1);
        JsonObject upload = youtubeUploads(yt).get(0);
        assertEquals("clip.mp4", upload.getAsJsonObject("snippet").get("title").getAsString());
        assertEquals("My clip", upload.getAsJsonObject("snippet").get("description").getAsString());
        assertEquals(200000, upload.get("bytes").getAsInt());
        // The upload status reached the fragment through its UploadReceiver.
        waitFor("the fragment told", () -> fragmentLogged("onCompleted"));
    }

    @Test
    public void cancelActionOnProgressNotificationStopsThatUploadOnly() throws Exception {
        Account[] fb = facebook();
        PostPreviewActivity activity = start(fb[0], fb[1]);
        assertTrue(uploadReceiverRegistered());
        // 32 << 20 is 33554432 bytes (32 MiB), large enough for a progress notification with
        // actions to appear before the upload ends.
        File mp4 = write("big.mp4", 32 << 20);

        pick(activity, PostPreviewFragment.EXTRA_VIDEO_FILE, Parcels.wrap(video(mp4)));
        publish(activity, "Too long");
        // A notification that has actions and fb[0]'s name as title is the in-progress one.
        waitFor("progress notification", () -> progressNotification(fb[0].getName()) != null);
        // Sending the first action's PendingIntent cancels fb[0]'s upload, while fb[1]'s carries
        // on.
        progressNotification(fb[0].getName()).actions[0].actionIntent.send();

        waitFor("cancelled notification", () -> notices().contains(fb[0].getName() + ": Upload cancelled"));
        waitFor("the fragment told", () -> fragmentLogged("onCancelled"));
        waitFor("the other upload", () -> notices().contains(fb[1].getName() + ": Upload completed"));
        // No video may reach the server for the cancelled account.
        assertEquals(0, list("https://graph-video.facebook.com/v2.10/" + fb[0].getId() + "/videos").size());

        // Pausing the screen must unregister the receiver that was registered after start.
        mController.pause();
        assertFalse(uploadReceiverRegistered());
    }

    @Test
    public void failedInitStopsOnlyThatAccountsImageChain() throws Exception {
        // Two Twitter accounts make two independent image chains. Which one hits the failing
        // request is not fixed, so only the total is checked.
        Account first = twitter();
        Account second = twitter();
        PostPreviewActivity activity = start(first, second);
        // Only the next request to the media upload path fails, with status 500.
        SERVER.failNext("upload.twitter.com", "/1.1/media/upload.json", 500);

        pick(activity, PostPreviewFragment.EXTRA_IMAGE_FILE, Parcels.wrap(image(write("photo.png", 500))));
        // Empty text goes through when an image is attached, unlike the text-only case.
        publish(activity, "");

        waitFor("the other account's tweet", () -> tweets(first) + tweets(second) == 1);
        // After the one tweet, 300 ms of wall time pass and the count must still be 1, so the
        // failed chain never posts late.
        long settled = System.currentTimeMillis() + 300;
        waitFor("the failed chain to have had time", () -> System.currentTimeMillis() > settled);
        assertEquals(1, tweets(first) + tweets(second));
    }

    @Test
    public void httpErrorOnVideoTweetSetsFailedNotification() throws Exception {
        Account tw = twitter();
        PostPreviewActivity activity = start(tw);
        // Only the status update request is made to fail, here with 403.
        SERVER.failNext("api.twitter.com", "/1.1/statuses/update.json", 403);

        pick(activity, PostPreviewFragment.EXTRA_VIDEO_FILE, Parcels.wrap(video(write("clip.mp4", 1000))));
        publish(activity, "Clip");

        // The failure notice is titled with the account name and its text starts with Failed:. The
        // notices must also contain the phrase Failure requested by the test.
        waitFor("failed notification", () -> notices().toString().contains(tw.getName() + ": Failed: "));
        assertTrue(notices().toString().contains("Failure requested by the test"));
        assertEquals(0, tweets(tw));
    }

    private PostPreviewActivity start(Account... accounts) {
        // Accounts are stored before setup, so the screen has them when it is created.
        store(accounts);
        mController = Robolectric.buildActivity(PostPreviewActivity.class).setup();
        return mController.get();
    }

    /** Delivers the media picker's result for the camera button's request. */
    private void pick(PostPreviewActivity activity, String extra, Parcelable file) {
        // The click only records the for-result request. The picker is never built; instead a
        // RESULT_OK intent holding the file under the given key is returned.
        activity.findViewById(R.id.cameraIB).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(extra, file));
    }

    private static void publish(PostPreviewActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.postET)).setText(text);
        activity.findViewById(R.id.publishButton).performClick();
    }

    private File write(String name, int size) throws IOException {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the content repeatable for a given length.
        new Random(size).nextBytes(bytes);
        File file = mFolder.newFile(name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** An ImageFile with the fields Utils.cursor2ImageFile fills in from a MediaStore row. */
    private static ImageFile image(File png) {
        ImageFile image = new ImageFile();
        image.setPath(png.getPath());
        // Size is stored as the decimal text of the file length; the extension keeps its dot while
        // the type does not.
        image.setSize(png.length() + "");
        image.setExtension(".png");
        image.setExtensionType("png");
        image.setFileName(png.getName());
        return image;
    }

    /** A VideoFile with the fields Utils.cursor2VideoFile fills in from a MediaStore row. */
    private static VideoFile video(File mp4) {
        VideoFile video = new VideoFile();
        video.setPath(mp4.getPath());
        video.setSize(mp4.length() + "");
        video.setExtension(".mp4");
        video.setExtensionType("mp4");
        video.setFileName(mp4.getName());
        return video;
    }

    private static JsonArray waitForOne(String what, String url) throws Exception {
        // Polls until at least one item exists, then requires exactly one, so a duplicate post
        // fails the test.
        waitFor(what, () -> list(url).size() > 0);
        JsonArray items = list(url);
        assertEquals(1, items.size());
        return items;
    }

    private static JsonArray list(String url) throws IOException {
        JsonElement body = get(url);
        // A response is either a JSON array or an object holding the array under data; both come
        // back as the array.
        return body.isJsonArray() ? body.getAsJsonArray() : body.getAsJsonObject().getAsJsonArray("data");
    }

    private static String field(JsonArray items, String name) {
        // Reads a string member of the first item only.
        return items.get(0).getAsJsonObject().get(name).getAsString();
    }

    private static String timeline(Account twitterAccount) {
        // Timelines are queried by the account id passed as user_id.
        return "https://api.twitter.com/1.1/statuses/user_timeline.json?user_id=" + twitterAccount.getId();
    }

    private static int tweets(Account twitterAccount) throws IOException {
        return list(timeline(twitterAccount)).size();
    }

    private static List<JsonObject> youtubeUploads(Account youtubeAccount) throws IOException {
        List<JsonObject> uploads = new ArrayList<>();
        // Lists every YouTube upload the server holds and keeps those whose channelId ends the
        // account's picture URL; for example, a URL ending /abc.png keeps items with channelId
        // abc.
        for (JsonElement item : get("https://www.googleapis.com/youtube/v3/standin/uploads").getAsJsonObject().getAsJsonArray("items")) {
            // The account keeps no channel id; its picture URL carries it.
            if (youtubeAccount.getImageUrl().endsWith("/" + item.getAsJsonObject().get("channelId").getAsString() + ".png")) {
                uploads.add(item.getAsJsonObject());
            }
        }
        return uploads;
    }

    private List<Notification> notifications() {
        // Every notification the shadow NotificationManager holds at the moment of the call.
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** "title: text" of every posted notification. */
    private List<String> notices() {
        List<String> notices = new ArrayList<>();
        for (Notification notification : notifications()) {
            // A notification titled Page with text Upload completed reads Page: Upload completed.
            notices.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return notices;
    }

    private Notification progressNotification(String title) {
        for (Notification notification : notifications()) {
            // Only notifications that have actions and exactly this title match; the first one is
            // returned, or null while none has been posted.
            if (notification.actions != null && title.equals(notification.extras.getCharSequence(Notification.EXTRA_TITLE))) {
                return notification;
            }
        }
        return null;
    }

    private boolean uploadReceiverRegistered() {
        // True as soon as any registered receiver is an UploadReceiver.
        for (ShadowApplication.Wrapper wrapper : shadowOf(mApp).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof UploadReceiver) {
                return true;
            }
        }
        return false;
    }

    private static boolean fragmentLogged(String callback) {
        // A callback counts as told once any log line under the fragment's TAG starts with its
        // name, such as onCompleted.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PostPreviewFragment.TAG)) {
            if (item.msg.startsWith(callback)) {
                return true;
            }
        }
        return false;
    }
}
