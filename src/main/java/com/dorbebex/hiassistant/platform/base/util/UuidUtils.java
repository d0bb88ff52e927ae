/*
 * Builds trace IDs by appending at most 28 characters of an ID body to a prefix and capping the
 * result at 64 characters. Also stores and reads an app-wide privacy UUID through the shared
 * platform state.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;

import java.util.UUID;

/**
 * uuid工具类
 *
 */
public class UuidUtils {
    private UuidUtils() {

    }

    /**
     * getTraceId
     *
     * @param tag tag
     * @return String
     */
    public static String getTraceId(String tag) {
        return getTraceId(tag, null);
    }

    /**
     * 生成traceId
     *
     * @param tag       traceId前缀
     * @param sourceTag 来源traceId，为空或过短时随机生成
     * @return String
     */
    public static String getTraceId(String tag, String sourceTag) {
        String uuid = null;
        if (sourceTag != null) {
            // Hyphens are removed first, and a source with fewer than 28 characters left is
            // dropped in favour of a random body.
            uuid = sourceTag.replace("-", "");
            if (uuid.length() < 28) {
                uuid = null;
            }
        }
        if (TextUtils.isEmpty(uuid)) {
            // A hyphen-free random UUID (32 hex characters) plus the current milliseconds is
            // always longer than 28, so the tail kept below ends in timestamp digits.
            uuid = getUuid().replace("-", "") + System.currentTimeMillis();
        }
        // Keeps the last 28 characters, so a 32-character source loses its first 4. A null tag
        // becomes the prefix "null" through string concatenation.
        String traceId = tag + (uuid.length() > 28
                ? uuid.substring(uuid.length() - 28) : uuid);
        // A tag longer than 36 characters pushes past 64, and the cut then drops characters from
        // the end of the ID body.
        return traceId.length() > 64 ? traceId.substring(0, 64) : traceId;
    }

    /**
     * 获取隐私uuid
     *
     * @return uuid
     */
    public static String getPrivacyUuid() {
        return ModuleInstanceFactory.State.platformState().getAppUuid();
    }

    /**
     * 获取uuid
     *
     * @return uuid
     */
    public static String getUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 存入隐私uuid
     *
     * @param uuid uuid
     */
    public static void setPrivacyUuid(String uuid) {
        // Null or empty input is ignored, and the stored value stays as it was.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        ModuleInstanceFactory.State.platformState().setAppUuid(uuid);
    }
}
