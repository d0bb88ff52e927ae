/*
 * Collects diagnostic fields for one SDK event and turns them into a HiEventEx for HiView
 * reporting. Callers fill the public fields or setters, choose a ReportType, then call report(),
 * which hands this object to HiViewEx.report as a Reportable. toHiEvent builds an event whose id
 * is the type's dfx code and copies in only the fields that type uses, under keys from
 * ReportItemKey. The nested error enums pair a description with a number but are not read by this
 * class itself; their numbers reach an event only if a caller passes them to setErrorCode or
 * setErrorType. An instance is a plain mutable holder with no synchronization.
 */
package com.hihonor.hwddmp.sdkdfx;

import com.hihonor.android.app.HiEventEx;
import com.hihonor.android.app.HiViewEx;

public class ReportSdkEvent implements HiViewEx.Reportable {

    /**
     * Numbers 1 and 2 here overlap the 1 to 6 of DistributedNetServiceRunningFailed, so a number
     * alone does not tell which enum it came from.
     */
    public enum SecurityExceptionErrorCode {
        DEVICE_VERIFY_FAILED("verifyDevice return is failed", 1),
        CALLAPP_PACKNAME_VERIFY_FAILED("verify calling app package name return is failed", 2);

        private String errorDescription;
        private int errorType;

        private SecurityExceptionErrorCode(String description, int type) {
            this.errorDescription = description;
            this.errorType = type;
        }

        /**
         * Returns the second constructor argument, so DEVICE_VERIFY_FAILED yields 1.
         */
        public int getErrorCode() {
            return this.errorType;
        }

        public String getErrorDescription() {
            return this.errorDescription;
        }
    }

    /**
     * Numbers here start at 3, after the two security codes; getErrorCode returns the number and
     * getErrorDescription the text.
     */
    public enum CofilictInterfaceCallErrorCode {
        SERVICE_IS_DISCONNECT("remote service connection is closed", 3),
        BINDER_NOT_READY("binder is not ready now, call interface failed", 4),
        PERMISSION_DENIED("this calling is not allowed, beacause it has no permission", 4);

        private String errorDescription;
        private int errorType;

        private CofilictInterfaceCallErrorCode(String description, int type) {
            this.errorDescription = description;
            this.errorType = type;
        }

        public int getErrorCode() {
            return this.errorType;
        }

        public String getErrorDescription() {
            return this.errorDescription;
        }
    }

    /**
     * Numbers run 1 to 6 in declaration order, so CRASH.getErrorCode() returns 5; in toHiEvent
     * such a number goes under ERROR_TYPE for DISTRIBUTED_NET_SERVICE_RUNNING_FAILED only if the
     * caller stores it with setErrorType.
     */
    public enum DistributedNetServiceRunningFailed {
        START_TIME_OUT("start time out", 1),
        SERVICE_NOT_EXIST("device monitor service does not exist", 2),
        NO_MEMORY("no memory", 3),
        CAN_NOT_BOOT("device monitor service can not boot", 4),
        CRASH("device monitor service crash", 5),
        BE_KILLED("device monitor service be killed", 6);

        private String errorDescription;
        private int errorType;

        private DistributedNetServiceRunningFailed(String description, int type) {
            this.errorDescription = description;
            this.errorType = type;
        }

        public int getErrorCode() {
            return this.errorType;
        }

        public String getErrorDescription() {
            return this.errorDescription;
        }
    }

    /**
     * Each constant's dfxCode becomes the HiEventEx event id in toHiEvent, so OPENSESSION_TIMEOUT
     * builds new HiEventEx(991931130); the constant also selects which fields are copied into the
     * event.
     */
    public enum ReportType {
        DISTRIBUTED_NET_SERVICE_RUNNING_FAILED(950000300),
        CONFILICT_INTERFACE_CALL(950000380),
        SECURITY_EXCEPTION_EVENTID(950000804),
        OPENSESSION_EVENT(906006041),
        OPENSESSION_TIMEOUT(991931130);

        private int dfxCode;

        private ReportType(int dfxCode) {
            this.dfxCode = dfxCode;
        }

        public int getDfxCode() {
            return dfxCode;
        }
    }

    /**
     * The string passed in, not the constant name, is the key written into events: ERROR_CODE
     * writes "ErrorCode" and UNIQUE_ID writes "SessionId".
     */
    public enum ReportItemKey {
        ERROR_TYPE("ERROR_TYPE"),
        SERVICE_NAME("SERVICE_NAME"),
        ERROR_CODE("ErrorCode"),
        PACKAGE_NAME("PackageName"),
        NODE_ID("NODEID"),
        MY_SESSION_NAME("MySessionName"),
        PEER_SESSION_NAME("PeerSessionName"),
        PARAM("Param"),
        SESSION_TYPE("SessionType"),
        DEV_ID("Dev"),
        BUS_NAME("Bus"),
        LINK("Link"),
        ERR("Err"),
        DELAY_TIME("Delay"),
        UNIQUE_ID("SessionId");

        private String key;

        private ReportItemKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Must be set before report or toHiEvent, because toHiEvent calls reportType.getDfxCode() and
     * switches on it; a null value throws NullPointerException.
     */
    public ReportType reportType;

    /**
     * Each field below is read by toHiEvent only for the report types whose case lists it;
     * serviceName, for example, is copied only for DISTRIBUTED_NET_SERVICE_RUNNING_FAILED and
     * ignored for the others.
     */
    public String serviceName;
    public int errorType;
    public int errorCode;
    public String packageName;
    public String nodeId;
    public String mySessionName;
    public String peerSessionName;
    public int sessionType;
    /**
     * param has no setter and is assigned directly; it is copied only for OPENSESSION_EVENT.
     */
    public String param;
    public long delayTime;
    public String uniqueId;

    /**
     * The Reportable interface this class implements is met by toHiEvent, so every field the
     * chosen type needs should be set before this call.
     */
    public void report() {
        HiViewEx.report(this);
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setMySessionName(String mySessionName) {
        this.mySessionName = mySessionName;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPeerSessionName(String peerSessionName) {
        this.peerSessionName = peerSessionName;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public HiEventEx toHiEvent() {
        HiEventEx event = null;
        event = new HiEventEx(reportType.getDfxCode());
        // Only the fields listed in the matching case reach the event; CONFILICT_INTERFACE_CALL
        // has no case and falls to default, so its event carries just the id 950000380 with no
        // items.
        switch (reportType) {
            case DISTRIBUTED_NET_SERVICE_RUNNING_FAILED:
                event.putString(ReportItemKey.SERVICE_NAME.getKey(), serviceName)
                        .putInt(ReportItemKey.ERROR_TYPE.getKey(), errorType);
                break;
            case SECURITY_EXCEPTION_EVENTID:
                event.putInt(ReportItemKey.ERROR_CODE.getKey(), errorCode)
                        .putString(ReportItemKey.PACKAGE_NAME.getKey(), packageName);
                break;
            case OPENSESSION_EVENT:
                // The open-session event carries the most items, seven, with errorCode stored
                // under "ErrorCode".
                event.putString(ReportItemKey.PACKAGE_NAME.getKey(), packageName)
                        .putString(ReportItemKey.NODE_ID.getKey(), nodeId)
                        .putString(ReportItemKey.MY_SESSION_NAME.getKey(), mySessionName)
                        .putString(ReportItemKey.PEER_SESSION_NAME.getKey(), peerSessionName)
                        .putInt(ReportItemKey.SESSION_TYPE.getKey(), sessionType)
                        .putString(ReportItemKey.PARAM.getKey(), param)
                        .putInt(ReportItemKey.ERROR_CODE.getKey(), errorCode);
                break;
            case OPENSESSION_TIMEOUT:
                // mySessionName is written under the key "Bus" and errorCode under "Err" rather
                // than "ErrorCode", so a timeout event holds Bus, Err, Delay, SessionType and
                // SessionId.
                event.putString(ReportItemKey.BUS_NAME.getKey(), mySessionName)
                        .putInt(ReportItemKey.ERR.getKey(), errorCode)
                        .putLong(ReportItemKey.DELAY_TIME.getKey(), delayTime)
                        .putInt(ReportItemKey.SESSION_TYPE.getKey(), sessionType)
                        .putString(ReportItemKey.UNIQUE_ID.getKey(), uniqueId);
                break;
            default:
                break;
        }
        return event;
    }
}
