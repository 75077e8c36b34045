/*
 * Drives the app's local screens under Robolectric with no network: accounts are saved through
 * AccountsUtil, media rows come from a ContentProvider registered for the media authority, and
 * Parcels-wrapped extras are built by hand. Each test starts PostPreviewActivity or another screen
 * with setup() and clicks its views. A screen started for a result is rebuilt from the captured
 * intent by open(), and its result is handed back by finishInto(). These two share mStarted, so
 * finishInto must follow the open() of the same child. RecyclerView rows are read only after
 * rows() forces a layout.
 */
package com.example.vihaan.videouploaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.vihaan.videouploaderfacebook.ui.PublishStatusScreen.PublishStatusActivity;
import com.example.vihaan.videouploaderfacebook.ui.editAccountsScreen.EditAccountsActivity;
import com.example.vihaan.videouploaderfacebook.ui.mediaSelectionScreen.ImageSelectionFragment;
import com.example.vihaan.videouploaderfacebook.ui.mediaSelectionScreen.MediaSelectionActivity;
import com.example.vihaan.videouploaderfacebook.ui.mediaSelectionScreen.VideoSelectionFragment;
import com.example.vihaan.videouploaderfacebook.ui.models.Account;
import com.example.vihaan.videouploaderfacebook.ui.models.FbPage;
import com.example.vihaan.videouploaderfacebook.ui.models.VideoFile;
import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewActivity;
import com.example.vihaan.videouploaderfacebook.ui.videoPreviewScreen.VideoPreviewActivity;
import com.example.vihaan.videouploaderfacebook.util.AccountsUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The local jobs, each driven by clicks from the post screen (or the screen's own start intent)
 * and followed through the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalScreensTest {

    /**
     * A fresh folder for each test holds the zero-filled files whose paths and lengths the media
     * rows report.
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    /**
     * The application context; accounts saved through it here are the ones the screens read back.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * The for-result request captured by the latest open(). finishInto replays its intent so the
     * post screen's onActivityResult sees the matching request, and each open() or pick()
     * overwrites it.
     */
    private ShadowActivity.IntentForResult mStarted;

    @Test
    public void editAccountsReturnsTheTickedAccountsToThePostScreen() {
        // Only Tweeter starts checked, so the post screen's strip holds one entry, as asserted
        // below.
        AccountsUtil.saveAccounts(mContext, new ArrayList<>(Arrays.asList(
                account("p1", Account.AccountType.FACEBOOK_PAGE, "Page", false),
                account("t1", Account.AccountType.TWITTER, "Tweeter", true),
                account("y1", Account.AccountType.YOUTUBE, "Tuber", false))));
        PostPreviewActivity post = startPost();
        assertEquals(1, strip(post));

        EditAccountsActivity edit = open(post, R.id.editAccountsIB, EditAccountsActivity.class);
        RecyclerView list = rows(edit, R.id.pagesRecyclerView);
        // Tweeter, saved second but checked, is listed first, ahead of the two unchecked accounts.
        assertEquals(Arrays.asList("Tweeter", "Page", "Tuber"), texts(list, R.id.accountNameTV));
        // Each click flips one row: Tweeter goes from checked to unchecked, and Page and Tuber
        // from unchecked to checked. That gives the two connected accounts and one unconnected
        // account checked below.
        for (int i = 0; i < 3; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // Done must finish the screen with its result, which finishInto asserts and passes to the
        // post screen.
        edit.findViewById(R.id.doneBtn).performClick();
        finishInto(post, edit);

        // The strip now matches the two newly checked accounts, and the change is saved, not only
        // shown.
        assertEquals(2, strip(post));
        assertEquals(Arrays.asList("Page", "Tuber"), names(AccountsUtil.getConnectedAccounts(mContext)));
        assertEquals(Arrays.asList("Tweeter"), names(AccountsUtil.getUnConnectedAccounts(mContext)));
    }

    @Test
    public void editAccountsBackWithoutChangesReturnsNothing() {
        AccountsUtil.saveAccounts(mContext, new ArrayList<>(Arrays.asList(
                account("t1", Account.AccountType.TWITTER, "Tweeter", true))));
        PostPreviewActivity post = startPost();

        EditAccountsActivity edit = open(post, R.id.editAccountsIB, EditAccountsActivity.class);
        RecyclerView list = rows(edit, R.id.pagesRecyclerView);
        // This click unchecks Tweeter on screen only; leaving by back must discard it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        edit.onBackPressed();
        // Back cancels with no data, so the post screen gets nothing to apply and the saved
        // Tweeter stays connected.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        assertNull(shadowOf(edit).getResultIntent());
        finishInto(post, edit);

        assertEquals(1, strip(post));
        assertEquals(Arrays.asList("Tweeter"), names(AccountsUtil.getConnectedAccounts(mContext)));
    }

    @Test
    public void pickedVideoOrImageIsPreviewedOnThePostScreen() throws Exception {
        // 1500 bytes shows as the label 1.5 kB and 2500 bytes as 2.5 kB, taken from the size
        // column the provider below fills with each file's length.
        File video = file("clip.mp4", 1500);
        File image = file("photo.jpg", 2500);
        mediaStore(video, image);
        PostPreviewActivity post = startPost();

        // Tab 0 holds videos; picking its first cell shows the video thumbnail and play icon and
        // hides the image view.
        assertEquals("1.5 kB", pick(post, 0, VideoSelectionFragment.class, R.id.videoSizeTV));
        assertEquals(View.VISIBLE, post.findViewById(R.id.videoIV).getVisibility());
        assertEquals(View.VISIBLE, post.findViewById(R.id.playVideoIV).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.imageView).getVisibility());

        // A later image pick swaps the preview: the image view shows and both video views hide.
        assertEquals("2.5 kB", pick(post, 1, ImageSelectionFragment.class, R.id.imageSizeTV));
        assertEquals(View.VISIBLE, post.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.videoIV).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.playVideoIV).getVisibility());
    }

    @Test
    public void tappingTheVideoPreviewPlaysThatFile() throws Exception {
        File video = file("clip.mp4", 1500);
        // The images cursor needs a row too, so a 10-byte image is served although only the video
        // is picked.
        mediaStore(video, file("photo.jpg", 10));
        PostPreviewActivity post = startPost();
        pick(post, 0, VideoSelectionFragment.class, R.id.videoSizeTV);

        post.findViewById(R.id.videoIV).performClick();
        Intent intent = shadowOf(post).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The player is built from the very intent the tap started, so it gets whatever extras the
        // post screen put in it.
        VideoPreviewActivity player = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();

        ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // The player must load the picked file's path and be in the started state with no further
        // tap.
        assertEquals(video.getPath(), videoView.getVideoPath());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }

    @Test
    public void publishStatusListsEachPage() {
        // Page ids are the first letter of each name, F and S; the names are what the rows must
        // show, in list order.
        ArrayList<FbPage> pages = new ArrayList<>();
        for (String name : new String[]{"First page", "Second page"}) {
            FbPage page = new FbPage();
            page.id = name.substring(0, 1);
            page.name = name;
            pages.add(page);
        }
        VideoFile videoFile = new VideoFile();
        videoFile.setPath("/sdcard/clip.mp4");
        // The screen is given its pages under accounts and the video under video_file, both
        // wrapped with Parcels.
        Intent intent = new Intent(mContext, PublishStatusActivity.class)
                .putExtra("accounts", Parcels.wrap(pages))
                .putExtra("video_file", Parcels.wrap(videoFile));

        PublishStatusActivity status = Robolectric.buildActivity(PublishStatusActivity.class, intent).setup().get();

        assertEquals(Arrays.asList("First page", "Second page"),
                texts(rows(status, R.id.accountsRecyclerView), R.id.pageNameTV));
    }

    /**
     * Sets only id, type, name and checked state; in these tests the checked flag decides whether
     * AccountsUtil counts the account as connected.
     */
    static Account account(String id, Account.AccountType type, String name, boolean checked) {
        Account account = new Account();
        account.setId(id);
        account.setAccountType(type);
        account.setName(name);
        account.setChecked(checked);
        return account;
    }

    private PostPreviewActivity startPost() {
        // setup() runs create, start and resume, so the screen's views exist before any click.
        return Robolectric.buildActivity(PostPreviewActivity.class).setup().get();
    }

    /** Clicks the view, checks which screen was started for a result and brings that screen up. */
    private <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        // Taking the next for-result request also removes it from the shadow's list, so a later
        // open() from the same screen sees only later starts.
        mStarted = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), mStarted.intent.getComponent().getClassName());
        // The child is built from the captured intent, so it gets the extras its parent put in.
        return Robolectric.buildActivity(screen, mStarted.intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private void finishInto(Activity post, Activity child) {
        // The child must have called finish(); a screen still open means its button or back press
        // did not end it.
        assertTrue(child.isFinishing());
        // Passing the original request intent lets the shadow look up that request's code, so the
        // post screen's onActivityResult runs as if the child had returned.
        shadowOf(post).receiveResult(mStarted.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Opens the picker from the camera button, taps the tab and its first cell; returns the cell's size label. */
    private String pick(PostPreviewActivity post, int tab, Class<? extends Fragment> page, int sizeId) {
        MediaSelectionActivity picker = open(post, R.id.cameraIB, MediaSelectionActivity.class);
        TabLayout tabs = (TabLayout) picker.findViewById(R.id.tabs);
        // The tabs must read Videos then Images, which is why callers pass 0 for video and 1 for
        // image.
        assertEquals("Videos", tabs.getTabAt(0).getText());
        assertEquals("Images", tabs.getTabAt(1).getText());
        tabs.getTabAt(tab).select();
        RecyclerView grid = null;
        // The shown page is found by fragment class among the picker's fragments; if none matches,
        // grid stays null and the read below fails.
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                grid = rows(fragment.getView(), R.id.mediaRecyclerView);
            }
        }
        // Only the first cell is read and clicked, and that click must finish the picker with its
        // result.
        String size = texts(grid, sizeId).get(0);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        finishInto(post, picker);
        return size;
    }

    private static int strip(PostPreviewActivity post) {
        // Counts the child views of the hsvLL container, which the tests compare with the number
        // of connected accounts.
        return ((ViewGroup) post.findViewById(R.id.hsvLL)).getChildCount();
    }

    private static RecyclerView rows(Activity activity, int id) {
        // Searches the whole window, so lists inside fragments are found too.
        return rows(activity.getWindow().getDecorView(), id);
    }

    private static RecyclerView rows(View root, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        // A fixed 1080 by 1920 pass makes the RecyclerView bind its rows.
        // findViewHolderForAdapterPosition returns null for any row not laid out, so only rows
        // that fit that height can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static ArrayList<String> texts(RecyclerView list, int id) {
        ArrayList<String> texts = new ArrayList<>();
        // Reads one label per adapter item, so every item must fit in the laid-out area or the
        // lookup returns null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Keeps the order of the given list, so the asserts also check the order AccountsUtil returns.
     */
    static ArrayList<String> names(ArrayList<Account> accounts) {
        ArrayList<String> names = new ArrayList<>();
        for (Account account : accounts) {
            names.add(account.getName());
        }
        return names;
    }

    private File file(String name, int bytes) throws Exception {
        File file = mTmp.newFile(name);
        // The content is all zeros; only the length matters, since it feeds the size column.
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /** Serves one video and one image as the device's MediaStore does: path, size, duration, date added. */
    private static void mediaStore(File video, File image) {
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.MediaColumns.DATE_ADDED};
        final MatrixCursor videos = new MatrixCursor(columns);
        // Video row: path, length, a 5000 ms duration and date added 1, older than the image's 2.
        // The image row leaves duration null.
        videos.addRow(new Object[]{video.getPath(), video.length(), 5000L, 1L});
        final MatrixCursor images = new MatrixCursor(columns);
        images.addRow(new Object[]{image.getPath(), image.length(), null, 2L});
        // Registering under the media authority routes resolver queries for MediaStore content
        // URIs to this provider.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The external video URI gets the video cursor; every other URI, the images one
                // included, gets the image cursor. The same cursor objects come back on each
                // query.
                return uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? videos : images;
            }

            @Override
            public String getType(Uri uri) {
                // The remaining operations return null or 0 and change nothing.
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
