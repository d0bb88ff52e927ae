/*
 * Base for reporters that send an integer event ID with a string parameter, either as a normal
 * report or as a fault, using the context stored here.
 */
package com.hihonor.auto.datareport.adapter;

import android.content.Context;

public abstract class DataReportBaseAdapter {
    private static final String TAG = "DataReportBaseAdapter";

    protected Context mContext;

    public DataReportBaseAdapter(Context context) {
        this.mContext = context;
    }

    public abstract void report(int eventId, String param);

    public abstract void reportFault(int eventId, String param);
}
