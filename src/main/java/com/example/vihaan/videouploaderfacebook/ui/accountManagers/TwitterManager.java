/*
 * Posts text tweets and sends images and videos to Twitter through the chunked media upload, one
 * account at a time. INIT declares the media type and byte size, a single APPEND sends the whole
 * file, FINALIZE closes the upload, and a tweet then carries the returned media id. Each step
 * builds its own OkHttp client, signed with OAuth 1 from the account's access token and secret.
 * Each step starts the next one only from its own success callback, so a failed step ends that
 * account's chain. Image steps run inside AsyncTasks that enqueue Retrofit calls, while text and
 * video steps use Retrofit Calls or RxJava Observables subscribed on the io scheduler and observed
 * on the main thread. Only the video path shows a notification: its manager and builder sit in
 * fields set by createUploadNotification and reused by onUploadComplete and onUploadFailed, with
 * the notification id kept on the Account.
 */
package com.example.vihaan.videouploaderfacebook.ui.accountManagers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.example.vihaan.videouploaderfacebook.R;
import com.example.vihaan.videouploaderfacebook.apiClient.Oauth1MediaSigningInterceptor;
import com.example.vihaan.videouploaderfacebook.apiClient.Oauth1SigningInterceptor;
import com.example.vihaan.videouploaderfacebook.apiClient.TwitterService;
import com.example.vihaan.videouploaderfacebook.apiClient.models.twitterModels.FinalizeImageUploadResponse;
import com.example.vihaan.videouploaderfacebook.apiClient.models.twitterModels.TwitterUploadData;
import com.example.vihaan.videouploaderfacebook.apiClient.models.twitterModels.imageTweet.TweetResponse;
import com.example.vihaan.videouploaderfacebook.ui.models.Account;
import com.example.vihaan.videouploaderfacebook.ui.models.ImageFile;
import com.example.vihaan.videouploaderfacebook.ui.models.VideoFile;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterManager {
    /**
     * Log tag built from the class's simple name and passed to both android.util.Log and Logger.
     */
    public static final String TAG = TwitterManager.class.getSimpleName();

    /**
     * Set only by createUploadNotification; onUploadComplete and onUploadFailed use it without a
     * null check, so they depend on that call having run first.
     */
    NotificationManager mNotifyManager;
    private Context mContext;
    /**
     * One builder serves the whole manager. Each createUploadNotification replaces it, and later
     * completion or failure updates edit whichever builder was stored last, posting it under the
     * account's own notification id.
     */
    private NotificationCompat.Builder mBuilder;

    /**
     * Created through dependency injection; the context is used only to reach the notification
     * service and to build notifications.
     */
    @Inject
    public TwitterManager(Context context) {
        mContext = context;
    }

    /**
     * Starts one independent upload chain per account and returns at once, before any request
     * finishes; an empty list starts nothing.
     */
    public void uploadImages(ArrayList<Account> accounts, ImageFile imageFile) {
        for(int i=0;i<accounts.size();i++){
            uploadImage(accounts.get(i), imageFile);
        }
    }

    /**
     * Runs the INIT step for one image on an AsyncTask. The task only builds the client and
     * enqueues the request, and the APPEND step is chained from the success callback.
     */
    private void uploadImage(Account account, ImageFile imageFile) {
        class UploadTwitterImageAsync extends AsyncTask<ImageFile, Void, TwitterUploadData> {
            public UploadTwitterImageAsync() {
            }

            @Override
            protected TwitterUploadData doInBackground(ImageFile... imageFiles) {
                // Only the first vararg is read; the single execute call below passes exactly one
                // file.
                final ImageFile imageFile  = imageFiles[0];
                String accessToken = account.getTwitterAccessToken();
                String tokenSecret = account.getTwitterTokenSecret();

                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                // The plain OAuth 1 signer is used for the INIT request, while the multipart
                // APPEND step below uses the media variant instead.
                Oauth1SigningInterceptor oauth1SigningInterceptor = new Oauth1SigningInterceptor("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", accessToken, tokenSecret, new Random(), new Oauth1SigningInterceptor.Clock());
                httpClient.addInterceptor(oauth1SigningInterceptor);

                // No RxJava adapter is registered here because the only service method used on
                // this client returns a Call.
                Retrofit retrofit = new Retrofit.Builder().baseUrl("https://upload.twitter.com").client(httpClient.build()).addConverterFactory(GsonConverterFactory.create()).build();

                TwitterService twitterService = retrofit.create(TwitterService.class);

                // INIT declares a MIME type built from the extension (for example "png" gives
                // "image/png") and the total size. The response's media id string identifies the
                // upload in the next two steps.
                Call<TwitterUploadData> uploadImageRequest = twitterService.uploadImage("INIT", "image/" + imageFile.getExtensionType(), imageFile.getSize());
                // enqueue returns immediately, so doInBackground finishes before the response
                // arrives, and the result is handled in this callback rather than in
                // onPostExecute.
                uploadImageRequest.enqueue(new Callback<TwitterUploadData>() {
                    @Override
                    public void onResponse(Call<TwitterUploadData> call, Response<TwitterUploadData> response) {
                        if (response.isSuccessful()) {
                            Logger.d(TAG, "image init success: "+account.getName());
                            // The INIT body is passed on unchanged; APPEND and FINALIZE both read
                            // its media id string.
                            appendImageChunk(account, response.body(), imageFile);
                        } else {
                            // A non-success response stops the chain for this account with only a
                            // log entry.
                            Logger.d(TAG, "image init failed: "+account.getName());
                        }
                    }

                    @Override
                    public void onFailure(Call<TwitterUploadData> call, Throwable t) {
                        Log.d(TAG, "onFailure: "+call);
                    }
                });

                // Always null, since the response is known only later inside the callback;
                // onPostExecute therefore receives null.
                return null;
            }

            @Override
            protected void onPostExecute(TwitterUploadData twitterUploadData) {
                super.onPostExecute(twitterUploadData);

            }
        }

        UploadTwitterImageAsync uploadTwitterImageAsync = new UploadTwitterImageAsync();
        uploadTwitterImageAsync.execute(imageFile);
    }

    /**
     * APPEND step for an image: sends the whole file as one multipart part, then starts FINALIZE
     * on success.
     */
    private void appendImageChunk(Account account, TwitterUploadData twitterUploadData, ImageFile imageFile) {
        class AppendImageChunk extends AsyncTask<ImageFile, Void, Void> {
            @Override
            protected Void doInBackground(ImageFile... imageFiles) {
                final ImageFile imageFile = imageFiles[0];
                String accessToken = account.getTwitterAccessToken();
                String tokenSecret = account.getTwitterTokenSecret();

                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                // The multipart APPEND request is signed by the media variant of the OAuth 1
                // interceptor rather than by the plain one.
                Oauth1MediaSigningInterceptor oauth1MediaSigningInterceptor = new Oauth1MediaSigningInterceptor("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", accessToken, tokenSecret, new Random(), new Oauth1MediaSigningInterceptor.Clock());
                httpClient.addInterceptor(oauth1MediaSigningInterceptor);

                Retrofit retrofit = new Retrofit.Builder().baseUrl("https://upload.twitter.com").client(httpClient.build()).addConverterFactory(GsonConverterFactory.create()).build();

                // The file is read from its path only when OkHttp writes the request, so a missing
                // file surfaces in onFailure rather than here.
                File file = new File(imageFile.getPath());

                MediaType fileType = MediaType.parse("image/" + imageFile.getExtensionType());
                // The form field is named "media" and carries the file name and a MIME type
                // derived from the extension, matching the type declared at INIT.
                MultipartBody.Part imagePart = MultipartBody.Part.createFormData("media", imageFile.getFileName(), RequestBody.create(fileType, file));

                TwitterService twitterService = retrofit.create(TwitterService.class);

                // The whole file goes in a single APPEND with segment index "0", so there is no
                // loop over chunks and a large file is sent in one request.
                Call<ResponseBody> imageChunkUploadCall = twitterService.uploadImageChunk(RequestBody.create(MultipartBody.FORM, "APPEND"), RequestBody.create(MultipartBody.FORM, twitterUploadData.getMediaIdString()), RequestBody.create(MultipartBody.FORM, "0"), imagePart);
                imageChunkUploadCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d(TAG, "onResponse: ");
                        if (response.isSuccessful()) {
                            Logger.d(TAG, "append success : "+account.getName());
                            // FINALIZE receives the same INIT data so that it can reuse the media
                            // id string.
                            finalizeImageUpload(account, twitterUploadData, imageFile);
                        }else {
                            Logger.d(TAG, "append failed: "+account.getName());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.d(TAG, "onFailure: ");
                    }
                });

                return null;
            }
        }

        AppendImageChunk appendImageChunk = new AppendImageChunk();
        appendImageChunk.execute(imageFile);
    }

    /**
     * FINALIZE step for an image; on success, the media id in the response is tweeted together
     * with the image caption.
     */
    private void finalizeImageUpload(Account account, TwitterUploadData twitterUploadData, ImageFile imageFile) {
        class FinalizeImageUploadAsync extends AsyncTask<TwitterUploadData, Void, Void> {
            @Override
            protected Void doInBackground(TwitterUploadData... twitterUploadData) {
                // The vararg holds the same INIT data that the enclosing method received.
                final TwitterUploadData data = twitterUploadData[0];
                String accessToken = account.getTwitterAccessToken();
                String tokenSecret = account.getTwitterTokenSecret();

                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                Oauth1SigningInterceptor oauth1SigningInterceptor = new Oauth1SigningInterceptor("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", accessToken, tokenSecret, new Random(), new Oauth1SigningInterceptor.Clock());
                httpClient.addInterceptor(oauth1SigningInterceptor);

                Retrofit retrofit = new Retrofit.Builder().baseUrl("https://upload.twitter.com").client(httpClient.build()).addConverterFactory(GsonConverterFactory.create()).build();

                TwitterService twitterService = retrofit.create(TwitterService.class);

                // FINALIZE sends only the command and the media id; the size and type were fixed
                // at INIT.
                Call<FinalizeImageUploadResponse> finalizeImageUploadCall = twitterService.finalizeImageUpload("FINALIZE", data.getMediaIdString());
                finalizeImageUploadCall.enqueue(new Callback<FinalizeImageUploadResponse>() {
                    @Override
                    public void onResponse(Call<FinalizeImageUploadResponse> call, Response<FinalizeImageUploadResponse> response) {
                        if (response.isSuccessful()) {
                            Logger.d(TAG, "finalize success: "+account.getName());
                            // The tweet takes its media id from the FINALIZE response, not from
                            // the INIT data.
                            tweetWithImage(account, imageFile, response.body());
                        } else {
                            Logger.d(TAG, "finalize failed: "+account.getName());
                        }
                    }

                    @Override
                    public void onFailure(Call<FinalizeImageUploadResponse> call, Throwable t) {
                        Logger.d(TAG, "finalize failed: "+account.getName());
                    }
                });



                // Null again, because the FINALIZE call completes asynchronously in the callback
                // above.
                return null;
            }
        }

        FinalizeImageUploadAsync finalizeImageUploadAsync = new FinalizeImageUploadAsync();
        finalizeImageUploadAsync.execute(twitterUploadData);
    }

    /**
     * Posts the same text separately from every account; a failure on one account does not affect
     * the others.
     */
    public void uploadTweets(ArrayList<Account> accounts, String text) {
        for(Account account:accounts){
            tweet(account, text);
        }
    }

    /**
     * Text-only tweet on api.twitter.com. The result reaches only the log, so callers get no
     * success or failure signal.
     */
    public void tweet(Account account, String text){
        String accessToken = account.getTwitterAccessToken();
        String tokenSecret = account.getTwitterTokenSecret();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Oauth1SigningInterceptor oauth1SigningInterceptor = new Oauth1SigningInterceptor("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", accessToken, tokenSecret, new Random(), new Oauth1SigningInterceptor.Clock());
        httpClient.addInterceptor(oauth1SigningInterceptor);

        // The RxJava2 call adapter is needed here because tweetText returns an Observable; without
        // it, Retrofit could not create that call.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.twitter.com").addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(httpClient.build()).build();

        TwitterService twitterService = retrofit.create(TwitterService.class);

        Observable<TweetResponse> textTweetResponseObservable = twitterService.tweetText(text);
        // The request runs on the io scheduler, and the observer callbacks run on the main thread.
        textTweetResponseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TweetResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d(TAG, "onSubscribe: ");
            }

            @Override
            public void onNext(TweetResponse tweetResponse) {
                Log.d(TAG, "onNext: ");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError: ");
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete: ");
            }
        });
    }

    /**
     * Last step of the image chain: tweets the caption with the media id from FINALIZE. Like the
     * text tweet, it only logs the outcome and never touches the notifications.
     */
    private void tweetWithImage(Account account, ImageFile imageFile, FinalizeImageUploadResponse finalizeImageUploadResponse) {
        String accessToken = account.getTwitterAccessToken();
        String tokenSecret = account.getTwitterTokenSecret();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Oauth1SigningInterceptor oauth1SigningInterceptor = new Oauth1SigningInterceptor("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", accessToken, tokenSecret, new Random(), new Oauth1SigningInterceptor.Clock());
        httpClient.addInterceptor(oauth1SigningInterceptor);

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.twitter.com").addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(httpClient.build()).build();

        TwitterService twitterService = retrofit.create(TwitterService.class);

        Observable<TweetResponse> imageTweetResponseObservable = twitterService.tweetMedia(imageFile.getCaption(), finalizeImageUploadResponse.getMediaIdString());
        imageTweetResponseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TweetResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d(TAG, "onSubscribe: ");
            }

            @Override
            public void onNext(TweetResponse tweetResponse) {
                Log.d(TAG, "onNext: "+account.getName());
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError: ");
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete: ");
            }
        });
    }

//    VIDEO UPLOAD

    public void uploadVideos(ArrayList<Account> twitterAccounts, VideoFile videoFile) {
        // Each account gets its own notification and upload chain; the loop returns before any
        // upload finishes.
        for (Account account : twitterAccounts) {
            uploadVideo(account, videoFile);
        }
    }

    /**
     * INIT step for a video. It also posts the progress notification, so it must run before
     * onUploadComplete or onUploadFailed can be reached for the account.
     */
    public void uploadVideo(Account account, VideoFile videoFile) {
        String accessToken = account.getTwitterAccessToken();
        String tokenSecret = account.getTwitterTokenSecret();

        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Oauth1SigningInterceptor oauth1SigningInterceptor = new Oauth1SigningInterceptor("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", accessToken, tokenSecret, new Random(), new Oauth1SigningInterceptor.Clock());
        httpClient.addInterceptor(oauth1SigningInterceptor);
        // BASIC level logs only the request and response lines of each call, without headers or
        // bodies.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpClient.addInterceptor(logging);

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://upload.twitter.com").addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(httpClient.build()).build();

        TwitterService twitterService = retrofit.create(TwitterService.class);

        // Unlike the image INIT, this call also passes the "tweet_video" media category and
        // returns an Observable, which is why the Rx adapter is registered above.
        Observable<TwitterUploadData> videoInitObservable = twitterService.uploadVideo("INIT", "video/" + videoFile.getExtensionType(), videoFile.getSize(), "tweet_video");

        // The notification is created before the request is subscribed, so it appears even if INIT
        // fails. In that case it keeps spinning, because only later steps update it.
        createUploadNotification(account);

        // onNext runs on the main thread, where appendVideoChunk only builds a client and enqueues
        // the APPEND, so no network work happens on that thread.
        videoInitObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TwitterUploadData>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d(TAG, "onSubscribe: ");
            }

            @Override
            public void onNext(TwitterUploadData twitterUploadData) {
                Logger.d(TAG, "init video onNext: "+account.getName());
                appendVideoChunk(account, twitterUploadData, videoFile);
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "init video onError: "+account.getName());
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete: ");
            }
        });
    }

    /**
     * APPEND step for a video: reuses the image chunk endpoint with a video MIME type and sends
     * the whole file as segment "0".
     */
    private void appendVideoChunk(Account account, TwitterUploadData twitterUploadData, VideoFile videoFile) {
        String accessToken = account.getTwitterAccessToken();
        String tokenSecret = account.getTwitterTokenSecret();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Oauth1MediaSigningInterceptor oauth1MediaSigningInterceptor = new Oauth1MediaSigningInterceptor("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", accessToken, tokenSecret, new Random(), new Oauth1MediaSigningInterceptor.Clock());
        httpClient.addInterceptor(oauth1MediaSigningInterceptor);
        httpClient.addInterceptor(logging);

        // This client has no Rx adapter because uploadImageChunk returns a Call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://upload.twitter.com")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        File file = new File(videoFile.getPath());

        MediaType fileType = MediaType.parse("video/" + videoFile.getExtensionType());
        // The video is read from disk only when OkHttp writes the request, not while the part is
        // built.
        MultipartBody.Part videoPart = MultipartBody.Part.createFormData("media", videoFile.getFileName(), RequestBody.create(fileType, file));

        TwitterService twitterService = retrofit.create(TwitterService.class);

        Call<ResponseBody> videoChunkUploadCall = twitterService.uploadImageChunk(RequestBody.create(MultipartBody.FORM, "APPEND"), RequestBody.create(MultipartBody.FORM, twitterUploadData.getMediaIdString()), RequestBody.create(MultipartBody.FORM, "0"), videoPart);
        videoChunkUploadCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-success response or a transport failure here ends the chain with only a
                // log entry, so the notification stays in its indeterminate state.
                if (response.isSuccessful()) {
                    Logger.d(TAG, "append video success : "+account.getName());
                    finalizeVideoUpload(account, twitterUploadData, videoFile);
                }else {
                    Logger.d(TAG, "append video failed : "+account.getName());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: ");
            }
        });
    }

    /**
     * FINALIZE step for a video, using the same FINALIZE service method as images; when the server
     * reports processing info, the tweet is postponed.
     */
    private void finalizeVideoUpload(Account account, TwitterUploadData twitterUploadData, VideoFile videoFile) {
        String accessToken = account.getTwitterAccessToken();
        String tokenSecret = account.getTwitterTokenSecret();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Oauth1SigningInterceptor oauth1SigningInterceptor = new Oauth1SigningInterceptor("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", accessToken, tokenSecret, new Random(), new Oauth1SigningInterceptor.Clock());
        httpClient.addInterceptor(oauth1SigningInterceptor);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpClient.addInterceptor(logging);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://upload.twitter.com")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        TwitterService twitterService = retrofit.create(TwitterService.class);

        Call<FinalizeImageUploadResponse> finalizeImageUploadCall = twitterService.finalizeImageUpload("FINALIZE", twitterUploadData.getMediaIdString());
        finalizeImageUploadCall.enqueue(new Callback<FinalizeImageUploadResponse>() {
            @Override
            public void onResponse(Call<FinalizeImageUploadResponse> call, Response<FinalizeImageUploadResponse> response) {
                if (response.isSuccessful()) {
                    Logger.d(TAG, "finalize success : "+account.getName());
                    final FinalizeImageUploadResponse finalizeImageUploadResponse = response.body();
                    // Without processing info, the media is tweeted at once. With it, the tweet is
                    // delayed once by the getCheckAfterSecs value, and the processing state is not
                    // checked again.
                    if(finalizeImageUploadResponse.getProcessingInfo()!=null){
                        // For example, a value of 5 gives a 5000 ms delay below.
                        long checkAfterSeconds = finalizeImageUploadResponse.getProcessingInfo().getCheckAfterSecs();

                        // wait for the server-side processing before tweeting; the delay is given in seconds
                        Handler handler = new Handler();
                        // The Handler binds to the looper of the thread running this callback;
                        // Retrofit delivers enqueue callbacks on the Android main thread, so the
                        // delayed tweet starts there.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the media id from the same FINALIZE body that the
                                // immediate branch below passes on.
                                tweetWithVideo(account, videoFile, response.body());
                            }
                        },checkAfterSeconds * 1000);
                    }else{
                        tweetWithVideo(account, videoFile, response.body());
                    }
                }else{
                    // A non-success FINALIZE only logs, whereas a transport failure below marks
                    // the notification as failed.
                    Logger.d(TAG, "finalize failed : "+account.getName());
                }
            }

            @Override
            public void onFailure(Call<FinalizeImageUploadResponse> call, Throwable t) {
                // String.valueOf turns a missing message into the text "null", so the notification
                // then reads "Failed: null".
                onUploadFailed(account, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Final video step: tweets the caption with the processed media id, then turns the
     * notification into a success or failure message.
     */
    private void tweetWithVideo(Account account, VideoFile videoFile, FinalizeImageUploadResponse finalizeImageUploadResponse) {
        String accessToken = account.getTwitterAccessToken();
        String tokenSecret = account.getTwitterTokenSecret();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Oauth1SigningInterceptor oauth1SigningInterceptor = new Oauth1SigningInterceptor("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", accessToken, tokenSecret, new Random(), new Oauth1SigningInterceptor.Clock());
        httpClient.addInterceptor(oauth1SigningInterceptor);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs the full request and response bodies of the tweet, unlike the BASIC
        // level used by the upload steps.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        httpClient.addInterceptor(logging);

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.twitter.com").addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(httpClient.build()).build();

        TwitterService twitterService = retrofit.create(TwitterService.class);

        Observable<TweetResponse> videoTweetResponseObservable = twitterService.tweetMedia(videoFile.getCaption(), finalizeImageUploadResponse.getMediaIdString());
        videoTweetResponseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TweetResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d(TAG, "onSubscribe: ");
            }

            @Override
            public void onNext(TweetResponse tweetResponse) {
                Logger.d(TAG, "video tweet success: "+ account.getName());
                // Success is signalled from onNext, which Retrofit's single-response Observable
                // emits before onComplete.
                onUploadComplete(account);
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "video tweet failed: "+ account.getName());
                // Only HTTP errors that carry a body update the notification, using the raw error
                // body as the reason. Network errors and other exceptions only log, leaving the
                // notification spinning.
                if(e instanceof HttpException){
                    HttpException httpException = (HttpException)e;
                    ResponseBody errorBody = httpException.response().errorBody();
                    if(errorBody!=null){
                        try {
                            // string() reads and consumes the error body, so it is read exactly
                            // once here.
                            onUploadFailed(account, errorBody.string());
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete: ");
            }
        });
    }


    /**
     * Posts an indeterminate progress notification for the account and replaces the shared
     * builder; the id it stores on the account is the one every later update targets.
     */
    public void createUploadNotification(Account account) {
        mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setContentTitle(account.getName())
                .setContentText("uploading video")
                .setSmallIcon(R.drawable.ic_upload);

        // Casting the millisecond clock to int keeps only its low 32 bits, so the id can be
        // negative, and calls within the same millisecond produce equal ids.
        int notificationID = (int) System.currentTimeMillis();
        account.setNotificationId(notificationID);

        // A max and progress of 0 with indeterminate set to true show a moving bar with no
        // percentage.
        mBuilder.setProgress(0, 0, true);
        mNotifyManager.notify(account.getNotificationId(), mBuilder.build());
    }

    /**
     * Removes the progress bar and applies the default sound, vibration and lights. It edits the
     * shared builder, so it must follow createUploadNotification.
     */
    private void onUploadComplete(Account account){
        mBuilder.setContentTitle(account.getName())
                .setContentText("video uploaded successfully")
                .setDefaults(Notification.DEFAULT_ALL)
                .setProgress(0, 0, false);
        mNotifyManager.notify(account.getNotificationId(), mBuilder.build());
    }

    /**
     * Same update as onUploadComplete, but with the reason appended to "Failed: "; the reason may
     * be a raw server error body or an exception message.
     */
    private void onUploadFailed(Account account, String reason){
        Logger.d(reason);
        mBuilder.setContentTitle(account.getName())
                .setContentText("Failed: "+reason)
                .setDefaults(Notification.DEFAULT_ALL)
                .setProgress(0, 0, false);
        mNotifyManager.notify(account.getNotificationId(), mBuilder.build());
    }


    /**
     * Per-account result callbacks for image and video uploads; each method receives the account
     * and the file concerned.
     */
    public interface TwitterCallback{
        void onTwitterImageUploadSuccess(Account account, ImageFile imageFile);
        void onTwitterImageUploadFailed(Account account, ImageFile imageFile);
        void onTwitterVideoUploadSuccess(Account account, VideoFile videoFile);
        void onTwitterVideoUploadFailed(Account account, VideoFile videoFile);
    }
}
