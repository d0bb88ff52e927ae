/*
 * Keeps one static HiAnalyticsInstance and feeds analytics events into it. init stores the context
 * and app ID and builds the instance. Each report method fills a LinkedHashMap with common fields
 * plus device fields and passes it to track. recordEvent records the event, then queues flush on
 * the compute executor, so onReport runs off the caller's thread. All state is static and shared,
 * and init must first run with a non-null context: until then instance stays null, recordEvent
 * skips onEvent and scheduleReport only logs a warning.
 */
package com.hihonor.auto.datareport.adapter;

import android.content.Context;
import android.os.Build;

import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.hianalytics.process.HiAnalyticsInstance;

import app.analytics.AnalyticsConfig;
import app.prefs.PrefManager;

import java.util.LinkedHashMap;

public class HiAnalyticsReporter {
    public static final String TAG;

    static {
        TAG = "b";
    }

    /**
     * Null until init runs with a non-null context; no other method in this class assigns it.
     */
    public static HiAnalyticsInstance instance;
    public static Context context;
    public static String appId;

    /**
     * put replaces existing values, so a second call on the same map keeps the four keys in their
     * first insertion order but gives them a fresh traceId and timeStamp; eventDesc is always
     * empty.
     */
    public static void addCommonParams(LinkedHashMap<String, String> params) {
        // The log tag doubles as the eventTag value of every event.
        params.put("eventTag", TAG);
        params.put("eventDesc", "");
        params.put("traceId", SystemUtils.generateUniqueId());
        params.put("timeStamp", String.valueOf(System.currentTimeMillis()));
    }

    public static LinkedHashMap<String, String> newCommonParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        addCommonParams(params);
        return params;
    }

    /**
     * Reads the static appId, so it depends on init having assigned appId first; the UUID comes
     * from the PREF_APP_UUID preference.
     */
    public static HiAnalyticsInstance createInstance(final Context context, final String name) {
        // 通过建造者模式创建AnalyticsConfig对象
        AnalyticsConfig.AnalyticsConfigBuilder builder = new AnalyticsConfig.AnalyticsConfigBuilder();
        builder.setAppId(appId);
        builder.setUuid(PrefManager.getStringPref(context, PrefType.PREF_APP_UUID));
        builder.setPrimaryFlag(false);
        builder.setSecondaryFlag(false);
        AnalyticsConfig config = builder.build();
        // Dots in the name become underscores, for example "com.example.app" gives
        // "com_example_app".
        HiAnalyticsInstance instance = new HiAnalyticsInstance.a_2(context).b(config).a(
                name.replace(".", "_"));
        /*
         * 设置应用包名
         */
        if (instance != null) {
            // The package name serves as both the brand ID and the app ID; the handset brand and
            // manufacturer come from Build.
            instance.setAppBrandId(context.getPackageName());
            instance.setHansetBrandId(Build.BRAND);
            instance.setHandsetManufacturer(Build.MANUFACTURER);
            instance.setAppid(context.getPackageName());
        } else {
            LogUtils.logInfo(TAG, "point function is invalid");
        }
        return instance;
    }

    /**
     * Both fields are assigned before the null check, so a null context still overwrites the
     * stored context and appId, while an instance from an earlier init stays in place.
     */
    public static void init(final Context context, final String appId) {
        HiAnalyticsReporter.context = context;
        HiAnalyticsReporter.appId = appId;
        if (HiAnalyticsReporter.context == null) {
            LogUtils.logWarn(TAG, "initialize context is null");
            return;
        }
        LogUtils.logInfo(TAG, "initialize");
        // The instance is named after the package name.
        instance = createInstance(HiAnalyticsReporter.context, HiAnalyticsReporter.context.getPackageName());
    }

    public static void flush() {
        LogUtils.logInfo(TAG, "HA report start");
        if (instance != null) {
            instance.onReport(0);
        }
        LogUtils.logInfo(TAG, "HA report end");
    }

    public static void track(String eventName, LinkedHashMap<String, String> params) {
        recordEvent(eventName, params);
    }

    /**
     * The event is sent only when an instance exists, but a flush is scheduled after every event,
     * so n events queue n separate flush tasks.
     */
    public static void recordEvent(String eventName, LinkedHashMap<String, String> params) {
        if (instance != null) {
            instance.onEvent(eventName, params);
        }
        scheduleReport();
    }

    public static void scheduleReport() {
        if (instance == null) {
            LogUtils.logWarn(TAG, "null instance");
            return;
        }
        // flush checks instance again when it runs, because it runs later on another thread.
        AppExecutors.getInstance().executeCompute(HiAnalyticsReporter::flush);
    }

    public static void reportActiveStatus(String devId, String oaid, int activeStatus, int connectType) {
        // 创建 LinkedHashMap 来存储公共参数
        LinkedHashMap<String, String> commonParams = newCommonParams();
        // 添加公共参数
        addCommonParams(commonParams);
        // 创建主要参数集
        LinkedHashMap<String, String> mainParams = commonParams;
        // 填充其他参数
        mainParams.put("devId", devId);
        // The OAID is set on the shared instance, not put into the event map, and only when an
        // instance exists.
        if (instance != null)
            instance.setOAID(0, oaid);

        mainParams.put("connectType", String.valueOf(connectType));
        mainParams.put("activeStatus", String.valueOf(activeStatus));
        // 使用 track 方法追踪记录
        track("801401010001", mainParams);
    }

    /**
     * Same flow as reportActiveStatus, except that the map carries activeResult instead of
     * activeStatus and the event ID differs.
     */
    public static void reportActiveResult(String devId, String oaid, int activeResult, int connectType) {
        LinkedHashMap<String, String> commonParams = newCommonParams();
        addCommonParams(commonParams);
        LinkedHashMap<String, String> mainParams = commonParams;
        mainParams.put("devId", devId);
        if (instance != null)
            instance.setOAID(0, oaid);
        mainParams.put("connectType", String.valueOf(connectType));
        mainParams.put("activeResult", String.valueOf(activeResult));
        track("801401010003", mainParams);
    }

    public static void reportDeviceStatus(String devId, String oaid, int activeStatus, int connectType) {
        LinkedHashMap<String, String> commonParams = newCommonParams();
        addCommonParams(commonParams);
        LinkedHashMap<String, String> mainParams = commonParams;
        mainParams.put("devId", devId);
        if (instance != null)
            instance.setOAID(0, oaid);
        mainParams.put("connectType", String.valueOf(connectType));
        mainParams.put("activeStatus", String.valueOf(activeStatus));
        track("801401010002", mainParams);
    }
}
