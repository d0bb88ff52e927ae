/*
 * Base for action groups that turn executor work into UI messages, TTS playback, timer commands
 * and re-recognition requests, all sent through one IntentionExecutorInterface.CallBack. Until
 * init supplies a non-null callback, a placeholder that only logs errors receives every call, so
 * sends made too early are dropped rather than throwing. A per-dialog shared data map, which
 * setSharedDataInDialog can replace, supplies the recognize session and the interruption
 * Indication that sendTextToSpeak reads. init clears the isStopped flag and stop or clear sets it
 * again.
 */
package com.dorbebex.hiassistant.platform.base.action;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.bean.Indication;
import com.dorbebex.hiassistant.platform.base.bean.UiConversationCard;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.ui.DisplayCardPayload;
import com.dorbebex.hiassistant.platform.base.bean.ui.UiMessageType;
import com.dorbebex.hiassistant.platform.base.bean.ui.UiPayload;
import com.dorbebex.hiassistant.platform.base.interrupt.InterruptTtsInfo;
import com.dorbebex.hiassistant.platform.base.module.ActionGroupInterface;
import com.dorbebex.hiassistant.platform.base.module.IntentionExecutorInterface;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.module.TimerInfo;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.HeadsetScoManager;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.InterruptUtil;
import com.dorbebex.hiassistant.platform.base.util.StringUtils;
import com.dorbebex.hiassistant.platform.base.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * BaseActionGroup
 */
public abstract class BaseActionGroup implements ActionGroupInterface {
    /**
     * INDICATION_KEY
     */
    public static final String INDICATION_KEY = "UserInteraction_Indication";
    /**
     * REDIAL_PHONENUMBER_KEY
     */
    protected static final String REDIAL_PHONENUMBER_KEY = "#{phoneNumber}";
    /**
     * REDIAL_CONTACT_NAME_KEY
     */
    protected static final String REDIAL_CONTACT_NAME_KEY = "#{contactName}";
    private static final String TAG = "BaseActionGroup";
    /**
     * intentionExecutorCallBack
     */
    protected IntentionExecutorInterface.CallBack intentionExecutorCallBack;
    /**
     * isStopped
     */
    protected volatile boolean isStopped = true;
    /**
     * sharedDataMap
     */
    protected Map<String, Object> sharedDataMap = new HashMap<>();
    /**
     * BaseActionGroup
     */
    public BaseActionGroup() {
        // Installing the placeholder here lets every send method call the callback without a null
        // check, even before init.
        intentionExecutorCallBack = createPseudoExecutorCallBack();
    }

    /**
     * Each of the four methods only logs an error, so any result, UI or commander call made before
     * a real callback is set is lost.
     */
    private IntentionExecutorInterface.CallBack createPseudoExecutorCallBack() {
        return new IntentionExecutorInterface.CallBack() {
            @Override
            public void onExecutorResult(IntentionExecutorInterface.ExecutorCode resultCode, Object resultDetail) {
                IALog.error(TAG, "unexpected method onExecutorResult call");
            }

            @Override
            public void onError(IntentionExecutorInterface.ErrorCode errorCode, String errorDetail) {
                IALog.error(TAG, "unexpected method onError call");
            }

            @Override
            public void onUiProcess(Object uiContent) {
                IALog.error(TAG, "unexpected method onUiProcess call");
            }

            @Override
            public void onCommanderProcess(IntentionExecutorInterface.CommanderCode commanderCode,
                                           Object commanderContent) {
                IALog.error(TAG, "unexpected method onCommanderProcess call");
            }
        };
    }

    /**
     * Interruption needs three things: a valid length above 4, platform support from
     * InterruptUtil, and an Indication in the shared map whose interrupt flag is true. For
     * example, text of valid length 10 on a supporting platform with no Indication stored returns
     * false through orElse(false).
     */
    private boolean isInterruptAllowed(String ttsText) {
        int validLength = StringUtils.getValidLength(ttsText);
        if (validLength <= 4) {
            IALog.info(TAG, "isInterruptAllowed tts length = " + validLength);
            return false;
        } else if (!InterruptUtil.isSupportInterrupt()) {
            IALog.info(TAG, "isInterruptAllowed InterruptUtil not support");
            return false;
        } else {
            boolean isIndicationAllowed = this.<Indication>getSharedDataInDialog(BaseActionGroup.INDICATION_KEY, Indication.class)
                .map(Indication::isInterrupt)
                .orElse(false);
            IALog.info(TAG, "isInterruptAllowed isIndicationAllowed=" + isIndicationAllowed);
            return isIndicationAllowed;
        }
    }

    @Override
    public void clear() {
        // 默认clear动作就是stop
        stop();
        IALog.info(TAG, "clear actiongroup");
    }

    /**
     * 使用TTS播报机器人内容。
     * 会将指定的文本内容上屏。
     *
     * @param tts 朗读的文本
     */
    public void displayAndSpeakRobotContent(String tts) {
        // 1.将机器人内容直接上屏。
        sendRobotContentToUi(tts);
        // 2.使用TTS播报机器人内容。
        sendTextToSpeak(tts);
    }

    /**
     * 使用TTS播报机器人内容。
     * 会将指定的文本内容上屏。
     *
     * @param tts     朗读的文本
     * @param display 未使用
     * @param intent  未使用
     */
    public void displayAndSpeakRobotContentNotCancelable(String tts, String display, Intent intent) {
        // 1.将机器人内容直接上屏。
        sendRobotContentToUi(tts);
        // 2.使用TTS播报机器人内容。
        sendTextToSpeak(tts);
    }

    /**
     * 获取特定信息。
     *
     * @param <T>  需要的元素类型
     * @param type 要放回的元素类型
     * @param key  信息对应的col的key
     * @return 返回元素类型
     */
    public <T> Optional<T> getSharedDataInDialog(String key, Class<T> type) {
        // A null map, for instance after setSharedDataInDialog(null), is treated like a missing
        // key and gives an empty Optional.
        if (this.sharedDataMap == null || !this.sharedDataMap.containsKey(key)) {
            return Optional.empty();
        }
        return BaseUtils.getTargetInstance(this.sharedDataMap.get(key), type);
    }

    @Override
    public void init(IntentionExecutorInterface.CallBack callback) {
        // The flag is cleared before the null check, so init(null) still marks the group running
        // but keeps the previous callback, which starts as the logging placeholder.
        isStopped = false;
        if (callback == null) {
            IALog.error(TAG, "IntentionExecutorInterface callBack null");
            return;
        }
        this.intentionExecutorCallBack = callback;
    }

    /**
     * 删除某个定时器
     *
     * @param timerId 定时器id
     */
    public void removeTimer(int timerId) {
        // The timer id is passed boxed as the command content, and the executor callback decides
        // how to cancel it.
        intentionExecutorCallBack.onCommanderProcess(IntentionExecutorInterface.CommanderCode.REMOVE_TIMER, timerId);
    }

    /**
     * 向ui显示推荐卡片
     *
     * @param uiConversationCard 卡片内容
     */
    public void sendCardMsgToUi(UiConversationCard uiConversationCard) {
        // The card is wrapped in a DisplayCardPayload and tagged CARD_DISPLAY, unlike the other UI
        // senders, which use a plain UiPayload.
        DisplayCardPayload displayCardPayload = new DisplayCardPayload();
        displayCardPayload.setCard(uiConversationCard);
        VoiceKitMessage voiceKitMessage = VoiceKitMessage
            .buildUiMessage(UiMessageType.CARD_DISPLAY, displayCardPayload);
        intentionExecutorCallBack.onUiProcess(voiceKitMessage);
    }

    /**
     * 向ui显示推荐气泡
     *
     * @param uiPayload 气泡内容
     */
    public void sendChipsMsgToUi(UiPayload uiPayload) {
        VoiceKitMessage voiceKitMessage = VoiceKitMessage
            .buildUiMessage(UiMessageType.CHIPS_DISPLAY, uiPayload);
        intentionExecutorCallBack.onUiProcess(voiceKitMessage);
    }

    /**
     * 操作ui如录音，切换界面
     *
     * @param command 操作指令
     * @param intent  意图
     */
    public void sendControlMessage(String command, Intent intent) {
        // The command travels in the payload's content field with the intent beside it;
        // sendTextToSpeak uses this to send START_RECORD.
        UiPayload uiPayload = new UiPayload();
        uiPayload.setContent(command);
        uiPayload.setIntent(intent);
        VoiceKitMessage voiceKitMessage = VoiceKitMessage
            .buildUiMessage(UiMessageType.CONTROL, uiPayload);
        intentionExecutorCallBack.onUiProcess(voiceKitMessage);
    }

    /**
     * 向ui显示推荐卡片
     *
     * @param socialOwnTemplatename 卡片模板名
     * @param cardContent           卡片文本
     * @param correctable           是否支持矫正
     */
    public void sendDisplayContentToUi(String socialOwnTemplatename, String cardContent,
                                       boolean correctable) {
        // sendHumanContentToUi and sendRobotContentToUi both come through here, differing only in
        // template name and the correctable flag.
        UiConversationCard conversationCard = new UiConversationCard();
        conversationCard.setTemplateName(socialOwnTemplatename);
        UiConversationCard.TemplateData templateData = new UiConversationCard.TemplateData();
        templateData.setText(cardContent);
        templateData.setCorrectable(correctable);
        conversationCard.setTemplateData(templateData);
        sendCardMsgToUi(conversationCard);
    }

    /**
     * 向ui上屏用户文本内容
     *
     * @param content     上屏展示文本
     * @param correctable 是否支持矫正
     */
    public void sendHumanContentToUi(String content, boolean correctable) {
        sendDisplayContentToUi("HumanMsgCard", content, correctable);
    }

    /**
     * 初始化引擎
     */
    public void sendInitEngine() {
        // INIT_ENGINE carries an empty payload because the message type alone says what to do.
        VoiceKitMessage voiceKitMessage = VoiceKitMessage
            .buildUiMessage(UiMessageType.INIT_ENGINE, new UiPayload());
        intentionExecutorCallBack.onUiProcess(voiceKitMessage);
    }

    /**
     * 向执行器发送消息
     *
     * @param voiceKitMessage 消息内容
     */
    public void sendMessageToExecutor(VoiceKitMessage voiceKitMessage) {
        // This uses the commander channel with SEND_ACTION_TO_EXECUTOR, not onUiProcess, so the
        // message goes to the executor and not the UI.
        intentionExecutorCallBack.onCommanderProcess(IntentionExecutorInterface.CommanderCode.SEND_ACTION_TO_EXECUTOR,
            voiceKitMessage);
    }

    /**
     * 向ui请求释放引擎
     *
     * @param reqId 请求id
     */
    public void sendReleaseEngineMessage(String reqId) {
        // The request id is carried as the payload content.
        UiPayload uiPayload = new UiPayload();
        uiPayload.setContent(reqId);
        VoiceKitMessage voiceKitMessage = VoiceKitMessage
            .buildUiMessage(UiMessageType.RELEASE_ENGINE, uiPayload);
        intentionExecutorCallBack.onUiProcess(voiceKitMessage);
    }

    /**
     * 向ui显示机器人文本内容
     *
     * @param robotContent 文本内容
     */
    public void sendRobotContentToUi(String robotContent) {
        // Robot messages are always sent with correctable set to false.
        sendDisplayContentToUi("RobotMsgCard", robotContent, false);
    }

    /**
     * 向ui发送文本识别消息
     *
     * @param content 文本内容
     * @param intent  意图
     */
    public void sendTextRecognizeMessage(String content, Intent intent) {
        // Unlike sendTextToRecognize, this asks the UI through START_TEXT_RECOGNIZE to start
        // recognition, passing the caller's intent.
        UiPayload uiPayload = new UiPayload();
        uiPayload.setContent(content);
        uiPayload.setIntent(intent);
        VoiceKitMessage voiceKitMessage = VoiceKitMessage
            .buildUiMessage(UiMessageType.START_TEXT_RECOGNIZE, uiPayload);
        intentionExecutorCallBack.onUiProcess(voiceKitMessage);
    }

    /**
     * 将文本重新送入意图识别
     *
     * @param rewrittenText 重写的句子
     */
    public void sendTextToRecognize(String rewrittenText) {
        // The rewritten sentence goes in the "text" extra of a new intent and is handed to the
        // executor with START_INTENT_ACQUISITION.
        Intent intent = new Intent();
        // 在属性中构造text参数
        intent.putExtra("text", rewrittenText);
        intentionExecutorCallBack.onCommanderProcess(IntentionExecutorInterface.CommanderCode.START_INTENT_ACQUISITION,
            intent);
    }

    /**
     * 使用TTS播报内容。
     *
     * @param tts 任务朗读的文本
     */
    public void sendTextToSpeak(String tts) {
        // The two-argument overload creates a fresh intent when given null.
        sendTextToSpeak(tts, null);
    }

    /**
     * 设置业务的打断标志位，用于控制TTS的打断。
     *
     * @param isSupportInterrupt 打断标志位；true代表支持打断，false 代表不支持
     */
    public void setBusinessSupportInterrupt(boolean isSupportInterrupt) {
        IALog.info(TAG, "setSupportInterrupt =" + isSupportInterrupt);
        // An Indication that is found is changed in place, so the object already in the shared map
        // sees the new flag with no put.
        Optional<Indication> indication = getSharedDataInDialog(INDICATION_KEY, Indication.class);
        if (indication.isPresent()) {
            indication.get().setInterrupt(isSupportInterrupt);
        } else {
            // When no Indication is found, a new one is built with the interrupt wait time from
            // InterruptUtil, and isInterruptAllowed will read it later.
            Indication indicationMsg = new Indication();
            indicationMsg.setInterrupt(isSupportInterrupt);
            indicationMsg.setInterruptWaitTime(InterruptUtil.getInterruptTimeOut());
            // The map can be null after setSharedDataInDialog(null), so it is recreated before the
            // put.
            if (sharedDataMap == null) {
                sharedDataMap = new HashMap<>();
            }
            sharedDataMap.put(INDICATION_KEY, indicationMsg);
        }
    }

    @Override
    public void setSharedDataInDialog(Map<String, Object> params) {
        // The caller's map reference is stored as is, so later writes such as
        // setBusinessSupportInterrupt go into that same map.
        sharedDataMap = params;
    }

    /**
     * 开始定时器任务
     *
     * @param timerId   定时器id
     * @param eventCode 任务码（由具体消费者展开详细定义）
     */
    public void startTimer(long timerId, int eventCode) {
        // The id and event code are bundled into a TimerInfo for the executor; what the code means
        // is left to whoever receives the timer event.
        intentionExecutorCallBack
            .onCommanderProcess(IntentionExecutorInterface.CommanderCode.START_TIMER,
                new TimerInfo(timerId, eventCode));
    }

    @Override
    public void stop() {
        IALog.info(TAG, "stop actiongroup");
        // The flag is volatile so that other threads checking it see the stop promptly.
        isStopped = true;
    }

    /**
     * 使用TTS播报内容。
     *
     * @param tts    任务朗读的文本
     * @param intent 意图
     */
    public void sendTextToSpeak(String tts, Intent intent) {
        IALog.debug(TAG, "speaking action start TTS, text = " + tts);
        // A caller-supplied intent is changed in place: clientId, the session and possibly
        // utteranceId and streamType are written into it.
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("clientId", "INTENTION_EXECUTOR");
        Optional<Session> sessionOptional = getSharedDataInDialog(
            "recognize_session", Session.class);
        // When no Session is shared, null is stored under "recognize_session".
        intent.putExtra("recognize_session", (Parcelable) sessionOptional.orElse(null));
        ModuleInstanceFactory.State.platformState().getSessionState();
        // The text from Utils.getTtsTextFromInput is used for both the interrupt length check and
        // the actual playback.
        String ttsTextFromInput = Utils.getTtsTextFromInput(tts);
        if (isInterruptAllowed(ttsTextFromInput)) {
            // 唤醒打断
            String interruptTtsId = intent.getStringExtra("utteranceId");
            // A caller-supplied utteranceId is reused; otherwise a random UUID is written back
            // into the intent, so the TTS request and the InterruptTtsInfo share the same id.
            if (TextUtils.isEmpty(interruptTtsId)) {
                interruptTtsId = UUID.randomUUID().toString();
                intent.putExtra("utteranceId", interruptTtsId);
            }
            InterruptTtsInfo interruptTtsInfo = new InterruptTtsInfo(interruptTtsId,
                ttsTextFromInput, InterruptUtil.getInterruptTimeOut());
            IALog.debug(TAG, "interruptTtsId: " + interruptTtsId);
            Intent recordIntent = new Intent();
            recordIntent.putExtra("interruptInfo", interruptTtsInfo);
            // The START_RECORD control message is sent before speech starts, carrying the
            // utterance id, text and timeout in the interrupt info.
            sendControlMessage("START_RECORD", recordIntent);
        }
        // With a Bluetooth SCO headset connected, streamType 0 is set, which is
        // AudioManager.STREAM_VOICE_CALL, the stream the log line calls voice_call.
        if (HeadsetScoManager.getInstance().isScoConnected()) {
            IALog.info(TAG, "sco is connected, use voice_call");
            intent.putExtra("streamType", 0);
        }
        // Any speech in progress is cancelled first, so the new text replaces it instead of
        // queueing after it.
        ModuleInstanceFactory.Ability.tts().cancelSpeak();
        ModuleInstanceFactory.Ability.tts().textToSpeak(ttsTextFromInput, "", intent);
    }

    /**
     * 获取特定的共享信息。提供默认值兜底
     *
     * @param <T>          需要的元素类型
     * @param key          信息对应的col的key
     * @param type         要放回的元素类型
     * @param defaultValue 不存在（key不存在、放回的元素为空、类型不匹配时）时提供的默认值
     * @return 返回元素类型
     */
    public <T> T getSharedDataInDialog(String key, Class<T> type, T defaultValue) {
        // Returns defaultValue when the map is null, the key is missing, or
        // BaseUtils.getTargetInstance gives no value for the stored object and type.
        if (this.sharedDataMap == null || !this.sharedDataMap.containsKey(key)) {
            return defaultValue;
        }
        return BaseUtils.getTargetInstance(this.sharedDataMap.get(key), type).orElse(defaultValue);
    }

    /**
     * 向executor发出请求，更新ui
     *
     * @param type      消息类型
     * @param uiPayload 传递的数据
     */
    public void sendCardMsgToUi(UiMessageType type, UiPayload uiPayload) {
        // A general form of the UI senders above, in which the caller picks the message type and
        // payload.
        VoiceKitMessage msg = VoiceKitMessage.buildUiMessage(type, uiPayload);
        intentionExecutorCallBack.onUiProcess(msg);
    }
}
