/*
 * Fronts a single LocalTtsAbility engine for many clients. Each speak request gets an utterance
 * id, which is mapped to a client id and to the request's extras. Engine events come back through
 * TtsListenerImpl and are routed by that id to the client's registered callback, falling back to a
 * logging pseudo callback when none is found. Only one utterance is spoken at a time, and a
 * request made while speaking is rejected with error 2. A request made before onInit, or while the
 * engine is unbound, is held in a one-slot cache that onInit replays; for the not-initialised case
 * a 2-second timer reports error 1 if onInit does not come first. Cache, timer and
 * current-utterance changes all happen under TTS_RESOURCE_LOCK.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.tts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.module.ability.TtsAbilityInterface;
import com.dorbebex.hiassistant.platform.base.util.AbilityConnectorThread;
import com.dorbebex.hiassistant.platform.base.util.FixedLinkedHashMap;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.platform.base.util.UuidUtils;
import com.dorbebex.hiassistant.voice.common.VoiceKitContext;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import tts.LocalTtsAbility;

public class TtsAbilityProxy implements TtsAbilityInterface {

    public static final int DEFAULT_VALUE = 0;

    private static final String TAG = "TtsAbilityProxy";

    /**
     * 缓存TTS任务的最大个数
     */
    private static final int MAX_TTS_BUNDLE_COUNT = 20;

    /**
     * TTS等待超时时间
     */
    private static final long SPEAK_TIME_OUT = 2000L;

    /**
     * Static, so it is shared by all proxy instances; it serialises speak requests, cache replay,
     * timer expiry and teardown.
     */
    private static final Object TTS_RESOURCE_LOCK = new Object();

    /**
     * Guards only the write of the utteranceId key into a stored bundle in getTtsBundle.
     */
    private static final Object BUNDLE_PUT_LOCK = new Object();

    /**
     * Created in the constructor with TtsListenerImpl as its listener; every speak, cancel and
     * lifecycle call goes through it.
     */
    private final BaseTtsAbility ttsAbility;

    /**
     * 持有伪回调类，用于替换空的回调
     */
    private TtsAbilityInterface.Callback pseudoCallback;

    /**
     * 是否初始化完成
     */
    private boolean isInitTtsEngineFinished = false;

    /**
     * 当前TTS utteranceId
     */
    private String currentUtteranceId;

    /**
     * 等待初始化完成的语句
     */
    private String cachedTtsText;

    /**
     * 等待初始化完成的语句对应的参数
     */
    private Intent cachedTtsParam;

    /**
     * 全局的 utteranceId与clientId映射表
     */
    private final Map<String, String> utteranceId2ClientIds = new HashMap<>();

    /**
     * 全局的 clientId与callback映射表
     */
    private final Map<String, TtsAbilityInterface.Callback> clientId2Callbacks = new HashMap<>();

    /**
     * 全局的 utteranceId与TTS bundle映射表
     */
    private final LinkedHashMap<String, Bundle> utteranceId2TtsBundles =
            new FixedLinkedHashMap<>(MAX_TTS_BUNDLE_COUNT);

    /**
     * Acts as a one-shot timeout: duration and tick interval are both SPEAK_TIME_OUT and onTick is
     * empty, so only onFinish matters. textToSpeak starts it while init is pending, and onInit,
     * onTtsError, destroy and every new textToSpeak cancel it.
     */
    private final CountDownTimer speakTimer = new CountDownTimer(SPEAK_TIME_OUT, SPEAK_TIME_OUT) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            synchronized (TTS_RESOURCE_LOCK) {
                // If the cached request is still waiting after 2000 ms, its owner gets error 1
                // "init fail" and the cache is dropped, so a later onInit will not speak it.
                if (hasCachedTts()) {
                    queryCallback(currentUtteranceId)
                            .onTtsError(
                                    1,
                                    "init fail",
                                    getTtsBundle(currentUtteranceId));
                    cachedTtsText = "";
                    cachedTtsParam = null;
                }
            }
        }
    };

    /**
     * TTS内核回调
     */
    public class TtsListenerImpl implements TtsListenerInterface {
        private static final String TAG = "TtsListenerImpl";

        /**
         * 执行onInit,onTtsStart,onTtsComplete,onTtsError时通知北向回调所用
         *
         * @return 北向回调
         */
        private TtsAbilityInterface.Callback getNorthInterfaceCallback() {
            // Uses the callback registered under the client id NORTH_INTERFACE, or pseudoCallback
            // when that id has no registration.
            TtsAbilityInterface.Callback northInterfaceCallback = pseudoCallback;
            if (clientId2Callbacks.containsKey("NORTH_INTERFACE")) {
                IALog.info(TAG, "contains");
                northInterfaceCallback = clientId2Callbacks.get("NORTH_INTERFACE");
                IALog.info(TAG, "northInterfaceCallback is " + northInterfaceCallback);
            }
            return northInterfaceCallback;
        }

        @Override
        public void onInit() {
            IALog.info(TAG, "TTS onInit initTtsEngine success");
            synchronized (TTS_RESOURCE_LOCK) {
                // The north callback's onInit fires only on the first onInit after construction,
                // destroy or destroyEngine, since those are where the flag is false.
                if (!isInitTtsEngineFinished) {
                    TtsAbilityInterface.Callback northInterfaceCallback = getNorthInterfaceCallback();
                    if (northInterfaceCallback != null) {
                        northInterfaceCallback.onInit();
                    }
                }
                isInitTtsEngineFinished = true;
                speakTimer.cancel();
                // Replays the request cached by textToSpeak under currentUtteranceId; the cache is
                // cleared afterwards in both cases.
                if (hasCachedTts()) {
                    IALog.debug(TAG, "hasCachedTts:" + cachedTtsText);
                    ttsAbility.textToSpeak(cachedTtsText, currentUtteranceId, cachedTtsParam);
                }
                cachedTtsText = "";
                cachedTtsParam = null;
            }
        }

        @Override
        public void onTtsStart(String utteranceId) {
            IALog.info(TAG, "TTS onTtsStart");
            final TtsAbilityInterface.Callback callback = queryCallback(utteranceId);
            // The owning client is told first. The north callback is also told unless it equals
            // the owner's callback, so a request made by the north interface is not reported
            // twice.
            callback.onTtsStart(getTtsBundle(utteranceId));

            TtsAbilityInterface.Callback northInterfaceCallback = getNorthInterfaceCallback();
            if (northInterfaceCallback != null && !callback.equals(northInterfaceCallback)) {
                northInterfaceCallback.onTtsStart(getTtsBundle(utteranceId));
            }
        }

        @Override
        public void onTtsComplete(String utteranceId) {
            IALog.info(TAG, "TTS onTtsComplete");
            final TtsAbilityInterface.Callback callback = queryCallback(utteranceId);
            // Same dual notification as onTtsStart, applied to completion.
            callback.onTtsFinish(getTtsBundle(utteranceId));
            TtsAbilityInterface.Callback northInterfaceCallback = getNorthInterfaceCallback();
            if (northInterfaceCallback != null && !callback.equals(northInterfaceCallback)) {
                northInterfaceCallback.onTtsFinish(getTtsBundle(utteranceId));
            }
        }

        @Override
        public void onTtsError(int errorType, String info, String utteranceId) {
            IALog.warn(TAG, String.format(Locale.ROOT, "onTtsError::%s#%s#%s",
                    errorType, info, utteranceId));

            // tts init异常
            synchronized (TTS_RESOURCE_LOCK) {
                // Error 1 while a request is cached counts as an init failure: the cached
                // request's owner is told, the timeout is stopped and the cache is dropped. The
                // error is then still routed below by its own utteranceId.
                if (errorType == 1 && hasCachedTts()) {
                    queryCallback(currentUtteranceId).onTtsError(errorType, info, getTtsBundle(currentUtteranceId));
                    speakTimer.cancel();
                    cachedTtsText = "";
                    cachedTtsParam = null;
                }
            }

            // An error without an utterance id cannot be matched to a client, so only the north
            // callback hears it, with a bundle holding an empty id.
            if (TextUtils.isEmpty(utteranceId)) {
                IALog.info(TAG, "utteranceId is empty");
                TtsAbilityInterface.Callback northInterfaceCallback = getNorthInterfaceCallback();
                if (northInterfaceCallback != null) {
                    northInterfaceCallback.onTtsError(errorType, info, getTtsBundle(utteranceId));
                }
            } else {
                // 通用的tts播放时异常，通知到调用方
                queryCallback(utteranceId).onTtsError(errorType, info, getTtsBundle(utteranceId));
            }
        }

        @Override
        public void onTtsProgressChanged(String utteranceId, int progress) {
            IALog.debug(TAG, "onTtsProgressChanged");
            // Progress goes only to the owning client, not to the north callback.
            queryCallback(utteranceId).onTtsProgressChanged(getTtsBundle(utteranceId), progress);
        }
    }

    public TtsAbilityProxy() {
        IALog.info(TAG, "TtsAbilityProxy");
        // pseudoCallback is assigned before the engine is created with the listener, so callback
        // lookups have a non-null fallback from then on.
        pseudoCallback = createPseudoCallback();
        Context appContext = IAssistantConfig.getInstance().getAppContext();
        ttsAbility = new LocalTtsAbility(appContext, new TtsListenerImpl());
    }

    private TtsAbilityInterface.Callback createPseudoCallback() {
        // Each method only logs, so events for unknown utterances or unregistered clients are
        // dropped instead of reaching a null callback.
        return new TtsAbilityInterface.Callback() {
            @Override
            public void onTtsStart(Bundle bundle) {
                IALog.warn(TAG, "unexpected method call onTtsStart()");
            }

            @Override
            public void onTtsProgressChanged(Bundle bundle, int currentProgress) {
                IALog.debug(TAG, "unexpected method call onTtsProgressChanged");
            }

            @Override
            public void onTtsFinish(Bundle bundle) {
                IALog.warn(TAG, "unexpected method call onTtsFinish()");
            }

            @Override
            public void onTtsError(int errorCode, final String error, Bundle bundle) {
                IALog.warn(TAG, "unexpected method call onTtsError()");
            }

            @Override
            public void onTtsInterrupted(Bundle bundle) {
                IALog.warn(TAG, "unexpected method call onTtsInterrupted()");
            }

            @Override
            public void onCanceled(Bundle bundle) {
                IALog.warn(TAG, "unexpected method call onCanceled()");
            }

            @Override
            public void onInit() {
                IALog.warn(TAG, "unexpected method call onInit()");
            }
        };
    }

    @Override
    public void cancelSpeak() {
        synchronized (TTS_RESOURCE_LOCK) {
            // Acts only while speaking. The current utterance's owner gets onCanceled, whereas
            // stopSpeak performs the same engine cancel but reports onTtsInterrupted.
            if (isSpeaking()) {
                ttsAbility.cancel();
                queryCallback(currentUtteranceId).onCanceled(getTtsBundle(currentUtteranceId));
            }
        }
    }

    @Override
    public void destroy() {
        // Full teardown: besides the engine and init flag, it drops all registrations, id
        // mappings, stored bundles, the pending cache and the timer, so clients must register
        // again.
        synchronized (TTS_RESOURCE_LOCK) {
            ttsAbility.destroy();
            isInitTtsEngineFinished = false;
            pseudoCallback = createPseudoCallback();
            utteranceId2ClientIds.clear();
            clientId2Callbacks.clear();
            utteranceId2TtsBundles.clear();
            speakTimer.cancel();
            currentUtteranceId = "";
            cachedTtsText = "";
            cachedTtsParam = null;
            IALog.info(TAG, "destroy isInitTtsEngineFinished " + isInitTtsEngineFinished);
        }
    }

    @Override
    public void destroyEngine() {
        // Lighter than destroy: it resets the engine and init flag but keeps callbacks and id
        // mappings. Clients stay registered, and the next onInit reaches the north callback again.
        synchronized (TTS_RESOURCE_LOCK) {
            ttsAbility.destroy();
            isInitTtsEngineFinished = false;
            pseudoCallback = createPseudoCallback();
            IALog.info(TAG, "destroyEngine isInitTtsEngineFinished " + isInitTtsEngineFinished);
        }
    }

    @Override
    public void initConnector() {
        IALog.info(TAG, "initConnector start");
    }

    @Override
    public void initTtsEngine(Intent param) {
        // Runs asynchronously on the Tts thread; the param is saved in VoiceKitContext under
        // tts_init_params before being handed to the engine.
        AbilityConnectorThread.Tts.THREAD.post(() -> {
            IALog.info(TAG, "initTtsEngine start");
            synchronized (TTS_RESOURCE_LOCK) {
                VoiceKitContext.getInstance().setParam("tts_init_params", param);
                ttsAbility.initEngine(param);
            }
        });
    }

    @Override
    public boolean isInitEngineFinished() {
        return isInitTtsEngineFinished;
    }

    @Override
    public boolean isSpeaking() {
        return ttsAbility.isSpeaking();
    }

    @Override
    public void prepare() {
        synchronized (TTS_RESOURCE_LOCK) {
            IALog.info(TAG, "prepare start");
            ttsAbility.prepare();
        }
    }

    @Override
    public void registerCallback(TtsAbilityInterface.Callback callback, String clientId) {
        // Null callbacks are ignored; a second registration for the same clientId replaces the
        // earlier one.
        if (callback == null) {
            IALog.warn(TAG, "registerLister null");
            return;
        }
        IALog.info(TAG, "registerCallback: " + clientId);
        clientId2Callbacks.put(clientId, callback);
    }

    @Override
    public void stopSpeak() {
        synchronized (TTS_RESOURCE_LOCK) {
            if (isSpeaking()) {
                ttsAbility.cancel();
                queryCallback(currentUtteranceId).onTtsInterrupted(getTtsBundle(currentUtteranceId));
            }
        }
    }

    @Override
    public void textToSpeak(String text, String utteranceId, Intent param) {
        synchronized (TTS_RESOURCE_LOCK) {
            // Any pending init timeout is stopped first; it is restarted below only if init is
            // still pending.
            speakTimer.cancel();

            String realUtteranceId = makeUtteranceId(utteranceId, param);
            String clientId = queryClientId(param);
            // Mappings and extras are stored before the busy check, so even a rejected request's
            // error can be routed to its client with its bundle.
            utteranceId2ClientIds.put(realUtteranceId, clientId);
            utteranceId2TtsBundles.put(realUtteranceId, Optional.ofNullable(param).map(Intent::getExtras).orElse(new Bundle()));

            // While speaking, the new request gets error 2, and currentUtteranceId keeps pointing
            // at the utterance in progress.
            if (isSpeaking()) {
                IALog.info(TAG, "is already speaking, ignore " + IALog.getSecurityString(realUtteranceId));
                queryCallback(realUtteranceId).onTtsError(2,
                        currentUtteranceId + "is already speaking", getTtsBundle(realUtteranceId));
                return;
            } else {
                IALog.info(TAG, "isTtsAllowed: tts for " + IALog.getSecurityString(realUtteranceId) + " is allowed");
                currentUtteranceId = realUtteranceId;
            }

            // Empty text is rejected after currentUtteranceId has already been switched to this
            // request.
            if (TextUtils.isEmpty(text)) {
                IALog.error(TAG, "text is empty");
                queryCallback(realUtteranceId).onTtsError(2,
                        "text is null", getTtsBundle(realUtteranceId));
                return;
            }

            // 不允许播放的情况会提前return 所以不会走到这里
            if (!isInitTtsEngineFinished) {
                IALog.info(TAG, "textToSpeak init is not finished");
                // Only one request is cached, and a newer one overwrites it. A null param leaves
                // hasCachedTts false, so such a request is neither replayed by onInit nor reported
                // by the timer.
                cachedTtsText = text;
                cachedTtsParam = param;
                speakTimer.start();
                return;
            }
            // When the engine is unbound, the request is cached and a rebind is started without a
            // timeout; only onInit replays the cache.
            if (!ttsAbility.isTtsBind()) {
                cachedTtsText = text;
                cachedTtsParam = param;
                ttsAbility.reBindTtsService();
                return;
            }
            // Speaks under realUtteranceId, so engine events map back through
            // utteranceId2ClientIds to this request's client.
            ttsAbility.textToSpeak(text, realUtteranceId, param);
        }
    }

    /**
     * 获取TTS Bundle
     *
     * @param utteranceId 全局唯一ID
     * @return TTS Bundle
     */
    private Bundle getTtsBundle(String utteranceId) {
        // Returns the stored bundle itself, so adding the utteranceId key changes it in place. An
        // unknown id gets a new bundle holding only that key.
        Bundle ttsBundle = Optional.ofNullable(utteranceId2TtsBundles.get(utteranceId)).orElse(new Bundle());
        synchronized (BUNDLE_PUT_LOCK) {
            ttsBundle.putString("utteranceId", utteranceId);
        }
        return ttsBundle;
    }

    private boolean hasCachedTts() {
        // A cache counts only when text, param and currentUtteranceId are all present.
        return !TextUtils.isEmpty(cachedTtsText) && cachedTtsParam != null && !TextUtils.isEmpty(currentUtteranceId);
    }

    private String makeUtteranceId(String utteranceId, Intent ttsParam) {
        String realUtteranceId;
        // Precedence is the argument, then the param's utteranceId extra, then a new UUID. For
        // example, an empty argument with an extra utteranceId=u1 speaks as u1.
        if (!TextUtils.isEmpty(utteranceId)) {
            realUtteranceId = utteranceId;
        } else if (ttsParam == null) {
            realUtteranceId = UuidUtils.getUuid();
        } else {
            String paramUtteranceId = ttsParam.getStringExtra("utteranceId");
            if (!TextUtils.isEmpty(paramUtteranceId)) {
                realUtteranceId = paramUtteranceId;
            } else {
                realUtteranceId = UuidUtils.getUuid();
            }
        }
        return realUtteranceId;
    }

    private TtsAbilityInterface.Callback queryCallback(String utteranceId) {
        // Two-step lookup from utteranceId to clientId to callback; when no callback is found,
        // pseudoCallback is returned, so callers never receive null.
        String clientId = utteranceId2ClientIds.get(utteranceId);
        TtsAbilityInterface.Callback callback = clientId2Callbacks.get(clientId);
        if (callback == null) {
            IALog.error(TAG, "callback is null");
            return pseudoCallback;
        }
        return callback;
    }

    private String queryClientId(Intent param) {
        // Requests without a clientId extra are assigned to INTENTION_EXECUTOR.
        if (param != null && param.hasExtra("clientId")) {
            IALog.info(TAG, "valid clientId");
            return param.getStringExtra("clientId");
        }
        return "INTENTION_EXECUTOR";
    }
}
