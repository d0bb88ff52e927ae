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
    /**
     * Every getter accepts a null bundle or key and catches runtime errors from unparcelling,
     * returning a default instead of throwing. Callers cannot tell a missing key from a stored
     * value equal to that default.
     */
    private static final String BUNDLE_TAG = "BundleUtil ";
    public static final Parcelable[] EMPTY_PARCELABLES = new Parcelable[0];
    /**
     * This one instance is handed to many callers. Treat it as read-only, since a change would
     * show up for every caller that receives it.
     */
    public static final Bundle EMPTY_BUNDLE = new Bundle();

    public static boolean getBoolean(Bundle bundle, String str) {
        return getBooleanWithDefault(bundle, str, false);
    }

    public static boolean getBooleanWithDefault(Bundle bundle, String str, boolean z) {
        if (bundle != null && str != null) {
            try {
                // Bundle.getBoolean already returns z when the key is missing or holds another
                // type.
                return bundle.getBoolean(str, z);
            } catch (RuntimeException unused) {
                LogUtils.logError(BUNDLE_TAG, "getBoolean, RuntimeException");
            }
        } else {
            LogUtils.logWarn(BUNDLE_TAG, "getBoolean, intent is null");
        }
        return z;
    }

    public static Bundle getBundle(Bundle bundle, String str) {
        return getBundleWithDefault(bundle, str, EMPTY_BUNDLE);
    }

    public static Bundle getBundleWithDefault(Bundle bundle, String str, Bundle bundle2) {
        if (bundle != null && str != null) {
            try {
                // A missing key gives null here, not bundle2. bundle2 is returned only for a null
                // bundle or key.
                return bundle.getBundle(str);
            } catch (RuntimeException e) {
                LogUtils.logError(BUNDLE_TAG, "getBundle, RuntimeException");
                return EMPTY_BUNDLE;
            }
        } else {
            LogUtils.logWarn(BUNDLE_TAG, "getBundle, intent is null");
            return bundle2;
        }
    }


    public static byte[] getByteArray(Bundle extras, String string) {
        if (extras != null && string != null) {
            try {
                // A missing key yields null. An empty array comes back only for a null bundle or
                // key, or on an exception.
                return extras.getByteArray(string);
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

    public static double getDouble(Bundle extras, String string) {
        return getDoubleWithDefault(extras, string, -1.0d);
    }

    public static double getDoubleWithDefault(Bundle extras, String string, double d2) {
        if (extras != null && string != null) {
            try {
                return extras.getDouble(string, d2);
            } catch (RuntimeException e) {
                LogUtils.logError(BUNDLE_TAG, "getInt, RuntimeException");
                return d2;
            }
        } else {
            LogUtils.logWarn(BUNDLE_TAG, "getInt, intent is null");

            return d2;
        }
    }

    public static int getInt(Bundle extras, String string) {
        // Missing or unreadable ints read as -1, the same sentinel getLong and getDouble use.
        return getIntWithDefault(extras, string, -1);
    }

    public static int getIntWithDefault(Bundle extras, String string, int i) {
        if (extras != null && string != null) {
            try {
                return extras.getInt(string, i);
            } catch (RuntimeException e) {
                LogUtils.logError(BUNDLE_TAG, "getInt, RuntimeException");
                return i;
            }
        } else {
            LogUtils.logWarn(BUNDLE_TAG, "getInt, bundle is null");
        }
        return i;
    }

    public static long getLong(Bundle extras, String string) {
        return getLongWithDefault(extras, string, -1L);
    }

    public static long getLongWithDefault(Bundle extras, String string, long j) {
        if (extras != null && string != null) {
            try {
                return extras.getLong(string, j);
            } catch (RuntimeException e) {
                LogUtils.logError(BUNDLE_TAG, "getLong, RuntimeException");
                return j;
            }
        } else {
            LogUtils.logWarn(BUNDLE_TAG, "getLong, intent is null");
            return j;
        }
    }

    public static <T extends Parcelable> Optional<T> getParcelable(Bundle extras, String string) {
        if (extras != null && string != null) {
            try {
                // A missing key or null value becomes Optional.empty(), so callers never receive
                // null.
                return Optional.ofNullable(extras.getParcelable(string));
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

    public static <T extends Parcelable> ArrayList<T> getParcelableArrayList(Bundle extras, String string) {
        if (extras != null && string != null) {
            try {
                // A missing key yields null. Failures and null inputs yield a new empty list.
                return extras.getParcelableArrayList(string);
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

    public static String getString(Bundle extras, String string) {
        // The default is the empty string, not null. Bundle.getString returns it when the key is
        // missing or mapped to null.
        return getStringWithDefault(extras, string, "");
    }

    public static String getStringWithDefault(Bundle extras, String string, String string2) {
        if (extras != null && string != null) {
            try {
                return extras.getString(string, string2);
            } catch (RuntimeException e) {
                LogUtils.logError(BUNDLE_TAG, "getString, RuntimeException");

                return string2;
            }
        } else {
            LogUtils.logWarn(BUNDLE_TAG, "getBoolean, intent is null");
            return string2;
        }
    }

    public static ArrayList<String> getStringArrayList(Bundle bundle, String key) {
        if (bundle != null && key != null) {
            try {
                return bundle.getStringArrayList(key);
            } catch (BadParcelableException unused) {
                LogUtils.logError(BUNDLE_TAG, "getStringArrayList BadParcelableException ");
                return new ArrayList<>(0);
            } catch (Exception e) {
                // Other exceptions fall through to the empty list below.
                LogUtils.logError(BUNDLE_TAG, "getStringArrayList has unknown exception : " + e.getClass());

            }
        } else{
            LogUtils.logWarn(BUNDLE_TAG, "getStringArrayList bundle or key is null");
        }
        return new ArrayList<>(0);
    }

    public static boolean isBundleEmpty(Bundle bundle) {
        // A null bundle counts as empty.
        return bundle == null || bundle.isEmpty();
    }
}
