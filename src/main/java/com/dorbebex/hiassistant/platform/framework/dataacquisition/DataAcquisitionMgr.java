/*
 * Runs the voice data-acquisition module as a handler-thread module. init loads an acquisition
 * implementation by reflection and hands it a callback. processMessage dispatches bus messages by
 * numeric type to start, stop, cancel, audio-write, release and speech-check operations on that
 * object. The callback relays acquisition events back to the controller, north-interface and
 * data-process modules. The voiceAcquisition field is the only shared state, and every path that
 * touches it checks it for null, so a failed load reduces those operations to warning logs.
 */
package com.dorbebex.hiassistant.platform.framework.dataacquisition;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.dorbebex.hiassistant.platform.base.bean.ErrorInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceEvent;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Header;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;
import com.dorbebex.hiassistant.platform.base.module.DataAcquisitionInterface;
import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.msg.MessageSparse;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;
import com.dorbebex.hiassistant.platform.framework.msg.HandlerThreadModule;

import java.util.Optional;

/**
 * 数据采集器总管控理模块
 */
public class DataAcquisitionMgr extends HandlerThreadModule {
    private static final String TAG = "DataAcquisitionMgr";

    /**
     * Fully qualified name of the implementation loaded in init. It needs a no-arg constructor
     * that newInstance can reach, and it must implement DataAcquisitionInterface; otherwise
     * voiceAcquisition stays null.
     */
    private static final String CLASS_NAME = "com.dorbebex.hiassistant.voice.dataacquisition.AudioAcquisition";

    /**
     * 采集器对象
     */
    private DataAcquisitionInterface voiceAcquisition = null;

    private DataAcquisitionMgr() {
        super(TAG);
    }

    @Override
    public void init() {
        IALog.info(TAG, "[platform init] init start");
        Class<?> clazz = null;
        try {
            // A missing class is logged and leaves clazz null, so the instantiation block below is
            // skipped entirely.
            clazz = Class.forName(CLASS_NAME);
        } catch (ClassNotFoundException err) {
            IALog.error(TAG, "dataAcquisition get voice object ClassNotFoundException error");
        }
        // 采集器
        if (clazz != null) {
            try {
                Object object = clazz.newInstance();
                // An object of the wrong type is logged and dropped, leaving voiceAcquisition
                // null. A matching object gets the callback through init right after it is stored.
                if (object instanceof DataAcquisitionInterface) {
                    voiceAcquisition = (DataAcquisitionInterface) object;
                    voiceAcquisition.init(createAcquisitionCallback());
                    IALog.debug(TAG, "dataAcquisition get voice class object success.");
                } else {
                    IALog.error(TAG, "DataAcquisitionInterface get instance fail");
                }
            } catch (IllegalAccessException | InstantiationException e) {
                // Instantiation failures are only logged, so the module keeps running without an
                // acquisition object.
                IALog.error(TAG, "dataAcquisition get voice object IllegalAccessException error");
            }
        }
    }

    @Override
    public void destroy() {
        IALog.info(TAG, "destroy");
        // Destroy sends message 108014 to this same module, and processMessage handles it by
        // calling release on the acquisition object. The message is sent before super.destroy()
        // runs.
        sendMsg(AssistantMessage.builder(PlatformModule.DATA_ACQUISITION, PlatformModule.DATA_ACQUISITION,
            108014).build());
        super.destroy();
    }

    @Override
    public void processMessage(AssistantMessage<?> msg) {
        if (msg == null) {
            return;
        }
        int what = msg.getType();
        IALog.info(TAG, "processMessage: what->" + what + " msgName->" + MessageSparse.getName(what));
        // Message types are plain integers, and unknown ones are only logged. 208001 starts,
        // 108004 stops, 108005 cancels, 306105 writes audio, 108014 releases, 108013 stops speech
        // checking, and 208004 forwards the body as voice context.
        switch (what) {
            case 208001:
                startDataAcquisition(msg);
                break;
            case 108004:
                stopDataAcquisition(msg);
                break;
            case 108005:
                Optional<Intent> optionalIntent = msg.getBody(Intent.class);
                // A missing Intent body becomes an empty Intent, so the stop type falls back to
                // "stopThisTurn". For example, a 108005 with no body sends the CancelRecognize
                // event when the engine is initialized, and then cancels acquisition.
                Intent intent = optionalIntent.orElse(new Intent());
                String stopType = Optional.ofNullable(intent.getStringExtra("ext_stop_type"))
                    .orElse("stopThisTurn");
                // The CancelRecognize event is sent only for a this-turn stop with an initialized
                // recognition engine. Any other stop type, or an engine that is not yet
                // initialized, goes straight to cancelling acquisition.
                if ("stopThisTurn".equals(stopType)
                    && ModuleInstanceFactory.Ability.recognize().isInitEngineFinished()) {
                    ModuleInstanceFactory.Ability.recognize().updateVoiceEvent(msg.getHeader(),
                        GsonUtils.toJson(getVoiceEventForCancelRecognize(msg.getHeader())));
                }
                cancelDataAcquisition(msg.getHeader());
                break;
            case 306105:
                writeAudio(msg);
                break;
            case 108014:
                if (voiceAcquisition != null) {
                    voiceAcquisition.release();
                }
                break;
            case 108013:
                if (voiceAcquisition != null) {
                    voiceAcquisition.stopSpeechCheck();
                }
                break;
            case 208004:
                ModuleInstanceFactory.Ability.recognize().updateVoiceContext(String.valueOf(msg.getBody()));
                break;
            default:
                IALog.debug(TAG, "Message ID is unknown："
                    + what + " msgName->" + MessageSparse.getName(what));
                break;
        }
    }

    /**
     * 开始数据采集
     *
     * @param msg 消息体
     */
    private void startDataAcquisition(AssistantMessage<?> msg) {
        if (voiceAcquisition != null) {
            voiceAcquisition.start(msg);
        } else {
            IALog.warn(TAG, "startDataAcquisition voiceAcquisition is null");
        }
    }

    /**
     * 停止数据采集
     *
     * @param msg 消息体
     */
    private void stopDataAcquisition(AssistantMessage<?> msg) {
        if (msg == null) {
            IALog.warn(TAG, "stopDataAcquisition msg is null");
            return;
        }
        if (voiceAcquisition != null) {
            // stop returns false when recording was already stopped, and then recognition is left
            // alone. Recognition is stopped only after a successful stop carrying type 108004.
            if (voiceAcquisition.stop(msg.getHeader())) {
                if (msg.getType() == 108004) {
                    ModuleInstanceFactory.Ability.recognize().stopRecognize(msg.getHeader());
                }
            } else {
                IALog.info(TAG, "stopDataAcquisition recording is already stopped");
            }
        } else {
            IALog.warn(TAG, "stopDataAcquisition voiceAcquisition is null");
        }
    }

    /**
     * 实时音频数据写入
     *
     * @param msg 音频数据
     */
    private void writeAudio(AssistantMessage<?> msg) {
        if (msg == null) {
            return;
        }
        // Audio is written only while the flow state reports this message's interaction as
        // recognizing. Frames for any other interaction are dropped with a warning.
        if (!FrameworkBus.flowState().isRecognizing(msg.getHeader().getInteractionId())) {
            IALog.warn(TAG, "writeAudio should not be called, return.");
            return;
        }
        if (voiceAcquisition != null) {
            voiceAcquisition.writeAudio(msg);
        } else {
            IALog.warn(TAG, "writeAudio voiceAcquisition is null");
        }
    }

    /**
     * 取消数据采集
     *
     * @param session 一轮交互的会话
     */
    private void cancelDataAcquisition(Session session) {
        if (voiceAcquisition != null) {
            // Recognition is cancelled before acquisition, and only when an acquisition object
            // exists. With none, neither one is cancelled.
            ModuleInstanceFactory.Ability.recognize().cancelRecognize();
            voiceAcquisition.cancel(session);
        } else {
            IALog.warn(TAG, "cancelDataAcquisition voiceAcquisition is null");
        }
    }

    /**
     * 创建录音回调接口
     *
     * @return CallBack 数据回调对象
     */
    private DataAcquisitionInterface.CallBack createAcquisitionCallback() {
        // Each callback method forwards an acquisition event as a bus message sent from
        // DATA_ACQUISITION. Events that have a session carry it in the message.
        return new DataAcquisitionInterface.CallBack() {
            @Override
            public void onStart(Session session, boolean suc) {
                if (suc) {
                    FrameworkBus.msg().sendMsg(PlatformModule.DATA_ACQUISITION, PlatformModule.ASSISTANT_CONTROLLER,
                        101001, session);
                } else {
                    // On a failed start, 101010 is sent without a session. This is the same code
                    // that onError uses for ACQUISITION_ERROR.
                    FrameworkBus.msg().sendMsg(PlatformModule.DATA_ACQUISITION, PlatformModule.ASSISTANT_CONTROLLER,
                        101010);
                }
            }

            @Override
            public void onStop(Session session, boolean suc) {
                if (suc) {
                    // Only a successful stop is reported; a failed stop sends nothing.
                    FrameworkBus.msg().sendMsg(PlatformModule.DATA_ACQUISITION, PlatformModule.ASSISTANT_CONTROLLER,
                        101005, session);
                }
            }

            @Override
            public void onCancel(Session session) {
                // A cancel notifies two modules: the controller gets 101011 with the session, and
                // the north interface gets 101012 without it.
                FrameworkBus.msg().sendMsg(PlatformModule.DATA_ACQUISITION, PlatformModule.ASSISTANT_CONTROLLER,
                    101011, session);
                FrameworkBus.msg().sendMsg(PlatformModule.DATA_ACQUISITION, PlatformModule.NORTH_INTERFACE,
                    101012);
            }

            @Override
            public void onError(Session session, DataAcquisitionInterface.ErrorType type, ErrorInfo errorInfo) {
                // Maps the error type to a controller message code. Permission and illegal-input
                // errors share 101003, and any type not listed sends code 0. The error info and
                // the session travel together in one wrapped message.
                int msg;
                switch (type) {
                    case ENGINE_INIT_TIMEOUT:
                        msg = 101002;
                        break;
                    case ACQUISITION_TIMEOUT:
                        msg = 101004;
                        break;
                    case ACQUISITION_NO_PERMISSION:
                    case ACQUISITION_ILLEGAL_INPUT:
                        msg = 101003;
                        break;
                    case ACQUISITION_ERROR:
                        msg = 101010;
                        break;
                    default:
                        msg = 0;
                }
                FrameworkBus.msg().sendMsg(PlatformModule.DATA_ACQUISITION, PlatformModule.ASSISTANT_CONTROLLER, msg,
                    AssistantMessage.builder(errorInfo, session).build());
            }

            @Override
            public void onRecordStart() {
                // Record start and end go to the north interface, while startRecord and stopRecord
                // below go to the controller.
                FrameworkBus.msg().sendMsg(PlatformModule.DATA_ACQUISITION, PlatformModule.NORTH_INTERFACE,
                    101008);
            }

            @Override
            public void onRecordEnd() {
                FrameworkBus.msg().sendMsg(PlatformModule.DATA_ACQUISITION, PlatformModule.NORTH_INTERFACE,
                    101009);
            }

            @Override
            public void startRecord() {
                FrameworkBus.msg().sendMsg(PlatformModule.DATA_ACQUISITION, PlatformModule.ASSISTANT_CONTROLLER,
                    101006);
            }

            @Override
            public void stopRecord() {
                FrameworkBus.msg().sendMsg(PlatformModule.DATA_ACQUISITION, PlatformModule.ASSISTANT_CONTROLLER,
                    101007);
            }

            @Override
            public void onResult(Session session, Object object) {
                // Acquired data goes to the data-process module as 301101, wrapped together with
                // its session.
                FrameworkBus.msg().sendMsg(PlatformModule.DATA_ACQUISITION, PlatformModule.DATA_PROCESS,
                    301101, AssistantMessage.builder(object, session).build());
            }
        };
    }

    /**
     * Builds the event that the 108005 handler passes to updateVoiceEvent. It holds one
     * header/payload pair: the header is built from "CancelRecognize" and "System", and the
     * payload is a JSON object whose single "interactionId" property is the session's interaction
     * id. A null session returns a fresh VoiceEvent with nothing added.
     */
    private VoiceEvent getVoiceEventForCancelRecognize(Session session) {
        IALog.info(TAG, "getVoiceEventForCancelRecognize");
        VoiceEvent voiceEvent = new VoiceEvent();
        if (session == null) {
            return voiceEvent;
        }
        // 构造interactionId的jsonString
        JsonObject eventsJson = new JsonObject();
        eventsJson.addProperty("interactionId", session.getInteractionId());
        // 构建header
        Header header = new Header("CancelRecognize", "System");
        // 构建payload
        Payload payload = new Payload();
        payload.setJsonObject(eventsJson);
        // 构建headerPayload
        HeaderPayload headerPayload = new HeaderPayload();
        headerPayload.setHeader(header);
        headerPayload.setPayload(payload);
        // 构建VoiceEvent
        voiceEvent.getEvents().add(headerPayload);
        return voiceEvent;
    }
}
