/*
 * Lets other processes drive the float ball through ContentProvider.call, while the data methods
 * do nothing. onCreate builds a FloatBallViewModel. A "handleFloatBall" call then reads
 * displayType from the extras: 1 rebuilds the ball from the supplied titles, subtitles, click
 * PendingIntent and icon bitmap, and 4 removes it.
 */
package com.hihonor.auto.floatball;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.floatball.FloatBallInfo;
import floatball.viewmodel.FloatBallViewModel;

import com.hihonor.auto.utils.LogUtils;

public class FloatBallContentProvider extends ContentProvider {
    public FloatBallViewModel floatBallManager;

    @Override
    public boolean onCreate() {
        floatBallManager = new FloatBallViewModel(getContext());
        return false;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        LogUtils.logInfo("FloatBallContentProvider: ", "provider call method=" + method);
        // Any other method name, or a call without extras, is ignored but still answered with an
        // empty Bundle.
        if (extras != null && "handleFloatBall".equals(method)) {
            // getInt yields 0 when the key is absent, which falls through to the default branch
            // and does nothing.
            int action = extras.getInt("displayType");
            LogUtils.logInfo("FloatBallContentProvider: ", "provider call action=" + action);
            FloatBallInfo floatBallInfo = new FloatBallInfo();
            switch (action) {
                case 1:
                    floatBallInfo.setTitles(extras.getStringArrayList("titles"));
                    floatBallInfo.setSubtitles(extras.getStringArrayList("subtitles"));
                    floatBallInfo.setClickPendingIntent(extras.getParcelable("clickPendingIntent"));
                    floatBallInfo.setIconBitmap(extras.getParcelable("iconBitmap"));
                    // The order matters: an existing ball is removed, a new view is created, and
                    // only then is the info pushed onto that fresh view.
                    floatBallManager.removeFloatBallView(floatBallInfo);
                    floatBallManager.createFloatBallView();
                    floatBallManager.refreshFloatBallInfo(floatBallInfo);
                    break;
                case 4:
                    // Removal passes an empty FloatBallInfo, since no extras are read for this
                    // action.
                    floatBallManager.removeFloatBallView(floatBallInfo);
                    break;
                default:
                    break;
            }
        }
        // Callers always get an empty Bundle, so no result or error is reported back.
        return new Bundle();
    }

    @Nullable
    @Override
    public Cursor query(
            @NonNull Uri uri,
            @Nullable String[] projection,
            @Nullable String selection,
            @Nullable String[] selectionArgs,
            @Nullable String sortOrder) {
        // No tabular data is exposed: query and insert return null, and delete and update report
        // zero rows.
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(
            @NonNull Uri uri,
            @Nullable ContentValues values,
            @Nullable String selection,
            @Nullable String[] selectionArgs) {
        return 0;
    }
}
