/*
 * Supplies the per-request settings of the cloud voice client: a URL, a request tag and a header
 * map, each chosen by switching on event names from HiVoiceConstants. The URL is the connect
 * address held by the instance followed by a fixed path for the event, so setConnectAddress must
 * come before getEventsUrl. Headers combine routing fields, either derived from the event or taken
 * from the options bundle, with device, locale and app package data read from platform helpers.
 * The instance also holds an access token, and a network latency value is kept in a static field
 * shared by all instances.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.DeviceUtil;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.common.HiVoiceConstants;
import com.dorbebex.hiassistant.voice.common.util.PackageUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import okhttp3.MediaType;

/**
 * http请求配置
 */
public class HttpConfig {

    /**
     * 登录请求的tag
     */
    public static final String HTTP_LOGIN_EVENT_TAG = "generateToken";
    /**
     * 文本请求
     */
    public static final String HTTP_TEXT_EVENT_TAG = "startTextRecognize";
    /**
     * 语音请求
     */
    public static final String HTTP_AUDIO_EVENT_TAG = "startVoiceRecognize";
    /**
     * getchannel
     */
    public static final String HTTP_GET_TAG = "downchannel";
    /**
     * 事件更新请求
     */
    public static final String HTTP_VOICE_EVENT_TAG = "updateVoiceEventTag";
    /**
     * NLU请求
     */
    public static final String HTTP_NLU_TAG = "requestNluTag";
    /**
     * 设备上下文同步请求
     */
    public static final String HTTP_VOICE_CONTEXT_TAG = "updateVoiceContextTag";

    /**
     * 认证登录的tag
     */
    public static final String HTTP_OPERATION_LOGIN_EVENT_TAG = "operationAuthRequest";
    /**
     * 语音端到端获取识别文本
     */
    public static final String HTTP_POST_OPERATION_TAG = "operationRecordMessageTag";
    /**
     * 唤醒词的tag
     */
    public static final String HTTP_WAKEUP_WORDS_TAG = "wakeupWords";
    /**
     * 下云通道心跳
     */
    public static final String HEART_URI = "/hivoice/v3/hi";
    /**
     * 语音端到端, 音频和事件推理
     */
    private static final String POST_OPERATION_URI = "/hivoice/v3/operation";
    /**
     * 唤醒词的uri
     */
    private static final String WAKEUP_WORDS_URI = "/hivoice/v3/wakeup";
    /**
     * 长连接建连和身份认证接口
     */
    private static final String AUTH_URI = "/aicloud/auth/v1/token/get";
    /**
     * 长连接上传事件
     */
    private static final String EVENTS_URI = "/aicloud/v1/events";
    /**
     * 实时音频传输接口
     */
    private static final String VOICE_URI = "/aicloud/v1/voice/fullduplex";
    /**
     * 实时文本传输接口
     */
    private static final String TEXT_URI = "/aicloud/v1/updateContext";
    /**
     * 文本转音频接口
     */
    private static final String TEXT2AUDIO_URI = "/aicloud/v2/voice/fullduplex";
    /**
     * 联系人更新接口
     */
    private static final String CONTACTS_URI_UPDATE = "/aicloud/v1/as/entities/contact/update";
    /**
     * ids热词更新
     */
    private static final String IDS_URI_UPDATE = "/aicloud/hiai/ids/entities/v1/userHotWords/update";
    /**
     * ids联系人删除
     */
    private static final String IDS_URI_DELETE = "/aicloud/hiai/ids/entities/v1/contact/delete";
    /**
     * NLU消息
     */
    private static final String NLU_URL = "/aicloud/v2/nlu";
    private static final String TAG = "HttpConfig";
    /**
     * 最大空闲连接数
     */
    public static final int MAX_IDLE_CONNECTIONS = 5;
    /**
     * 下云通道异常关闭码
     */
    public static final int RESPONSE_CLOSE_CODE = 502;
    /**
     * 分片上传请求分隔符
     */
    public static final String BOUNDARY = "hivoice-boundary";

    /**
     * Static, so one value is shared by every HttpConfig instance and thread; it is only stored
     * and returned here.
     */
    private static int netLatency;
    private String accessToken = "";
    /**
     * Starts empty, so until setConnectAddress is called getEventsUrl returns bare paths such as
     * /aicloud/v1/events.
     */
    private String connectAddress = "";

    public HttpConfig() {
    }

    public static int getNetLatency() {
        return netLatency;
    }

    public static void setNetLatency(int oldNetLatency) {
        netLatency = oldNetLatency;
    }

    /**
     * 获取accessToken
     *
     * @return accessToken
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * 设置accessToken
     *
     * @param oldAccessToken accessToken
     */
    public void setAccessToken(String oldAccessToken) {
        // Replaces the token held by this instance only; the field starts as an empty string.
        accessToken = oldAccessToken;
    }

    /**
     * 获取连接地址
     *
     * @return connectAddress
     */
    public String getConnectAddress() {
        return connectAddress;
    }

    /**
     * 设置连接地址
     *
     * @param oldConnectAddress connectAddress
     */
    public void setConnectAddress(String oldConnectAddress) {
        connectAddress = oldConnectAddress;
    }

    /**
     * 根据事件获取url
     *
     * @param event event
     * @return url
     */
    public String getEventsUrl(String event) {
        // Starts from the bare connect address, which is also what an unlisted event gets, after a
        // warning; EVENT_HEART, for example, is not listed. The event must not be null, because a
        // switch on a null String throws NullPointerException.
        String url = getConnectAddress();
        switch (event) {
            case HiVoiceConstants.EVENT_POST_OPERATION_MESSAGE:
                url = getConnectAddress() + POST_OPERATION_URI;
                break;
            case HiVoiceConstants.EVENT_WAKEUP_WORDS:
                url = getConnectAddress() + WAKEUP_WORDS_URI;
                break;
            // All five token-related events share one path, so with connect address A each of them
            // maps to A followed by /aicloud/auth/v1/token/get.
            case HiVoiceConstants.EVENT_AUTH:
            case HiVoiceConstants.EVENT_OPERATION_AUTH:
            case HiVoiceConstants.EVENT_AUTH_SWITCH:
            case HiVoiceConstants.EVENT_AUTH_AT_UPDATE:
            case HiVoiceConstants.EVENT_AUTH_UPDATE:
                url = getConnectAddress() + AUTH_URI;
                break;
            case HiVoiceConstants.EVENT_UPDATE_USER_EVENT:
            case HiVoiceConstants.EVENT_CANCEL_PRIVACY:
                url = getConnectAddress() + EVENTS_URI;
                break;
            case HiVoiceConstants.EVENT_SPEECH_RECOGNIZER:
                url = getConnectAddress() + VOICE_URI;
                break;
            case HiVoiceConstants.EVENT_TEXT_RECOGNIZER:
            case HiVoiceConstants.EVENT_UPDATE_VOICE_CONTEXT:
            case HiVoiceConstants.EVENT_HISKILL:
                url = getConnectAddress() + TEXT_URI;
                break;
            case HiVoiceConstants.EVENT_TEXT_TO_AUDIO:
                url = getConnectAddress() + TEXT2AUDIO_URI;
                break;
            // Contact updates use the contact entity path, while common updates use the IDS
            // hot-word path; both delete events share the IDS delete path.
            case HiVoiceConstants.EVENT_CONTACT_UPDATE_MESSAGENAME:
                url = getConnectAddress() + CONTACTS_URI_UPDATE;
                break;
            case HiVoiceConstants.EVENT_COMMON_UPDATE_MESSAGENAME:
                url = getConnectAddress() + IDS_URI_UPDATE;
                break;
            case HiVoiceConstants.EVENT_CONTACT_DELETE_MESSAGENAME:
            case HiVoiceConstants.EVENT_COMMON_DELETE_MESSAGENAME:
                url = getConnectAddress() + IDS_URI_DELETE;
                break;
            case HiVoiceConstants.NLU_CLOUD_MODE:
                url = getConnectAddress() + NLU_URL;
                break;
            default:
                IALog.warn(TAG, "unknown request event:" + event);
                break;
        }
        // The debug log carries the full URL, including the connect address.
        IALog.debug(TAG, "event:" + event + ", url: " + url);
        return url;
    }

    /**
     * Only EVENT_OPERATION_AUTH gets its own tag, operationAuthRequest; every other non-null
     * event, token-related or not, gets generateToken. A null event throws NullPointerException in
     * the switch.
     */
    public String getLoginTag(String event) {
        switch (event) {
            case HiVoiceConstants.EVENT_OPERATION_AUTH:
                return HTTP_OPERATION_LOGIN_EVENT_TAG;
            default:
                return HTTP_LOGIN_EVENT_TAG;
        }
    }

    /**
     * EVENT_TEXT_RECOGNIZER shares the default branch, so it and any unlisted event, such as
     * speechRecognize, get startTextRecognize; a null event throws as in the other switches.
     */
    public String getEventsTag(String event) {
        switch (event) {
            case HiVoiceConstants.EVENT_UPDATE_VOICE_CONTEXT:
                return HTTP_VOICE_CONTEXT_TAG;
            case HiVoiceConstants.NLU_CLOUD_MODE:
                return HTTP_NLU_TAG;
            case HiVoiceConstants.EVENT_UPDATE_USER_EVENT:
                return HTTP_VOICE_EVENT_TAG;
            case HiVoiceConstants.EVENT_POST_OPERATION_MESSAGE:
                return HTTP_POST_OPERATION_TAG;
            case HiVoiceConstants.EVENT_TEXT_RECOGNIZER:
            default:
                return HTTP_TEXT_EVENT_TAG;
        }
    }

    /**
     * 请求http头
     *
     * @param event     event
     * @param messageId messageId
     * @param options   options
     * @return Map<String, String>
     */
    public Map<String, String> getRequestHeaders(String event, String messageId, Bundle options) {
        Map<String, String> headers = new HashMap<>();
        // Two modes: for the post-operation event, or when the options name the message
        // commandHandle, messageName, sender and receiver are copied from the options bundle;
        // otherwise they are derived from the event.
        if (HiVoiceConstants.EVENT_POST_OPERATION_MESSAGE.equals(event)
            || TextUtils.equals(BaseUtils.getStringFromBundle(options, "messageName"), "commandHandle")) {
            headers.put("messageName", BaseUtils.getStringFromBundle(options, "messageName"));
            headers.put("sender", BaseUtils.getStringFromBundle(options, "sender"));
            headers.put("receiver", BaseUtils.getStringFromBundle(options, "receiver"));
        } else {
            headers.put("messageName", event);
            headers.put("sender", "APP");
            // getReceiver returns null for an unknown event and an empty string for a null one,
            // and both leave the receiver header out; for example speechRecognize gets receiver
            // ASR, while heartBeat gets none.
            String receiver = getReceiver(event);
            if (!TextUtils.isEmpty(receiver)) {
                headers.put("receiver", receiver);
            }
        }
        // The fallbacks keep these two headers non-null: an empty device id, and phone as the
        // device category.
        headers.put("deviceId", Optional.ofNullable(DeviceUtil.getCompatUdid()).orElse(""));
        headers.put("deviceCategory", Optional.ofNullable(DeviceUtil.getDeviceName()).orElse("phone"));
        // Session and interaction ids come straight from the options, as whatever the bundle
        // helper returns for each key.
        headers.put("sessionId", BaseUtils.getStringFromBundle(options, "sessionId"));
        headers.put("interactionId", BaseUtils.getStringFromBundle(options, "interactionId"));
        headers.put("messageId", messageId);
        // The country code of the default locale, such as US for en_US; it can be empty when the
        // locale has no country.
        headers.put("locate", Locale.getDefault().getCountry());
        // Requires IAssistantConfig to hold an application context already; a null context would
        // make getPackageName throw.
        Context context = IAssistantConfig.getInstance().getAppContext();
        String packageName = context.getPackageName();
        headers.put("appName", packageName);
        headers.put("appVersion", PackageUtil.getAppVersion(context, packageName));
        // Every header map built here declares a JSON body.
        headers.put("content-type", "application/json");
        return headers;
    }

    /**
     * Maps an event to the service that should receive it: IDS for hot-word and contact updates
     * and deletes, ASR for speech, DM for text, user events and voice context, AS for token
     * events, and so on. Null yields an empty string, and an unknown event yields null after a
     * warning.
     */
    private String getReceiver(String event) {
        if (event == null) {
            return "";
        }
        String receiverOriginalStr = null;
        switch (event) {
            case HiVoiceConstants.EVENT_COMMON_UPDATE_MESSAGENAME:
            case HiVoiceConstants.EVENT_COMMON_DELETE_MESSAGENAME:
            case HiVoiceConstants.EVENT_CONTACT_UPDATE_MESSAGENAME:
            case HiVoiceConstants.EVENT_CONTACT_DELETE_MESSAGENAME:
                receiverOriginalStr = "IDS";
                break;
            case HiVoiceConstants.EVENT_SPEECH_RECOGNIZER:
                receiverOriginalStr = "ASR";
                break;
            case HiVoiceConstants.EVENT_TEXT_RECOGNIZER:
            case HiVoiceConstants.EVENT_UPDATE_USER_EVENT:
            case HiVoiceConstants.EVENT_UPDATE_VOICE_CONTEXT:
                receiverOriginalStr = "DM";
                break;
            case HiVoiceConstants.EVENT_HISKILL:
                receiverOriginalStr = "HISKILL";
                break;
            case HiVoiceConstants.EVENT_AUTH:
            case HiVoiceConstants.EVENT_OPERATION_AUTH:
            case HiVoiceConstants.EVENT_AUTH_SWITCH:
            case HiVoiceConstants.EVENT_AUTH_AT_UPDATE:
            case HiVoiceConstants.EVENT_AUTH_UPDATE:
                receiverOriginalStr = "AS";
                break;
            case HiVoiceConstants.EVENT_CANCEL_PRIVACY:
                receiverOriginalStr = "APA";
                break;
            case HiVoiceConstants.NLU_CLOUD_MODE:
                receiverOriginalStr = "NLU";
                break;
            case HiVoiceConstants.EVENT_WAKEUP_WORDS:
                receiverOriginalStr = "accessService";
                break;
            default:
                IALog.warn(TAG, "unknown request event:" + event);
                break;
        }
        return receiverOriginalStr;
    }

    /**
     * Null-safe because equals is called on the constant; true only for the two token-generation
     * events.
     */
    private boolean isAuthEvent(String event) {
        return (HiVoiceConstants.EVENT_AUTH.equals(event) || HiVoiceConstants.EVENT_OPERATION_AUTH.equals(event));
    }

    /**
     * True only for the two token-update events; a null event gives false.
     */
    private boolean isUpdateTokenEvent(String event) {
        return (HiVoiceConstants.EVENT_AUTH_AT_UPDATE.equals(event) || HiVoiceConstants.EVENT_AUTH_UPDATE.equals(event));
    }

    /**
     * Content types parsed once when the nested class is loaded; the JSON and text types carry a
     * UTF-8 charset, and the octet-stream type has none.
     */
    public static class MediaTypes {
        public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");
        public static final MediaType TEXT_TYPE = MediaType.parse("text/plain; charset=UTF-8");
        public static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");
    }
}
