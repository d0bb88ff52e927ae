/*
 * Dispatcher for PRIVATE-protocol packages. The constructor looks up a dedicated handler class by
 * package name and builds it, and playFromSearch and destroy forward to that delegate. Packages
 * without a mapped class get no delegate, so their searches are ignored without any report. The
 * delegate is a separate BaseMediaSearch with its own listener registration and its own controller
 * or proxy state.
 */
package com.hihonor.auto.voicesearch.impl;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voicesearch.callback.MediaSearchListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class PrivateMediaSearch extends BaseMediaSearch {
    private static final String TAG = "PrivateMediaSearch";
    private static final Map<String, Class<?>> PKG_TO_MEDIA_SEARCH_MAP = new HashMap<>();
    private MediaSearchIntf mMediaSearch;

    static {
        PKG_TO_MEDIA_SEARCH_MAP.put("com.tencent.qqmusic", ObdeRexSearch.class);
    }

    public PrivateMediaSearch(String packageName, int protocol) {
        super(packageName, protocol);
        // Resolves to this class's static create, which hides BaseMediaSearch.create. Lookup is
        // therefore by package name, and an unmapped package yields null rather than a plain
        // fallback.
        mMediaSearch = create(protocol, packageName);
    }

    /**
     * Instantiates the search implementation registered for the package, or returns null if none is.
     */
    @Nullable
    public static BaseMediaSearch create(int protocol, String packageName) {
        // Keyed by package name; the protocol is only passed through to the delegate's
        // constructor.
        Class<?> cls = PKG_TO_MEDIA_SEARCH_MAP.get(packageName);
        if (cls == null) {
            LogUtils.logInfo(TAG, "not supported this protocol");
            return null;
        }
        try {
            LogUtils.logInfo(TAG, "to create service connector");
            Constructor<?> declaredConstructor = cls.getDeclaredConstructor(String.class, Integer.TYPE);
            declaredConstructor.setAccessible(true);
            return (BaseMediaSearch) declaredConstructor.newInstance(packageName, protocol);
        } catch (InstantiationException e) {
            LogUtils.logWarn(TAG, "InstantiationException, errMsg=" + e);
        } catch (InvocationTargetException e) {
            LogUtils.logWarn(TAG, "InvocationTargetException, errMsg=" + e);
        } catch (NoSuchMethodException e) {
            LogUtils.logWarn(TAG, "NoSuchMethodException, errMsg=" + e);
        } catch (IllegalAccessException e) {
            LogUtils.logWarn(TAG, "IllegalAccessException, errMsg=" + e);
        }
        return null;
    }

    @Override
    public void playFromSearch(Bundle bundle, MediaSearchListener mediaSearchListener) {
        // The base refresh is skipped here; the delegate's own playFromSearch handles the search.
        if (bundle == null) {
            return;
        }
        MediaSearchIntf mediaSearchIntf = mMediaSearch;
        if (mediaSearchIntf != null) {
            mediaSearchIntf.playFromSearch(bundle, mediaSearchListener);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The delegate registered its own session listener, so it is destroyed as well.
        MediaSearchIntf mediaSearchIntf = mMediaSearch;
        if (mediaSearchIntf != null) {
            mediaSearchIntf.destroy();
        }
    }
}
