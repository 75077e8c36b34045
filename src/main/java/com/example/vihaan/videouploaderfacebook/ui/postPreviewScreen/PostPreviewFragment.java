/*
 * Lets the user compose a post of text, one image or one video, and hands it to the Facebook,
 * Twitter and YouTube upload managers for the accounts stored as connected. Once the view exists,
 * the views are looked up first. The stored accounts are then loaded, split by type into three
 * lists and drawn as avatars in a horizontal strip; later publishes read those lists. Adding or
 * editing accounts and picking media happen in other activities whose results return through
 * onActivityResult, where accounts are saved and the strip redrawn, or the chosen media is stored
 * and previewed. Publishing sends the image if one is set, otherwise the video, otherwise the
 * text, then clears the post and requests a new interstitial ad.
 */
package com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.vihaan.videouploaderfacebook.BaseDaggerFragment;
import com.example.vihaan.videouploaderfacebook.R;
import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookAccount;
import com.example.vihaan.videouploaderfacebook.ui.accountManagers.AccountsManager;
import com.example.vihaan.videouploaderfacebook.ui.accountManagers.FacebookManager;
import com.example.vihaan.videouploaderfacebook.ui.accountManagers.TwitterManager;
import com.example.vihaan.videouploaderfacebook.ui.accountManagers.YoutubeManager;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.AddAccountsActivity;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.AddAccountsFragment;
import com.example.vihaan.videouploaderfacebook.ui.editAccountsScreen.EditAccountsActivity;
import com.example.vihaan.videouploaderfacebook.ui.editAccountsScreen.EditAccountsFragment;
import com.example.vihaan.videouploaderfacebook.ui.fbPageSelectionScreen.FbPageSelectionActivity;
import com.example.vihaan.videouploaderfacebook.ui.mediaSelectionScreen.MediaSelectionActivity;
import com.example.vihaan.videouploaderfacebook.ui.models.Account;
import com.example.vihaan.videouploaderfacebook.ui.models.ImageFile;
import com.example.vihaan.videouploaderfacebook.ui.models.VideoFile;
import com.example.vihaan.videouploaderfacebook.ui.receivers.UploadReceiver;
import com.example.vihaan.videouploaderfacebook.ui.videoPreviewScreen.VideoPreviewActivity;
import com.example.vihaan.videouploaderfacebook.util.AccountsUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.Video;
import com.orhanobut.logger.Logger;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;

import org.parceler.Parcels;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the click listener for every button it wires and as the callback target handed to the
 * upload receiver and the account managers, so those components report back to this instance.
 */
public class PostPreviewFragment extends BaseDaggerFragment implements View.OnClickListener,
        UploadReceiver.UploadObserver,
        AccountsManager.AccountsManagerCallbacks, FacebookManager.FacebookManagerCallbacks, TwitterManager.TwitterCallback,
        YoutubeManager.YoutubeManagerCallbacks {
    /**
     * Used as the log tag for this screen's upload and ad messages.
     */
    public static final String TAG = PostPreviewFragment.class.getSimpleName();


    /**
     * Bundle key read from the media-selection result and also used to pass the chosen video to
     * the preview activity.
     */
    public static final String EXTRA_VIDEO_FILE = "video_file";
    /**
     * Key under which the media-selection result carries the chosen image; onMediaSelected reads
     * it alongside the video key.
     */
    public static final String EXTRA_IMAGE_FILE = "image_file";
    /**
     * The annotation covers only the next field, so the Twitter manager is supplied by injection
     * while the YouTube manager below is built on the first YouTube upload.
     */
    @Inject
    TwitterManager mTwitterManager;
    YoutubeManager mYoutubeManager;

    private LinearLayout mAddAccountsLL;
    private ImageButton mEditAccountsIB;
    private LinearLayout mHsvLL;
    private HorizontalScrollView mHSV;
    private ImageView mImageView;
    private ImageView mVideoIV;
    private ImageView mPlayVideoIV;
    private TextView mPostET;
    RelativeLayout mPostOptionsLL;
    Button mPublishButton;

    /**
     * Request code for account results; any RESULT_OK result with this code is read as an account
     * list under the add-accounts extra key.
     */
    private static final int REQUEST_CODE_ADD_ACCOUNT = 1000;
    private ImageFile mImageFile;
    private VideoFile mVideoFile;

    private FacebookManager mFacebookManager;
    private CallbackManager mCallbackManager;

    /**
     * Either list may be null as returned by AccountsUtil; updateAccountsView picks the screen
     * state from the nullness of this list and the one below.
     */
    ArrayList<Account> mSelectedAccounts;
    ArrayList<Account> mUnSelectedAccounts;
    /**
     * Per-service subsets of the selected accounts, rebuilt by initConnectedAccounts; they start
     * empty rather than null, so upload code can call size() on them before any accounts load.
     */
    private ArrayList<Account> mConnectedFacebookAccounts = new ArrayList<>();
    private ArrayList<Account> mConnectedYoutubeAccounts = new ArrayList<>();
    private ArrayList<Account> mConnectedTwitterAccounts = new ArrayList<>();
    private InterstitialAd mInterstitialAd;
    /**
     * Built at field initialization with this fragment as its observer; it is registered and
     * unregistered in the resume and pause pair.
     */
    private UploadReceiver mUploadReceiver = new UploadReceiver(this);

    public PostPreviewFragment() {

    }

    /**
     * Attaches the given bundle as the fragment's arguments, which the framework keeps when it
     * recreates the fragment.
     */
    public static PostPreviewFragment newInstance(Bundle args) {

        PostPreviewFragment fragment = new PostPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Upload status reaches this screen only while it is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        mUploadReceiver.register(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the register call in onResume, so the receiver does not stay registered after
        // the screen leaves the foreground.
        mUploadReceiver.unregister(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_post_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The init calls use getView(), which returns the view only from this point on. initViews
        // must come before initAccounts, because updateAccountsView uses the button, strip and
        // add-accounts views that initViews looks up.
        initViews();
        initAccounts();
        initAdmobBB();
    }



    private void initAccounts() {
        // The first two names refresh the account views inside the switch; the third name and any
        // other fall through to the refresh after it.
        switch (getActivity().getPackageName()) {
            case "social.media.manager.app":
            case "video.uploader8266.testing.debug123":

                updateAccountsView();
                break;
            case "video.uploader.facebook.pages.manager.lite":
                break;
        }
        // This refresh runs for every package name.
        updateAccountsView();
    }

    /**
     * Reloads both account lists from storage and sets the screen state from their nullness. With
     * connected accounts it fills the service lists and the strip. With only unconnected ones it
     * hides Publish and the strip but offers the edit button. With neither it hides Publish and
     * the strip and leaves the add-accounts view as it is. Example: selected null and unselected
     * with two entries gives Publish gone, add view gone and edit button shown.
     */
    private void updateAccountsView() {
        mSelectedAccounts = AccountsUtil.getConnectedAccounts(getActivity());
        mUnSelectedAccounts = AccountsUtil.getUnConnectedAccounts(getActivity());

        if (mSelectedAccounts != null) {
            onAccountsAvailable(mSelectedAccounts);
        }
        if (mSelectedAccounts == null && mUnSelectedAccounts != null) {
            onNoSelectedAccounts();
            hideAddAccountsView();
            showEditAccountsView();
        }
        if (mSelectedAccounts == null && mUnSelectedAccounts == null) {
            onNoAccountsAvailable();
        }
    }

    private void hideAddAccountsView() {
        mAddAccountsLL.setVisibility(View.GONE);
    }

    private void showAddAccountsView() {
        mAddAccountsLL.setVisibility(View.VISIBLE);
    }

    private void showEditAccountsView() {
        mEditAccountsIB.setVisibility(View.VISIBLE);
    }

    private void showPostOptions() {
        mPostOptionsLL.setVisibility(View.VISIBLE);
    }

    private void hideEditAccountsView() {
    }

    /**
     * Each step looks up and stores its own views; all must run before any account or media state
     * is shown, since later methods use these fields without null checks.
     */
    private void initViews() {
        initPostView();
        initAccountsView();
        initHsv();
        initPostOptions();
        initAdmobFsa();
    }

    /**
     * Creates a new interstitial and starts loading it at once; resetPost calls this again after
     * each publish, so each publish requests a fresh ad. The listener only logs load success or
     * failure.
     */
    private void initAdmobFsa() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.admob_fsa_post_preview));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                Logger.d(TAG, "post fsa loaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Logger.d(TAG, "post fsa failed");
            }
        });
    }

    private void initPostOptions() {
        mPostOptionsLL = (RelativeLayout) getView().findViewById(R.id.postOptionsLL);
        mPublishButton = (Button) getView().findViewById(R.id.publishButton);
        // Publish and the camera button share this fragment as click listener; onClick tells them
        // apart by view id.
        mPublishButton.setOnClickListener(this);
        getView().findViewById(R.id.cameraIB).setOnClickListener(this);

    }


    /**
     * Sends the text to the Facebook and Twitter lists; YouTube accounts are skipped on this path.
     * Empty or null text shows an error toast and sends nothing. The success toast appears as soon
     * as the managers are handed the work, not when the uploads finish.
     */
    private void uploadText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // These lists are created with the fragment, so the null checks pass even when a list
            // is empty, and the manager then receives an empty list.
            if (mConnectedFacebookAccounts != null) {
                uploadTextToFbAccounts(mConnectedFacebookAccounts, text);
            }
            if (mConnectedTwitterAccounts != null) {
                uploadTextToTwitter(mConnectedTwitterAccounts, text);
            }

            Toasty.success(getActivity(), "Post is being uploaded. Post more ?", Toast.LENGTH_LONG, true).show();
        } else {
            Toasty.error(getActivity(), "Oops, You need to enter text...", Toast.LENGTH_LONG, true).show();
        }
    }

    private void uploadTextToFbAccounts(ArrayList<Account> accounts, String text) {
        initFacebookManager();
        mFacebookManager.uploadText(accounts, text);
    }

    private void uploadTextToTwitter(ArrayList<Account> accounts, String text) {
        mTwitterManager.uploadTweets(accounts, text);
    }

    /**
     * Creates the Facebook manager on first use and reuses it afterwards, passing this fragment
     * for both callback parameters.
     */
    private void initFacebookManager() {
        if (mFacebookManager == null) {
            mFacebookManager = new FacebookManager(getActivity(), this, this);
        }
    }

    /**
     * The text field's contents go along as the Facebook caption, even when empty; Twitter
     * accounts receive the image without it.
     */
    private void uploadImages(ImageFile imageFile) {
        String caption = mPostET.getText().toString();
        if (mConnectedFacebookAccounts != null) {
            uploadImagesToFacebook(mConnectedFacebookAccounts, imageFile, caption);
        }
        if (mConnectedTwitterAccounts != null) {
            uploadImagesToTwitter(mConnectedTwitterAccounts, imageFile);
        }
        Toasty.success(getActivity(), "Image is being uploaded. Post more ?", Toast.LENGTH_LONG, true).show();
    }

    private void uploadImagesToFacebook(ArrayList<Account> pages, ImageFile imageFile, String caption) {
        initFacebookManager();
        mFacebookManager.uploadImages(pages, imageFile, caption);
    }

    private void uploadImagesToTwitter(ArrayList<Account> accounts, ImageFile imageFile) {
        mTwitterManager.uploadImages(accounts, imageFile);

    }

    /**
     * A non-empty caption is written onto the video object itself before upload. Since
     * onPublishClicked passes mVideoFile, that same object reaches every manager with the caption
     * set, while an empty field leaves the file's existing caption untouched. Each service is
     * called only when its list has at least one account. For example, one Facebook page and no
     * Twitter or YouTube accounts calls only the Facebook path.
     */
    private void uploadVideos(VideoFile videoFile) {
        String caption = mPostET.getText().toString();
        if (!TextUtils.isEmpty(caption)) {
            if (mVideoFile != null) {
                mVideoFile.setCaption(caption);
            }
        }
        if (mConnectedFacebookAccounts.size() > 0) {
            uploadVideosToFacebook(mConnectedFacebookAccounts, videoFile);
        }
        if (mConnectedTwitterAccounts.size() > 0) {
            uploadVideosToTwitter(mConnectedTwitterAccounts, videoFile);
        }
        if (mConnectedYoutubeAccounts.size() > 0) {
            uploadVideoToYoutube(videoFile);
        }
        Toasty.success(getActivity(), "Video is being uploaded. Post more ?", Toast.LENGTH_LONG, true).show();

    }

    private void uploadVideosToFacebook(ArrayList<Account> pages, VideoFile videoFile) {
        if (pages!=null) {
            initFacebookManager();
            mFacebookManager.uploadVideos(getActivity(), pages, videoFile);
        }

    }

    private void uploadVideosToTwitter(ArrayList<Account> twitterAccounts, VideoFile videoFile) {
        mTwitterManager.uploadVideos(twitterAccounts, videoFile);
    }

    private void uploadVideoToYoutube(VideoFile videoFile) {
        // Built lazily with this fragment for both callback parameters and reused on later
        // uploads; unlike the other services it is given the file without an account list.
        if (mYoutubeManager == null) {
            mYoutubeManager = new YoutubeManager(getActivity(), this, this);
        }
        mYoutubeManager.uploadVideo(videoFile);
    }

    private void initHsv() {
        mHSV = (HorizontalScrollView) getView().findViewById(R.id.hsv);
        mHsvLL = (LinearLayout) getView().findViewById(R.id.hsvLL);
        // The account strip starts hidden; showAccounts reveals it once connected accounts exist.
        mHSV.setVisibility(View.GONE);
    }

    private void initPostView() {
        mPostET = (TextView) getView().findViewById(R.id.postET);
        mImageView = (ImageView) getView().findViewById(R.id.imageView);

        mVideoIV = (ImageView) getView().findViewById(R.id.videoIV);
        mPlayVideoIV = (ImageView) getView().findViewById(R.id.playVideoIV);

        // No media is chosen yet, so all preview views start hidden.
        hidePostMediaViews();

    }

    private void hidePostMediaViews() {
        mImageView.setVisibility(View.GONE);
        mVideoIV.setVisibility(View.GONE);
        mPlayVideoIV.setVisibility(View.GONE);
    }

    private void showImageView() {
        // Does nothing when no image is chosen; otherwise it loads the file path with a cross-fade
        // and hides the video previews, so only the image shows.
        if (mImageFile != null) {
            Glide.with(getActivity())
                    .load(mImageFile.getPath())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mImageView);

            mImageView.setVisibility(View.VISIBLE);
            mVideoIV.setVisibility(View.GONE);
            mPlayVideoIV.setVisibility(View.GONE);
        }

    }

    private void showVideoView() {
        if (mVideoFile != null) {
            // The tap handler reads mVideoFile when tapped, so it passes whatever video is current
            // then, wrapped with Parceler under the video key.
            mVideoIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), VideoPreviewActivity.class);
                    Bundle extras = new Bundle();
                    extras.putParcelable(EXTRA_VIDEO_FILE, Parcels.wrap(mVideoFile));
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            });

            Glide.with(getActivity())
                    .load(mVideoFile.getPath())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mVideoIV);
            mVideoIV.setVisibility(View.VISIBLE);
            mPlayVideoIV.setVisibility(View.VISIBLE);
            // If both media are set, this runs after showImageView, so the video preview is the
            // one left visible.
            mImageView.setVisibility(View.GONE);
        }

    }


    private void initAccountsView() {
        mAddAccountsLL = (LinearLayout) getView().findViewById(R.id.addAccountsLL);
        mAddAccountsLL.setOnClickListener(this);

        mEditAccountsIB = (ImageButton) getView().findViewById(R.id.editAccountsIB);
        // Hidden until updateAccountsView finds accounts to edit.
        mEditAccountsIB.setVisibility(View.GONE);
        mEditAccountsIB.setOnClickListener(this);
        // Close finishes the host activity through the shared onClick.
        getView().findViewById(R.id.closeButton).setOnClickListener(this);
    }

    private void addFbAccounts() {
        LoginManager.getInstance().logInWithPublishPermissions(
                this,
                Arrays.asList("publish_actions", "manage_pages"));
        mCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("Success", "Login");
                        Intent intent = new Intent(getActivity(), FbPageSelectionActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_ADD_ACCOUNT);

                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(getActivity(), "Login Cancel", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Routes each wired button by view id; ids not listed fall to the default branch and are
        // ignored.
        switch (v.getId()) {
            case R.id.addAccountsLL:
                onAddAccountsClicked();
                break;
            case R.id.editAccountsIB:
                onEditAccountsClicked();
                break;
            case R.id.cameraIB:
                onCameraIBClicked();
                break;
            case R.id.publishButton:
                onPublishClicked();
                break;
            case R.id.closeButton:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private void onPublishClicked() {
        // The ad is shown only if it has finished loading, and uploads start at once without
        // waiting for it to close.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        // An image wins over a video, and text is sent only when neither is set, so with both
        // chosen only the image is uploaded.
        if (mImageFile != null) {
            uploadImages(mImageFile);
        } else if (mVideoFile != null) {
            uploadVideos(mVideoFile);
        } else if (mImageFile == null & mVideoFile == null) {
            uploadText(mPostET.getText().toString());
        }
        // The post is reset whichever path ran, including the empty-text error.
        resetPost();
    }

    /**
     * Clears the chosen media and text so the next post starts empty; objects already passed to
     * the managers are not affected by clearing these fields. The ad field is dropped and rebuilt
     * so a new ad is requested for the next publish.
     */
    private void resetPost() {
        hidePostMediaViews();
        mVideoFile = null;
        mImageFile = null;
        mPostET.setText("");
        mInterstitialAd = null;
        initAdmobFsa();
    }

    /**
     * The result comes back to onMediaSelected.
     */
    private void onCameraIBClicked() {
        Intent intent = new Intent(getActivity(), MediaSelectionActivity.class);
        // Uses the media-selection activity's own request code, so onActivityResult can tell this
        // result apart from account results.
        startActivityForResult(intent, MediaSelectionActivity.REQUEST_CODE_PICK_MEDIA);
    }

    /**
     * The result comes back to onAccountsEdited.
     */
    private void onEditAccountsClicked() {
        Intent intent = new Intent(getActivity(), EditAccountsActivity.class);
        startActivityForResult(intent, EditAccountsActivity.REQUEST_CODE_EDIT_ACCOUNTS);
    }

    /**
     * The result comes back to onAccountsReceived.
     */
    private void onAddAccountsClicked() {
        Intent intent = new Intent(getActivity(), AddAccountsActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ADD_ACCOUNT);
    }

    private void onFacebookEditAccountClicked() {
        Intent intent = new Intent(getActivity(), EditAccountsActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ADD_ACCOUNT);
    }

    private void onYoutubeEditAccountClicked() {
        mYoutubeManager.switchAccounts();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled screen leaves accounts and media
        // unchanged. Each request code maps to one handler, and any other code is ignored after
        // the superclass sees it.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ADD_ACCOUNT) {
            onAccountsReceived(data);
        } else if (resultCode == Activity.RESULT_OK && requestCode == EditAccountsActivity.REQUEST_CODE_EDIT_ACCOUNTS) {
            onAccountsEdited(data);
        } else if (resultCode == Activity.RESULT_OK && requestCode == MediaSelectionActivity.REQUEST_CODE_PICK_MEDIA) {
            onMediaSelected(data);
        }
    }

    /**
     * Hides Publish and the strip and removes its avatar views, so no old avatars stay on screen.
     */
    private void onNoSelectedAccounts() {
        mPublishButton.setVisibility(View.GONE);
        mHSV.setVisibility(View.GONE);
        mHsvLL.removeAllViews();
    }

    private void onNoUnselectedAccounts() {
        hideEditAccountsView();
    }

    private void onNoAccountsAvailable() {
        onNoSelectedAccounts();
        onNoUnselectedAccounts();
    }

    private void onAccountsAvailable(ArrayList<Account> selectedAccounts) {
        // Fills the per-service lists before drawing, because uploads read those lists rather than
        // the strip.
        initConnectedAccounts(selectedAccounts);

        hideAddAccountsView();
        showEditAccountsView();
        showAccounts(selectedAccounts);
        showPostOptions();
    }

    /**
     * Clearing first keeps repeated refreshes from adding duplicates. Facebook page and user
     * accounts both land in the Facebook list, and a type matching no branch is dropped. Example:
     * page, Twitter, YouTube and user gives two Facebook, one YouTube and one Twitter account.
     */
    private void initConnectedAccounts(ArrayList<Account> selectedAccounts) {
        mConnectedFacebookAccounts.clear();
        mConnectedYoutubeAccounts.clear();
        mConnectedTwitterAccounts.clear();
        for (int i = 0; i < selectedAccounts.size(); i++) {
            Account account = selectedAccounts.get(i);
            if (account.getAccountType() == Account.AccountType.FACEBOOK_PAGE
                    || account.getAccountType() == Account.AccountType.FACEBOOK_USER) {
                mConnectedFacebookAccounts.add(account);
            } else if (account.getAccountType() == Account.AccountType.YOUTUBE) {
                mConnectedYoutubeAccounts.add(account);
            } else if (account.getAccountType() == Account.AccountType.TWITTER) {
                mConnectedTwitterAccounts.add(account);
            }
        }
    }

    /**
     * Removes the old avatars before inflating one row per account, so redrawing does not stack
     * copies. Each row is inflated without attaching and then added explicitly. The type badge
     * comes from a drawable picked by account type, and resId stays 0 for any type the switch does
     * not list. The badge and the avatar are both circle-cropped.
     */
    private void showAccounts(ArrayList<Account> accounts) {
        mPublishButton.setVisibility(View.VISIBLE);
        mHSV.setVisibility(View.VISIBLE);
        mHsvLL.removeAllViews();
        for (int i = 0; i < accounts.size(); i++) {
            final Account account = accounts.get(i);
            View view = getLayoutInflater().inflate(R.layout.connected_account, mHsvLL, false);
            final ImageView accountIV = (ImageView) view.findViewById(R.id.accountIV);
            ImageView accountTypeIV = (ImageView) view.findViewById(R.id.accountTypeIV);
            int resId = 0;
            switch (account.getAccountType()) {
                case FACEBOOK_PAGE:
                case FACEBOOK_USER:
                    resId = R.drawable.round_facebook;
                    break;
                case TWITTER:
                    resId = R.drawable.round_twitter;
                    break;
                case YOUTUBE:
                    resId = R.drawable.youtube;
                    break;
            }
            Glide.with(getActivity())
                    .load(resId)
                    .apply(RequestOptions.circleCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(accountTypeIV);

            Glide.with(getActivity())
                    .load(account.getImageUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(accountIV);

            mHsvLL.addView(view);
        }
    }

    /**
     * Saves the returned list through AccountsUtil, then rebuilds the screen from storage instead
     * of from the returned list, so it shows what was saved.
     */
    private void onAccountsReceived(Intent data) {
        ArrayList<Account> accounts = Parcels.unwrap(data.getParcelableExtra(AddAccountsFragment.EXTRA_ACCOUNTS));
        AccountsUtil.saveAccounts(getActivity(), accounts);
        updateAccountsView();
    }

    /**
     * Same save-then-reload path as onAccountsReceived, but reads the edit-accounts screen's extra
     * key.
     */
    private void onAccountsEdited(Intent data) {
        ArrayList<Account> accounts = Parcels.unwrap(data.getParcelableExtra(EditAccountsFragment.EXTRA_ACCOUNTS));
        AccountsUtil.saveAccounts(getActivity(), accounts);
        updateAccountsView();
    }

    private void onMediaSelected(Intent data) {
        // Both media fields are overwritten on each result, so a new pick replaces the previous
        // one.
        mVideoFile = Parcels.unwrap(data.getExtras().getParcelable(EXTRA_VIDEO_FILE));
        mImageFile = Parcels.unwrap(data.getExtras().getParcelable(EXTRA_IMAGE_FILE));

        // The image preview is drawn before the video preview, and that order decides what stays
        // visible when both are present.
        showImageView();
        showVideoView();
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        // Progress is only logged; the screen shows no upload state.
        int progress = uploadInfo.getProgressPercent();
        Log.d(TAG, "onProgress: " + progress);
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        // The server response is absent when the upload failed before any reply arrived
        Log.d(TAG, "onError: " + (serverResponse != null ? serverResponse.getBodyAsString() : exception));
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        // Completion and cancellation only log the elapsed time.
        Log.d(TAG, "onCompleted: " + uploadInfo.getElapsedTime());
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        Log.d(TAG, "onCancelled: " + uploadInfo.getElapsedTime());
    }

    @Override
    public void onAccountsLoaded() {

    }

    @Override
    public void onVideoUploaded(Video video) {

    }

    @Override
    public void onVideoUploadFailed() {

    }

    @Override
    public void onChannelsLoaded(ChannelListResponse channels) {

    }

    @Override
    public void onChannelsLoadFailed() {

    }

    @Override
    public void onTwitterImageUploadSuccess(Account account, ImageFile imageFile) {

    }

    @Override
    public void onTwitterImageUploadFailed(Account account, ImageFile imageFile) {

    }

    @Override
    public void onTwitterVideoUploadSuccess(Account account, VideoFile videoFile) {

    }

    @Override
    public void onTwitterVideoUploadFailed(Account account, VideoFile videoFile) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions with this fragment as receiver, which dispatches
        // it to this object's permission callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onFacebookAccountsAdded(ArrayList<FacebookAccount> facebookAccounts) {

    }
}
