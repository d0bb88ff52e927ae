package uicommon;

import android.content.Context;

import app.ui.common.BitmapCacheHelper;

import com.hihonor.auto.utils.LogUtil;

/**
 * Holds the context of the car UI for the time the car services run, and sets up the bitmap
 * cache the car UI draws from. destroyInstance drops both the manager and its context.
 */
public class UiContextManager {
    private static final String TAG = "UiContextManager";

    private static UiContextManager instance;

    private Context context;

    public static synchronized UiContextManager getInstance() {
        if (instance == null) {
            instance = new UiContextManager();
        }
        return instance;
    }

    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.context = null;
            instance = null;
        }
    }

    public synchronized void init(Context context) {
        if (context == null) {
            LogUtil.logWarn(TAG, "init: context is null");
            return;
        }
        this.context = context;
        BitmapCacheHelper.getInstance().init(context);
    }
}
