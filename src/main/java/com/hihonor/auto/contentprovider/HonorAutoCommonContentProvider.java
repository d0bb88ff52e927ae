/*
 * Serves one bundle-based call entry point for the appinfo authority. It reads the calling
 * package, asks ContentProviderHelper whether that caller is allowed, and then passes the request
 * to ContentProviderHelper.handleCall. A rejected caller and any other authority both get a
 * SecurityException. The query, insert, update, delete and getType operations all throw
 * UnsupportedOperationException.
 */
package com.hihonor.auto.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtils;

import app.provider.ContentProviderHelper;

/**
 * Provider
 *
 */
public class HonorAutoCommonContentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Nothing is set up at creation, and no fields are held; every request goes straight
        // through call.
        return false;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String authority, @NonNull String method, @Nullable String arg,
        @Nullable Bundle extras) {
        LogUtils.logInfo("HonorAutoCommonContentProvider:", "provider call method=" + method);
        // The authority must equal the appinfo authority exactly; a null, empty or other value
        // skips to the SecurityException at the end.
        if (!TextUtils.isEmpty(authority) && "com.hihonor.auto.provider.appinfo".equals(authority)) {
            String caller = getCallingPackage();
            // The caller is checked before dispatch, so a disallowed caller never reaches
            // handleCall and sees an exception rather than an empty Bundle.
            if (!ContentProviderHelper.isCallerAllowed(caller)) {
                throw new SecurityException("Not allow to access");
            }
            return ContentProviderHelper.handleCall(authority, caller, method, arg, extras);
        }
        throw new SecurityException("Not support authority");
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
        String sortOrder) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
