/*
 * Connects a Google account to YouTube in two steps. switchAccounts opens the account chooser from
 * the fragment, and the fragment's onActivityResult hands the chosen name to loadChannels, which
 * lists that account's own channels and saves the name only on success. uploadVideo later reads
 * the saved name back from SharedPreferenceManager, so an upload depends on a completed channel
 * load. Each network call starts its own thread, builds a fresh client through getYouTube and
 * reports through mCallbacks by posting to mHandler.
 */
package com.example.vihaan.videouploaderfacebook.ui.accountManagers;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.example.vihaan.videouploaderfacebook.R;
import com.example.vihaan.videouploaderfacebook.ui.models.VideoFile;
import com.example.vihaan.videouploaderfacebook.util.SharedPreferenceManager;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.YouTubeScopes;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;

import java.io.File;

/**
 * Picks a Google account and talks to the YouTube Data API with its OAuth token. Network calls
 * run on a background thread; callbacks are delivered on the main thread.
 */
public class YoutubeManager {

    /**
     * Request code of the chooser; onActivityResult acts only on this code, so no other request
     * from the hosting fragment may use 4000.
     */
    public static final int REQUEST_ACCOUNT_PICKER = 4000;

    private FragmentActivity mActivity;
    private Fragment mFragment;
    private YoutubeManagerCallbacks mCallbacks;
    /**
     * Shared by both worker threads to post callbacks; bound to the main looper, so it works
     * whichever thread builds the manager.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * For each call at most one method of its pair runs, success or failure: the channel pair for
     * loadChannels, the video pair for uploadVideo.
     */
    public interface YoutubeManagerCallbacks {
        void onVideoUploaded(Video video);

        void onVideoUploadFailed();

        void onChannelsLoaded(ChannelListResponse channels);

        void onChannelsLoadFailed();
    }

    public YoutubeManager(FragmentActivity activity, Fragment fragment, YoutubeManagerCallbacks callbacks) {
        mActivity = activity;
        mFragment = fragment;
        mCallbacks = callbacks;
    }

    public void switchAccounts() {
        // Offers Google accounts only; with alwaysPromptForAccount false, the chooser is skipped
        // when the device has just one such account, and that account comes straight back.
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                false, null, null, null, null);
        // Started from the fragment so the result reaches the fragment's onActivityResult, which
        // has to forward it here.
        mFragment.startActivityForResult(intent, REQUEST_ACCOUNT_PICKER);
    }

    /**
     * The hosting fragment forwards every result here; only a picked account is handled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ACCOUNT_PICKER && resultCode == Activity.RESULT_OK) {
            // Cancelling the chooser gives another result code, so nothing is loaded and the saved
            // account stays as it was.
            loadChannels(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        }
    }

    /**
     * The account is remembered for uploads only once its channels have loaded.
     */
    private void loadChannels(final String accountName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Lists only the channels the account owns (setMine), with just the snippet
                    // part, which holds titles and thumbnails.
                    final ChannelListResponse response = getYouTube(accountName).channels()
                            .list("snippet").setMine(true).execute();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Written on the main thread together with the callback; after a
                            // failed load, uploads keep whichever account was saved before.
                            SharedPreferenceManager.setYoutubeAccountName(mActivity, accountName);
                            mCallbacks.onChannelsLoaded(response);
                        }
                    });
                } catch (Exception e) {
                    // Any Exception ends up here, such as a failed token request in getYouTube or
                    // an API error; the callback gets no details.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallbacks.onChannelsLoadFailed();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Uploads as a public video of the remembered account, in one multipart request.
     */
    public void uploadVideo(final VideoFile videoFile) {
        // Read on the calling thread before the worker starts, so every later step of this upload
        // uses this one account.
        final String accountName = SharedPreferenceManager.getYoutubeAccountName(mActivity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    VideoSnippet snippet = new VideoSnippet();
                    snippet.setTitle(videoFile.getFileName());
                    snippet.setDescription(videoFile.getCaption());
                    VideoStatus status = new VideoStatus();
                    // Fixed to public; there is no parameter for choosing another privacy status.
                    status.setPrivacyStatus("public");
                    Video video = new Video();
                    video.setSnippet(snippet);
                    video.setStatus(status);

                    YouTube.Videos.Insert insert = getYouTube(accountName).videos().insert("snippet,status", video,
                            new FileContent("video/*", new File(videoFile.getPath())));
                    // No resumable session is used, so a dropped connection cannot resume; the
                    // next uploadVideo call sends the whole file again.
                    insert.getMediaHttpUploader().setDirectUploadEnabled(true);
                    // Blocks this worker until the whole file is sent and YouTube returns the
                    // created Video, which is then passed to onVideoUploaded.
                    final Video result = insert.execute();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallbacks.onVideoUploaded(result);
                        }
                    });
                } catch (Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallbacks.onVideoUploadFailed();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Blocks for the account's OAuth token, so it must not run on the main thread.
     */
    private YouTube getYouTube(String accountName) throws Exception {
        // The "oauth2:" prefix makes a Google account return an OAuth 2 token for that scope; true
        // asks the account manager to post a notification, rather than wait, when the user must
        // first sign in or grant access.
        final String token = AccountManager.get(mActivity).blockingGetAuthToken(
                new android.accounts.Account(accountName, "com.google"), "oauth2:" + YouTubeScopes.YOUTUBE, true);
        // AndroidHttp.newCompatibleTransport picks the HTTP stack that suits the device's Android
        // version.
        return new YouTube.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(),
                new HttpRequestInitializer() {
                    @Override
                    public void initialize(HttpRequest request) {
                        // The token is fixed into this client, which is why each loadChannels and
                        // uploadVideo run builds a new client with a freshly fetched token.
                        request.getHeaders().setAuthorization("Bearer " + token);
                    }
                })
                .setApplicationName(mActivity.getString(R.string.app_name))
                .build();
    }
}
