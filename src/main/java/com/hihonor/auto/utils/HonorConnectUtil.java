/*
 * Decides whether a cross-device service is usable from two signals. The first is a
 * Settings.System integer "super_device_agree_state" that must be non-zero, with an absent setting
 * read as 0. The second is a login flag queried from an account content provider.
 * isHonorConnectAvailable and reportHonorConnectStatus both evaluate this condition through
 * hasLoggedHonorAccount, and the report variant also sends the outcome to SmartCabinDataReporter
 * as the Available or UNAvailable number for the given type.
 */
package com.hihonor.auto.utils;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.Settings;

import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;

import datareport2.SmartCabinDataReporter;

/**
 * 判断多屏协同登录服务是否真实可用
 *
 */
public class HonorConnectUtil {
    /**
     * 日志标签
     */
    public static final String TAG = "a";

    /**
     * 判断当前多屏协同场景是否可用
     *
     * @param context 上下文
     * @return true/false
     */
    @SuppressLint("Range")
    public static boolean isHonorConnectAvailable(Context context) {
        if (context == null) {
            LogUtils.logInfo(TAG, "isHonorConnectAvailable context is null.");
            return false;
        }
        int agreeState =
            Settings.System.getInt(context.getContentResolver(), "super_device_agree_state", 0);
        boolean hasLogged = hasLoggedHonorAccount(context);
        LogUtils.logInfo(TAG, "agreeState:" + agreeState + ",hasLogged:" + hasLogged);
        // Both signals are required: an agreed state without a logged-in account, or the reverse,
        // gives false.
        return agreeState != 0 && hasLogged;
    }

    /**
     * reportHonorConnectStatus.
     *
     * @param context context
     * @param type type
     * @return true/false
     */
    @SuppressLint("Range")
    public static boolean reportHonorConnectStatus(Context context, int type) {
        if (context == null) {
            LogUtils.logInfo(TAG, "isHonorConnectAvailable context is null.");
            return false;
        }
        int agreeState =
                Settings.System.getInt(context.getContentResolver(), "super_device_agree_state", 0);
        boolean hasLogged = hasLoggedHonorAccount(context);
        LogUtils.logInfo(TAG, "agreeState:" + agreeState + ",hasLogged:" + hasLogged);
        boolean isHonorConnectAvailable = (agreeState != 0 && hasLogged);
        // Reached only with a non-null context; a null context returns false and nothing is
        // reported.
        SmartCabinDataReporter.reportCheckStatus(
                type, isHonorConnectAvailable
                        ? DataReporterEnum.HonorConnectServiceStatusEnum.Available.toNumber()
                        : DataReporterEnum.HonorConnectServiceStatusEnum.UNAvailable.toNumber());
        return isHonorConnectAvailable;
    }

    /**
     * 检测是否已经登录荣耀账号
     *
     * @param context 上下文
     * @return true/false
     */
    @SuppressLint("Range")
    public static boolean hasLoggedHonorAccount(Context context) {
        if (context == null) {
            LogUtils.logInfo(TAG, "hasLoggedHonorAccount context is null.");
            return false;
        }
        Uri uri = Uri.parse("content://com.hihonor.id.api.provider/has_login");
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            // An unstable client keeps the caller alive if the provider process dies. When no
            // provider answers, the client is null and the method falls through to false.
            client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client != null) {
                cursor = client.query(uri, null, null, null, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The first row whose hasLogin equals 1 returns true. If no row does, or the
                    // column is missing and the read throws, the handlers below lead to false.
                    int hasLogin = cursor.getInt(cursor.getColumnIndex("hasLogin"));
                    LogUtils.logInfo(TAG, "hasLogin status " + hasLogin);
                    if (hasLogin == 1) {
                        return true;
                    }
                }
            }
        } catch (SQLiteException | IllegalArgumentException | SecurityException e) {
            LogUtils.logError(TAG, "hasLoggedHonorAccount error");
        } catch (Exception e) {
            LogUtils.logError(TAG, "hasLoggedHonorAccount error e");
        } finally {
            // Runs on every exit, including the early return true, so both the cursor and the
            // client reach the CursorUtil close helpers.
            CursorUtil.closeCursor(cursor);
            CursorUtil.closeQuietly(TAG, client);
        }
        return false;
    }
}
