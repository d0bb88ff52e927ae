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

/**
 * Answers only call(). The CRUD methods do nothing and return 0 or null.
 */
public class AutoThemeModeProvider extends ContentProvider {
    public final Bundle queryAutoThemeMode() {
        LogUtil.i("AutoThemeModeProvider: ", "queryAutoThemeMode");
        Bundle bundle = new Bundle();
        // 1 means dark mode and 0 means any other mode.
        bundle.putInt("auto_theme_mode", ThemeConfigManager.getInstance().isDarkMode() ? 1 : 0);
        return bundle;
    }

    @Override
    @Nullable
    public Bundle call(@NonNull String str, @Nullable String str2, @Nullable Bundle bundle) {
        LogUtil.i("AutoThemeModeProvider: ", " call method: " + str + " with arg: " + str2 + " from package: " + getCallingPackage());
        Bundle bundle2 = new Bundle();
        // Returns an empty bundle when no auto display context is present or the method name is
        // not query_auto_theme_mode. Callers must treat a missing auto_theme_mode key as no
        // answer.
        if (!AutoDisplayUtils.getAutoDisplayContext().isPresent() || !"query_auto_theme_mode".equals(str)) {
            return bundle2;
        }
        return queryAutoThemeMode();
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String str, @Nullable String[] strArr) {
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

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] strArr, @Nullable String str, @Nullable String[] strArr2, @Nullable String str2) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String str, @Nullable String[] strArr) {
        return 0;
    }
}
