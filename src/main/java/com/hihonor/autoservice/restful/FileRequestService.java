/*
 * Retrofit calls for file transfer to a per-call URL: a GET download and a multipart POST upload,
 * each emitting the response body as a Flowable.
 */
package com.hihonor.autoservice.restful;

import io.reactivex.rxjava3.core.Flowable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 定义和 Api 服务器的通信协议
 *
 */
public interface FileRequestService {
    /**
     * Streaming leaves the body unbuffered, to be read as it arrives.
     */
    @GET
    @Streaming
    Flowable<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * 文件上传
     *
     * @param fileUrl 文件上传地址
     * @param params 表单参数
     */
    @Multipart
    @POST
    Flowable<ResponseBody> uploadFile(@Url String fileUrl, @PartMap Map<String, RequestBody> params);
}
