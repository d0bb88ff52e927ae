package com.dorbebex.hiassistant.platform.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.bean.recognize.HeaderPayload;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Header;

import java.util.List;
import java.util.Optional;

/**
 * 基础功能函数集合
 *
 */
public class BaseUtils {

    private BaseUtils() {
    }

    private static String sProcessName;

    /**
     * 根据pid获取app名字
     *
     * @param context context
     * @param pid pid
     * @return appname
     */
    public static String getAppNameByPid(Context context, int pid) {
        // Returns the process name of the matching pid, or "" for a null context, a null process
        // list or no match.
        if (null == context) {
            return "";
        }
        ActivityManager activityManager = context.getSystemService(ActivityManager.class);
        List<ActivityManager.RunningAppProcessInfo> processInfoList =
                activityManager.getRunningAppProcesses();
        if (null == processInfoList) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo process : processInfoList) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }

    /**
     * 从bundle中获取字符串类型值
     *
     * @param bundle bundle
     * @param key key
     * @return 字符串
     */
    public static String getStringFromBundle(Bundle bundle, String key) {
        String value = "";
        // Returns "" when the bundle is null or the key is absent. If the key is present but holds
        // a non-string or null value, the result is null.
        if (null != bundle && bundle.containsKey(key)) {
            value = bundle.getString(key);
        }
        return value;
    }

    /**
     * 从bundle中获取整形类型值
     *
     * @param bundle bundle
     * @param key key
     * @return 整型
     */
    public static int getIntegerFromBundle(Bundle bundle, String key) {
        int value = 0;
        // Gives 0 both for a missing key and for a value that is not an int, so 0 cannot tell
        // these apart.
        if (null != bundle && bundle.containsKey(key)) {
            value = bundle.getInt(key);
        }
        return value;
    }

    /**
     * 是否是主用户
     *
     * @return true是，false不是
     */
    public static boolean isMainUser() {
        return true;
    }

    /**
     * 获取当前进程名称
     *
     * @param context context
     * @return 进程名称
     */
    public static String getMyProcessName(Context context) {
        // Only a non-empty result is cached; an empty lookup is retried on the next call.
        if (TextUtils.isEmpty(sProcessName)) {
            sProcessName = getAppNameByPid(context, android.os.Process.myPid());
        }
        return sProcessName;
    }

    /**
     * 解析多模参数
     *
     * @param payload payload
     * @param directiveName directiveName
     * @param namespace namespace
     * @return head payload
     */
    public static HeaderPayload parseHeaderPayload(List<HeaderPayload> payload, String directiveName,
            String namespace) {
        if (payload == null) {
            return null;
        }
        // Returns the first entry whose header matches both namespace and name; TextUtils.equals
        // treats two nulls as equal.
        for (HeaderPayload headerPayload : payload) {
            Header header = headerPayload.getHeader();
            if (header != null
                    && TextUtils.equals(header.getNamespace(), namespace)
                    && TextUtils.equals(header.getName(), directiveName)) {
                return headerPayload;
            }
        }
        return null;
    }

    /**
     * 类型转换，转换失败返回空
     *
     * @param  object object
     * @param clazz clazz
     * @param <T> 目标类型
     * @param <S> 源类型
     * @return T类型对象
     */
    public static <T, S> Optional<T> getTargetInstance(S object, Class<T> clazz) {
        // Empty when the object or class is null or the object is not an instance of the class.
        if ((object != null) && (clazz != null) && (clazz.isInstance(object))) {
            return Optional.ofNullable(clazz.cast(object));
        } else {
            return Optional.empty();
        }
    }

    /**
     * 从系统属性中取值
     *
     * @param name name
     * @param def def
     * @return 值
     */
    public static String getProperty(String name, String def) {
        return SystemPropertiesUtils.getProp(name, def);
    }
}
