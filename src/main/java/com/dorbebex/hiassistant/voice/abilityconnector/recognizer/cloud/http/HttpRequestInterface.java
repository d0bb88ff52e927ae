package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http;

import android.content.Context;
import android.os.Bundle;

import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.callback.HiVoiceCallback;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.StreamRequestBody;

import java.util.Map;

/**
 * Http请求接口，WAN
 *
 */
public interface HttpRequestInterface {
    /**
     * 取消某个request请求
     *
     * @param context Context
     * @param tag     Object
     */
    void cancelRequest(Context context, Object tag);

    /**
     * 请求Http的WAN服务(下行)
     *
     * @param context  Context
     * @param event    String
     * @param callback HiVoiceCallback
     * @param extData  Bundle
     */
    void doGetCmdAsync(Context context, String event, HiVoiceCallback callback, Bundle extData);

    /**
     * 请求Http的WAN服务(上行)
     *
     * @param context  Context
     * @param event    String
     * @param jsonData String
     * @param callback HiVoiceCallback
     * @param extData  Bundle
     * @param headers  Map
     */
    void doPostEventJsonAsync(Context context, String event, String jsonData, HiVoiceCallback callback, Bundle extData, Map<String, String> headers);

    /**
     * 请求Http的WAN服务(上行)
     *
     * @param context        Context
     * @param event          String
     * @param jsonMetaData   String
     * @param audioStreamReq StreamRequestBody
     * @param callback       HiVoiceCallback
     * @param extData        Bundle
     */
    void doPostEventMultipartAsync(Context context, String event, String jsonMetaData, StreamRequestBody audioStreamReq, HiVoiceCallback callback, Bundle extData);

    /**
     * 请求Http的WAN服务(上行)
     *
     * @param context        Context
     * @param event          String
     * @param jsonMetaData   String
     * @param audioStreamReq StreamRequestBody
     * @param callback       HiVoiceCallback
     * @param extData        Bundle
     * @param headers        Map
     */
    void doPostEventMultipartAsync(Context context, String event, String jsonMetaData, StreamRequestBody audioStreamReq, HiVoiceCallback callback, Bundle extData, Map<String, String> headers);

    /**
     * 请求Http的WAN服务(上行) MediaTypes.TEXT_TYPE
     *
     * @param context  Context
     * @param event    String
     * @param jsonData String
     * @param callback HiVoiceCallback
     * @param extData  Bundle
     * @param headers  Map
     */
    void doPostEventTextAsync(Context context, String event, String jsonData, HiVoiceCallback callback, Bundle extData, Map<String, String> headers);

    /**
     * 注册接口（上行）
     *
     * @param context  Context
     * @param event    String
     * @param jsonData String
     * @param callback HiVoiceCallback
     * @param extData  Bundle
     */
    void doRegAsync(Context context, String event, String jsonData, HiVoiceCallback callback, Bundle extData);

    /**
     * In HttpRequestImpl this posts jsonData as a single JSON "metadata" part in a form body,
     * sending only the headers built from the configuration. When context or callback is null it
     * returns without any callback.
     */
    void doPostEventStringAsync(Context context, String event, String jsonData, HiVoiceCallback callback, Bundle extData);

    /**
     * Same as the overload above, except that the given headers map receives the configuration
     * headers and is then sent. Configuration values overwrite entries with the same name, and the
     * map must be non-null and mutable.
     */
    void doPostEventStringAsync(Context context, String event, String jsonData, HiVoiceCallback callback, Bundle extData, Map<String, String> headers);
}
