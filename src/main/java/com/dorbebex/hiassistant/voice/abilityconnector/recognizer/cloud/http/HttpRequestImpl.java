/*
 * Sends the voice assistant's cloud requests through one HttpManager, with one method for each
 * request shape: a GET for the down channel, a JSON or plain-text body, or a map of named parts
 * holding JSON metadata and, for uploads, an audio stream. Every sending method creates a fresh
 * message id with UuidUtils and asks HttpConfig for the event's URL and headers. It then builds
 * the request with a 5000 ms connect timeout and hands it to execute together with the caller's
 * HiVoiceCallback. The tag placed on each request is what cancelRequest later matches. An
 * IllegalArgumentException thrown while building or executing is reported through callback.onError
 * instead of being rethrown.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http;

import android.content.Context;
import android.os.Bundle;

import app.voice.http.HttpManager;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.UuidUtils;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.builder.GetBuilder;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.callback.HiVoiceCallback;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.StreamRequestBody;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * android移动端与HTTP服务器通讯接口实现
 *
 */
public class HttpRequestImpl implements HttpRequestInterface {
    private static final String TAG = "HttpRequestImpl";
    /**
     * Log prefix shared by both multipart overloads; the trailing space separates it from the
     * appended message id, metadata or "ignore".
     */
    private static final String POST_MULTIPART = "doPostEventMultipartAsync ";
    /**
     * 配置接口实现
     */
    private HttpConfig httpConfig;
    /**
     * WAN服务通道
     */
    private HttpManager httpManager;

    /**
     * 构造方法，初始化WAN服务通道。
     *
     * @param context    Context
     * @param httpConfig HttpConfig
     */
    public HttpRequestImpl(Context context, HttpConfig httpConfig) {
        // The context argument is not stored; only the config is kept, and a new HttpManager is
        // created for each instance, so requests from different instances do not share a manager.
        this.httpConfig = httpConfig;
        // 初始化Http链接管理器协议框架
        httpManager = new HttpManager();
    }

    /**
     * 实现取消某个WAN请求
     *
     * @param context Context
     * @param tag     Object
     */
    @Override
    public void cancelRequest(Context context, Object tag) {
        // httpManager为空，直接返回
        if (httpManager == null) {
            IALog.warn(TAG, "cancelRequest ignore");
            return;
        }

        // Requests are matched by the tag set when they were built: "downchannel" for
        // doGetCmdAsync, "startVoiceRecognize" for both multipart uploads, and the
        // HttpConfig-supplied tags for the other posts. The context argument plays no part.
        httpManager.cancelByTag(tag);
    }

    /**
     * 请求下行通道
     *
     * @param context  Context
     * @param event    String
     * @param callback HiVoiceCallback
     * @param extData  Bundle
     */
    @Override
    public void doGetCmdAsync(Context context, String event, HiVoiceCallback callback, Bundle extData) {
        // A new UUID per call becomes the message id handed to getRequestHeaders, so each request
        // carries its own id even when the same event is sent repeatedly.
        String messageId = UuidUtils.getUuid();
        IALog.debug(TAG, "doGetCmdAsync " + messageId);
        try {
            // When either dependency is missing the method returns without invoking the callback,
            // so the caller gets neither a response nor an error for this request.
            if (httpConfig == null || httpManager == null) {
                IALog.error(TAG, "doGetCmdAsync ignore");
                return;
            }

            // httpManager发送GET请求
            GetBuilder getBuilder = httpManager.newRequestBuilder().url(httpConfig.getEventsUrl(event));
            // This GET uses the fixed tag "downchannel" instead of a tag from HttpConfig, so
            // cancelRequest(context, "downchannel") stops it. Its headers come only from
            // HttpConfig, because this method takes no caller headers.
            getBuilder.headers(httpConfig.getRequestHeaders(event, messageId, extData)).tag("downchannel").event(event)
                .build().setConnectTimeout(5000L).execute(context, httpManager, callback, false);
        } catch (IllegalArgumentException e) {
            IALog.error(TAG, "IllegalArgumentException when doGetCmdAsync HttpManager");
            // Failures are reported with a null first argument, code 0 and the event name, the
            // same shape every method here uses, so the callback can tell which event failed.
            callback.onError(null, e, 0, event);
        }
    }

    /**
     * 请求服务器上下行交互
     *
     * @param context  Context
     * @param event    String
     * @param jsonData String
     * @param callback HiVoiceCallback
     * @param extData  Bundle
     * @param headers  Map
     */
    @Override
    public void doPostEventJsonAsync(Context context, String event, String jsonData, HiVoiceCallback callback, Bundle extData, Map<String, String> headers) {
        // Without a context or callback nothing is sent and nothing is reported.
        if (context == null || callback == null) {
            return;
        }

        String messageId = UuidUtils.getUuid();
        // Only the masked form of the id goes to the info log, while the URL and the full body are
        // written at debug level.
        IALog.info(TAG, "doPostEventJsonAsync " + IALog.getSecurityString(messageId));
        IALog.debug(TAG, "doPostEventStringAsync url: " + httpConfig.getConnectAddress() + ", " + httpConfig.getEventsUrl(event));
        IALog.debug(TAG, "doPostEventJsonAsync " + jsonData);

        // 添加请求头
        headers.putAll(httpConfig.getRequestHeaders(event, messageId, extData));

        // The caller's map is changed in place by putAll, so it must be non-null and mutable. Any
        // key that getRequestHeaders also returns is overwritten with the config value. The trace
        // id checked here can therefore come from either source.
        if (headers.containsKey("x-trace-id")) {
            IALog.info(TAG, "x-trace-id: " + headers.get("x-trace-id"));
        }

        // The body is the jsonData string itself, typed as JSON, and the tag comes from
        // getEventsTag(event), so cancelling with that tag stops the request.
        try {
            if (httpConfig == null || httpManager == null) {
                IALog.error(TAG, "doPostEventJsonAsync ignore");
                return;
            }

            // httpManager发送POST请求
            httpManager.newMultipartBuilder().url(httpConfig.getEventsUrl(event))
                .headers(headers).setContentAndType(jsonData, HttpConfig.MediaTypes.JSON_TYPE)
                .tag(httpConfig.getEventsTag(event)).event(event).build()
                .setConnectTimeout(5000L).execute(context, httpManager, callback, false);
        } catch (IllegalArgumentException e) {
            IALog.error(TAG, "IllegalArgumentException when doPostEventJsonAsync HttpManager post");
            callback.onError(null, e, 0, event);
        }
    }

    /**
     * 请求服务器上下行交互
     *
     * @param context        Context
     * @param event          String
     * @param jsonMetadata   String
     * @param audioStreamReq StreamRequestBody
     * @param callback       HiVoiceCallback
     * @param extData        Bundle
     */
    @Override
    public void doPostEventMultipartAsync(Context context, String event, String jsonMetadata, StreamRequestBody audioStreamReq, HiVoiceCallback callback, Bundle extData) {
        // Both multipart overloads build the same two-part body; this one sends only the headers
        // HttpConfig produces.
        String messageId = UuidUtils.getUuid();
        IALog.info(TAG, POST_MULTIPART + IALog.getSecurityString(messageId));
        IALog.debug(TAG, POST_MULTIPART + jsonMetadata);

        // 构造请求体数据
        RequestBody jsonMetadataReq = RequestBody.create(HttpConfig.MediaTypes.JSON_TYPE, jsonMetadata);
        // A LinkedHashMap keeps insertion order, so when the entries are iterated "metadata" comes
        // before "audio".
        Map<String, RequestBody> entries = new LinkedHashMap<>();
        entries.put("metadata", jsonMetadataReq);
        // The audio part is the caller's StreamRequestBody itself, not a copy of its data.
        entries.put("audio", audioStreamReq);

        // setDuplex is true only when the event equals "speechRecognize" exactly. For example,
        // "speechRecognize" gives true and "SpeechRecognize" gives false. Every multipart upload
        // shares the fixed tag "startVoiceRecognize", so one cancel call covers them all.
        try {
            if (httpConfig == null || httpManager == null) {
                IALog.error(TAG, POST_MULTIPART + "ignore");
                return;
            }

            // httpManager发送POST请求
            httpManager.newUrlBuilder()
                    .url(httpConfig.getEventsUrl(event)).headers(httpConfig.getRequestHeaders(event, messageId, extData))
                    .setEntries(entries).setDuplex("speechRecognize".equals(event)).tag("startVoiceRecognize")
                    .event(event).build().setConnectTimeout(5000L).execute(context, httpManager, callback, false);
        } catch (IllegalArgumentException e) {
            IALog.error(TAG, "IllegalArgumentException when " + POST_MULTIPART);
            callback.onError(null, e, 0, event);
        }
    }

    /**
     * 请求服务器上下行交互
     *
     * @param context        Context
     * @param event          String
     * @param jsonMetadata   String
     * @param audioStreamReq StreamRequestBody
     * @param callback       HiVoiceCallback
     * @param extData        Bundle
     * @param headers        Map headers
     */
    @Override
    public void doPostEventMultipartAsync(Context context, String event, String jsonMetadata, StreamRequestBody audioStreamReq, HiVoiceCallback callback,
                                          Bundle extData, Map<String, String> headers) {
        // Same request as the overload above, except that caller-supplied headers are merged in
        // and the final URL, header names and metadata are logged at info level.
        String messageId = UuidUtils.getUuid();
        IALog.info(TAG, POST_MULTIPART + IALog.getSecurityString(messageId));
        IALog.debug(TAG, POST_MULTIPART + jsonMetadata);

        // 构造请求体数据
        RequestBody jsonMetadataReq = RequestBody.create(HttpConfig.MediaTypes.JSON_TYPE, jsonMetadata);
        Map<String, RequestBody> entries = new LinkedHashMap<>();
        entries.put("metadata", jsonMetadataReq);
        entries.put("audio", audioStreamReq);
        // Config headers overwrite caller headers with the same key, and the caller's map is
        // modified in place.
        headers.putAll(httpConfig.getRequestHeaders(event, messageId, extData));

        if (headers.containsKey("x-trace-id")) {
            IALog.info(TAG, "x-trace-id: " + headers.get("x-trace-id"));
        }

        IALog.info(TAG, POST_MULTIPART + "URL: " + httpConfig.getEventsUrl(event));
        // 只打印头部名称，避免泄露头部值中的凭据
        IALog.info(TAG, POST_MULTIPART + "headers: " + headers.keySet());
        // The full metadata string goes to the info log here, while the id and metadata lines
        // above are masked or debug-only.
        IALog.info(TAG, POST_MULTIPART + "body: " + jsonMetadata);
        // The merged map is sent, so the request carries both the caller's headers and the config
        // headers.
        try {
            if (httpConfig == null || httpManager == null) {
                IALog.error(TAG, POST_MULTIPART + "ignore");
                return;
            }

            // httpManager发送POST请求
            httpManager.newUrlBuilder()
                    .url(httpConfig.getEventsUrl(event)).headers(headers).setEntries(entries)
                    .setDuplex("speechRecognize".equals(event)).tag("startVoiceRecognize")
                    .event(event).build().setConnectTimeout(5000L)
                    .execute(context, httpManager, callback, false);
        } catch (IllegalArgumentException e) {
            IALog.error(TAG, "IllegalArgumentException when " + POST_MULTIPART);
            callback.onError(null, e, 0, event);
        }
    }

    /**
     * 发送TEXT_TYPE消息
     *
     * @param context  Context
     * @param event    String
     * @param jsonData String
     * @param callback HiVoiceCallback
     * @param extData  Bundle
     * @param headers  Map
     */
    @Override
    public void doPostEventTextAsync(Context context, String event, String jsonData, HiVoiceCallback callback, Bundle extData, Map<String, String> headers) {
        // Same guard as doPostEventJsonAsync: with no context or no callback nothing is sent or
        // reported.
        if (context == null || callback == null) {
            return;
        }

        String messageId = UuidUtils.getUuid();
        IALog.info(TAG, "doPostEventTextAsync " + IALog.getSecurityString(messageId));
        IALog.debug(TAG, "doPostEventTextAsync " + jsonData);

        // 添加请求头
        headers.putAll(httpConfig.getRequestHeaders(event, messageId, extData));

        // The merge above makes config values win over caller values with the same key, so the
        // trace id logged here is the one that is actually sent.
        if (headers.containsKey("x-trace-id")) {
            IALog.info(TAG, "x-trace-id: " + headers.get("x-trace-id"));
        }

        // The only difference from doPostEventJsonAsync is the TEXT_TYPE media type on the body.
        try {
            if (httpConfig == null || httpManager == null) {
                IALog.error(TAG, "doPostEventTextAsync ignore");
                return;
            }

            // httpManager发送POST请求
            httpManager.newMultipartBuilder().url(httpConfig.getEventsUrl(event))
                .headers(headers).setContentAndType(jsonData, HttpConfig.MediaTypes.TEXT_TYPE)
                .tag(httpConfig.getEventsTag(event)).event(event).build()
                .setConnectTimeout(5000L).execute(context, httpManager, callback, false);
        } catch (IllegalArgumentException e) {
            IALog.error(TAG, "IllegalArgumentException when doPostEventTextAsync HttpManager post");
            callback.onError(null, e, 0, event);
        }
    }

    /**
     * 注册请求，form表单形式
     *
     * @param context  Context
     * @param event    String
     * @param jsonData String
     * @param callback HiVoiceCallback
     * @param extData  Bundle
     */
    @Override
    public void doRegAsync(Context context, String event, String jsonData, HiVoiceCallback callback, Bundle extData) {
        // Unlike the JSON and text posts, this method has no context or callback guard before it
        // starts building the request.
        String messageId = UuidUtils.getUuid();
        IALog.info(TAG, "doRegAsync " + IALog.getSecurityString(messageId));
        IALog.debug(TAG, "doRegAsync " + jsonData);
        IALog.info(TAG, "doRegAsync url: " + httpConfig.getEventsUrl(event));

        // 设置体值
        Map<String, RequestBody> entries = new LinkedHashMap<>(1);
        // The single entry is named "json" and holds the registration body with JSON type; the
        // initial capacity of 1 matches that one entry.
        entries.put("json", RequestBody.create(HttpConfig.MediaTypes.JSON_TYPE, jsonData));

        // The tag comes from getLoginTag(event) rather than getEventsTag, so registration requests
        // are cancelled under whatever tag HttpConfig gives for login.
        try {
            if (httpConfig == null || httpManager == null) {
                IALog.error(TAG, "doRegAsync ignore");
                return;
            }

            // httpManager发送POST请求
            httpManager.newUrlBuilder()
                    .url(httpConfig.getEventsUrl(event)).headers(httpConfig.getRequestHeaders(event, messageId, extData)).setEntries(entries)
                    .tag(httpConfig.getLoginTag(event)).event(event).build().setConnectTimeout(5000L)
                    .execute(context, httpManager, callback, false);
        } catch (IllegalArgumentException e) {
            IALog.error(TAG, "IllegalArgumentException when doRegAsync HttpManager post");
            callback.onError(null, e, 0, event);
        }
    }

    /**
     * Sends jsonData as the single "metadata" part, typed as JSON, with only the headers
     * HttpConfig builds; the caller cannot add headers through this overload.
     */
    @Override
    public void doPostEventStringAsync(Context context, String event, String jsonData, HiVoiceCallback callback, Bundle extData) {
        if (context == null || callback == null) {
            return;
        }

        String messageId = UuidUtils.getUuid();
        IALog.info(TAG, "doPostEventStringAsync " + IALog.getSecurityString(messageId));
        IALog.debug(TAG, "doPostEventStringAsync " + jsonData);

        // 构造请求体数据
        Map<String, RequestBody> entries = new LinkedHashMap<>();
        // One JSON part named "metadata", the same name the multipart uploads use for their
        // metadata part.
        entries.put("metadata", RequestBody.create(HttpConfig.MediaTypes.JSON_TYPE, jsonData));

        try {
            if (httpConfig == null || httpManager == null) {
                IALog.error(TAG, "doPostEventStringAsync ignore");
                return;
            }

            // httpManager发送POST请求
            httpManager.newUrlBuilder()
                    .url(httpConfig.getEventsUrl(event)).headers(httpConfig.getRequestHeaders(event, messageId, extData))
                    .setEntries(entries).tag(httpConfig.getEventsTag(event)).event(event).build()
                    .setConnectTimeout(5000L).execute(context, httpManager, callback, false);
        } catch (IllegalArgumentException e) {
            IALog.error(TAG, "IllegalArgumentException when doPostEventStringAsync HttpManager post");
            callback.onError(null, e, 0, event);
        }
    }

    /**
     * Same request as the overload above, but caller headers are merged with the config headers
     * before sending.
     */
    @Override
    public void doPostEventStringAsync(Context context, String event, String jsonData, HiVoiceCallback callback, Bundle extData, Map<String, String> headers) {
        if (context == null || callback == null) {
            return;
        }

        String messageId = UuidUtils.getUuid();
        IALog.info(TAG, "doPostEventStringAsync " + IALog.getSecurityString(messageId));
        IALog.debug(TAG, "doPostEventStringAsync " + jsonData);

        // 构造请求体数据
        Map<String, RequestBody> entries = new LinkedHashMap<>();
        entries.put("metadata", RequestBody.create(HttpConfig.MediaTypes.JSON_TYPE, jsonData));

        // 添加请求头
        headers.putAll(httpConfig.getRequestHeaders(event, messageId, extData));

        // The config values have already overwritten any caller keys that clash, so the logged
        // trace id is the one that is sent.
        if (headers.containsKey("x-trace-id")) {
            IALog.info(TAG, "x-trace-id: " + headers.get("x-trace-id"));
        }

        try {
            if (httpConfig == null || httpManager == null) {
                IALog.error(TAG, "doPostEventStringAsync ignore");
                return;
            }

            // httpManager发送POST请求
            httpManager.newUrlBuilder()
                    .url(httpConfig.getEventsUrl(event)).headers(headers)
                    .setEntries(entries).tag(httpConfig.getEventsTag(event)).event(event).build()
                    .setConnectTimeout(5000L).execute(context, httpManager, callback, false);
        } catch (IllegalArgumentException e) {
            IALog.error(TAG, "IllegalArgumentException when doPostEventStringAsync HttpManager post");
            callback.onError(null, e, 0, event);
        }
    }


}
