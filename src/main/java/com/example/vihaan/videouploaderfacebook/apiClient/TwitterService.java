package com.example.vihaan.videouploaderfacebook.apiClient;

import com.example.vihaan.videouploaderfacebook.apiClient.models.twitterModels.FinalizeImageUploadResponse;
import com.example.vihaan.videouploaderfacebook.apiClient.models.twitterModels.TwitterUploadData;
import com.example.vihaan.videouploaderfacebook.apiClient.models.twitterModels.imageTweet.TweetResponse;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.twitterModels.TwitterUser;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Twitter REST endpoints, relative to https://api.twitter.com. Every call must go through a
 * client with an OAuth 1 signing interceptor.
 */
public interface TwitterService {

    @POST("/oauth/request_token")
    Call<ResponseBody> getRequestToken();

    @FormUrlEncoded
    @POST("/oauth/access_token")
    Call<ResponseBody> getAccessToken(@Field("oauth_verifier") String oauthVerifier);

    @GET("/1.1/account/verify_credentials.json")
    Call<TwitterUser> getUser();

    /**
     * The INIT step of a chunked upload; the returned media id is used by the later steps.
     */
    @FormUrlEncoded
    @POST("/1.1/media/upload.json")
    Call<TwitterUploadData> uploadImage(@Field("command") String command, @Field("media_type") String mediaType, @Field("total_bytes") String totalBytes);

    /**
     * The APPEND step. The body is multipart, so it is sent through Oauth1MediaSigningInterceptor.
     */
    @Multipart
    @POST("/1.1/media/upload.json")
    Call<ResponseBody> uploadImageChunk(@Part("command") RequestBody command, @Part("media_id") RequestBody mediaId, @Part("segment_index") RequestBody segmentIndex, @Part MultipartBody.Part media);

    @FormUrlEncoded
    @POST("/1.1/media/upload.json")
    Call<FinalizeImageUploadResponse> finalizeImageUpload(@Field("command") String command, @Field("media_id") String mediaId);

    @FormUrlEncoded
    @POST("/1.1/media/upload.json")
    Observable<TwitterUploadData> uploadVideo(@Field("command") String command, @Field("media_type") String mediaType, @Field("total_bytes") String totalBytes, @Field("media_category") String mediaCategory);

    @FormUrlEncoded
    @POST("/1.1/statuses/update.json")
    Observable<TweetResponse> tweetText(@Field("status") String status);

    /**
     * mediaIds is a comma separated list of media_id_string values from finished uploads.
     */
    @FormUrlEncoded
    @POST("/1.1/statuses/update.json")
    Observable<TweetResponse> tweetMedia(@Field("status") String status, @Field("media_ids") String mediaIds);
}
