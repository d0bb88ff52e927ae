/*
 * Declares the support server's endpoints for Retrofit: config, categories, hot and searched
 * knowledge, browse and rating reports, feedback issues, and the user's log uploads. getApiService
 * turns a server address into a client, and authorization builds the signed header that each call
 * takes as its first argument. Every answer arrives wrapped in BaseResp. The methods return a
 * Call; the tasks here run it with execute(), which blocks, so they do it on a background thread.
 */
package com.hihonor.android.support.net.self;

import com.hihonor.android.support.bean.CategoryBean;
import com.hihonor.android.support.bean.ProblemKnowBean;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.logservice.bean.LogUploadLog;
import com.hihonor.android.support.utils.SignUtils;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The support server's API. Every call is signed with an "Authorization" header of the form
 * "timestamp=...;sign=..."; calls for the signed-in user also carry the user's access token.
 */
public interface SupportServerApiService {
    /**
     * Builds the service for the given server address; a missing trailing slash is added.
     */
    static SupportServerApiService getApiService(String baseUrl) {
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        // A new Retrofit instance with a Gson converter is built on each call; nothing is kept
        // between calls.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SupportServerApiService.class);
    }

    /**
     * The Authorization header for the app in CoreManager, signed over the current time.
     */
    static String authorization() {
        // One millisecond timestamp goes both into the header and into the signature, so both are
        // computed over the same value. A header that is built once and sent later still carries
        // its old time.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        return "timestamp=" + timeStamp + ";sign="
                + SignUtils.configSign(CoreManager.appId, CoreManager.appKey, timeStamp);
    }

    /**
     * Data is read as a raw Map, not as a FunctionConfig, and is left for the caller to convert.
     */
    @GET("config")
    Call<BaseResp<Map>> config(@Header("Authorization") String authorization, @Query("appCode") String appCode,
            @Query("version") int version, @Query("countryCode") String countryCode);

    @GET("categories")
    Call<BaseResp<List<CategoryBean>>> categories(@Header("Authorization") String authorization,
            @Query("appCode") String appCode, @Query("countryCode") String countryCode);

    @GET("knowledge/hot")
    Call<BaseResp<List<ProblemKnowBean>>> hotAsks(@Header("Authorization") String authorization,
            @Query("appCode") String appCode, @Query("countryCode") String countryCode,
            @Query("categoryCode") String categoryCode);

    /**
     * categoryCode and offeringCodes go out under the short query keys "c" and "o". page selects
     * which page of results is returned.
     */
    @GET("knowledge/search")
    Call<BaseResp<List<ProblemKnowBean>>> search(@Header("Authorization") String authorization,
            @Query("appCode") String appCode, @Query("q") String query, @Query("c") String categoryCode,
            @Query("o") String offeringCodes, @Query("page") int page);

    @POST("knowledge/browse")
    Call<BaseResp<Object>> reportBrowse(@Header("Authorization") String authorization,
            @Query("appCode") String appCode, @Query("knowId") String knowledgeId);

    @POST("knowledge/comment")
    Call<BaseResp<Object>> reportComment(@Header("Authorization") String authorization,
            @Query("appCode") String appCode, @Query("knowId") String knowledgeId, @Query("score") int score);

    @POST("feedback/issues")
    Call<BaseResp<Object>> submitIssues(@Header("Authorization") String authorization,
            @Query("appCode") String appCode, @Body Map<String, Object> body);

    @GET("logs")
    Call<BaseResp<List<LogUploadLog>>> uploadHistory(@Header("Authorization") String authorization,
            @Header("accessToken") String accessToken, @Query("appCode") String appCode,
            @Query("userId") String userId);

    /**
     * Multipart upload carrying one file part; uploadHistory uses the same "logs" path with GET.
     */
    @Multipart
    @POST("logs")
    Call<BaseResp<Object>> uploadLog(@Header("Authorization") String authorization,
            @Header("accessToken") String accessToken, @Query("appCode") String appCode,
            @Query("userId") String userId, @Part MultipartBody.Part file);

    /**
     * serial is the value a LogUploadLog from uploadHistory carries.
     */
    @POST("logs/delete")
    Call<BaseResp<Object>> deleteUploadLog(@Header("Authorization") String authorization,
            @Header("accessToken") String accessToken, @Query("appCode") String appCode,
            @Query("userId") String userId, @Query("serial") Long serial);
}
