/*
 * Exposes the connectionInfo table of HonorAutoProvider.db through a ContentProvider, plus a call
 * entry point that delegates to ContentProviderHelper. A static UriMatcher splits URIs into the
 * whole-table path (code 0) and a numeric-suffix path (code 1), and each table operation switches
 * on that code. query checks the caller with AppWhiteConfigManager before reading. insert asks
 * hasConnectionInfo first and writes only while the table is empty. The write methods notify
 * observers of the passed Uri after touching the table.
 */
package com.hihonor.auto.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtils;

import app.provider.ContentProviderHelper;

import app.database2.ConnectionDbHelper;

import app.whitelist.AppWhiteConfigManager;

/**
 * Provider
 *
 */
public class HonorAutoContentProvider extends ContentProvider {
    /**
     * Shared by all instances: connectionInfo maps to 0 and connectionInfo/<digits> maps to 1;
     * anything else gives NO_MATCH and falls to the default branches.
     */
    public static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public ConnectionDbHelper databaseHelper;

    static {
        uriMatcher.addURI("com.hihonor.auto.provider", "connectionInfo", 0);
        uriMatcher.addURI("com.hihonor.auto.provider", "connectionInfo/#", 1);
    }

    @Override
    public boolean onCreate() {
        // One helper per provider instance, created before any query or write uses it; those
        // methods rely on it being non-null.
        databaseHelper = new ConnectionDbHelper(getContext(), "HonorAutoProvider.db");
        return true;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String authority, @NonNull String method, @Nullable String arg,
        @Nullable Bundle extras) {
        LogUtils.logInfo("HonorAutoProvider: ", "provider call method=" + method);
        // This empty Bundle is what an unsupported authority gets, and what a caller rejected
        // inside handleCall gets.
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(authority) && "com.hihonor.auto.provider".equals(authority)) {
            String caller = getCallingPackage();
            try {
                bundle = ContentProviderHelper.handleCall(authority, caller, method, arg, extras);
            } catch (SecurityException e) {
                // The exception is swallowed, so the caller sees the empty Bundle and not an
                // error, unlike HonorAutoCommonContentProvider.call.
                LogUtils.logWarn("HonorAutoProvider: ", " SecurityException ");
            }
        } else {
            LogUtils.logWarn("HonorAutoProvider: ", " authority not support or null");
        }
        return bundle;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, @Nullable String[] projection, @Nullable String selection,
        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (uri == null) {
            LogUtils.logWarn("HonorAutoProvider: ", "query failed, because uri is null");
            return null;
        }
        Cursor cursor = null;
        String caller = getCallingPackage();
        // The permission check runs before the database is opened, so a refused caller gets a null
        // cursor and causes no database access.
        if (!AppWhiteConfigManager.getInstance().checkContentProviderPermission(caller)) {
            LogUtils.logWarn("HonorAutoProvider: ", "app has no perrmission, query failed");
            return null;
        }
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // An unmatched Uri leaves cursor null, and null is returned.
        switch (uriMatcher.match(uri)) {
            case 0:
                cursor = db.query("connectionInfo", projection, null, null, null, null,
                    null);
                break;
            case 1:
                String connectorIds = uri.getPathSegments().get(1);
                cursor = db.query("connectionInfo", projection,
                    "carDevice=?", new String[] {connectorIds}, null, null,
                    sortOrder, null);
                break;
            default:
                break;
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        String mimeType;
        switch (uriMatcher.match(uri)) {
            case 0:
                mimeType = "vnd.android.cursor.dir/vnd.com.hihonor.auto.provider.connectionInfo";
                break;
            case 1:
                mimeType = "vnd.android.cursor.item/vnd.com.hihonor.auto.provider.connectionInfo";
                break;
            default:
                // Unmatched URIs report no MIME type.
                mimeType = null;
        }
        return mimeType;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, @Nullable ContentValues values) {
        if (uri == null || values == null) {
            LogUtils.logWarn("HonorAutoProvider: ", "insert failed, because uri or values is null");
            return null;
        }
        Uri newUri = null;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String carDeviceValues = String.valueOf(1);
        // hasConnectionInfo ignores carDeviceValues and counts all rows, so a row is added only
        // while connectionInfo is empty; later inserts return null.
        if (!hasConnectionInfo(db, carDeviceValues)) {
            long id = db.insert("connectionInfo", null, values);
            // db.insert returns -1 on failure, so only a positive row id notifies observers and
            // builds the result, e.g. id 3 gives .../connectionInfo/3.
            if (id > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, id);
            }
        } else {
            LogUtils.logInfo("HonorAutoProvider: ", "insert failed, because values is already existed");
        }

        return newUri;
    }

    @Override
    public int delete(Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (uri == null) {
            LogUtils.logWarn("HonorAutoProvider: ", "delete uri failed, because uri is null");
            return 0;
        }
        int deleteNum = 0;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);
        switch (match) {
            // Only the table Uri deletes; a connectionInfo/<id> Uri deletes nothing, returns 0 and
            // sends no notification. A null selection deletes every row.
            case 0:
                deleteNum = db.delete("connectionInfo", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                break;
        }
        return deleteNum;
    }

    @Override
    public int update(Uri uri, @Nullable ContentValues values, @Nullable String selection,
        @Nullable String[] selectionArgs) {
        if (uri == null || values == null) {
            LogUtils.logWarn("HonorAutoProvider: ", "update uri failed, because uri is null");
            return 0;
        }
        int updateNum = 0;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);
        try {
            db.beginTransaction();
            switch (match) {
                case 0:
                case 1:
                    // The id in a code 1 Uri is not applied; only the caller's selection limits
                    // the rows, and a null selection updates all of them.
                    updateNum = db.update("connectionInfo", values, selection, selectionArgs);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                default:
                    break;
            }
            // This is reached only if nothing above threw, so endTransaction commits; an exception
            // skips it and endTransaction rolls the update back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return updateNum;
    }

    /**
     * 是否已存在连接信息
     *
     * @param database 数据库
     * @param carDevice 车机设备
     * @return 表中有记录时为true
     */
    public final boolean hasConnectionInfo(SQLiteDatabase database, String carDevice) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = database.query("connectionInfo", null,
                null, null, null, null, null);
            // getCount counts every row, since the query has no selection; the carDevice parameter
            // is never used, so the result means the table is not empty.
            count = cursor != null ? cursor.getCount() : 0;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count > 0;
    }
}
