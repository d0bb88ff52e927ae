/*
 * Collects help-app usage events and hands them to one shared HiAnalyticsInstance kept in a static
 * field. init builds that instance for a given address and remembers the address, so later calls
 * with the same address reuse it. Each scene method starts from commonEventData, adds its own
 * fields such as a duration measured from a caller-supplied start time, and passes the map to
 * onEvent. onReport forwards the same report type to the instance. Until init has built an
 * instance, onEvent and onReport return without doing anything.
 */
package com.hihonor.android.support.report;

import android.content.Context;
import android.util.Log;

import com.hihonor.android.support.utils.common.DateTimeUtil;
import com.hihonor.android.support.utils.common.StringUtils;
import com.hihonor.hianalytics.process.HiAnalyticsInstance;

import java.util.Date;
import java.util.LinkedHashMap;

import l.h.l.u0.a;

/**
 * 帮助APP大数据上报
 */
public class HiAnalytics {
    private static final int REPORT_TYPE_MAIN = 1;

    private static final String HASDK_INSTANCE_TAG = "helpapp";

    private static final String MAIN_BUSINESS = "helpapp";

    private static final String MAIN_SERVICE = "helpservice";

    private static final String TAG = "HiAnalytics";

    /**
     * Holds the last address used to build the instance. Starting it as the empty string lets init
     * compare with equals without a null check.
     */
    private static String addr = "";

    /**
     * Stays null until init builds it, and onEvent and onReport test for null before each use.
     */
    private static HiAnalyticsInstance hiAnalyticsInstance = null;

    /**
     * Builds the fields shared by every event, in insertion order: the formatted current time, the
     * fixed business and service tags, the given id and the SDK version string. Each call returns
     * a fresh map for the caller to extend.
     */
    private static LinkedHashMap<String, String> commonEventData(String id) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("t", DateTimeUtil.format(new Date()));
        linkedHashMap.put("p", MAIN_BUSINESS);
        linkedHashMap.put("s", MAIN_SERVICE);
        linkedHashMap.put("id", id);
        linkedHashMap.put("sdkVer", "6.0.8");
        Log.i(TAG, "onEvent: main id " + id);
        return linkedHashMap;
    }

    /**
     * 初始化HiAnalytics
     *
     * @param otherAddr 接口地址
     * @param context 上下文参数
     */
    public static void init(String otherAddr, Context context) {
        Log.i(TAG, "HiAnalytics init");
        // Rebuilds only for a non-empty address that differs from the stored one. Calling init
        // again with the same address, or with an empty one, keeps the current instance.
        if (!StringUtils.isEmpty(otherAddr) && !addr.equals(otherAddr)) {
            Log.i(TAG, "refresh hiAnalyticsInstance");
            a.a_2 builder = new a.a_2();
            builder.s(otherAddr);
            a config = builder.r();
            addr = otherAddr;
            HiAnalyticsInstance.a instanceBuilder = new HiAnalyticsInstance.a(context);
            instanceBuilder.d(config);
            hiAnalyticsInstance = instanceBuilder.b(HASDK_INSTANCE_TAG);
            hiAnalyticsInstance.setAppid("com.hihonor.helpapp");
        }
    }

    /**
     * 上报事件
     *
     * @param eventId 小类id
     * @param eventData  上报的信息
     */
    public static void onEvent(String eventId, LinkedHashMap<String, String> eventData) {
        // Events reported before init has built an instance are dropped, not queued.
        if (hiAnalyticsInstance == null) {
            return;
        }
        hiAnalyticsInstance.onEvent(REPORT_TYPE_MAIN, eventId, eventData);
    }

    /**
     * 上报问题提交埋点
     *
     * @param startTime 问题提交开始上报时间
     */
    public static void onIssueEvent(long startTime) {
        LinkedHashMap<String, String> issueParam = HiAnalytics.commonEventData("100000028");
        // Duration is the milliseconds elapsed since startTime, which assumes startTime came from
        // System.currentTimeMillis. A start taken 1000 ms earlier gives the value "1000".
        issueParam.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
        HiAnalytics.onEvent("881900101", issueParam);
        Log.i(TAG, "onEvent:Suggestion Submit scene bigdata id 881900101");
        Log.d(TAG, issueParam.toString());
    }

    /**
     * 上报日志上传埋点
     *
     * @param startTime 日志上传开始时间
     * @param size 日志大小
     * @param network 网络类型
     */
    public static void onLogUploadEvent(long startTime, long size, String network) {
        LinkedHashMap<String, String> logUploadParam = HiAnalytics.commonEventData("100000029");
        // size and network are stored as given, and a null network becomes a null map value.
        logUploadParam.put("size", String.valueOf(size));
        logUploadParam.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
        logUploadParam.put("network", network);
        HiAnalytics.onEvent("881900102", logUploadParam);
        Log.i(TAG, "onEvent:Log Upload scence bigdata id 881900102");
    }

    /**
     * 上报事件到大数据后台
     */
    public static void onReport() {
        if (hiAnalyticsInstance == null) {
            return;
        }
        hiAnalyticsInstance.onReport(REPORT_TYPE_MAIN);
    }

    /**
     * 上报FAQ搜索埋点
     *
     * @param startTime 搜索开始时间
     */
    public static void onSearchEvent(long startTime) {
        LinkedHashMap<String, String> searchParam = HiAnalytics.commonEventData("100000030");
        searchParam.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
        HiAnalytics.onEvent("881900100", searchParam);
        Log.i(TAG, "onEvent:FAQ Search scene bigdata id 881900100");
    }
}
