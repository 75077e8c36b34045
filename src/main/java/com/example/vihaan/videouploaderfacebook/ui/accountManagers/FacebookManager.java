/*
 * Connects Facebook accounts and publishes to them. addFbAccounts starts a login that asks for
 * publishing permissions, fetches the user's profile on success, and opens FbPageSelectionActivity
 * for a result through the fragment. The host must forward that result to onActivityResult, which
 * stores the chosen accounts and reports them through FacebookManagerCallbacks. uploadText and
 * uploadImages post through Retrofit FbService calls, while uploadVideos queues multipart uploads
 * that show progress notifications. Upload outcomes are only logged.
 */
package com.example.vihaan.videouploaderfacebook.ui.accountManagers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.vihaan.videouploaderfacebook.R;
import com.example.vihaan.videouploaderfacebook.apiClient.FbService;
import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookAccount;
import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookUser;
import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.PostTextResponse;
import com.example.vihaan.videouploaderfacebook.ui.NotificationActions;
import com.example.vihaan.videouploaderfacebook.ui.fbPageSelectionScreen.FbPageSelectionActivity;
import com.example.vihaan.videouploaderfacebook.ui.fbPageSelectionScreen.FbPageSelectionFragment;
import com.example.vihaan.videouploaderfacebook.ui.mediaSelectionScreen.MediaSelectionActivity;
import com.example.vihaan.videouploaderfacebook.ui.models.Account;
import com.example.vihaan.videouploaderfacebook.ui.models.ImageFile;
import com.example.vihaan.videouploaderfacebook.ui.models.VideoFile;
import com.example.vihaan.videouploaderfacebook.util.SharedPreferenceManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationAction;
import net.gotev.uploadservice.UploadNotificationConfig;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FacebookManager {

    public static final String TAG = FacebookManager.class.getSimpleName();
    /**
     * This flag is passed to every video upload request so the body streams with a fixed length.
     */
    public static final boolean FIXED_LENGTH_STREAMING_MODE = true;

    private FragmentActivity mFragmentActivity;
    private Fragment mFragment;
    private FacebookManagerCallbacks mCallbacks;

    /**
     * A new manager is created on each addFbAccounts call. It stays null until then, and
     * onActivityResult allows for that.
     */
    private CallbackManager mCallbackManager;

    /**
     * uploadImages builds this service lazily and reuses it for later image uploads, while the
     * text methods build their own service on each call.
     */
    private FbService mFbService;
    /**
     * Holds the pages picked on the selection screen; onFbAccountsSelected sets it.
     */
    private ArrayList<FacebookAccount> mSelectedFacebookAccounts;

    /**
     * Only the four-argument constructor sets this field. Otherwise it stays null and no earlier
     * accounts are passed to the selection screen.
     */
    private ArrayList<Account> mSelectedFbAccounts;

    public interface FacebookManagerCallbacks {
        void onFacebookAccountsAdded(ArrayList<FacebookAccount> accounts);
    }

    public FacebookManager(FragmentActivity fragmentActivity, Fragment fragment, ArrayList<Account> selectedFbAccounts, FacebookManagerCallbacks callbacks) {
        mFragment = fragment;
        mFragmentActivity = fragmentActivity;
        mCallbacks = callbacks;
        mSelectedFbAccounts = selectedFbAccounts;
    }

    public FacebookManager(FragmentActivity fragmentActivity, Fragment fragment, FacebookManagerCallbacks callbacks) {
        mFragment = fragment;
        mFragmentActivity = fragmentActivity;
        mCallbacks = callbacks;
    }

    public void addFbAccounts() {
        // The login is launched before the callback is registered. Its outcome only comes back
        // later through onActivityResult, which hands it to mCallbackManager, so the registration
        // is in place by then.
        LoginManager.getInstance().logInWithPublishPermissions(
                mFragment,
                Arrays.asList("publish_actions", "publish_pages", "manage_pages"));

        // Each call replaces the previous manager, so only the latest login's callback receives
        // results.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.d("Success", "Login");

                // The me request uses the new login's token. The fields parameter set below limits
                // the reply to id, name and a 150 by 150 picture.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                // On a Graph error only a toast is shown, and only while the
                                // activity is held; no selection screen opens.
                                if (response.getError() != null) {
                                    if (mFragmentActivity != null) {
                                        Toasty.error(mFragmentActivity, "Failed to get Logged in User ...", Toast.LENGTH_LONG, true).show();
                                    }
                                } else {
                                    // Gson maps the reply JSON onto FacebookUser, and the login's
                                    // token string is then stored on it so it travels with the
                                    // user.
                                    FacebookUser facebookUser = new Gson().fromJson(response.getJSONObject().toString(), FacebookUser.class);
                                    facebookUser.setAccessToken(loginResult.getAccessToken().getToken());

                                    Intent intent = new Intent(mFragmentActivity, FbPageSelectionActivity.class);
                                    Bundle extras = new Bundle();
                                    // Earlier accounts are added only when the list holds at least
                                    // one, so both an empty list and null leave the key out.
                                    if (mSelectedFbAccounts != null && mSelectedFbAccounts.size() > 0) {
                                        extras.putParcelable(FbPageSelectionFragment.EXTRA_CONNECTED_FB_ACCOUNTS,
                                                Parcels.wrap(mSelectedFbAccounts));
                                    }
                                    extras.putParcelable(FbPageSelectionFragment.EXTRA_CONNECTED_FB_USER, Parcels.wrap(facebookUser));
                                    intent.putExtras(extras);
                                    // The activity is started from the fragment, so the result
                                    // goes to that fragment, which must pass it to
                                    // onActivityResult. 1000 is the request code checked there.
                                    mFragment.startActivityForResult(intent, 1000);
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,picture.width(150).height(150)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancelled login only shows a toast, and the callbacks are not called.
                Toast.makeText(mFragmentActivity, "Login Cancel", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException exception) {
                // A login error shows the exception's message in a toast and reports nothing to
                // the callbacks.
                Toast.makeText(mFragmentActivity, exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login manager sees the result first. The page-selection check runs only when that
        // manager is absent or does not claim the result.
        if (mCallbackManager == null || !mCallbackManager.onActivityResult(requestCode, resultCode, data)) {
            // A cancelled selection or any other request code is ignored.
            if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
                onFbAccountsSelected(data);
            }
        }
    }

    public void uploadText(ArrayList<Account> accounts, String message) {
        // Accounts whose type is neither user nor page are skipped.
        for (Account account : accounts) {
            if (account.getAccountType() == Account.AccountType.FACEBOOK_USER) {
                uploadTextToUserAccount(account, message);
            } else if (account.getAccountType() == Account.AccountType.FACEBOOK_PAGE) {
                uploadTextToPage(account, message);
            }
        }
    }

    public void uploadTextToUserAccount(Account account, String message) {
        // A fresh client and Retrofit instance are built for each post, and they log full request
        // and response bodies.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://graph.facebook.com/v2.10/").build();

        FbService service = retrofit.create(FbService.class);

        // The body is the plain text message= followed by the percent-encoded message; for example,
        // a & b becomes message=a%20%26%20b.
        String postData = "message=" + Uri.encode(message);

        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), postData);

        // The call runs asynchronously, and both outcomes are only logged.
        Call<PostTextResponse> postTextPageResponseCall = service.postText(account.getId(), body, account.getTwitterAccessToken());

        postTextPageResponseCall.enqueue(new Callback<PostTextResponse>() {
            @Override
            public void onResponse(Call<PostTextResponse> call, Response<PostTextResponse> response) {
                Log.d(TAG, "onResponse: ");
            }

            @Override
            public void onFailure(Call<PostTextResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: ");
            }
        });
    }

    /**
     * Sends the same request as uploadTextToUserAccount, using the page's id and token.
     */
    public void uploadTextToPage(Account page, String message) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://graph.facebook.com/v2.10/").build();

        FbService service = retrofit.create(FbService.class);

        String postData = "message=" + Uri.encode(message);

        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), postData);

        Call<PostTextResponse> postTextPageResponseCall = service.postText(page.getId(), body, page.getTwitterAccessToken());

        postTextPageResponseCall.enqueue(new Callback<PostTextResponse>() {
            @Override
            public void onResponse(Call<PostTextResponse> call, Response<PostTextResponse> response) {
                Log.d(TAG, "onResponse: ");
            }

            @Override
            public void onFailure(Call<PostTextResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: ");
            }
        });
    }

    public void uploadImages(ArrayList<Account> accounts, ImageFile imageFile, String caption) {

        // The caption is stored on the file itself, so every account's upload below reads the same
        // caption.
        if (imageFile != null) {
            imageFile.setCaption(caption);
        }

        // This Retrofit has no Gson converter, so the FbService methods used with it must work on
        // raw RequestBody and ResponseBody types.
        if (mFbService == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl("https://graph.facebook.com/v2.10/").build();

            mFbService = retrofit.create(FbService.class);
        }

        // Uploads are started one after another and each runs asynchronously.
        for (int i = 0; i < accounts.size(); i++) {
            Account account = accounts.get(i);
            uploadImage(account, imageFile);
        }
    }

    private void uploadImage(final Account fbPage, ImageFile imagefile) {
        // The same path is read both as a Uri and as a File; the File supplies the bytes and the
        // name that are sent.
        Uri fileUri = Uri.parse(imagefile.getPath());

        File file = new File(imagefile.getPath());

        ContentResolver cR = mFragmentActivity.getContentResolver();
        cR.getType(fileUri);

        RequestBody requestFile= RequestBody.create(MediaType.parse("image/*"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("source", file.getName(), requestFile);

        // add another part within the multipart request
        String caption = imagefile.getCaption();

        // The caption goes as a separate form part. Its string is turned into bytes, so a caption
        // must be present by this point.
        RequestBody descriptionPart =
                RequestBody.create(
                        MultipartBody.FORM, caption);

        // Posts to the account's id using its token; the result is only logged.
        Call<ResponseBody> call = mFbService.postImageToPage(fbPage.getId(),
                                                             fbPage.getTwitterAccessToken(),
                                                             body,
                                                             descriptionPart);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "onResponse: ");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: ");
            }
        });
    }

    public void uploadVideos(FragmentActivity context, ArrayList<Account> accounts, VideoFile videoFile) {
        for (int i = 0; i < accounts.size(); i++) {
            Account fbPage = accounts.get(i);
            try {
                // A random id for each upload ties the notification's cancel action to this upload
                // only.
                final String uploadId = UUID.randomUUID().toString();

                // The page id and access token travel in the query string; the body carries only
                // the form fields and the file.
                String url = "https://graph-video.facebook.com/v2.10/" + fbPage.getId() + "/videos?access_token=" + fbPage.getTwitterAccessToken();

                String accountName = fbPage.getName();
                // The request is a UTF-8 multipart POST, retried up to 3 times, with fixed-length
                // streaming.
                MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(context, uploadId, url)
                        .setMethod("POST")
                        .setUtf8Charset()
                        .setNotificationConfig(getNotificationConfig(context, uploadId, accountName))
                        .setMaxRetries(3)
                        .setUsesFixedLengthStreamingMode(FIXED_LENGTH_STREAMING_MODE);

                    multipartUploadRequest.addParameter("title", "video");

                    // The description is added only for a non-empty caption; TextUtils.isEmpty
                    // treats null and an empty string alike.
                    if (!TextUtils.isEmpty(videoFile.getCaption())) {
                        multipartUploadRequest.addParameter("description", videoFile.getCaption());
                    }
                    // The video is read from its file path and sent in the field source.
                    multipartUploadRequest.addFileToUpload(videoFile.getPath(), "source");
                    multipartUploadRequest.startUpload();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    private UploadNotificationConfig getNotificationConfig(FragmentActivity context, String uploadId, String accountTitle) {
        UploadNotificationConfig config = new UploadNotificationConfig();

        // Request code 1 with FLAG_UPDATE_CURRENT means every upload shares one click intent,
        // which is updated on each call and always opens MediaSelectionActivity.
        PendingIntent clickIntent = PendingIntent.getActivity(context, 1,
                new Intent(context, MediaSelectionActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        // The account name titles every status. Tapping any status opens the intent and clears the
        // notification.
        config.setTitleForAllStatuses(accountTitle)
                .setRingToneEnabled(true)
                .setClickIntentForAllStatuses(clickIntent)
                .setClearOnActionForAllStatuses(true);

        config.getProgress().message = context.getString(R.string.uploading);
        config.getProgress().iconResourceID = R.drawable.ic_upload;
        config.getProgress().iconColorResourceID = Color.BLUE;

        // The progress notification carries a cancel button aimed at this uploadId, so it cancels
        // only this upload.
        config.getProgress().actions.add(new UploadNotificationAction(
                R.drawable.ic_cancelled,
                context.getString(R.string.cancel_upload),
                NotificationActions.getCancelUploadAction(context, uploadId.hashCode(), uploadId)));

        // The completed, error and cancelled states each get their own message, icon and color.
        config.getCompleted().message = context.getString(R.string.upload_success);
        config.getCompleted().iconResourceID = R.drawable.ic_upload_success;
        config.getCompleted().iconColorResourceID = Color.GREEN;

        config.getError().message = context.getString(R.string.upload_error);
        config.getError().iconResourceID = R.drawable.ic_upload_error;
        config.getError().iconColorResourceID = Color.RED;

        config.getCancelled().message = context.getString(R.string.upload_cancelled);
        config.getCancelled().iconResourceID = R.drawable.ic_cancelled;
        config.getCancelled().iconColorResourceID = Color.YELLOW;

        return config;
    }

    private void onFbAccountsSelected(Intent intent) {
        // The page selection screen returns its picks wrapped with Parceler.
        mSelectedFacebookAccounts = Parcels.unwrap(intent.getParcelableExtra(FbPageSelectionFragment.EXTRA_SELECTED_PAGES));

        // The accounts are saved to shared preferences before the listener is told, so the stored
        // accounts match what the listener receives.
        SharedPreferenceManager.setConnectedFbAccounts(mFragmentActivity, mSelectedFacebookAccounts);
        mCallbacks.onFacebookAccountsAdded(mSelectedFacebookAccounts);
    }
}
