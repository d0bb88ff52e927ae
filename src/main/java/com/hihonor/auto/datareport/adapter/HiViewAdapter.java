/*
 * Sends DataReportBaseAdapter events through HiViewEx. Each call builds an event from the ID and
 * parameter string with byJson, passes it to HiViewEx.report and logs the pair at debug level.
 */
package com.hihonor.auto.datareport.adapter;

import android.content.Context;

import com.hihonor.android.app.HiViewEx;
import com.hihonor.auto.utils.LogUtils;

public class HiViewAdapter extends DataReportBaseAdapter {
    private static final String TAG = "HiViewAdapter";

    public HiViewAdapter(Context context) {
        super(context);
    }

    @Override
    public void report(int eventId, String param) {
        if (mContext == null) {
            LogUtils.logWarn(TAG, "null context");
            return;
        }
        try {
            HiViewEx.report(HiViewEx.byJson(eventId, param).putAppInfo(mContext));
            LogUtils.logDebug(TAG, "report data: eventId=" + eventId + ", param=" + param);
        } catch (NoClassDefFoundError ignored) {
            LogUtils.logError(TAG, "failed to report data");
        }
    }

    @Override
    public void reportFault(int eventId, String param) {
        if (mContext == null) {
            LogUtils.logWarn(TAG, "null context");
            return;
        }
        try {
            HiViewEx.report(HiViewEx.byJson(eventId, param));
            LogUtils.logDebug(TAG, "reportFault data: eventId=" + eventId + ", param=" + param);
        } catch (NoClassDefFoundError ignored) {
            LogUtils.logError(TAG, "failed to reportFault data");
        }
    }
}
