/*
 * Defines the integer message identifiers for the platform's modules as compile-time constants,
 * grouped in three nested holders: Ctl, CtlExt and Data. Each holder splits its values into
 * per-module blocks, each with a BEGIN and an END marker 99 apart, and every message is BEGIN plus
 * a small offset. The leading digit picks the holder: 1 for Ctl, 2 for CtlExt, 3 for Data. The
 * next two digits pick the module and match across holders, for example 01 for acquisition
 * (101000, 301100) and 08 for the commander (108000, 208000, 308100). The code holds no state or
 * behaviour, only constant values.
 */
package com.dorbebex.hiassistant.platform.base.msg;

/**
 * Final with a private constructor, so no other class can instantiate or extend it; callers only
 * read the static fields of the nested classes.
 */
public final class PlatformMsg {
    private PlatformMsg() {}

    /**
     * Ctl holds the values with leading digit 1. Its blocks start at a thousand mark, for example
     * 108000 to 108099. These are static final ints with constant initialisers, so Java inlines
     * them into the classes that read them, and every user must be recompiled after a value
     * changes here.
     */
    public static final class Ctl {
        /**
         * Commander block of Ctl, covering 108000 to 108099 inclusive. Each message below adds its
         * offset to this base, e.g. CONTROLLER_RECOGNIZE_INIT_TIMEOUT is 108000 + 1 = 108001.
         */
        public static final int COMMANDER_MSG_BEGIN = 108000;

        public static final int CONTROLLER_RECOGNIZE_INIT_TIMEOUT = COMMANDER_MSG_BEGIN + 1;

        public static final int COMMANDER_SDK_INIT_COMPLETE = COMMANDER_MSG_BEGIN + 2;

        public static final int CONTROLLER_RECOGNIZE_INIT_SUCCESS = COMMANDER_MSG_BEGIN + 3;

        public static final int CONTROLLER_STOP_ACQUISITION = COMMANDER_MSG_BEGIN + 4;

        public static final int CONTROLLER_BUSINESS_ABORT = COMMANDER_MSG_BEGIN + 5;

        public static final int CONTROLLER_UI_EXIT = COMMANDER_MSG_BEGIN + 6;

        public static final int COMMANDER_UPDATE_SYSTEM_LANGUAGE = COMMANDER_MSG_BEGIN + 7;

        public static final int CONTROLLER_NETWORK_DM_RESULT_TIMEOUT = COMMANDER_MSG_BEGIN + 8;

        public static final int CONTROLLER_NETWORK_DM_DELAY_TIMEOUT = COMMANDER_MSG_BEGIN + 9;

        public static final int CONTROLLER_NORTH_INTERFACE_START_RECORD = COMMANDER_MSG_BEGIN + 10;

        public static final int CONTROLLER_NORTH_INTERFACE_STOP_RECORD = COMMANDER_MSG_BEGIN + 11;

        public static final int CONTROLLER_NORTH_INTERFACE_REQUEST_ERROR = COMMANDER_MSG_BEGIN + 12;

        public static final int CONTROLLER_DATAACQUISITION_FIRST_ASR = COMMANDER_MSG_BEGIN + 13;

        /**
         * This is the highest offset in the block, giving 108000 + 14 = 108014. New entries stay
         * inside the block only while their offsets remain at most 99.
         */
        public static final int CONTROLLER_MODULE_RELEASE = COMMANDER_MSG_BEGIN + 14;

        /**
         * The END value is a literal rather than BEGIN + 99, so moving COMMANDER_MSG_BEGIN does
         * not move this bound. Keep the two in step so the pair still brackets every message in
         * the block.
         */
        public static final int COMMANDER_MSG_END = 108099;

        /* ---数据采集模块--- */
        public static final int DATAACQUISITION_MSG_BEGIN = 101000;

        /**
         * The acquisition block runs from 101000 to 101099, and this first message is 101001. The
         * list climbs in order to offset 12 (101012).
         */
        public static final int DATAACQUISITION_ACQUISITION_STARTED = DATAACQUISITION_MSG_BEGIN + 1;

        public static final int DATAACQUISITION_RECOGNIZE_INIT_TIMEOUT =
                DATAACQUISITION_MSG_BEGIN + 2;

        public static final int DATAACQUISITION_REQUEST_ERROR = DATAACQUISITION_MSG_BEGIN + 3;

        public static final int DATAACQUISITION_ACQUISITION_TIMEOUT = DATAACQUISITION_MSG_BEGIN + 4;

        public static final int DATAACQUISITION_ACQUISITION_STOPPED = DATAACQUISITION_MSG_BEGIN + 5;

        public static final int DATAACQUISITION_START_RECORD = DATAACQUISITION_MSG_BEGIN + 6;

        public static final int DATAACQUISITION_STOP_RECORD = DATAACQUISITION_MSG_BEGIN + 7;

        public static final int DATAACQUISITION_NORTH_INTERFACE_ON_RECORD_START =
                DATAACQUISITION_MSG_BEGIN + 8;

        public static final int DATAACQUISITION_NORTH_INTERFACE_ON_RECORD_END =
                DATAACQUISITION_MSG_BEGIN + 9;

        public static final int DATAACQUISITION_ACQUISITION_ERROR = DATAACQUISITION_MSG_BEGIN + 10;

        public static final int DATAACQUISITION_ACQUISITION_CANCELED =
                DATAACQUISITION_MSG_BEGIN + 11;

        public static final int DATAACQUISITION_NORTH_INTERFACE_CANCELED =
                DATAACQUISITION_MSG_BEGIN + 12;

        public static final int DATAACQUISITION_MSG_END = 101099;

        /* ---数据加工模块--- */
        public static final int DATAPROCESS_MSG_BEGIN = 102000;

        /**
         * The processing block covers 102000 to 102099. Its messages take offsets 1 to 7 in order,
         * giving 102001 through 102007.
         */
        public static final int DATAPROCESS_STARTED = DATAPROCESS_MSG_BEGIN + 1;

        public static final int DATAPROCESS_INIT_SUCCESS = DATAPROCESS_MSG_BEGIN + 2;

        public static final int DATAPROCESS_PROCESS_ERROR = DATAPROCESS_MSG_BEGIN + 3;

        public static final int DATAPROCESS_STOP_ACQUISITION = DATAPROCESS_MSG_BEGIN + 4;

        public static final int DATAPROCESS_NORTH_INTERFACE_SPEECH_START =
                DATAPROCESS_MSG_BEGIN + 5;

        public static final int DATAPROCESS_NORTH_INTERFACE_SPEECH_END = DATAPROCESS_MSG_BEGIN + 6;

        public static final int DATAPROCESS_NORTH_INTERFACE_UPLOAD_WAKEUP_RESULT =
                DATAPROCESS_MSG_BEGIN + 7;

        public static final int DATAPROCESS_MSG_END = 102099;

        /* ---意图识别模块--- */
        public static final int INTENTION_UNDERSTAND_MSG_BEGIN = 103000;

        /**
         * The understanding block has only this one message: 103000 + 1 = 103001.
         */
        public static final int INTENTION_UNDERSTAND_STARTED = INTENTION_UNDERSTAND_MSG_BEGIN + 1;

        public static final int INTENTION_UNDERSTAND_MSG_END = 103099;

        /* ---意图执行模块--- */
        public static final int INTENTION_EXECUTOR_MSG_BEGIN = 105000;

        /**
         * The executor block starts at 105000. Ctl has no 104xxx block, and the handler block with
         * module number 04 appears only in Data, at 304100.
         */
        public static final int INTENTION_EXECUTOR_BUSINESS_FINISHED =
                INTENTION_EXECUTOR_MSG_BEGIN + 1;

        public static final int INTENTION_EXECUTOR_OPEN_APP_START = INTENTION_EXECUTOR_MSG_BEGIN + 2;

        public static final int INTENTION_EXECUTOR_OPEN_APP_SUCCESS =
                INTENTION_EXECUTOR_MSG_BEGIN + 3;

        public static final int INTENTION_EXECUTOR_DISMISS_GUARD_COMPLETED =
                INTENTION_EXECUTOR_MSG_BEGIN + 4;

        public static final int INTENTION_EXECUTOR_REQUEST_PERMISSION_RESULT =
                INTENTION_EXECUTOR_MSG_BEGIN + 5;

        public static final int INTENTION_EXECUTOR_APP_EXIT = INTENTION_EXECUTOR_MSG_BEGIN + 6;

        /**
         * Offsets jump here from 6 to 11, so this is 105011 and the next two are 105012 and
         * 105013. Each value comes from its offset alone, not from its position in the list.
         */
        public static final int INTENTION_EXECUTOR_RESULT = INTENTION_EXECUTOR_MSG_BEGIN + 11;

        public static final int INTENTION_EXECUTOR_UPDATE_VOICE_CONTEXT =
                INTENTION_EXECUTOR_MSG_BEGIN + 12;

        public static final int INTENTION_EXECUTOR_REPORT_SAME_DIALOG_ERROR =
                INTENTION_EXECUTOR_MSG_BEGIN + 13;

        /**
         * 105099 closes the executor block. With the largest offset at 13, the block's values run
         * from 105001 to 105013.
         */
        public static final int INTENTION_EXECUTOR_MSG_END = 105099;

        /* ---北向接口，为SDK提供对外接口--- */
        public static final int NORTH_INTERFACE_MSG_BEGIN = 106000;

        /**
         * The north-interface block covers 106000 to 106099. This message is 106001, and the list
         * runs to offset 12 (106012).
         */
        public static final int NORTH_INTERFACE_START_PLATFORM_MODULES = NORTH_INTERFACE_MSG_BEGIN
                + 1;

        public static final int NORTH_INTERFACE_RELEASE_PLATFORM = NORTH_INTERFACE_MSG_BEGIN + 2;

        public static final int NORTH_INTERFACE_STOP_RECOGNIZE = NORTH_INTERFACE_MSG_BEGIN + 3;

        public static final int NORTH_INTERFACE_CANCEL_RECOGNIZE = NORTH_INTERFACE_MSG_BEGIN + 4;

        /**
         * Offset 7 gives 106007, declared directly after 106004; the values come from the offsets,
         * not from the order of the lines.
         */
        public static final int NORTH_INTERFACE_WAKEUP_ON_PHRASE = NORTH_INTERFACE_MSG_BEGIN + 7;

        public static final int NORTH_INTERFACE_CARD_SHOW_END = NORTH_INTERFACE_MSG_BEGIN + 8;

        public static final int NORTH_INTERFACE_STOP_BUSINESS = NORTH_INTERFACE_MSG_BEGIN + 9;

        public static final int NORTH_INTERFACE_UPDATE_VOICE_CONTEXT = NORTH_INTERFACE_MSG_BEGIN
                + 10;

        public static final int NORTH_INTERFACE_RELEASE_RECOGNIZE_ENGINE = NORTH_INTERFACE_MSG_BEGIN
                + 11;

        public static final int NORTH_INTERFACE_RELEASE_TTS_ENGINE = NORTH_INTERFACE_MSG_BEGIN + 12;

        public static final int NORTH_INTERFACE_MSG_END = 106099;

        /* ---车机客户端通信--- */
        public static final int ABILITY_CONNECTOR_MSG_BEGIN = 107000;

        /**
         * The ability-connector block covers 107000 to 107099. Its offsets run 1 through 14 in
         * declaration order, ending at 107014 for ABILITY_CONNECTOR_LAST_RESULT_ACQUIRED.
         */
        public static final int ABILITY_CONNECTOR_STOP_ACQUISITION = ABILITY_CONNECTOR_MSG_BEGIN
                + 1;

        public static final int ABILITY_CONNECTOR_TTS_COMPLETE = ABILITY_CONNECTOR_MSG_BEGIN + 2;

        public static final int ABILITY_CONNECTOR_INIT_RECOGNIZE_SUCCESS =
                ABILITY_CONNECTOR_MSG_BEGIN + 3;

        public static final int ABILITY_CONNECTOR_LAST_ASR_STOP_ACQUISITION =
                ABILITY_CONNECTOR_MSG_BEGIN + 4;

        public static final int ABILITY_CONNECTOR_FIRST_RESULT_ACQUIRED =
                ABILITY_CONNECTOR_MSG_BEGIN + 5;

        public static final int ABILITY_CONNECTOR_TTS_START = ABILITY_CONNECTOR_MSG_BEGIN + 6;

        public static final int ABILITY_CONNECTOR_VALID_DATA_ACQUIRED =
                ABILITY_CONNECTOR_MSG_BEGIN + 7;

        public static final int ABILITY_CONNECTOR_TIMEOUT_ERROR = ABILITY_CONNECTOR_MSG_BEGIN + 8;

        public static final int ABILITY_CONNECTOR_TTS = ABILITY_CONNECTOR_MSG_BEGIN + 9;

        public static final int ABILITY_CONNECTOR_SPEECH_END = ABILITY_CONNECTOR_MSG_BEGIN + 10;

        public static final int ABILITY_CONNECTOR_RECOGNIZE_NETWORK_ERROR =
                ABILITY_CONNECTOR_MSG_BEGIN + 11;

        public static final int ABILITY_CONNECTOR_REQUEST_ERROR = ABILITY_CONNECTOR_MSG_BEGIN + 12;

        public static final int ABILITY_CONNECTOR_WAKEUP = ABILITY_CONNECTOR_MSG_BEGIN + 13;

        public static final int ABILITY_CONNECTOR_LAST_RESULT_ACQUIRED = ABILITY_CONNECTOR_MSG_BEGIN
                + 14;

        public static final int ABILITY_CONNECTOR_MSG_END = 107099;
    }

    /**
     * CtlExt repeats the Ctl block layout with leading digit 2. Its commander, executor and
     * north-interface blocks therefore sit exactly 100000 above the matching Ctl blocks, e.g.
     * 208000 against 108000. Several field names, such as COMMANDER_MSG_BEGIN and
     * NORTH_INTERFACE_MSG_BEGIN, also exist in Ctl with other values. Qualify them by class when
     * using static imports.
     */
    public static final class CtlExt {
        /* ---SDK模块--- */
        public static final int COMMANDER_MSG_BEGIN = 208000;

        /**
         * This is 208000 + 1 = 208001, and the commander messages here run to offset 5 (208005).
         */
        public static final int CONTROLLER_START_ACQUISITION = COMMANDER_MSG_BEGIN + 1;

        public static final int COMMANDER_BUSINESS_FLOW_STATE_CHANGE = COMMANDER_MSG_BEGIN + 2;

        public static final int CONTROLLER_NORTH_INTERFACE_BUSINESS_FINISHED =
                COMMANDER_MSG_BEGIN + 3;

        public static final int CONTROLLER_UPDATE_VOICE_CONTEXT = COMMANDER_MSG_BEGIN + 4;

        public static final int CONTROLLER_NORTH_INTERFACE_INIT_ENGINE = COMMANDER_MSG_BEGIN + 5;

        public static final int COMMANDER_MSG_END = 208099;

        /* ---代码执行模块--- */
        public static final int INTENTION_EXECUTOR_MSG_BEGIN = 205000;

        /**
         * The executor block covers 205000 to 205099. Its offsets run 1 to 8 in declaration order,
         * giving 205001 through 205008.
         */
        public static final int INTENTION_EXECUTOR_START_ACQUISITION = INTENTION_EXECUTOR_MSG_BEGIN
                + 1;

        public static final int INTENTION_EXECUTOR_START_INTENT_ACQUISITION =
                INTENTION_EXECUTOR_MSG_BEGIN + 2;

        public static final int INTENTION_EXECUTOR_CALL_RETURN = INTENTION_EXECUTOR_MSG_BEGIN + 3;

        public static final int INTENTION_EXECUTOR_INTERRUPT_TIMER_EXPIRED =
                INTENTION_EXECUTOR_MSG_BEGIN + 4;

        public static final int INTENTION_EXECUTOR_UI_MESSAGE = INTENTION_EXECUTOR_MSG_BEGIN + 5;

        public static final int INTENTION_EXECUTOR_INTERRUPT_ABORT = INTENTION_EXECUTOR_MSG_BEGIN
                + 6;

        public static final int INTENTION_EXECUTOR_INIT_TTS_ENGINE = INTENTION_EXECUTOR_MSG_BEGIN
                + 7;

        public static final int INTENTION_EXECUTOR_INIT_RECOGNIZE_ENGINE =
                INTENTION_EXECUTOR_MSG_BEGIN + 8;

        public static final int INTENTION_EXECUTOR_MSG_END = 205099;

        /* ---北向接口，为SDK提供对外接口--- */
        public static final int NORTH_INTERFACE_MSG_BEGIN = 206000;

        /**
         * Offsets here start at 20, giving 206020, 206021 and 206022. These differ from the Ctl
         * north-interface values (106001 to 106012) both in the leading digit and in the offset
         * range.
         */
        public static final int NORTH_INTERFACE_START_RECOGNIZE = NORTH_INTERFACE_MSG_BEGIN + 20;

        public static final int NORTH_INTERFACE_SET_PRIVACY_AND_EXPERIENCE_PLAN =
                NORTH_INTERFACE_MSG_BEGIN + 21;

        public static final int NORTH_INTERFACE_RENEW_SESSION = NORTH_INTERFACE_MSG_BEGIN + 22;

        public static final int NORTH_INTERFACE_MSG_END = 206099;
    }

    /**
     * Data holds the values with leading digit 3. Each of its blocks starts at a hundred mark,
     * e.g. 301100 to 301199. The blocks are declared out of numeric order, with 308100 ahead of
     * 307100 and 302100. Read the BEGIN literals, not the layout, when checking whether a new
     * block would overlap.
     */
    public static final class Data {
        /* ---数据采集模块--- */
        public static final int DATAACQUISITION_MSG_BEGIN = 301100;

        /**
         * This is 301100 + 1 = 301101, the only message in the acquisition data block.
         */
        public static final int DATAACQUISITION_RESULT = DATAACQUISITION_MSG_BEGIN + 1;

        public static final int DATAACQUISITION_MSG_END = 301199;

        /* ---北向接口，为SDK提供对外接口--- */
        public static final int NORTH_INTERFACE_MSG_BEGIN = 306100;

        /**
         * This is 306100 + 1 = 306101. The block continues in order to NORTH_INTERFACE_WRITE_AUDIO
         * at 306105.
         */
        public static final int NORTH_INTERFACE_SUBMIT_INTENTION_ACTION = NORTH_INTERFACE_MSG_BEGIN
                + 1;

        public static final int NORTH_INTERFACE_INTENT_FOR_SDK = NORTH_INTERFACE_MSG_BEGIN + 2;

        public static final int NORTH_INTERFACE_UPDATE_SETTING_CARD = NORTH_INTERFACE_MSG_BEGIN + 3;

        public static final int NORTH_INTERFACE_SELECT_CARD_RESULT = NORTH_INTERFACE_MSG_BEGIN + 4;

        public static final int NORTH_INTERFACE_WRITE_AUDIO = NORTH_INTERFACE_MSG_BEGIN + 5;

        public static final int NORTH_INTERFACE_MSG_END = 306199;

        /* ---业务命令行显示客户端--- */
        public static final int COMMANDER_MSG_BEGIN = 308100;

        /**
         * This is 308100 + 1 = 308101, the only commander data message.
         */
        public static final int CONTROLLER_DISPLAY_ROBOT_CONTENT = COMMANDER_MSG_BEGIN + 1;

        public static final int COMMANDER_MSG_END = 308199;

        /* ---车机客户端通信--- */
        public static final int ABILITY_CONNECTOR_MSG_BEGIN = 307100;

        /**
         * Offsets 1 to 12 in declaration order give 307101 through 307112, all below the 307199
         * bound.
         */
        public static final int ABILITY_CONNECTOR_INTERMEDIATE_RESULT =
                ABILITY_CONNECTOR_MSG_BEGIN + 1;

        public static final int ABILITY_CONNECTOR_LAST_RESULT = ABILITY_CONNECTOR_MSG_BEGIN + 2;

        public static final int ABILITY_CONNECTOR_UPDATE_VOLUME = ABILITY_CONNECTOR_MSG_BEGIN + 3;

        public static final int ABILITY_CONNECTOR_FINAL_RESULT = ABILITY_CONNECTOR_MSG_BEGIN + 4;

        public static final int ABILITY_CONNECTOR_INTENTION_UNDERSTAND_RESULT =
                ABILITY_CONNECTOR_MSG_BEGIN + 5;

        public static final int ABILITY_CONNECTOR_INTENTION_HANDLER_RESULT =
                ABILITY_CONNECTOR_MSG_BEGIN + 6;

        public static final int ABILITY_CONNECTOR_EVENT_RESULT = ABILITY_CONNECTOR_MSG_BEGIN + 7;

        public static final int ABILITY_CONNECTOR_UPLOAD_WAKEUP_RESULT =
                ABILITY_CONNECTOR_MSG_BEGIN + 8;

        public static final int ABILITY_CONNECTOR_UPDATE_VOICE_CONTEXT_RESULT =
                ABILITY_CONNECTOR_MSG_BEGIN + 9;

        public static final int ABILITY_CONNECTOR_DM_WAITING_RESULT =
                ABILITY_CONNECTOR_MSG_BEGIN + 10;

        public static final int ABILITY_CONNECTOR_DIS_RESULT = ABILITY_CONNECTOR_MSG_BEGIN + 11;

        public static final int ABILITY_CONNECTOR_DMSTREAM_RESULT = ABILITY_CONNECTOR_MSG_BEGIN
                + 12;

        public static final int ABILITY_CONNECTOR_MSG_END = 307199;

        /* ---数据加工模块--- */
        public static final int DATAPROCESS_MSG_BEGIN = 302100;

        /**
         * The processing data messages take offsets 1 to 4, giving 302101 through 302104.
         */
        public static final int DATAPROCESS_INTERMEDIATE_RESULT = DATAPROCESS_MSG_BEGIN + 1;

        public static final int DATAPROCESS_LAST_RESULT = DATAPROCESS_MSG_BEGIN + 2;

        public static final int DATAPROCESS_FINAL_RESULT = DATAPROCESS_MSG_BEGIN + 3;

        public static final int DATAPROCESS_DM_STREAM_RESULT = DATAPROCESS_MSG_BEGIN + 4;

        public static final int DATAPROCESS_MSG_END = 302199;

        /* ---意图识别模块--- */
        public static final int INTENTION_UNDERSTAND_BEGIN = 303100;

        /**
         * The markers of this block are named INTENTION_UNDERSTAND_BEGIN and
         * INTENTION_UNDERSTAND_END, without the _MSG infix used in the other blocks. The result
         * message is 303100 + 1 = 303101.
         */
        public static final int INTENTION_UNDERSTAND_RESULT = INTENTION_UNDERSTAND_BEGIN + 1;

        public static final int INTENTION_UNDERSTAND_END = 303199;

        /* ---意图执行模块--- */
        public static final int INTENTION_HANDLER_MSG_BEGIN = 304100;

        /**
         * The handler block covers 304100 to 304199. Its offsets are 1 to 6, then 9, 8 and 11. For
         * example, INTENTION_HANDLER_CALL_DECISION_SERVICE is 304109 even though it is declared
         * before INTENTION_HANDLER_DIS_RESULT at 304108.
         */
        public static final int INTENTION_HANDLER_RESULT = INTENTION_HANDLER_MSG_BEGIN + 1;

        public static final int INTENTION_HANDLER_RESULT_TO_NORTH_INTERFACE =
                INTENTION_HANDLER_MSG_BEGIN + 2;

        public static final int INTENTION_HANDLER_EVENT_RESULT = INTENTION_HANDLER_MSG_BEGIN + 3;

        public static final int INTENTION_HANDLER_CONTROL_RESULT = INTENTION_HANDLER_MSG_BEGIN + 4;

        public static final int INTENTION_HANDLER_UPDATE_VOICE_CONTEXT_RESULT =
                INTENTION_HANDLER_MSG_BEGIN + 5;

        public static final int INTENTION_HANDLER_RESULT_STARTED = INTENTION_HANDLER_MSG_BEGIN + 6;

        public static final int INTENTION_HANDLER_CALL_DECISION_SERVICE =
                INTENTION_HANDLER_MSG_BEGIN + 9;

        public static final int INTENTION_HANDLER_DIS_RESULT = INTENTION_HANDLER_MSG_BEGIN + 8;

        /**
         * The name carries the executor prefix, but the value is computed from
         * INTENTION_HANDLER_MSG_BEGIN. It is therefore 304111 and lies in the handler block, not
         * in the executor block that starts at 305100.
         */
        public static final int INTENTION_EXECUTOR_UPLOAD_CLIENT_INFO = INTENTION_HANDLER_MSG_BEGIN
                + 11;

        public static final int INTENTION_HANDLER_MSG_END = 304199;

        /* ---代码执行模块--- */
        public static final int INTENTION_EXECUTOR_MSG_BEGIN = 305100;

        /**
         * This is 305100 + 1 = 305101, the only message in the executor data block.
         */
        public static final int INTENTION_EXECUTOR_SEND_ACTION_TO_EXECUTOR =
                INTENTION_EXECUTOR_MSG_BEGIN + 1;

        /**
         * This closing bound is named with an _END_BEGIN suffix instead of _MSG_END. Its value,
         * 305199, still pairs with INTENTION_EXECUTOR_MSG_BEGIN at 305100 to bracket the block.
         */
        public static final int INTENTION_EXECUTOR_END_BEGIN = 305199;
    }
}
