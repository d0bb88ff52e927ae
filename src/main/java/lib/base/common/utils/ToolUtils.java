package lib.base.common.utils;

import android.os.Bundle;

import com.hihonor.auto.utils.BundleUtil;

import java.util.ArrayList;

/**
 * Safe reads of bundle values: a null bundle or a value that cannot be read gives the default.
 */
public final class ToolUtils {
    private ToolUtils() {
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        return BundleUtil.getBooleanWithDefault(bundle, key, defaultValue);
    }

    public static String getString(Bundle bundle, String key) {
        return BundleUtil.getString(bundle, key);
    }

    public static ArrayList<String> getStringArrayList(Bundle bundle, String key) {
        return BundleUtil.getStringArrayList(bundle, key);
    }
}
