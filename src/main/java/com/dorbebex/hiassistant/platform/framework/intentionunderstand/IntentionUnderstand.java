/*
 * Runs intention understanding on a dedicated handler thread. init creates a
 * VoiceIntentionUnderstandImpl by reflection and gives it a callback, and processMessage forwards
 * the incoming bus messages to that implementation. The callback turns the implementation's events
 * back into bus messages: 103001 goes to the assistant controller on start, and 303101 goes to the
 * intention handler with the result text. Until init has stored an implementation, every message
 * is logged and dropped.
 */
package com.dorbebex.hiassistant.platform.framework.intentionunderstand;

import com.dorbebex.hiassistant.platform.base.module.IntentionUnderstandInterface;
import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.msg.MessageSparse;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;
import com.dorbebex.hiassistant.platform.framework.msg.HandlerThreadModule;
import com.dorbebex.hiassistant.voice.intentionunderstand.VoiceIntentionUnderstandImpl;

/**
 * 语义理解的代理类
 *
 */
public class IntentionUnderstand extends HandlerThreadModule {

    private static final String TAG = "IntentionUnderstand";

    private static final String INTENTION_UNDERSTAND_CLASSNAME =
            "com.dorbebex.hiassistant.voice.intentionunderstand.VoiceIntentionUnderstandImpl";
    /**
     * Assigned only in init, and only when the created object implements
     * IntentionUnderstandInterface. While it stays null, processMessage returns early for every
     * message.
     */
    private IntentionUnderstandInterface intentionUnderstandImpl;

    private IntentionUnderstand() {
        super(TAG);
    }

    /**
     * Both callback methods only post bus messages, with INTENTION_UNDERSTAND as sender. The
     * receiving modules then handle the events on their own handler threads, not on the thread
     * that invoked the callback.
     */
    private IntentionUnderstandInterface.CallBack createUnderstandCallback() {
        return new IntentionUnderstandInterface.CallBack() {
            @Override
            public void onStart() {
                FrameworkBus.msg().sendMsg(PlatformModule.INTENTION_UNDERSTAND,
                        PlatformModule.ASSISTANT_CONTROLLER, 103001);
            }

            @Override
            public void onResult(String text) {
                FrameworkBus.msg().sendMsg(PlatformModule.INTENTION_UNDERSTAND,
                        PlatformModule.INTENTION_HANDLER, 303101, text);
            }
        };
    }

    /**
     * 初始化Intention impl模块
     */
    @Override
    public void init() {
        IALog.debug(TAG, "[platform init] init start");
        try {
            // newInstance needs an accessible no-argument constructor. If it is missing or not
            // accessible, the checked exception is caught and logged, and the implementation field
            // stays null.
            Object obj = VoiceIntentionUnderstandImpl.class.newInstance();
            if (obj instanceof IntentionUnderstandInterface) {
                IntentionUnderstandInterface mImpl = (IntentionUnderstandInterface) obj;
                // The field is set before the implementation's init runs, so messages handled
                // while that init is in progress already reach the implementation.
                intentionUnderstandImpl = mImpl;
                mImpl.init(createUnderstandCallback());
            }
        } catch (InstantiationException | IllegalAccessException e) {
            IALog.error(TAG, "init exception" + e.getMessage());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void processMessage(AssistantMessage<?> msg) {
        if (msg == null) {
            return;
        }

        int what = msg.getType();
        IALog.info(TAG, "handleMessage: what->" + what + " msgName->" + MessageSparse.getName(what));
        // The field is read once here. A null value drops every type, including 108005, which
        // needs no implementation.
        IntentionUnderstandInterface mImpl = intentionUnderstandImpl;
        if (mImpl == null) {
            IALog.warn(TAG, "intentionUnderstandImpl is null");
            return;
        }
        switch (what) {
            case 302102:
            case 302103:
                mImpl.startIntentionUnderstand(msg);
                break;
            case 307105:
                // Results are applied only while the flow state still reports the message's
                // interaction as recognizing. Results for any other interaction are dropped
                // without a log.
                if (FrameworkBus.flowState().isRecognizing(msg.getHeader().getInteractionId())) {
                    intentionUnderstandImpl.handleIntentionUnderstandResult(msg);
                }
                break;
            // 108005 is accepted and ignored, which keeps it out of the unexpected-message warning
            // below.
            case 108005:
                break;
            default:
                IALog.warn(TAG, "handleMessage: unexpected message");
        }
    }
}
