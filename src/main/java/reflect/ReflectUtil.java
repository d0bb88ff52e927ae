package reflect;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers for framework methods and fields that may be missing on a device. Every
 * failure is logged and answered with null (or false), never thrown.
 */
public final class ReflectUtil {
    private static final String TAG = "ReflectUtil";

    private ReflectUtil() {
    }

    private static Class<?> findClass(String className) {
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "class not found: " + className);
            return null;
        }
    }

    /**
     * The public method of the class, or null when the class or the method is missing.
     */
    public static Method findMethod(String methodName, Class<?>[] paramTypes, String className) {
        Class<?> clazz = findClass(className);
        if (clazz == null || methodName == null) {
            return null;
        }
        try {
            return clazz.getMethod(methodName, paramTypes);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "method not found: " + className + "." + methodName);
            return null;
        }
    }

    public static boolean hasMethod(String methodName, Class<?>[] paramTypes, String className) {
        return findMethod(methodName, paramTypes, className) != null;
    }

    /**
     * Calls the method on the object, or statically when the object is null.
     */
    public static Object invokeMethod(Object target, Method method, Object[] args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.w(TAG, "invoke " + method.getName() + " failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] paramTypes, Object[] args,
            Class<?> clazz) {
        if (clazz == null || methodName == null) {
            return null;
        }
        try {
            return invokeMethod(target, clazz.getMethod(methodName, paramTypes), args);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "method not found: " + clazz.getName() + "." + methodName);
            return null;
        }
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] paramTypes, Object[] args,
            String className) {
        return invokeMethod(target, methodName, paramTypes, args, findClass(className));
    }

    /**
     * The same call as invokeMethod with a class name.
     */
    public static Object invokeMethodByClassName(Object target, String methodName, Class<?>[] paramTypes,
            Object[] args, String className) {
        return invokeMethod(target, methodName, paramTypes, args, className);
    }

    /**
     * A new object of the class through its public constructor with these parameter types; null
     * types mean the constructor without parameters.
     */
    public static Object newInstance(String className, Class<?>[] paramTypes, Object[] args) {
        Class<?> clazz = findClass(className);
        if (clazz == null) {
            return null;
        }
        try {
            Constructor<?> constructor = clazz.getConstructor(paramTypes);
            return constructor.newInstance(args);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException
                 | IllegalArgumentException | InvocationTargetException e) {
            Log.w(TAG, "new " + className + " failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    public static Object createInstance(String className, Class<?>[] paramTypes, Object[] args) {
        return newInstance(className, paramTypes, args);
    }

    private static Field findField(String fieldName, Class<?> clazz) {
        if (clazz == null || fieldName == null) {
            return null;
        }
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException | SecurityException e) {
            Log.w(TAG, "field not found: " + clazz.getName() + "." + fieldName);
            return null;
        }
    }

    /**
     * The value of the field declared by the class, read from the object; null when it cannot be
     * read.
     */
    public static Object getFieldValue(Object target, String fieldName, Class<?> clazz) {
        Field field = findField(fieldName, clazz);
        if (field == null) {
            return null;
        }
        try {
            return field.get(target);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            Log.w(TAG, "read " + fieldName + " failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    public static void setFieldValue(String fieldName, Object target, Object value, Class<?> clazz) {
        Field field = findField(fieldName, clazz);
        if (field == null) {
            return;
        }
        try {
            field.set(target, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            Log.w(TAG, "write " + fieldName + " failed: " + e.getClass().getSimpleName());
        }
    }
}
