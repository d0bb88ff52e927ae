/*
 * Wraps Bundle getters so that a null bundle or key, or a runtime exception while reading, gives a
 * fallback value instead of an exception. Each typed getter has a short form with a fixed default
 * (false, -1, -1.0, -1L, "" or an empty bundle) that delegates to a WithDefault form taking the
 * default as an argument. The fallbacks are not uniform. The array, list and bundle getters pass
 * through whatever Bundle returns for a missing key, which is null, while null input or a caught
 * exception gives an empty object. The shared EMPTY constants are single static instances, so
 * callers that receive EMPTY_BUNDLE must not write into it.
 */
package com.hihonor.auto.utils;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Optional;

/**
 * BundleUtils
 */

public class BundleUtil {
    private static final String BUNDLE_TAG = "BundleUtil ";
    /**
     * Zero-length, so it holds no elements that could change, and one instance can be handed out
     * everywhere.
     */
    public static final Parcelable[] EMPTY_PARCELABLES = new Parcelable[0];
    /**
     * A single mutable Bundle shared across the process. getBundle returns this very object for
     * null input or after an exception.
     */
    public static final Bundle EMPTY_BUNDLE = new Bundle();

    /**
     * A missing key, null input and a read failure all give false, so false cannot be told apart
     * from an absent flag.
     */
    public static boolean getBoolean(Bundle bundle, String key) {
        return getBooleanWithDefault(bundle, key, false);
    }

    public static boolean getBooleanWithDefault(Bundle bundle, String key, boolean defaultValue) {
        if (bundle != null && key != null) {
            try {
                // Bundle.getBoolean already returns defaultValue when the key is missing or holds
                // another type.
                return bundle.getBoolean(key, defaultValue);
            } catch (RuntimeException unused) {
                LogUtils.logError(BUNDLE_TAG, "getBoolean, RuntimeException");
            }
        } else {
            LogUtils.logWarn(BUNDLE_TAG, "getBoolean, intent is null");
        }
        return defaultValue;
    }

    /**
     * Null input gives EMPTY_BUNDLE, but a missing key gives null, so callers still need a null
     * check.
     */
    public static Bundle getBundle(Bundle bundle, String key) {
        return getBundleWithDefault(bundle, key, EMPTY_BUNDLE);
    }

    public static Bundle getBundleWithDefault(Bundle bundle, String key, Bundle defaultBundle) {
        if (bundle != null && key != null) {
            try {
                // A missing key gives null here, not defaultBundle. defaultBundle is returned only
                // for a null bundle or key.
                return bundle.getBundle(key);
            } catch (RuntimeException e) {
                LogUtils.logError(BUNDLE_TAG, "getBundle, RuntimeException");
                // On a read failure the fixed EMPTY_BUNDLE is returned, even when the caller
                // supplied a different defaultBundle.
                return EMPTY_BUNDLE;
            }
        } else {
            LogUtils.logWarn(BUNDLE_TAG, "getBundle, intent is null");
            return defaultBundle;
        }
    }


    /**
     * Returns a new empty array for null input or any exception. It returns null when the key is
     * missing, because Bundle.getByteArray returns null in that case.
     */
    public static byte[] getByteArray(Bundle extras, String key) {
        if (extras != null && key != null) {
            try {
                return extras.getByteArray(key);
            } catch (BadParcelableException badParcelableException) {
                LogUtils.logError(BUNDLE_TAG, "getByteArray BadParcelableException ");
                return new byte[0];
            } catch (Exception exception) {
                LogUtils.logError("BundleUtil ", "getByteArray has unknown exception : " + exception.getClass());
                return new byte[0];
            }
        } else {
            LogUtils.logWarn(BUNDLE_TAG, "getByteArray intent is null");
            return new byte[0];
        }
    }

    /**
     * The fallback is -1.0, so a stored -1.0 reads the same as a missing key.
     */
    public static double getDouble(Bundle extras, String key) {
        return getDoubleWithDefault(extras, key, -1.0d);
    }

    /**
     * Bundle.getDouble already returns defaultValue for a missing key or a value of another type.
     * The catch turns any RuntimeException from the read, such as a failure to unparcel, into
     * defaultValue.
     */
    public static double getDoubleWithDefault(Bundle extras, String key, double defaultValue) {
        if (extras != null && key != null) {
            try {
                return extras.getDouble(key, defaultValue);
            } catch (RuntimeException e) {
                LogUtils.logError(BUNDLE_TAG, "getInt, RuntimeException");
                return defaultValue;
            }
        } else {
            LogUtils.logWarn(BUNDLE_TAG, "getInt, intent is null");

            return defaultValue;
        }
    }

    /**
     * The fallback is -1, so a stored -1 cannot be told apart from a missing key.
     */
    public static int getInt(Bundle extras, String key) {
        return getIntWithDefault(extras, key, -1);
    }

    /**
     * Same pattern as getDoubleWithDefault: the Bundle call handles a missing or mistyped key, and
     * the catch covers failures during the read.
     */
    public static int getIntWithDefault(Bundle extras, String key, int defaultValue) {
        if (extras != null && key != null) {
            try {
                return extras.getInt(key, defaultValue);
            } catch (RuntimeException e) {
                LogUtils.logError(BUNDLE_TAG, "getInt, RuntimeException");
                return defaultValue;
            }
        } else {
            LogUtils.logWarn(BUNDLE_TAG, "getInt, bundle is null");
        }
        return defaultValue;
    }

    /**
     * The fallback is -1L, with the same ambiguity for a stored -1.
     */
    public static long getLong(Bundle extras, String key) {
        return getLongWithDefault(extras, key, -1L);
    }

    public static long getLongWithDefault(Bundle extras, String key, long defaultValue) {
        if (extras != null && key != null) {
            try {
                return extras.getLong(key, defaultValue);
            } catch (RuntimeException e) {
                LogUtils.logError(BUNDLE_TAG, "getLong, RuntimeException");
                return defaultValue;
            }
        } else {
            LogUtils.logWarn(BUNDLE_TAG, "getLong, intent is null");
            return defaultValue;
        }
    }

    /**
     * A missing key, null input and read failures all become Optional.empty(). T is inferred from
     * the caller and the cast is unchecked, so a stored Parcelable of another class fails with a
     * ClassCastException where the caller uses the value, not inside this method.
     */
    public static <T extends Parcelable> Optional<T> getParcelable(Bundle extras, String key) {
        if (extras != null && key != null) {
            try {
                return Optional.ofNullable(extras.getParcelable(key));
            } catch (BadParcelableException badParcelableException) {
                LogUtils.logError(BUNDLE_TAG, "getParcelable BadParcelableException ");
                return Optional.empty();
            } catch (Exception exception) {
                LogUtils.logError(BUNDLE_TAG, "getParcelable has unknown exception : " + exception.getClass());
                return Optional.empty();
            }
        } else {
            LogUtils.logWarn(BUNDLE_TAG, "getParcelable intent is null");
        }
        return Optional.empty();
    }

    /**
     * A missing key gives null from Bundle, while null input and exceptions give a new empty list.
     */
    public static <T extends Parcelable> ArrayList<T> getParcelableArrayList(Bundle extras, String key) {
        if (extras != null && key != null) {
            try {
                return extras.getParcelableArrayList(key);
            } catch (BadParcelableException badParcelableException) {
                LogUtils.logError(BUNDLE_TAG, "getParcelableArrayList BadParcelableException ");
                return new ArrayList<>(0);
            } catch (Exception exception) {
                LogUtils.logError(BUNDLE_TAG, "getParcelableArrayList has unknown exception : " + exception.getClass());
                return new ArrayList<>(0);
            }
        } else {
            LogUtils.logWarn(BUNDLE_TAG, "getParcelableArrayList bundle or key is null");

            return new ArrayList<>(0);
        }
    }

    /**
     * The fallback is the empty string.
     */
    public static String getString(Bundle extras, String key) {
        return getStringWithDefault(extras, key, "");
    }

    /**
     * Bundle.getString(key, default) also returns defaultValue when the stored value is null, so
     * the result is null only if defaultValue is null.
     */
    public static String getStringWithDefault(Bundle extras, String key, String defaultValue) {
        if (extras != null && key != null) {
            try {
                return extras.getString(key, defaultValue);
            } catch (RuntimeException e) {
                LogUtils.logError(BUNDLE_TAG, "getString, RuntimeException");

                return defaultValue;
            }
        } else {
            LogUtils.logWarn(BUNDLE_TAG, "getBoolean, intent is null");
            return defaultValue;
        }
    }

    /**
     * A missing key gives null. A BadParcelableException returns an empty list at once, while any
     * other exception falls through to the empty list at the end.
     */
    public static ArrayList<String> getStringArrayList(Bundle bundle, String key) {
        if (bundle != null && key != null) {
            try {
                return bundle.getStringArrayList(key);
            } catch (BadParcelableException unused) {
                LogUtils.logError(BUNDLE_TAG, "getStringArrayList BadParcelableException ");
                return new ArrayList<>(0);
            } catch (Exception e) {
                LogUtils.logError(BUNDLE_TAG, "getStringArrayList has unknown exception : " + e.getClass());

            }
        } else{
            LogUtils.logWarn(BUNDLE_TAG, "getStringArrayList bundle or key is null");
        }
        return new ArrayList<>(0);
    }

    /**
     * Treats null and a bundle with no keys the same way.
     */
    public static boolean isBundleEmpty(Bundle bundle) {
        return bundle == null || bundle.isEmpty();
    }
}
