/*
 * Queues failure codes onto one background HandlerThread and reports each as a JSON event through
 * HiViewEx. Callers get the lazily created DfxReporter singleton. Either setContext or the first
 * report call builds a ReportHandler on the shared ReporterThread looper and keeps it in a static
 * field. Each report method posts a Message whose what is the event id and whose obj is the boxed
 * error code. handleMessage logs the ids it knows, wraps the code as {"errorCode": n} and passes
 * it to HiViewEx.
 */
package com.hihonor.auto.datareport.smartcabin;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.hihonor.android.app.HiViewEx;
import com.hihonor.auto.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DfxReporter {

    public static DfxReporter sInstance;
    public static Context context;

    public static ReportHandler mReportHandler;

    /**
     * Synchronized so that concurrent first calls create a single instance; the constructor does
     * no setup, so the handler is built later.
     */
    public static synchronized DfxReporter getInstance() {
        if (sInstance == null) {
            sInstance = new DfxReporter();
            LogUtil.logError("HonorAuto-DfxReporter:", "getInstance, sInstance is null !");
        }
        return sInstance;
    }

    public static class ReporterHandlerThread extends HandlerThread {
        public static ReporterHandlerThread sInstance;

        public ReporterHandlerThread() {
            super("ReporterThread");
        }

        /**
         * The thread is started once, when it is created, so every later caller shares the same
         * running ReporterThread.
         */
        public static synchronized ReporterHandlerThread getInstance() {
            if (sInstance == null) {
                sInstance = new ReporterHandlerThread();
                sInstance.start();
            }
            return sInstance;
        }

        /**
         * HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
         * returned Looper can back a Handler at once.
         */
        public static Looper obtainLooper() {
            return getInstance().getLooper();
        }
    }

    /**
     * Each call replaces the shared static handler; ReportHandler is an inner class, so the new
     * handler is bound to this DfxReporter instance.
     */
    public final void initReportHandler() {
        mReportHandler = new ReportHandler(ReporterHandlerThread.obtainLooper());
    }

    /**
     * Setting the context also rebuilds the handler, so reports can be posted right after this
     * call.
     */
    public void setContext(Context cx) {
        context = cx;
        initReportHandler();
    }

    public void reportVerifyConnectFail(int errorCode) {
        LogUtil.logInfo("HonorAuto-DfxReporter:", ",reportConncetFail enter" + errorCode);
        // Creating the handler lazily lets reports go out even if setContext was never called.
        if (mReportHandler == null) {
            LogUtil.logWarn(
                    "HonorAuto-DfxReporter:", "reportDeviceSwitchData...mReportHandler is null");
            initReportHandler();
        }
        // The boxed errorCode travels in msg.obj and is read back by buildDfxJson on the reporter
        // thread.
        Message msg = mReportHandler.obtainMessage(953900000, errorCode);
        msg.sendToTarget();
    }

    public void reportDesktopFail(int errorCode, int state) {
        LogUtil.logInfo("HonorAuto-DfxReporter:", "reportDeskTopFail enter");
        if (mReportHandler == null) {
            LogUtil.logWarn(
                    "HonorAuto-DfxReporter:", "reportDeviceSwitchData...mReportHandler is null");
            initReportHandler();
        }
        // A state of -1 adds nothing to the code; errorCode 5 with state -1 sends 5, while
        // errorCode 5 with state 3 sends 8.
        int code = (state != -1) ? state : 0;
        Message msg =
                mReportHandler.obtainMessage(
                        953902000, errorCode + code);
        msg.sendToTarget();
    }

    public void reportAmapTransferFail(int errorCode) {
        LogUtil.logInfo("HonorAuto-DfxReporter:", "reportConncetFail enter");
        if (mReportHandler == null) {
            LogUtil.logWarn(
                    "HonorAuto-DfxReporter:", "reportDeviceSwitchData...mReportHandler is null");
            initReportHandler();
        }
        Message msg = mReportHandler.obtainMessage(953901000, errorCode);
        msg.sendToTarget();
    }

    public enum VerifyFailTypeEnum {
        VERIFY_FAIL_TYPE_ENUM(0),
        AUTH_FAIL_TYPE_ENUM(1),
        TIMEOUT_FAIL_TYPE_ENUM(2),
        FAILED_PROXY_REGISTER(3),
        DEVICE_UNBOUND_FAILED(4);

        private int num;

        VerifyFailTypeEnum(int num) {
            this.num = num;
        }

        /**
         * Returns the integer given to the constant when it was declared.
         */
        public int toNumber() {
            return num;
        }
    }

    public enum CarAccessibilityFailedEnum {
        NO_ACCESSIBLE_NODO_TYPE(0),
        NO_CURRENT_NODE_ERROR(1),
        CODE_UNKNOWN_ERROR(1);

        private int num;

        CarAccessibilityFailedEnum(int num) {
            this.num = num;
        }

        public int toNumber() {
            return num;
        }
    }

    public enum NaviTansferDataFailedEnum {
        UNSUPPORTED_DATA_TYPE(0),
        USER_RERECT(1),
        NAVI_HANDOVER_OFF(2),
        NO_NAVI_APP(3),
        CODE_UNKNOWN_ERROR(4);

        private int num;

        NaviTansferDataFailedEnum(int num) {
            this.num = num;
        }

        public int toNumber() {
            return num;
        }
    }

    /**
     * Runs on the ReporterThread looper, so JSON building and HiViewEx reporting stay off the
     * caller's thread.
     */
    public class ReportHandler extends Handler {
        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            // Only three ids get a log line here; other ids, such as 953902000 from
            // reportDesktopFail, fall to default and are still reported below.
            switch (msg.what) {
                case 953900000:
                    LogUtil.logInfo("HonorAuto-DfxReporter:", "Verify connect failed");
                    break;
                case 953903000:
                    LogUtil.logInfo("HonorAuto-DfxReporter:", "Car Accessibility failed");

                    break;
                case 953901000:
                    LogUtil.logInfo("HonorAuto-DfxReporter:", "Amap transfer failed");
                    break;
                default:
                    break;
            }
            JSONObject failedObject = buildDfxJson(msg);
            // Returns without reporting when the message carried no code or building the JSON
            // failed.
            if (failedObject == null) {
                return;
            }
            reportEvent(msg.what, failedObject);
            LogUtil.logDebug(
                    "HonorAuto-DfxReporter:",
                    "report dfx event" + " " + msg.what + ": " + failedObject);
        }

        @Nullable
        public final JSONObject buildDfxJson(Message msg) {
            Object msgObject = msg.obj;
            if (msgObject == null) {
                return null;
            }
            JSONObject failedObject = new JSONObject();
            // Relies on obj being an Integer, as all three report methods post; any other type
            // would throw ClassCastException here.
            int codeValue = (Integer) msgObject;
            try {
                failedObject.put("errorCode", codeValue);
            } catch (JSONException e) {
                LogUtil.logError("HonorAuto-DfxReporter:", "getCarFailedObject JSONException e");
                return null;
            }
            return failedObject;
        }

        /**
         * eventId is the message's what value, so the id a report method posts becomes the
         * HiViewEx event id.
         */
        public final void reportEvent(int eventId, JSONObject dfxJson) {
            LogUtil.logInfo("HonorAuto-DfxReporter:", "report dfx event: " + eventId);
            HiViewEx.report(
                    HiViewEx.byJson(
                            eventId,
                            dfxJson));
        }
    }
}
