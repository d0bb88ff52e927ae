/*
 * Bridges voice-recognition traffic between the message bus and a voice data-processing component
 * that init loads by class name. processMessage routes each incoming message type in one of two
 * ways: straight to the callback built in the constructor, or to a handler method on the loaded
 * component. The callback turns each event into a new bus message for the assistant controller,
 * intention understanding, the intention handler or the north interface module. The same callback
 * object is handed to the component in init, so the component's results can leave through those
 * routes. init must load the component before any message is acted on, since every type is dropped
 * while it is null.
 */
package com.dorbebex.hiassistant.platform.framework.dataprocess;

import com.dorbebex.hiassistant.platform.base.bean.ErrorInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.interrupt.InterruptInfo;
import com.dorbebex.hiassistant.platform.base.module.DataProcessInterface;
import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.msg.MessageSparse;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;
import com.dorbebex.hiassistant.platform.framework.msg.HandlerThreadModule;

/**
 * 数据处理模块，将语音识别相关消息交给语音数据处理组件，并把其回调结果分发到各平台模块。
 *
 */
public class DataProcess extends HandlerThreadModule {
    private static final String TAG = "DataProcess";

    /**
     * Fully qualified name resolved with Class.forName in init. The class needs an accessible
     * no-argument constructor and must implement DataProcessInterface, or the component stays
     * null.
     */
    private static final String VOCIE_PROCEASS_CLASSNAME =
            "com.dorbebex.hiassistant.voice.dataprocess.VoiceDataProcess";

    /**
     * Stays null until init loads the component. processMessage checks it before the switch, so a
     * null value silences every message type, including those served only by the callback.
     */
    private DataProcessInterface voiceDataProcessImpl;

    /**
     * 回调接口
     */
    private DataProcessInterface.CallBack voiceDataProcessCallBack;

    private DataProcess() {
        super(TAG);
        // Built in the constructor, not in init, so the instance already exists when init passes
        // it to the loaded component and when processMessage calls it directly.
        voiceDataProcessCallBack = createProcessCallback();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    // ***********************消息处理相关start********************************

    @Override
    public void init() {
        IALog.info(TAG, "[platform init] init start");
        // Only these three reflective checked exceptions are caught and logged, and each leaves
        // voiceDataProcessImpl null. An object that loads but does not implement
        // DataProcessInterface is dropped the same way, without a log.
        try {
            // 通过类名反射生成语音数据处理组件对象
            Class<?> clzImpl = Class.forName(VOCIE_PROCEASS_CLASSNAME);
            Object obj = clzImpl.newInstance();
            if (obj instanceof DataProcessInterface) {
                voiceDataProcessImpl = (DataProcessInterface) obj;
                // The component receives the shared callback here, which is how its own results
                // get back onto the bus.
                voiceDataProcessImpl.init(voiceDataProcessCallBack);
            }
        } catch (InstantiationException
                | IllegalAccessException
                | ClassNotFoundException exception) {
            IALog.error(TAG, "init exception" + exception.getMessage());
        }
    }

    @Override
    public void processMessage(AssistantMessage<?> msg) {
        if (msg == null) {
            return;
        }
        int messageType = msg.getType();
        // Types 301101 and 307103 skip the per-message info log; every other type is logged with
        // its name from MessageSparse.
        if (messageType != 301101
                && messageType != 307103) {
            IALog.info(
                    TAG,
                    "handleMessage: what->"
                            + messageType
                            + " msgName->"
                            + MessageSparse.getName(messageType));
        }
        DataProcessInterface voiceDataProcess = voiceDataProcessImpl;
        // Returns before the switch, so when loading failed even the types that only touch the
        // callback are ignored.
        if (voiceDataProcess == null) {
            IALog.warn(TAG, "voiceDataProcessImpl is null");
            return;
        }

        // Types fall into two groups. Some call the callback directly and are simply re-sent to
        // another module; the rest are passed to a handler on the loaded component.
        switch (messageType) {
            case 107003:
                voiceDataProcessCallBack.onInit();
                break;
            case 107005:
                Session session = msg.getHeader();
                voiceDataProcessCallBack.onStart(session);
                // Looked up by the message's interaction id after onStart has already been
                // forwarded. A missing interrupt record is skipped; otherwise its status is set to
                // 1.
                InterruptInfo interruptInfo =
                        FrameworkBus.flowState().getInterruptInfo(msg.getInteractionId());
                if (interruptInfo != null) {
                    IALog.info(TAG, "setInterruptStatus INTERRUPT_STATUS_RUNNING");
                    interruptInfo.setInterruptStatus(1);
                }
                break;
            case 107001:
                // This path always reports CTL with the header, so it reaches the assistant
                // controller as type 102004 and never takes the DATA route.
                voiceDataProcessCallBack.onLastResult(DataProcessInterface.LastResultCode.CTL, msg.getHeader());
                break;
            case 108005:
                // Cancellation goes only to the component; this module sends no bus message for
                // it.
                voiceDataProcessImpl.cancelProcess();
                break;
            case 307108:
                voiceDataProcessCallBack.onUploadWakeupResult(msg.getBody());
                break;
            case 301101:
                voiceDataProcessImpl.startProcess(msg);
                break;
            case 307103:
                voiceDataProcessCallBack.onIntermediateResult(msg.getBody());
                break;
            case 307101:
                voiceDataProcessImpl.handleIntermediateResult(msg);
                break;
            case 107007:
                voiceDataProcessCallBack.onSpeechStart();
                break;
            case 307112:
                voiceDataProcessImpl.handleDmStreamResult(msg);
                break;
            case 107012:
                // A body that is not an ErrorInfo is replaced by a default one, so onError and
                // both modules it notifies always get a non-null value.
                ErrorInfo info = msg.getBody(ErrorInfo.class).orElse(new ErrorInfo());
                voiceDataProcessCallBack.onError(DataProcessInterface.ErrorType.REQUEST_ERROR, info);
                break;
            case 307102:
                voiceDataProcessImpl.handleLastResult(msg);
                break;
            case 307104:
                voiceDataProcessImpl.handleFinalResult(msg);
                break;
            case 107014:
                // The body is turned into text and parsed as a long. A null body becomes the text
                // null and, like any non-numeric body, throws NumberFormatException, which nothing
                // here catches. Parsing happens before the interrupt lookup and the forward.
                long speechEndTime = Long.parseLong(String.valueOf(msg.getBody()));
                InterruptInfo interruptInfo1 =
                        FrameworkBus.flowState().getInterruptInfo(msg.getInteractionId());
                if (interruptInfo1 != null) {
                    IALog.info(TAG, msg.getInteractionId() + " setSpeechEndTime =" + speechEndTime);
                    // The end time is written before onLastAsrAcquired forwards the header as type
                    // 107014 to the intention handler.
                    interruptInfo1.setSpeechEndTime(speechEndTime);
                }
                voiceDataProcessCallBack.onLastAsrAcquired(msg.getHeader());
                break;
            case 107010:
                voiceDataProcessCallBack.onSpeechEnd();
                break;
            // Unlisted types were already logged above and are otherwise ignored.
            default:
                break;
        }
    }
    // ***********************消息处理相关end********************************

    // **********************内部类start*****************************

    /**
     * DataProcess CallBack
     *
     */
    private DataProcessInterface.CallBack createProcessCallback() {
        // Each callback method sends its bus message from DATA_PROCESS. onError sends two and
        // onLastResult at most one; it is also the only method that picks its target from an
        // argument.
        return new DataProcessInterface.CallBack() {
            @Override
            public void onInit() {
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.DATA_PROCESS,
                                PlatformModule.ASSISTANT_CONTROLLER,
                                102002);
            }

            @Override
            public void onStart(Session session) {
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.DATA_PROCESS,
                                PlatformModule.ASSISTANT_CONTROLLER,
                                102001,
                                session);
            }

            @Override
            public void onLastResult(DataProcessInterface.LastResultCode type, Object payload) {
                // CTL goes to the assistant controller as 102004 and DATA to intention
                // understanding as 302102; any other code sends nothing.
                switch (type) {
                    case CTL:
                        FrameworkBus.msg()
                                .sendMsg(
                                        PlatformModule.DATA_PROCESS,
                                        PlatformModule.ASSISTANT_CONTROLLER,
                                        102004,
                                        payload);
                        break;

                    case DATA:
                        FrameworkBus.msg()
                                .sendMsg(
                                        PlatformModule.DATA_PROCESS,
                                        PlatformModule.INTENTION_UNDERSTAND,
                                        302102,
                                        payload);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLastAsrAcquired(Session session) {
                // Re-sends type 107014, the same type processMessage received, but with the
                // session header as body and the intention handler as target.
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.DATA_PROCESS,
                                PlatformModule.INTENTION_HANDLER,
                                107014,
                                session);
            }

            @Override
            public void onIntermediateResult(Object payload) {
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.DATA_PROCESS,
                                PlatformModule.NORTH_INTERFACE,
                                302101,
                                payload);
            }

            @Override
            public void onSpeechStart() {
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.DATA_PROCESS,
                                PlatformModule.NORTH_INTERFACE,
                                102005);
            }

            @Override
            public void onSpeechEnd() {
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.DATA_PROCESS,
                                PlatformModule.NORTH_INTERFACE,
                                102006);
            }

            @Override
            public void onUploadWakeupResult(Object payload) {
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.DATA_PROCESS,
                                PlatformModule.NORTH_INTERFACE,
                                102007,
                                payload);
            }

            @Override
            public void onError(DataProcessInterface.ErrorType type, ErrorInfo info) {
                IALog.info(TAG, "onError type：" + type + " errMsg：" + info);
                // The controller receives 102003 and the north interface 107012, in that order,
                // both with the same ErrorInfo; the error type is only logged.
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.DATA_PROCESS,
                                PlatformModule.ASSISTANT_CONTROLLER,
                                102003,
                                info);
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.DATA_PROCESS,
                                PlatformModule.NORTH_INTERFACE,
                                107012,
                                info);
            }

            @Override
            public <T> void onDmStreamResult(Object payload) {
                IALog.info(
                        TAG,
                        "send INTENTION_EXECUTOR_UI_MESSAGE");
                // Uses type 205005 toward the north interface, the same type and target that
                // IntentionExecutorCallBackImpl.onUiProcess uses. processMessage does not call
                // this itself; 307112 goes to the component's handleDmStreamResult instead.
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.DATA_PROCESS,
                                PlatformModule.NORTH_INTERFACE,
                                205005,
                                payload);
            }

            @Override
            public void onFinalResult(Object payload) {
                // The final result goes to intention understanding as 302103, next to the 302102
                // DATA route of onLastResult.
                FrameworkBus.msg()
                        .sendMsg(
                                PlatformModule.DATA_PROCESS,
                                PlatformModule.INTENTION_UNDERSTAND,
                                302103,
                                payload);
            }
        };
    }
    // **********************内部类end*****************************
}
