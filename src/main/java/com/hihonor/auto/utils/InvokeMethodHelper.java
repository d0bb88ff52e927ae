/*
 * Wraps Java reflection for finding and calling methods by name, turning lookup and invocation
 * failures into a log line and a fallback result instead of an exception. hasMethod and
 * invokeMethod search public methods, inherited ones included, on the target's runtime class.
 * invokeStaticMethod loads the class by name first. setCurrentFunctions instead reaches a method
 * declared directly on the USB manager's own class and makes it accessible before calling it.
 */
package com.hihonor.auto.utils;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射帮助类
 *
 */
public class InvokeMethodHelper {
    /**
     * 判断类是否有指定的方法
     *
     * @param targetObj 目标类
     * @param methodName 对方方法名
     * @param parameterTypes 方法参数类型
     * @return boolean
     */
    public static boolean hasMethod(
            Object targetObj, String methodName, Class<?>[] parameterTypes) {
        if (targetObj == null) {
            Log.w("InvokeMethodHelper", "invokeMethod obj is null");
            return false;
        }
        try {
            // The found Method is discarded; whether getMethod succeeds is the whole answer.
            // Non-public methods are reported as absent.
            Method method = targetObj.getClass().getMethod(methodName, parameterTypes);
            return true;
        } catch (NoSuchMethodException exception) {
            Log.w("InvokeMethodHelper", "hasMethod exception" + exception);
        }
        return false;
    }

    /**
     * 反射调用指定类的方法
     *
     * @param targetObj 目标类
     * @param methodName 对方方法名
     * @param parameterTypes 方法参数类型
     * @param methodParams 方法参数
     * @return Object。调用方法的返回值
     */
    public static Object invokeMethod(
            Object targetObj, String methodName, Class<?>[] parameterTypes, Object[] methodParams) {
        if (targetObj == null) {
            Log.w("InvokeMethodHelper", "invokeMethod obj is null");
            // A fresh Object is the failure result, so callers cannot detect failure by a null
            // check. A target method that itself returns null does return null.
            return new Object();
        }
        try {
            Method method = targetObj.getClass().getMethod(methodName, parameterTypes);
            // An exception thrown inside the target arrives wrapped in InvocationTargetException
            // and is swallowed. Arguments that do not match parameterTypes raise
            // IllegalArgumentException, which is not caught here.
            return method.invoke(targetObj, methodParams);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            Log.w("InvokeMethodHelper", "invokeMethod exception" + exception);
        }
        return new Object();
    }

    /**
     * 调用类的静态方法
     *
     * @param className 类名
     * @param methodName 类的方法名
     * @param parameterTypes 方法参数类型
     * @param methodParams 方法参数
     * @return Object。调用方法的返回值
     */
    public static Object invokeStaticMethod(
            String className, String methodName, Class<?>[] parameterTypes, Object[] methodParams) {
        try {
            Class<?> benchMarkClass = Class.forName(className);
            Method method = benchMarkClass.getMethod(methodName, parameterTypes);
            // The receiver is null because the method is static; a non-static match would throw an
            // exception outside the caught set.
            return method.invoke(null, methodParams);
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException
                | ClassNotFoundException exception) {
            Log.w("InvokeMethodHelper", "invokeStaticMethod exception" + exception);
        }
        return new Object();
    }

    public static void setCurrentFunctions(Context ctx, long functions) {
        if (ctx == null) {
            LogUtil.logError("InvokeMethodHelper", "setCurrentFunction, context is null");
            return;
        }
        UsbManager manager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
        try {
            // getDeclaredMethod looks only at methods declared on the manager's own runtime class,
            // including non-public ones, which is why setAccessible follows.
            Method setCurrFunctionsMethod =
                    manager.getClass().getDeclaredMethod("setCurrentFunctions", Long.TYPE);
            setCurrFunctionsMethod.setAccessible(true);
            // Long.TYPE matches a primitive long parameter; the boxed argument is unboxed by
            // invoke.
            setCurrFunctionsMethod.invoke(manager, new Object[] {functions});
        } catch (NoSuchMethodException exception) {
            LogUtil.logInfo("InvokeMethodHelper", "setCurrentFunction, NoSuchMethodException");
        } catch (IllegalAccessException exception) {
            LogUtil.logInfo("InvokeMethodHelper", "setCurrentFunction, IllegalAccessException");
        } catch (InvocationTargetException exception) {
            LogUtil.logInfo("InvokeMethodHelper", "setCurrentFunction, InvocationTargetException");
        }
    }
}
