package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hihonor.android.telephony.TelephonyManagerEx;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Util for status bar.
 */
public class StatusBarUtils {
    private static final String TAG = "StatusBarUtils ";

    /**
     * Null means not yet queried. Once set, isMultiCard returns the cached value.
     */
    public static Boolean sIsMultiSim;

    /**
     * Three slots, indices 0 to 2. Each map is created on first write in setNetWorkTypeBySlotId.
     */
    @SuppressLint("UseSparseArrays")
    public static ConcurrentHashMap<Integer, Integer>[] sSlotNetWorkTypes =
            new ConcurrentHashMap[2 + 1];

    /**
     * get networkType by slotID
     *
     * @param slotId sub slotId
     * @return networkType, 16 when none is recorded
     */
    public static int getNetWorkTypeBySlotId(int slotId, int subId) {
        // An out-of-range slot, an unknown subId or a null value all yield the same 16.
        if (slotId < 0 || slotId >= sSlotNetWorkTypes.length) {
            return 16;
        }

        ConcurrentHashMap<Integer, Integer> subIdTypes = sSlotNetWorkTypes[slotId];
        // The stored Integer is unboxed on return; the null check keeps that from throwing.
        if (subIdTypes != null && subIdTypes.containsKey(subId)
                && sSlotNetWorkTypes[slotId].get(subId) != null) {
            return sSlotNetWorkTypes[slotId].get(subId);
        }
        return 16;
    }

    /**
     * invoke method with params
     *
     * @param object        the target object
     * @param methodName    the target method
     * @param parameterType the parameterType of method
     * @param params        the params of the method
     * @return the return object of the method
     */
    public static Object invokeMethod(Object object, String methodName,
            Class<?>[] parameterType, Object[] params) {
        // A null object, an empty name or a reflection failure returns a new plain Object, not
        // null, so a non-null result does not mean the call succeeded. getMethod finds only public
        // methods.
        if (object == null || TextUtils.isEmpty(methodName)) {
            LogUtils.warn(TAG, "invokeMethod,params is null!");
            return new Object();
        }

        try {
            Class<?> targetClass = object.getClass();
            Method targetMethod = targetClass.getMethod(methodName, parameterType);
            Object result = targetMethod.invoke(object, params);
            LogUtils.debug(TAG, "invokeMethod : " + result);
            return result;
        } catch (NoSuchMethodException | SecurityException
                | IllegalAccessException | InvocationTargetException e) {
            LogUtils.warn(TAG, "invokeMethod exception");
            return new Object();
        }
    }

    /**
     * if back to car launcher
     * @return true for yes
     */
    public static boolean isBackToGarveMex() {
        String topAppPackageName = AppTaskRemoteController.getInstance().getCurrentTopPkg();
        // A null or empty top package counts as being back at the car launcher.
        boolean isBackToGarveMex = TextUtils.isEmpty(topAppPackageName);
        LogUtils.debug(TAG, "isBackToGarveMex: " + isBackToGarveMex
                + "; topAppPackageName: " + topAppPackageName);
        return isBackToGarveMex;
    }

    public static boolean isValidBoolean(Boolean value) {
        // True only for a non-null Boolean; this separates a cached answer from not-yet-queried.
        return Boolean.TRUE.equals(value) || Boolean.FALSE.equals(value);
    }

    /**
     * check whether the device is multi_card
     * @param context context
     * @return true if is multi_card
     */
    public static boolean isMultiCard(Context context) {
        if (context == null) {
            LogUtils.warn(TAG, "isMultiCard, context is null!");
            return false;
        }
        // After the first successful lookup the telephony service is not queried again.
        if (isValidBoolean(sIsMultiSim)) {
            LogUtils.warn(TAG, "isMultiCard, isInit sIsMultiSim :" + sIsMultiSim);
            return Boolean.TRUE.equals(sIsMultiSim);
        }
        Object object = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (!(object instanceof TelephonyManager)) {
            LogUtils.warn(TAG, "isMultiCard, object is " + object);
            return false;
        }
        // The value is cached only here; a null context or an unexpected service returns false
        // without caching, so a later call tries again.
        sIsMultiSim = TelephonyManagerEx.isMultiSimEnabled((TelephonyManager) object);
        LogUtils.warn(TAG, "isMultiCard, end sIsMultiSim: " + sIsMultiSim);
        return Boolean.TRUE.equals(sIsMultiSim);
    }

    /**
     * set networkType by slotID
     *
     * @param slotId      sub slotId
     * @param subId       sub Id
     * @param networkType network Type
     */
    public static void setNetWorkTypeBySlotId(int slotId, int subId, int networkType) {
        if (slotId < 0 || slotId >= sSlotNetWorkTypes.length) {
            LogUtils.error(TAG, "setCurrentNetWorkTypeBySlotId::Beyond the scope of array index");
            return;
        }

        if (sSlotNetWorkTypes[slotId] == null) {
            // Created lazily with initial capacity 3.
            sSlotNetWorkTypes[slotId] = new ConcurrentHashMap<>(3);
        }
        sSlotNetWorkTypes[slotId].put(subId, networkType);
    }
}
