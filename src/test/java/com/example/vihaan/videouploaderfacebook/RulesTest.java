/*
 * Robolectric tests that pin down how Utils turns MediaStore cursor rows into VideoFile and
 * ImageFile and formats durations, how AccountsUtil stores ticked and unticked accounts, and how
 * the models survive Parceler round trips. Models are compared through their Gson JSON, which
 * lists fields in declaration order and leaves out null ones. An unset caption, or a field a type
 * lacks, therefore does not appear in the expected string. The roundTrip helper at the end serves
 * both parcel tests, and the account and names helpers come from LocalScreensTest.
 */
package com.example.vihaan.videouploaderfacebook;

import static com.example.vihaan.videouploaderfacebook.LocalScreensTest.account;
import static com.example.vihaan.videouploaderfacebook.LocalScreensTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;
import android.os.Parcel;

import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookAccount;
import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookUser;
import com.example.vihaan.videouploaderfacebook.ui.models.Account;
import com.example.vihaan.videouploaderfacebook.ui.models.FbPage;
import com.example.vihaan.videouploaderfacebook.ui.models.FbPages;
import com.example.vihaan.videouploaderfacebook.ui.models.ImageFile;
import com.example.vihaan.videouploaderfacebook.ui.models.VideoFile;
import com.example.vihaan.videouploaderfacebook.util.AccountsUtil;
import com.example.vihaan.videouploaderfacebook.util.Utils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules the local screens rest on: MediaStore rows to files, duration text, the stored
 * connected / unconnected split and the hand-written Parceler wrappers.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void cursorRowsBecomeFilesNamedFromTheirPath() {
        // The column names are MediaStore's DATA, SIZE and DURATION columns. The converters read
        // whichever row the cursor is positioned on, so each moveToPosition below picks the row
        // under test.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_size", "duration"});
        cursor.addRow(new Object[]{"/sdcard/DCIM/my.clip.mp4", 3000L, 65000L});
        // An image row has no duration, and ImageFile's JSON carries no duration field at all.
        cursor.addRow(new Object[]{"photo.jpeg", 12L, null});
        cursor.addRow(new Object[]{"/sdcard/noextension", 1L, 1L});

        cursor.moveToPosition(0);
        VideoFile video = Utils.cursor2VideoFile(cursor);
        // Size comes back as the string "3000". The extension is taken from the last dot only
        // (".mp4", not ".clip.mp4"), extensionType is the same without the dot, and fileName is
        // everything after the last slash.
        assertEquals("{\"path\":\"/sdcard/DCIM/my.clip.mp4\",\"size\":\"3000\",\"extension\":\".mp4\","
                + "\"extensionType\":\"mp4\",\"fileName\":\"my.clip.mp4\",\"duration\":65000}", new Gson().toJson(video));

        cursor.moveToPosition(1);
        ImageFile image = Utils.cursor2ImageFile(cursor);
        // With no slash in the path, fileName is the whole path.
        assertEquals("{\"path\":\"photo.jpeg\",\"size\":\"12\",\"extension\":\".jpeg\","
                + "\"extensionType\":\"jpeg\",\"fileName\":\"photo.jpeg\"}", new Gson().toJson(image));

        // A file name with no dot gives an empty extension.
        cursor.moveToPosition(2);
        assertEquals("{\"path\":\"/sdcard/noextension\",\"size\":\"1\",\"extension\":\"\",\"extensionType\":\"\","
                + "\"fileName\":\"noextension\",\"duration\":1}", new Gson().toJson(Utils.cursor2VideoFile(cursor)));
        // The image converter gives the same empty extension for a dotless name.
        assertEquals("", Utils.cursor2ImageFile(cursor).getExtensionType());
    }

    @Test
    public void durationShowsHoursOnlyWhenThereAreAnyAndDropsDaysAndPartSeconds() {
        // 125999 ms is 125.999 s. The fraction is dropped, leaving 2 min 5 s, and with zero hours
        // only minutes and seconds are shown.
        assertEquals("02:05", Utils.getDurationString(125999));
        // 3723000 ms is 3723 s, which splits into 1 h, 2 min and 3 s.
        assertEquals("01:02:03", Utils.getDurationString(3723000));
        // 43209000 ms is 12 h 0 min 9 s. Hours keep two digits, and zero minutes still print as
        // "00".
        assertEquals("12:00:09", Utils.getDurationString(43209000));
        // 25 h and 1 s prints as 01:00:01, because whole days are discarded from the hours.
        assertEquals("01:00:01", Utils.getDurationString(25 * 3600000L + 1000));
    }

    @Test
    public void saveAccountsStoresTickedAndUntickedApartAndAnEmptySideAsNothing() {
        // This is Robolectric's application context, and what saveAccounts stores there is read
        // back by the getters below.
        Context context = RuntimeEnvironment.getApplication();
        // The last argument of LocalScreensTest.account is the ticked flag: a and c are ticked, b
        // is not.
        AccountsUtil.saveAccounts(context, new ArrayList<>(Arrays.asList(
                account("1", Account.AccountType.TWITTER, "a", true),
                account("2", Account.AccountType.YOUTUBE, "b", false),
                account("3", Account.AccountType.FACEBOOK_PAGE, "c", true))));
        // Connected accounts come back in the order they were saved, with the unticked one left
        // out.
        assertEquals(Arrays.asList("a", "c"), names(AccountsUtil.getConnectedAccounts(context)));
        assertEquals(Arrays.asList("b"), names(AccountsUtil.getUnConnectedAccounts(context)));

        // A second save replaces both sides, so a and c are gone rather than merged with b.
        AccountsUtil.saveAccounts(context, new ArrayList<>(Arrays.asList(
                account("2", Account.AccountType.YOUTUBE, "b", true))));
        assertEquals(Arrays.asList("b"), names(AccountsUtil.getConnectedAccounts(context)));
        // A side with no accounts reads back as null, not as an empty list.
        assertNull(AccountsUtil.getUnConnectedAccounts(context));

        // An empty list clears the connected side too.
        AccountsUtil.saveAccounts(context, new ArrayList<Account>());
        assertNull(AccountsUtil.getConnectedAccounts(context));
    }

    @Test
    public void wrappersCarryEveryFieldThroughAParcel() {
        // Every setter is used so that the JSON comparison covers each field the Account wrapper
        // has to carry.
        Account account = account("42", Account.AccountType.FACEBOOK_USER, "Ann", true);
        account.setImageUrl("https://img/42");
        account.setTwitterAccessToken("token");
        account.setTwitterTokenSecret("secret");
        account.setNotificationId(7);

        VideoFile video = new VideoFile();
        video.path = "/v/clip.mp4";
        video.size = "3000";
        video.extension = ".mp4";
        video.extensionType = "mp4";
        video.fileName = "clip.mp4";
        video.caption = "hi";
        video.duration = 65000;

        ImageFile image = new ImageFile();
        image.path = "/i/photo.jpg";
        image.size = "12";
        image.extension = ".jpg";
        image.extensionType = "jpg";
        image.fileName = "photo.jpg";
        image.caption = "look";

        FacebookAccount pageAccount = new FacebookAccount();
        // One account holds only a page and the other only a user, so the wrapper must also carry
        // a null on the other side of each.
        pageAccount.page = page("p1", "Page", "page-token", true);
        FacebookAccount userAccount = new FacebookAccount();
        userAccount.user = new FacebookUser();
        userAccount.user.id = "u1";
        userAccount.user.name = "User";
        userAccount.user.accessToken = "user-token";
        userAccount.user.checked = true;
        userAccount.user.picture = new FacebookUser.Picture();
        userAccount.user.picture.data = new FacebookUser.Data();
        userAccount.user.picture.data.url = "https://pic/u1";

        // There are four payloads: a list of Account, a VideoFile, an ImageFile and a list of
        // FacebookAccount, each sent through its own parcel.
        for (Object sent : new Object[]{new ArrayList<>(Arrays.asList(account)), video, image,
                new ArrayList<>(Arrays.asList(pageAccount, userAccount))}) {
            Object received = roundTrip(sent);
            // A different instance proves the object was rebuilt from the parcel rather than
            // handed back.
            assertNotSame(sent, received);
            // Equal JSON strings stand in for field-by-field equality across the round trip.
            assertEquals(new Gson().toJson(sent), new Gson().toJson(received));
        }
    }

    @Test
    public void fbPagesKeepOnePageListedTwiceAsOneAndTellNoListFromAnEmptyOne() {
        FbPage page = page("p1", "Page", "t", false);
        FbPages pages = new FbPages();
        // The same page object sits at positions 0 and 2.
        pages.data = new ArrayList<>(Arrays.asList(page, page("p2", "Other", "u", true), page));
        FbPages received = (FbPages) roundTrip(pages);
        assertEquals(new Gson().toJson(pages), new Gson().toJson(received));
        // The wrapper must keep that sharing, so both positions come back as one object, not two
        // equal copies.
        assertSame(received.data.get(0), received.data.get(2));

        pages.data = new ArrayList<>();
        // An empty list and a null list must stay distinct after the round trip.
        assertTrue(((FbPages) roundTrip(pages)).data.isEmpty());
        pages.data = null;
        assertNull(((FbPages) roundTrip(pages)).data);
    }

    /**
     * Builds an FbPage with the four fields the tests set; other fields keep their defaults.
     */
    private static FbPage page(String id, String name, String token, boolean checked) {
        FbPage page = new FbPage();
        page.id = id;
        page.name = name;
        page.accessToken = token;
        page.checked = checked;
        return page;
    }

    /** Writes the wrapped object into a parcel and reads it back as a receiving screen would. */
    private static Object roundTrip(Object sent) {
        // A Parcel is taken from the pool and recycled once it has been read.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(sent), 0);
        // Writing leaves the position at the end, so it is rewound to 0 before reading.
        parcel.setDataPosition(0);
        // The test's class loader is used to find the Parcelable wrapper class, and unwrap then
        // returns the model inside it.
        Object received = Parcels.unwrap(parcel.readParcelable(RulesTest.class.getClassLoader()));
        parcel.recycle();
        return received;
    }
}
