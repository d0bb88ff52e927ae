/*
 * Small file helpers that close streams while swallowing IOException, create a directory path,
 * choose a cache directory, and read a whole asset or file into a String. Both readers size a
 * buffer from available(), fill it with one read call and decode it with the given charset. They
 * return an empty string on invalid input, a short read or an IOException, and their finally
 * blocks pass the stream to closeQuietly.
 */
package com.hihonor.auto.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件帮助类
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * closeQuietly
     *
     * @param io closeable
     */
    public static void closeQuietly(Closeable io) {
        // Null is accepted so callers can pass a stream that was never opened; a close failure is
        // only logged.
        if (io == null) {
            return;
        }
        try {
            io.close();
        } catch (IOException e) {
            LogUtil.logWarn(TAG, "IOException");
        }
    }

    /**
     * 如果文件夹不存在会创建
     *
     * @param dirName dirName
     * @return true mean ok
     */
    public static boolean ensureDirectory(String dirName) {
        if (TextUtils.isEmpty(dirName)) {
            LogUtil.logWarn(TAG, "null dir name");
            return false;
        }

        // 创建文件夹
        File dir = new File(dirName);
        if (!dir.exists()) {
            // mkdirs also creates missing parents and returns false if creation fails. An existing
            // path returns true with no further checks.
            return dir.mkdirs();
        } else {
            return true;
        }
    }

    /**
     * 获取App缓存文件夹
     *
     * @param context context
     * @return App缓存文件夹
     */
    @Nullable
    public static String getAppCachePath(Context context) {
        if (context == null) {
            LogUtil.logWarn(TAG, "getAppCachePath: context is null");
            return null;
        }

        File appCacheDir = context.getExternalCacheDir();
        // External storage counts as usable when it is built in, or when it is removable but
        // currently mounted.
        boolean externalStorageAvailable = !Environment.isExternalStorageRemovable()
            || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        if (externalStorageAvailable && appCacheDir != null) {
            return appCacheDir.getAbsolutePath();
        }

        // Falls back to the internal cache directory. Null is returned only when this is also
        // unavailable or the context is null.
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            return cacheDir.getAbsolutePath();
        }

        LogUtil.logWarn(TAG, "getAppCachePath: internal cache dir is null");
        return null;
    }

    /**
     * 从assets目录下读取文件内容(String)
     *
     * @param context context
     * @param fileName path
     * @param charsetName 字符编码
     * @return 文件内容
     */
    public static String readAssetAsString(Context context, String fileName, String charsetName) {
        LogUtil.logInfo(TAG, "getContentsFromAssets");
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(charsetName)) {
            LogUtil.logWarn(TAG, "invalid input param.");
            return "";
        }
        InputStream is = null;
        try {
            AssetManager assetManager = context.getAssets();
            if (assetManager == null) {
                LogUtil.logDebug(TAG, "assetManager is null");
                return "";
            }
            is = assetManager.open(fileName);
            if (is == null) {
                LogUtil.logDebug(TAG, "inputStream is null");
                return "";
            }
            // available() is taken as the full asset length, and one read must return exactly that
            // many bytes or the result is empty. An empty asset gives size 0 and an empty string.
            int size = is.available();
            byte[] buffer = new byte[size];
            int result = is.read(buffer);
            if (size != result) {
                LogUtil.logDebug(TAG, "read failed: " + size);
                return "";
            }
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also yields an empty string.
            return new String(buffer, charsetName);
        } catch (IOException e) {
            LogUtil.logWarn(TAG, "getContentsFromAssets IOException");
            return "";
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * 从文件读取字符串
     *
     * @param context context
     * @param fileName path
     * @param charsetName 字符集
     * @return 字符串
     */
    public static String readFileAsString(Context context, String fileName, String charsetName) {
        LogUtil.logDebug(TAG, "getContentsFromFile");
        // The context is only null-checked; fileName is opened directly as a filesystem path, not
        // as an asset name.
        if ((context == null) || (TextUtils.isEmpty(fileName)) || (TextUtils.isEmpty(charsetName))) {
            LogUtil.logWarn(TAG, "invalid input param.");
            return "";
        }

        FileInputStream inputStream = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                LogUtil.logWarn(TAG, "file not exists");
                return "";
            }
            inputStream = new FileInputStream(file);
            // The single-read rule of readAssetAsString applies: a read shorter than available()
            // returns an empty string.
            int nSize = inputStream.available();
            byte[] buffer = new byte[nSize];

            int result = inputStream.read(buffer);
            if (nSize != result) {
                LogUtil.logDebug(TAG, "read failed: " + nSize);
                return "";
            }
            return new String(buffer, charsetName);
        } catch (IOException e) {
            LogUtil.logWarn(TAG, "getContentsFromFile IOException");
            return "";
        } finally {
            closeQuietly(inputStream);
        }
    }
}
