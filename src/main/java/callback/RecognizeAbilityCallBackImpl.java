/*
 * Turns recognition-ability callbacks into framework bus messages. Each message is sent from the
 * ability connector to the data-process, intention-handler, intention-understand or
 * assistant-controller module, under a fixed numeric id, and carries the callback's payload.
 * Data-process codes and error types are mapped in switches. Intention callbacks go to their own
 * modules. Recognition errors are routed by whether the current interaction is still recognizing.
 * The class holds no state apart from its log tag, so calls may arrive in any order.
 */
package callback;

import com.dorbebex.hiassistant.platform.base.bean.ErrorInfo;
import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.module.RecognizeAbilityMessageInterface;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;

public class RecognizeAbilityCallBackImpl implements RecognizeAbilityMessageInterface.CallBack {
    @Override
    public void onDataProcess(RecognizeAbilityMessageInterface.DataProcessCode code, Object object) {
        // Volume updates are the only data-process code left out of the log, so every other code
        // leaves a trace.
        if (code != RecognizeAbilityMessageInterface.DataProcessCode.UPDATE_VOLUME) {
            IALog.info(TAG, "onDataProcess code:" + code);
        }

        int msgId;
        // The switch only chooses an id; the one send after it forwards the payload for every
        // code.
        switch (code) {
            case LAST_RESULT:
                msgId = 307102;
                break;
            case DMSTREAM_RESULT:
                msgId = 307112;
                break;
            case INTERMEDIATE_RESULT:
                msgId = 307101;
                break;
            case FIRST_RESULT_ACQUIRED:
                msgId = 107005;
                break;
            case LAST_RESULT_ACQUIRED:
                msgId = 107001;
                break;
            case VALID_DATA_ACQUIRED:
                msgId = 107007;
                break;
            case STOP_ACQUISITION:
                // Stopping acquisition sends two messages in a row: first 107010 with no payload,
                // then the send below.
                FrameworkBus.msg()
                            .sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.DATA_PROCESS, 107010);
                // the payload is then forwarded with the same id as LAST_RESULT_ACQUIRED
                msgId = 107001;
                break;
            case UPDATE_VOLUME:
                msgId = 307103;
                break;
            case ASR_ENDED:
                msgId = 107014;
                break;
            case UPLOAD_WAKEUP_RESULT:
                msgId = 307108;
                break;
            // A code without a mapping is still forwarded, with id 0 and its payload.
            default:
                msgId = 0;
                break;
        }
        FrameworkBus.msg()
                    .sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.DATA_PROCESS, msgId, object);
    }

    @Override
    public void onError(RecognizeAbilityMessageInterface.ErrorType type, ErrorInfo errorInfo) {
        IALog.warn(TAG, "onError type:" + type + " errMsg:" + errorInfo);
        // Init time-outs go to the assistant controller. A recognize error goes to one of two
        // places, depending on flow state. Every other type goes to data process as 107012.
        switch (type) {
            case DATAPROCESS_RECOGNIZE_INIT_TIME_OUT:
                FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR,
                        PlatformModule.ASSISTANT_CONTROLLER,
                        108001,errorInfo);
                break;
            case DATAPROCESS_RECOGNIZE_ERROR:
                // The check uses the current interaction id. When that interaction is not
                // recognizing, the error is sent exactly like the default case. While it is
                // recognizing, the error goes to the intention handler as 107011.
                if (!FrameworkBus.flowState().isRecognizing(BusinessFlowId.getInstance().getInteractionId())) {
                    FrameworkBus.msg()
                                .sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.DATA_PROCESS, 107012, errorInfo);
                } else {
                    FrameworkBus.msg()
                                .sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.INTENTION_HANDLER, 107011, errorInfo);
                }
                break;
            default:
                FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.DATA_PROCESS, 107012, errorInfo);
                break;
        }
    }

    @Override
    public void onInit() {
        // Sends 107003 to data process with no payload.
        FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.DATA_PROCESS, 107003);
    }

    @Override
    public void onIntentionHandler(RecognizeAbilityMessageInterface.IntentionHandlerCode code, Object object) {
        // Only four intention-handler codes are forwarded, each to the intention handler with its
        // own id; any other code is dropped without a log.
        switch (code) {
            case INTENTION_HANDLER_RESULT:
                FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.INTENTION_HANDLER, 307106, object);
                break;
            case INTENTION_HANDLER_EVENT_RESULT:
                FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.INTENTION_HANDLER, 307107, object);
                break;
            case INTENTION_HANDLER_UPDATE_VOICE_CONTEXT_RESULT:
                FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.INTENTION_HANDLER, 307109, object);
                break;
            case INTENTION_HANDLER_DM_WAITING_RESULT:
                FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.INTENTION_HANDLER, 307110, object);
                break;
            default:
                break;
        }
    }

    @Override
    public void onIntentionUnderstand(RecognizeAbilityMessageInterface.IntentionUnderstandCode code, Object object) {
        // Only the understand result is forwarded; any other code is logged as an error and
        // nothing is sent.
        switch (code) {
            case INTENTION_UNDERSTAND_RESULT:
                FrameworkBus.msg().sendMsg(PlatformModule.ABILITY_CONNECTOR, PlatformModule.INTENTION_UNDERSTAND, 307105, object);
                break;
            default:
                IALog.error(TAG, "invalid code");
        }
    }

    private static final String TAG = "RecognizeAbilityCallBackImpl";
}
