/*
 * Builds a JSON NLU request from an incoming assistant message, passes it to the recognize
 * ability, and sends the result strings to a registered callback. startIntentionUnderstand chooses
 * the text source by the type of the message body: no body with a COMMAND data type, an Intent, a
 * Bundle, or any other body treated as a String. It then builds the request through
 * constructNluRecognizeParam and calls startNluAnalyze. init swaps in the caller's callback, and
 * handleIntentionUnderstandResult later hands each result body to whichever callback is current.
 * Request context such as deviceId3rd and visibleInfo is read from the shared VoiceKitContext.
 */
package com.dorbebex.hiassistant.voice.intentionunderstand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.module.IntentionUnderstandInterface;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.CountryUtil;
import com.dorbebex.hiassistant.platform.base.util.DeviceUtil;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.platform.base.util.NetworkUtil;
import com.dorbebex.hiassistant.platform.base.util.UuidUtils;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.nlu.NluRecognizeParam;
import com.dorbebex.hiassistant.voice.common.VoiceKitContext;
import com.dorbebex.hiassistant.voice.common.util.PackageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import session.SessionManager;

/**
 * 说明：语音服务感知意图理解模块接口实现
 */
public class VoiceIntentionUnderstandImpl implements IntentionUnderstandInterface {

    private static final String TAG = "VoiceIntentionUnderstandImpl";

    private static final String RO_PRODUCT_BRAND = "ro.product.brand";

    private static final String DATA_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String GREEN_ASR_RESULT_INTENTS = "intents";
    private static final String GREEN_ASR_ORIGIN_TEXT_KEY = "origText";

    /**
     * Placeholder used until init receives a non-null callback, so a result that arrives early is
     * logged as an error instead of causing a null dereference.
     */
    private IntentionUnderstandInterface.CallBack intentionUnderstandCallBack = new CallBack() {
        @Override
        public void onResult(String result) {
            IALog.error(TAG, "unexpected method onResult call");
        }

        @Override
        public void onStart() {
            IALog.error(TAG, "unexpected method onStart call");
        }
    };

    /**
     * 组装nlu识别的参数并转换成json格式的字符串
     *
     * @param text       识别出来的文字
     * @param nluSuccess 端侧nlu识别结果
     * @return nlu参数
     */
    private String constructNluRecognizeParam(String text, String nluSuccess) {

        Context context = IAssistantConfig.getInstance().getAppContext();
        String packageName = context.getPackageName();
        // Each request gets its own session, addressed from this package to the NLU receiver.
        Session session = SessionManager.createSession();
        session.setMessageName("startRecognize").setReceiver("NLU").setSender(packageName);

        NluRecognizeParam nluRecognize = new NluRecognizeParam();
        nluRecognize.setSession(session);
        NluRecognizeParam.NluRecognizeBody nluBody = new NluRecognizeParam.NluRecognizeBody();
        NluRecognizeParam.DeviceInfo deviceInfo = new NluRecognizeParam.DeviceInfo();
        NluRecognizeParam.UserInfo userInfo = new NluRecognizeParam.UserInfo();

        // A missing deviceId3rd yields an empty uid rather than null.
        String deviceId3rd = VoiceKitContext.getInstance()
                .get("deviceId3rd", String.class)
                .orElse("");
        deviceInfo.setSysVersion(PackageUtil.getAppVersion(context, packageName))
                .setDevF(DeviceUtil.getDevF(context))
                .setDeviceType("phone");
        userInfo.setHomeCountry(Locale.getDefault().getCountry())
                .setUid(deviceId3rd)
                .setPackageName(packageName)
                .setOwnerId("")
                .setRoamingCountry(CountryUtil.getRoamingCountryCode());
        /**
         * 设置nlu内层的body
         */
        nluBody.setDeviceInfo(deviceInfo)
                .setUserInfo(userInfo)
                .setText(text)
                .setTimestamp(getFormattedDate())
                .setTimeZone("GMT+8")
                .setLanguageCode("zh")
                .setMessageId(UuidUtils.getUuid())
                .setRequestId(UuidUtils.getUuid())
                .setRequestType("NLU");
        // Only the Bundle path supplies a real on-device intents result here; the Intent, String
        // and COMMAND paths all pass an empty string.
        nluBody.setNluResult(nluSuccess);
        // Scene params are attached only when visibleInfo exists and is a String; even then
        // getSceneParams may return them without hotwords.
        if (Objects.nonNull(VoiceKitContext.getInstance().get("visibleInfo")) &&
                VoiceKitContext.getInstance().get("visibleInfo") instanceof String) {
            nluBody.setSceneParams(getSceneParams());
        }

        /**
         * 设置nlu
         */
        nluRecognize.setBody(nluBody);

        // Gson omits null fields by default, so any body field left unset does not appear in the
        // JSON.
        String nluParam = new Gson().toJson(nluRecognize);
        IALog.debug(TAG, "nlu params is : " + nluParam);
        return nluParam;
    }

    /**
     * Time in GMT+8, e.g. 19 characters in the form yyyy-MM-dd HH:mm:ss. A
     * new formatter is made on each call because SimpleDateFormat instances are not thread-safe.
     */
    public static String getFormattedDate() {
        long time = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat(DATA_FORMAT);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return formatter.format(new Date(time));
    }

    /**
     * Name and language are always set; hotwords are attached only when visibleInfo parses as
     * a JSON array.
     */
    private NluRecognizeParam.SceneParams getSceneParams() {
        NluRecognizeParam.SceneParams sceneParams = new NluRecognizeParam.SceneParams();
        sceneParams.setName("VISION_HOTWORDS");

        sceneParams.setLanguage(DeviceUtil.getLocale());

        String visibleInfoStr = VoiceKitContext.getInstance().get("visibleInfo", String.class).orElse("");
        IALog.debug(TAG, "visibleInfo is {" + visibleInfoStr + "}");
        if (!GsonUtils.isJsonValid(visibleInfoStr)) {
            IALog.error(TAG, "visibleInfo is empty or other");
            return sceneParams;
        }

        // The JSON must be an array: valid JSON of another shape, such as an object, returns the
        // params without hotwords.
        JsonElement visibleInfoJson = new JsonParser().parse(visibleInfoStr);
        if (!visibleInfoJson.isJsonArray()) {
            IALog.error(TAG, "visibleInfo is not an array");
            return sceneParams;
        }
        JsonArray visibleInfo = visibleInfoJson.getAsJsonArray();
        NluRecognizeParam.Params params = new NluRecognizeParam.Params();
        // The parsed array is attached as it is; the shape of its elements is not checked.
        params.setHotwords(visibleInfo);
        sceneParams.setParams(params);
        return sceneParams;
    }

    @Override
    public void init(IntentionUnderstandInterface.CallBack callback) {
        // A null callback is ignored and the earlier callback, possibly the logging placeholder,
        // stays in place.
        if (callback == null) {
            IALog.error(TAG, "IntentionUnderstandInterface callBack null");
            return;
        }
        intentionUnderstandCallBack = callback;
    }

    @Override
    public void startIntentionUnderstand(AssistantMessage<?> assistantMessage) {
        // A null message is dropped without logging or calling the callback.
        if (assistantMessage == null) {
            return;
        }
        IALog.info(TAG, "startIntentionUnderstand: " + assistantMessage.toString());
        Object data = assistantMessage.getBody();
        if (data == null) {
            IALog.info(TAG, "startIntentionUnderstand object == null");
            String dataType = VoiceKitContext.getInstance().get("dataType", String.class).orElse("");
            // Without a body, a request is sent only for the COMMAND data type, with empty text,
            // an empty result and a fresh Intent; any other data type sends nothing.
            if (TextUtils.equals(dataType, "COMMAND")) {
                String text = "";
                String nluSuccess = "";
                String nluRecognizeRequest = constructNluRecognizeParam(text, nluSuccess);

                ModuleInstanceFactory.Ability.recognize().startNluAnalyze(nluRecognizeRequest, new Intent());
            }
            return;
        }
        // This fresh Intent is used by the Bundle and String branches; the Intent branch forwards
        // the incoming Intent instead.
        Intent intent = new Intent();
        Intent realIntent;
        if (data instanceof Intent) {
            IALog.info(TAG, "startIntentionUnderstand object instanceof Intent");
            realIntent = BaseUtils.getTargetInstance(data, Intent.class).get();
            // getStringExtra returns null when the text extra is absent, so the request text can
            // be null.
            String text = realIntent.getStringExtra("text");
            String nluSuccess = "";
            String nluRecognizeRequest = constructNluRecognizeParam(text, nluSuccess);
            // The caller's Intent is passed through, so its extras go along with the request.
            ModuleInstanceFactory.Ability.recognize().startNluAnalyze(nluRecognizeRequest, realIntent);
        } else if (data instanceof Bundle) {
            IALog.info(TAG, "startIntentionUnderstand object instanceof Bundle");
            BaseUtils.getTargetInstance(data, Bundle.class).ifPresent(requestBundle -> {
                // origText gives the spoken text and intents gives the on-device NLU result that
                // is embedded in the request.
                String text = BaseUtils.getStringFromBundle(requestBundle, GREEN_ASR_ORIGIN_TEXT_KEY);
                String nluSuccess = BaseUtils.getStringFromBundle(requestBundle, GREEN_ASR_RESULT_INTENTS);
                // The ext_init_if_necessary extra is set to false only when the network is up;
                // when offline it is left out entirely.
                if (NetworkUtil.isNetworkAvailable(IAssistantConfig.getInstance().getAppContext())){
                    //网络可用时，不需要按需初始化
                    intent.putExtra("ext_init_if_necessary", false);
                }
                String nluRecognizeRequest = constructNluRecognizeParam(text, nluSuccess);
                ModuleInstanceFactory.Ability.recognize()
                        .startNluAnalyze(nluRecognizeRequest, intent);
            });
        } else {
            //直接传入String
            IALog.info(TAG, "startIntentionUnderstand last else");
            // Any body that is not an Intent or a Bundle is converted to String here and used as
            // the text, with an empty NLU result.
            String nluRecognizeRequest = constructNluRecognizeParam(BaseUtils.getTargetInstance(data, String.class).get(), "");
            ModuleInstanceFactory.Ability.recognize().startNluAnalyze(nluRecognizeRequest, intent);
        }
    }

    @Override
    public void handleIntentionUnderstandResult(AssistantMessage<?> remoteMessage) {
        if (remoteMessage != null) {
            // Only String bodies reach the callback; a null message or a body of another type is
            // dropped without any notice.
            remoteMessage.getBody(String.class).ifPresent(data -> intentionUnderstandCallBack.onResult(data));
        }
    }
}
