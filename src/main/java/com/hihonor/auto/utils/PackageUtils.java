/*
 * Static helpers that read facts about installed packages through PackageManager: version name and
 * code, the app's own package name, APK size, and SHA-256 digests of signing certificates.
 * isActivityInvokerChecked chains three of them. It reads the calling package from the activity's
 * referrer by reflection, lists the SHA-256 hex digests of that package's signing-certificate
 * history, and accepts the caller only if one digest equals the expected value, ignoring case.
 * Most methods return an empty string, an empty list, 0 or false instead of throwing when input is
 * missing or a lookup fails.
 */
package com.hihonor.auto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.text.TextUtils;

import com.hihonor.android.os.SystemPropertiesEx;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 包工具类。
 *
 */
public class PackageUtils {
    public static final String TAG = "c";
    // 已支持的语言
    public static final String[] SUPPORTED_LANGUAGES =
            new String[]{"zh_cn", "ug_cn", "bo_cn", "zh_hk", "zh_tw", "en_gb"};

    /**
     * 获取版本号
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 版本号
     */
    public static String getVersionName(Context context, String packageName) {
        if (context == null) {
            LogUtil.logWarn(TAG, " context is null");
            return "";
        }
        if (StringUtils.isNullOrEmpty(packageName)) {
            LogUtil.logWarn(TAG, "invalid package name");
            return "";
        }
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks only for basic info. An unknown package throws NameNotFoundException,
            // and the method then returns the empty string it started with.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) { // ignore error
            LogUtil.logError(TAG, "getVersionName NameNotFoundException");
        }
        return versionName;
    }

    /**
     * 获取包名
     *
     * @param context 上下文
     * @return 包名
     */
    public static String getPackageName(Context context) {
        // There is no null check here, so context must be non-null. An empty string comes back
        // only if the lookup of this app's own package fails.
        String packageName;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException ex) {
            LogUtil.logError(TAG, "getPackageName packageName not found");
            packageName = "";
        }
        return packageName;
    }

    /**
     * 获取签名值.
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 签名值
     */
    public static List<String> getSigningCertSha256List(Context context, String packageName) {
        List<String> sigList = new ArrayList<>();
        if (null == context) {
            return sigList;
        }
        if (TextUtils.isEmpty(packageName)) {
            return sigList;
        }
        try {
            if (context.getPackageManager() == null) {
                return sigList;
            }
            // GET_SIGNING_CERTIFICATES fills signingInfo. The certificate history includes past
            // certificates from key rotation as well as the current one, so any of them can match
            // in isSignatureMatch.
            PackageInfo appInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            if (appInfo == null) {
                return sigList;
            }
            SigningInfo signingInfo = appInfo.signingInfo;
            if (signingInfo == null) {
                return sigList;
            }
            Signature[] sigs = signingInfo.getSigningCertificateHistory();
            if (sigs == null || sigs.length == 0) {
                return sigList;
            }
            for (int i = 0; i < sigs.length; i++) {
                // A new digest is created for each certificate so the hashes stay independent. If
                // this algorithm name is unavailable, the catch below returns an empty list,
                // because the lookup happens before the first add.
                MessageDigest md = MessageDigest.getInstance("SHA256");
                // Null entries are skipped, so the list can be shorter than the array.
                if (sigs[i] != null) {
                    md.update(sigs[i].toByteArray());
                    String sig = bytesToHex(md.digest());
                    sigList.add(sig);
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            LogUtil.logError(TAG, "getSignature exception");
        }
        return sigList;
    }


    /**
     * 获取应用签名
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 签名
     */
    public static String getApkSignatureSha256(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            LogUtil.logWarn(TAG, "null PackageManager.");
            return "";
        }
        Signature[] sigs = null;
        try {
            // Unlike getSigningCertSha256List, this uses the current APK signers rather than the
            // history, and hashes only the first signer.
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            if (pi == null) {
                LogUtil.logWarn(TAG, "null package info");
                return "";
            }
            SigningInfo signingInfo = pi.signingInfo;
            if (signingInfo != null) {
                sigs = signingInfo.getApkContentsSigners();
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logWarn(TAG, "getPackageSignature NameNotFoundException.");
        }
        // A NameNotFoundException leaves sigs null, which leads to the empty-string branch.
        if (sigs != null && sigs.length != 0) {
            return HashUtil.toHexDigits(HashUtil.hashBytes(sigs[0].toByteArray(), "SHA-256"));
        } else {
            LogUtil.logWarn(TAG, "null sign info");
            return "";
        }
    }

    /**
     * 获取APP的VersionCode
     *
     * @param context     上下文
     * @param packageName 包名
     * @return long
     */
    public static long getVersionCode(Context context, String packageName) {
        if (context == null) {
            LogUtil.logError(TAG, "context is null");
            return 0;
        }
        if (StringUtils.isNullOrEmpty(packageName)) {
            LogUtil.logWarn(TAG, "invalid package name");
            return 0;
        }
        long versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // getLongVersionCode puts versionCodeMajor in the high 32 bits and versionCode in the
            // low 32 bits. A null context, an empty name or an unknown package all return 0.
            versionCode = packageInfo.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(TAG, e.getMessage());
        }
        return versionCode;
    }

    /**
     * 获取自身版本号
     *
     * @param context 上下文
     * @return 自身版本号
     */
    public static String getOwnVersionName(Context context) {
        if (context == null) {
            LogUtil.logWarn(TAG, " context is null");
            return "";
        }
        String packageName = context.getPackageName();
        return getVersionName(context, packageName);
    }


    /**
     * 判断目标activity的调用方是否合法.
     *
     * @param activity        目标activity
     * @param targetSignature 目标签名
     * @return 是否合法
     */
    public static boolean isActivityInvokerChecked(Activity activity, String targetSignature) {
        if (activity == null) {
            LogUtil.logWarn(TAG, "isActivityInvokerChecked false, activity is null");
            return false;
        }
        if (TextUtils.isEmpty(targetSignature)) {
            LogUtil.logWarn(TAG, "isActivityInvokerChecked false, targetSignature is null");
            return false;
        }
        // The referrer comes from getReferrer through reflection. An empty result fails the check
        // before any signature lookup.
        String referrer = getReferrer(activity);
        if (TextUtils.isEmpty(referrer)) {
            LogUtil.logWarn(TAG, "isActivityInvokerChecked false, get referrer is null");
            return false;
        }
        return isSignatureMatch(activity, referrer, targetSignature);
    }


    /**
     * 判断目标包名的签名列表是否包含目标签名.
     *
     * @param context         上下文
     * @param referrer        目标包名
     * @param targetSignature 目标签名
     * @return 是否支持
     */
    public static boolean isSignatureMatch(Context context, String referrer, String targetSignature) {
        if (context == null) {
            LogUtil.logWarn(TAG, "isSignatureChecked false, context is null");
            return false;
        }
        if (TextUtils.isEmpty(referrer)) {
            LogUtil.logWarn(TAG, "isSignatureChecked false, packageName is null");
            return false;
        }
        if (TextUtils.isEmpty(targetSignature)) {
            LogUtil.logWarn(TAG, "isSignatureChecked false, targetSignature is null");
            return false;
        }
        boolean isSignatureCheckPassed = false;
        List<String> sigList = getSigningCertSha256List(context, referrer);
        // The comparison ignores case because bytesToHex emits lowercase hex, while the expected
        // digest may be written in uppercase.
        for (String singleSig : sigList) {
            if (targetSignature.equalsIgnoreCase(singleSig)) {
                isSignatureCheckPassed = true;
                break;
            }
        }
        LogUtil.logInfo(TAG, referrer + " isSignatureChecked:" + isSignatureCheckPassed);
        return isSignatureCheckPassed;
    }

    /**
     * 是否为hicar模式
     *
     * @param context 上下文
     * @return 是否为hicar模式
     */
    public static boolean isHicarModeEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // Both conditions must hold. The system property defaults to false when unset, and
        // LauncherAppsUtil must report the fixed package as enabled.
        if (SystemPropertiesEx.getBoolean("msc.config.hicar_mode", false)) {
            if (LauncherAppsUtil.getInstance(context).isPackageEnabled("com.huawei.hicar")) {
                return true;
            }
        }
        return false;
    }



    /**
     * Produces two lowercase hex digits per byte; null or empty input returns an empty string.
     * Masking with 0xFF maps a negative byte into 0..255: byte -1 gives 255 and "ff" rather than
     * "ffffffff". Byte 10 gives "a", which the padding below turns into "0a".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 0xFF);
            if (hexString.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hexString);
        }
        return stringBuilder.toString();
    }



    /**
     * 获取当前APK文件的大小
     *
     * @param context 上下文
     * @return long
     */
    public static long getApkSize(Context context) {
        if (context == null) {
            LogUtil.logWarn(TAG, "c, context is null");
            return 0;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            // Only the base APK at sourceDir is measured. File.length returns 0 when the file does
            // not exist or cannot be read.
            String sourceDir = info.sourceDir;
            File file = new File(sourceDir);
            return file.length();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(TAG, "getFormattedApkSize error: " + e);
            return 0;
        }
    }

    /**
     * 读取assets中文件
     *
     * @param context  context
     * @param fileName 文件名称
     * @return 文件中内容
     */
    public static String readAssetFile(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            LogUtil.logWarn(TAG, "invalid param");
            return "";
        }
        String fileString;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            // available() sets the buffer size and a single read fills it. A size of 0 returns an
            // empty string; otherwise the bytes are decoded as UTF-8.
            int len = is.available();
            byte[] buffer = new byte[len];
            if (len != 0) {
                is.read(buffer);
                fileString = new String(buffer, 0, len, StandardCharsets.UTF_8);
            } else {
                LogUtil.logDebug(TAG, "read failed: " + len);
                return "";
            }
        } catch (IOException e) {
            LogUtil.logWarn(TAG, "failed to read asset file");
            return "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.logWarn(TAG, "failed to close ios");
                }
            }
        }
        return fileString;
    }

    /**
     * 反射活动的"referrer"
     *
     * @param activity 反射对象
     * @return 反射值
     */
    public static String getReferrer(Activity activity) {
        if (activity == null) {
            return "";
        }
        String referrer = "";
        try {
            // Reads the private mReferrer field of Activity through reflection. If the running
            // platform lacks that field, NoSuchFieldException is caught and the method returns an
            // empty string.
            final Class<?> cActivity = Class.forName("android.app.Activity");
            Field fReferrer = cActivity.getDeclaredField("mReferrer");
            fReferrer.setAccessible(true);
            final Object value = fReferrer.get(activity);
            // A null or non-String value becomes an empty string, so callers only need to check
            // for emptiness.
            referrer = value instanceof String ? (String) value : "";
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            LogUtil.logError(TAG, "reflectGetReferrer Exception");
        }
        return referrer;
    }
}
