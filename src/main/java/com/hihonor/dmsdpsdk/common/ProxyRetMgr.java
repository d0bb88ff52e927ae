/*
 * Defines the integer result codes of the DMSDP proxy layer, each built as a three-part sum: the
 * shared base DMSDP_BASE, a per-operation block from ProcessCode, and a small per-failure offset.
 * Each nested code class computes its private PREFIX from DMSDP_BASE plus one ProcessCode entry,
 * so all of its codes fall inside one 100000-wide block. The operation behind a code is found by
 * subtracting the base and dividing by 100000, and the failure by taking the remainder. For
 * example, 360600043 minus 360000000 is 600043, which is block 6 (ENABLE_VIRTUAL_SERVICE) with
 * offset 43 (CAMERA_OPEN_CTRL_FAILED). ServiceCode holds a separate set of category values spaced
 * 1000 apart.
 */
package com.hihonor.dmsdpsdk.common;

public class ProxyRetMgr {

    /**
     * Base added to every code. The largest sum here is 360000000 + 1200000 + 4 = 361200004, well
     * within the int range. The field is public, static and not final, and each PREFIX reads it
     * only once, when its nested class initializes. A later assignment to it therefore does not
     * move codes that were already computed.
     */
    public static int DMSDP_BASE = 360000000;

    /**
     * Codes for the initialization step. For example, CONNECT_INVALID_PARAM = 360000000 + 100000 +
     * 1 = 360100001. Offsets run from 1 to 6 with no gaps.
     */
    public static class DmsdpInitCode {
        /**
         * Evaluated once during class initialization. ProcessCode.DMSDP_INIT is a non-final
         * static, so reading it here forces ProcessCode to initialize first, and the block value
         * is in place before the sum is taken.
         */
        private static int PREFIX = DMSDP_BASE + ProcessCode.DMSDP_INIT;

        public static int CONNECT_INVALID_PARAM = PREFIX + 1;
        public static int SUBSCRIBE_INVALID_PARAM = PREFIX + 2;
        public static int REGISTER_INVALID_PARAM = PREFIX + 3;
        public static int REGISTER_ADAPTER_NOT_INIT = PREFIX + 4;
        public static int SUBSCRIBE_CALLBACK_REGISTERED = PREFIX + 5;
        public static int REGISTER_REMOTE_EXCEPTION = PREFIX + 6;
    }

    /**
     * Codes for the de-initialization step, occupying 360200001 through 360200007 with consecutive
     * offsets.
     */
    public static class DmsdpDeInitCode {
        private static int PREFIX = DMSDP_BASE + ProcessCode.DMSDP_DEINIT;

        public static int UNSUBSCRIBE_INVALID_PARAM = PREFIX + 1;
        public static int UNREGISTER_INVALID_PARAM = PREFIX + 2;
        public static int UNREGISTER_ADAPTER_NOT_INIT = PREFIX + 3;
        public static int UNSUBSCRIBE_CALLBACK_NOTREGISTER = PREFIX + 4;
        public static int UNREGISTER_LISTENER_NOTREGISTER = PREFIX + 5;
        public static int UNREGISTER_REMOTE_EXCEPTION = PREFIX + 6;
        public static int UNSUBSCRIBE_APK_NOT_SUPPORT = PREFIX + 7;
    }

    /**
     * Codes for connecting a device. Offsets jump from 5 to 11, so
     * RESOLVE_SOUTH_CONNECT_NEGOTIATE_INFO_FAILED is 360300011. Names repeat across classes with
     * different values: ADAPTER_NOT_INIT is 360300005 here but 360400005 in DisconnectDeviceCode,
     * so compare against the constant of the right class.
     */
    public static class ConnectDeviceCode {
        private static int PREFIX = DMSDP_BASE + ProcessCode.CONNECT_DEVICE;

        public static int INVALID_PARAM = PREFIX + 1;
        public static int DEVICE_CONNECTING = PREFIX + 2;
        public static int REMOTE_EXCEPTION = PREFIX + 3;
        public static int GET_CHANNEL_FAILED = PREFIX + 4;
        public static int ADAPTER_NOT_INIT = PREFIX + 5;

        public static int RESOLVE_SOUTH_CONNECT_NEGOTIATE_INFO_FAILED = PREFIX + 11;
    }

    /**
     * Codes for disconnecting a device, 360400001 through 360400006. The offsets here differ from
     * ConnectDeviceCode even for shared names: REMOTE_EXCEPTION is offset 2 here and offset 3
     * there.
     */
    public static class DisconnectDeviceCode {
        private static int PREFIX = DMSDP_BASE + ProcessCode.DISCONNECT_DEVICE  ;

        public static int INVALID_PARAM = PREFIX + 1;
        public static int REMOTE_EXCEPTION = PREFIX + 2;
        public static int DEVICE_NULL = PREFIX + 3;
        public static int GET_CHANNEL_FAILED = PREFIX + 4;
        public static int ADAPTER_NOT_INIT = PREFIX + 5;
        public static int SOCKET_IO_EXCEPTION = PREFIX + 6;
    }

    /**
     * Codes for requesting a device service, 360500001 through 360500005. ADAPTER_NOT_INIT sits at
     * offset 3 in this class rather than 5.
     */
    public static class RequestServiceCode {
        private static int PREFIX = DMSDP_BASE + ProcessCode.REQUEST_DEVICE_SERVICE;

        public static int DMSDPSERVICE_NOT_INIT = PREFIX + 1;
        public static int SERVICE_TYPE_INVALID = PREFIX + 2;
        public static int ADAPTER_NOT_INIT = PREFIX + 3;
        public static int REMOTE_EXCEPTION = PREFIX + 4;
        public static int DEVICE_NULL = PREFIX + 5;
    }

    /**
     * Codes for enabling a virtual service. This is the largest block, and its offsets are not
     * contiguous: they run 1 to 31, then 41 to 61, then 74 and 75. A new code must take an offset
     * that no other constant in this class already uses, and it must stay below 100000 so it does
     * not spill into DISABLE_VIRTUAL_SERVICE.
     */
    public static class EnableServiceCode {
        private static int PREFIX = DMSDP_BASE + ProcessCode.ENABLE_VIRTUAL_SERVICE;

        public static int INTERFACE_INVALID_PARAM = PREFIX + 1;
        public static int INTERFACE_APK_NOSUPPORT = PREFIX + 2;
        public static int INTERFACE_ADAPTER_NOT_INIT = PREFIX + 3;
        public static int ENABLE_DEVICE_NOT_CONNECT = PREFIX + 4;

        /**
         * Offsets 5 and 6 belong to enable-time validation, set apart from the interface checks at
         * 1 to 4. For example, ENABLE_INVALID_PARAM = 360600006.
         */
        public static int ENABLE_SERVICE_TYPE_INVALID = PREFIX + 5;
        public static int ENABLE_INVALID_PARAM = PREFIX + 6;

        public static int STARTSERVICE_DMSDPSERVICE_NOT_INIT = PREFIX + 7;
        public static int STARTSERVICE_REMOTE_EXCEPTION = PREFIX + 8;
        public static int STARTSERVICE_INVALID_PARAM = PREFIX + 9;
        public static int STARTSERVICE_DEVICE_UNAVAILABLE = PREFIX + 10;
        public static int STARTSERVICE_OTHER_APP_USING = PREFIX + 11;
        public static int STARTSERVICE_SERVICE_UNAVAILABLE = PREFIX + 12;
        public static int STARTSERVICE_SERVICE_CHANGING = PREFIX + 13;
        public static int STARTSERVICE_PREENABLE_FAILED = PREFIX + 14;

        public static int AUDIOSERVICE_START_FAILED = PREFIX + 15;
        public static int CAMERASERVICE_SERVICEID_INVALID = PREFIX + 16;
        public static int CAMERASERVICE_HALSVC_ERROR = PREFIX + 17;
        public static int CAMERA_ENABLE_PARAM_INVALID = PREFIX + 18;
        public static int CAMERA_ENABLE_ALREADY_REGISTER = PREFIX + 19;
        public static int CAMERA_ENABLE_DEVICE_MAX = PREFIX + 20;
        public static int CAMERA_ENABLE_NOT_SUPPORT = PREFIX + 21;
        public static int CAMERA_ENABLE_SERVICE_ABNORMAL = PREFIX + 22;
        public static int DISPLAY_INVALID_PARAM = PREFIX + 23;
        public static int DISPLAY_AIRSHARING_INIT_FAILED = PREFIX + 24;
        public static int DISPLAY_AIRSHARING_CONNECT_FAILED = PREFIX + 25;
        public static int GPS_ALREADY_OPEN = PREFIX + 26;
        public static int GPS_IS_STARTING = PREFIX + 27;
        public static int GPS_START_INVALID_PARAM = PREFIX + 28;
        public static int START_PURE_VIDEO_HDMIJNI_FAILED = PREFIX + 29;
        public static int START_PURE_AUDIO_HDMIJNI_FAILED = PREFIX + 30;

        /**
         * Offset 31 is followed directly by 41, so STARTSERVICE_SERVICE_PEER_OCCUPIED = 360600041
         * and BOTH_OCCUPIED = 360600042. Offsets 32 to 40 are not assigned in this class.
         */
        public static int STARTSERVICE_SERVICE_SELF_OCCUPIED = PREFIX + 31;
        public static int STARTSERVICE_SERVICE_PEER_OCCUPIED = PREFIX + 41;
        public static int STARTSERVICE_SERVICE_BOTH_OCCUPIED = PREFIX + 42;

        /* camera 交互过程错误码定义 */
        public static int CAMERA_OPEN_CTRL_FAILED = PREFIX + 43;
        /**
         * The camera interaction codes continue consecutively from offset 43 to offset 61, ending
         * with CAMERA_AIDL_FINISHON_SESSION_NULL = 360600061.
         */
        public static int CAMERA_CONFIG_STREAM_FAILED = PREFIX + 44;
        public static int CAMERA_OPEN_DATA_SESSION_FAILED = PREFIX + 45;
        public static int CAMERA_SWITCH_CAM_STREAM_FAILED = PREFIX + 46;
        public static int CAMERA_HAL_INTERACT_TIMEOUT = PREFIX + 47;
        public static int CAMERA_VIRTUAL_CHANNEL_NULL = PREFIX + 48;
        public static int CAMERA_WAIT_FOR_RETURN_TIMEOUT = PREFIX + 49;
        public static int CAMERA_AIDL_PREPARE_SESSION_NULL = PREFIX + 50;
        public static int CAMERA_AIDL_PREPARE_WAIT_TIMEOUT = PREFIX + 51;
        public static int CAMERA_AIDL_CTRL_SESSION_NULL = PREFIX + 52;
        public static int CAMERA_AIDL_CTRL_OPEN_SYNC_FAILED = PREFIX + 53;
        public static int CAMERA_AIDL_CTRL_WAIT_TIMEOUT = PREFIX + 54;
        public static int CAMERA_AIDL_CFGSTREAM_SESSION_NULL = PREFIX + 55;
        public static int CAMERA_AIDL_CFGSTREAM_CONFIG_SYNC_FAILED = PREFIX + 56;
        public static int CAMERA_AIDL_CFGSTREAM_WAIT_TIMEOUT = PREFIX + 57;
        public static int CAMERA_AIDL_DATA_SESSION_NULL = PREFIX + 58;
        public static int CAMERA_AIDL_DATA_OPEN_SYNC_FAILED = PREFIX + 59;
        public static int CAMERA_AIDL_DATA_WAIT_TIMEOUT = PREFIX + 60;
        public static int CAMERA_AIDL_FINISHON_SESSION_NULL = PREFIX + 61;

        /**
         * Offsets 62 to 73 are not assigned, so the device-id transform failure is 360600074 and
         * the null connection-info case is 360600075.
         */
        public static int STARTSERVICE_DEVICEID_TRANSFORM_FAILED = PREFIX + 74;
        public static int STARTSERVICE_OPEN_SESSION_NULL_CONNINFO = PREFIX + 75;
    }

    /**
     * Codes for disabling a virtual service, in block 700000. Offsets run 1 to 21, then 28 to 31.
     * For example, MODEM_SERVICE_STOP_FORBIDDEN = 360700029.
     */
    public static class DisableServiceCode {
        private static int PREFIX = DMSDP_BASE + ProcessCode.DISABLE_VIRTUAL_SERVICE;

        public static int INTERFACE_INVALID_PARAM = PREFIX + 1;
        public static int INTERFACE_APK_NOSUPPORT = PREFIX + 2;
        public static int INTERFACE_ADAPTER_NOT_INIT = PREFIX + 3;
        public static int INTERFACE_DEVICE_NOT_CONNECT = PREFIX + 4;

        public static int STOPSERVICE_DMSDPSERVICE_NOT_INIT = PREFIX + 5;
        public static int STOPSERVICE_REMOTE_EXCEPTION = PREFIX + 6;
        public static int STOPSERVICE_INVALID_PARAM = PREFIX + 7;
        public static int STOPSERVICE_HONOR_APP_USING = PREFIX + 8;
        public static int STOPSERVICE_SERVICE_CHANGING = PREFIX + 9;
        public static int AUDIOSERVICE_STOP_FAILED = PREFIX + 10;
        public static int CAMERASERVICE_HALSVC_ERROR = PREFIX + 11;
        public static int CAMERASERVICE_SERVICEID_INVALID = PREFIX + 12;
        public static int STOP_CAMERA_PARAM_INVALID = PREFIX + 13;
        public static int STOP_CAMERA_IN_USE = PREFIX + 14;
        public static int STOP_CAMERA_NOT_SUPPORT = PREFIX + 15;
        public static int STOP_CAMERA_ABNORMAL = PREFIX + 16;
        public static int GPS_ALREADY_STOP = PREFIX + 17;
        public static int GPS_STOP_INVALID_PARAM = PREFIX + 18;
        public static int STOP_PURE_VIDEO_HDMIJNI_FAILED = PREFIX + 19;
        public static int STOP_PURE_AUDIO_HDMIJNI_FAILED = PREFIX + 20;
        public static int STOPSERVICE_DEVICE_UNAVAILABLE = PREFIX + 21;
        public static int STOPSERVICE_SERVICE_NOT_EXIST = PREFIX + 28;
        public static int MODEM_SERVICE_STOP_FORBIDDEN = PREFIX + 29;

        public static int STOPSERVICE_DEVICEID_UNAVAILABLE = PREFIX + 30;
        public static int STOPSERVICE_DEVICEID_TRANSFORM_FAILED = PREFIX + 31;
    }

    /**
     * Codes for sending data, 360900001 through 360900010. This class is declared before
     * UpdateServiceCode, but its block value 900000 is higher; numeric order follows ProcessCode,
     * not the order of declaration.
     */
    public static class SendDataCode {
        private static int PREFIX = DMSDP_BASE + ProcessCode.SEND_DATA;

        public static int INTERFACE_INVALID_PARAM = PREFIX + 1;
        public static int INTERFACE_ADAPTER_NOT_INIT = PREFIX + 2;
        public static int SENDDATA_DMSDPSERVICE_NOT_INIT = PREFIX + 3;
        public static int SENDDATA_REMOTE_EXCEPTION = PREFIX + 4;
        public static int DISPLAY_SENDDATA_INVALID_PARAM = PREFIX + 5;
        public static int DISPLAY_SENDDATA_AIRSHARING_NOT_INIT = PREFIX + 6;
        public static int SINK_SENDDATA_FAILED = PREFIX + 7;
        public static int SENDDATA_DEVICE_NULL = PREFIX + 8;
        public static int DISPLAY_SENDDATA_DATA_INVALID = PREFIX + 9;
        public static int DISPLAY_SENDDATA_DATATYPE_INVALID = PREFIX + 10;
    }

    /**
     * Codes for updating a virtual service, in block 800000, giving 360800001 through 360800007.
     */
    public static class UpdateServiceCode {
        private static int PREFIX = DMSDP_BASE + ProcessCode.UPDATE_VIRTUAL_SERVICE;

        public static int INTERFACE_ADAPTER_NOT_INIT = PREFIX + 1;
        public static int INTERFACE_INVALID_PARAM = PREFIX + 2;
        public static int UPDATESERVICE_DMSDPSERVICE_NOT_INIT = PREFIX + 3;
        public static int UPDATESERVICE_REMOTE_EXCEPTION = PREFIX + 4;
        public static int UPDATESERVICE_DEVICE_UNAVAILABLE = PREFIX + 5;
        public static int UPDATESERVICE_SERVICE_OCCUPIED = PREFIX + 6;
        public static int SINK_UPDATE_SERVICE_FAILED = PREFIX + 7;
    }

    /**
     * Codes for beginning a service. The prefix is 360000000 + 1000000 = 361000000. Offsets run 1
     * to 16 and then 40 to 58, so VIRTUAL_MODEM_CTRL_ABNORMAL_DISCONNECT = 361000058.
     */
    public static class ServiceBeginCode {
        private static int PREFIX = DMSDP_BASE + ProcessCode.SERVICE_BEGIN;

        public static int INTERFACE_ADAPTER_NOT_INIT = PREFIX + 1;
        public static int INTERFACE_INVALID_PARAM = PREFIX + 2;
        public static int MODEM_OCCUPIED = PREFIX + 3;
        public static int MODEM_DEVICE_NOT_CONNECT = PREFIX + 4;
        public static int MODEM_NOT_ENABLE = PREFIX + 5;
        public static int MODEM_NOT_INIT = PREFIX + 6;
        public static int MODEM_NOT_CALLING = PREFIX + 7;
        public static int MODEM_ALREADY_SWITCH = PREFIX + 8;
        public static int MODEM_HAL_ERROR = PREFIX + 9;
        public static int MODEM_PHONE_ROOT = PREFIX + 10;
        public static int STREAMON_FAILED = PREFIX + 11;
        public static int SWITCHMODEM_DMSDPSERVICE_NOT_INIT = PREFIX + 12;
        public static int SWITCHMODEM_REMOTE_EXCEPTION = PREFIX + 13;
        public static int MODEM_NO_PERMISSION = PREFIX + 14;
        public static int STREAMON_ADAPTER_NOT_INIT = PREFIX + 15;
        public static int STREAMON_JSONPARSE_FAILED = PREFIX + 16;

        /**
         * The virtual-modem failure codes start at offset 40 and run consecutively to 58, separate
         * from the general begin codes at 1 to 16.
         */
        public static int VIRTUAL_MODEM_NULL_VIRTUAL_DEV = PREFIX + 40;
        public static int VIRTUAL_MODEM_FILL_DEVICEINFO_FAIL = PREFIX + 41;
        public static int VIRTUAL_MODEM_NULL_CONNECT_HANDLE = PREFIX + 42;
        public static int VIRTUAL_MODEM_OPEN_OUT_CTRL_SYNC = PREFIX + 43;
        public static int VIRTUAL_MODEM_OPEN_OUT_CTRL_TIMEOUT = PREFIX + 44;
        public static int VIRTUAL_MODEM_OPEN_OUT_DATA_SYNC = PREFIX + 45;
        public static int VIRTUAL_MODEM_OPEN_OUT_DATA_TIMEOUT = PREFIX + 46;
        public static int VIRTUAL_MODEM_OUT_SETPARAM_TIMEOUT = PREFIX + 47;
        public static int VIRTUAL_MODEM_OPEN_IN_CTRL_TIMEOUT = PREFIX + 48;
        public static int VIRTUAL_MODEM_OPEN_IN_DATA_TIMEOUT = PREFIX + 49;
        public static int VIRTUAL_MODEM_IN_SETPARAM_TIMEOUT = PREFIX + 50;
        public static int VIRTUAL_MODEM_DOWNLINK_OPEN_FAILED = PREFIX + 51;
        public static int VIRTUAL_MODEM_UPLINK_OPEN_FAILED = PREFIX + 52;
        public static int VIRTUAL_MODEM_NULL_MODEM_DEVICE = PREFIX + 53;
        public static int VIRTUAL_MODEM_INVALID_OPERATION = PREFIX + 54;
        public static int VIRTUAL_MODEM_WRONG_DEVICE_STATE = PREFIX + 55;
        public static int VIRTUAL_MODEM_NULL_AUDIO_DEVICE = PREFIX + 56;
        public static int VIRTUAL_MODEM_GET_HAL_SERVICE_FAILED = PREFIX + 57;
        public static int VIRTUAL_MODEM_CTRL_ABNORMAL_DISCONNECT = PREFIX + 58;
    }

    /**
     * Codes for ending a service, with prefix 361100000. MODEM_NOT_INIT is offset 10 here but
     * offset 6 in ServiceBeginCode, so the same name does not imply the same remainder across
     * classes.
     */
    public static class ServiceEndCode {
        private static int PREFIX = DMSDP_BASE + ProcessCode.SERVICE_END;

        public static int INTERFACE_ADAPTER_NOT_INIT = PREFIX + 1;
        public static int INTERFACE_INVALID_PARAM = PREFIX + 2;
        public static int MODEM_DEVICE_NOT_CONNECT = PREFIX + 3;
        public static int MODEM_NOT_ENABLE = PREFIX + 4;
        public static int MODEM_NOT_ACTIVE_DEVICE = PREFIX + 5;
        public static int MODEM_NOT_USING = PREFIX + 6;
        public static int MODEM_HAL_ERROR = PREFIX + 7;
        public static int MODEM_PHONE_ROOT = PREFIX + 8;
        public static int STREAMOFF_FAILED = PREFIX + 9;
        public static int MODEM_NOT_INIT = PREFIX + 10;
    }

    /**
     * Codes for setting service capability, 361200001 through 361200004. These are the highest
     * values in the file.
     */
    public static class ServiceCapSetCode {
        private static int PREFIX = DMSDP_BASE + ProcessCode.SERVICE_CAPABILITY_SET;

        public static int INTERFACE_ADAPTER_NOT_INIT = PREFIX + 1;
        public static int SET_MODEM_POLICY_NO_PERMISSION = PREFIX + 2;
        public static int SET_MODEM_POLICY_INVALID_PARAM = PREFIX + 3;
        public static int SET_MODEM_POLICY_REMOTE_EXCEPTION = PREFIX + 4;
    }

    /**
     * Operation blocks, each a multiple of 100000 from 100000 up to 1200000. Because the blocks
     * are 100000 apart, a block plus any offset below 100000 cannot collide with the next block.
     * DEFAULT_PROCESS is 0, so a prefix built from it would equal the bare base 360000000 and sit
     * below every other block.
     */
    public static class ProcessCode {
        public static int DEFAULT_PROCESS = 0;

        public static int DMSDP_INIT = 100000;
        public static int DMSDP_DEINIT = 200000;
        public static int CONNECT_DEVICE = 300000;
        public static int DISCONNECT_DEVICE = 400000;
        public static int REQUEST_DEVICE_SERVICE = 500000;
        public static int ENABLE_VIRTUAL_SERVICE = 600000;
        public static int DISABLE_VIRTUAL_SERVICE = 700000;
        public static int UPDATE_VIRTUAL_SERVICE = 800000;
        public static int SEND_DATA = 900000;
        public static int SERVICE_BEGIN = 1000000;
        public static int SERVICE_END = 1100000;
        public static int SERVICE_CAPABILITY_SET = 1200000;
    }

    /**
     * Service categories, valued at 1000 times their position from GENERAL (0) to AIRMOUSE
     * (20000), giving 21 values. They are spaced independently of ProcessCode's 100000-wide
     * operation blocks.
     */
    public static class ServiceCode {
        public static int GENERAL = 0;
        public static int CAMERA = 1000;
        public static int MIC = 2000;
        public static int SPEAKER = 3000;
        public static int DISPLAY = 4000;
        public static int GPS = 5000;
        public static int BUTTON = 6000;
        public static int HFP = 7000;
        public static int A2DP = 8000;
        public static int MODEM_MIC = 9000;
        public static int MODEM_SPEAKER = 10000;
        public static int VIRTUALMODEM = 11000;
        public static int SENSOR = 12000;
        public static int VIBRATE = 13000;
        public static int NOTIFICATION = 14000;
        public static int MOUSEKEYBOARD = 15000;
        public static int REMOTECTRL = 16000;
        public static int PARTIALREFRESH = 17000;
        public static int PURE_VIDEO = 18000;
        public static int PURE_AUDIO = 19000;
        public static int AIRMOUSE = 20000;
    }
}
