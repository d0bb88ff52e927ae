/*
 * Exposes the current dark or light theme to other apps through the ContentProvider call
 * interface, and the row-based provider methods do nothing. A call returns the theme only when an
 * auto display context is present and the method name matches. Otherwise it returns an empty
 * bundle.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtil;

import app.navi.AutoDisplayUtils;

import app.theme.ThemeConfigManager;

public class AutoThemeModeProvider extends ContentProvider {
    /**
     * Puts auto_theme_mode as 1 when ThemeConfigManager reports dark mode and 0 otherwise, so a
     * dark theme yields a bundle holding auto_theme_mode=1.
     */
    public final Bundle queryAutoThemeMode() {
        LogUtil.i("AutoThemeModeProvider: ", "queryAutoThemeMode");
        Bundle bundle = new Bundle();
        bundle.putInt("auto_theme_mode", ThemeConfigManager.getInstance().isDarkMode() ? 1 : 0);
        return bundle;
    }

    @Override
    @Nullable
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle bundle) {
        LogUtil.i("AutoThemeModeProvider: ", " call method: " + method + " with arg: " + arg + " from package: " + getCallingPackage());
        Bundle result = new Bundle();
        // Without an auto display, or for any other method name, the caller gets an empty bundle
        // rather than null and finds no auto_theme_mode key. The arg and incoming bundle are only
        // logged.
        if (!AutoDisplayUtils.getAutoDisplayContext().isPresent() || !"query_auto_theme_mode".equals(method)) {
            return result;
        }
        return queryAutoThemeMode();
    }

    /**
     * The provider keeps no rows, so delete and update report zero affected rows and insert, query
     * and getType return null.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    /**
     * No setup is needed here because the theme state is read fresh on every call.
     */
    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
