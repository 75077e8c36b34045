package com.example.vihaan.videouploaderfacebook.apiClient;

import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.PostTextResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Graph API endpoints, relative to a versioned base such as https://graph.facebook.com/v2.10/.
 * id is a user or page id, and accessToken must belong to it.
 */
public interface FbService {

    @POST("{id}/feed")
    Call<PostTextResponse> postText(@Path("id") String id, @Body RequestBody body, @Query("access_token") String accessToken);

    @Multipart
    @POST("{id}/photos")
    Call<ResponseBody> postImageToPage(@Path("id") String id, @Query("access_token") String accessToken, @Part MultipartBody.Part source, @Part("caption") RequestBody caption);
}
