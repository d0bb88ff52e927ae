/*
 * Caches a per-user global setting as an int and keeps it current with a ContentObserver. About
 * once a day it pushes the cached value to a separate provider and answers from that provider's
 * reply. The constructor calls registerObserver, which reads the initial value and registers the
 * observer. isEnabled retries registration while enableObserver is null, then either reports the
 * cached value or, when a day has passed since the stored reset time, calls syncStateToProvider.
 * The reset time is kept in a SharedPreferences file, so the window survives restarts.
 */
package app.common;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateUtils;

import com.hihonor.android.os.UserHandleEx;

public class AssistantEnableObserver {
    private static final String TAG = "CSM_AsEnableObserverVal";


    public Context context;
    public SharedPreferences prefs;
    public long lastResetTime;
    public ContentObserver enableObserver;
    /**
     * Holds the last value read from the setting. 1 is also the fallback for a missing key, and
     * isEnabled reports true only for 0.
     */
    public int enableValue = 1; // 默认值开

    public final String getSettingKey() {
        return UserHandleEx.myUserId() + "_hihonor_assistant_widget_enable";
    }
    public AssistantEnableObserver(Context context) {
        registerObserver(context);
    }

    public final void registerObserver(Context context) {
        LogUtil.info(TAG, " AssistantEnableUtils init ");
        if (context == null) {
            LogUtil.info(TAG, " context is null");
            return;
        }
        this.context = context;
        // A non-null enableObserver marks a finished registration, so registration happens only
        // once. The context is still replaced before this check.
        if (enableObserver != null) {
            LogUtil.info(TAG, " enableObserver had register");
            return;
        }
        ContentProviderClient contentProviderClient = null;
        try {
            String settingKey = getSettingKey();
            Uri settingsUri = Settings.Global.getUriFor(settingKey);
            if (settingsUri == null) {
                LogUtil.info(TAG, " uri is null");
                return;
            }
            enableValue = Settings.Global.getInt(context.getContentResolver(), settingKey, 1);
            LogUtil.info(TAG, "settings assistant default value:" + enableValue + " key=" + settingKey);

            // The client only proves that a provider serves the URI, and it is closed in finally.
            // Without a provider, enableObserver stays null and the next isEnabled call retries.
            contentProviderClient = context.getContentResolver()
                .acquireContentProviderClient(settingsUri);
            if (contentProviderClient == null) {
                LogUtil.info(TAG, " no such provider");
                return;
            }
            enableObserver = new ContentObserver(new Handler(context.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    enableValue = Settings.Global.getInt(context.getContentResolver(), settingKey, 1);
                    LogUtil.info(TAG, "assistant enable value changed :" + enableValue + " key=" + settingKey);
                }
            };
            context.getContentResolver()
                .registerContentObserver(settingsUri, true, enableObserver);
            LogUtil.info(TAG, " register enableObserver");
        } catch (Exception e) {
            LogUtil.error(TAG, " register exception");
        } finally {
            if (contentProviderClient != null) {
                contentProviderClient.close();
            }
        }
    }

    /**
     * isEnabled
     *
     * @return boolean
     */
    public boolean isEnabled() {
        if (enableObserver == null) {
            registerObserver(context);
        }
        // After the window has passed, the answer is the negation of the provider's "state" reply.
        // Because syncStateToProvider returns true on any failure, a missing or failing provider
        // makes this return false.
        boolean isOverCheckTime = isOverCheckTime();
        if (isOverCheckTime) {
            return !syncStateToProvider(enableValue);
        }
        return enableValue == 0 ? true : false;
    }

    public final boolean isOverCheckTime() {
        boolean isOverCheck = true;
        if (context == null) {
            return isOverCheck;
        }
        if (prefs == null) {
            prefs = context.getSharedPreferences("cardmgr_service_sp", Context.MODE_PRIVATE);
        }
        // lastResetTime is loaded from preferences only while it is 0. With nothing stored it
        // stays 0, so the first check counts as over. Example: with a reset at 1,000,000 ms and
        // now at 87,400,000 ms, the difference equals DAY_IN_MILLIS, which already counts as over.
        if (lastResetTime == 0) {
            lastResetTime = prefs.getLong("sp_switch_reset_time_key", 0);
        }
        long currentTimeMillis = System.currentTimeMillis();
        LogUtil.info(TAG, "isOverCheckTime lastRestTime: "
            + lastResetTime + " currentTimeMillis:" + currentTimeMillis);
        return (currentTimeMillis - lastResetTime) >= DateUtils.DAY_IN_MILLIS ? true : false;
    }

    public final Boolean syncStateToProvider(int stateValue) {
        ContentProviderClient contentProviderClient = null;
        try {
            Uri settingsUri = Uri.parse("content://com.hihonor.assistant.switchstate");
            contentProviderClient = context.getContentResolver()
                .acquireContentProviderClient(settingsUri);
            if (contentProviderClient == null) {
                LogUtil.info(TAG, "updateCardStackGlobal no such provider");
                return true;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("state", stateValue);
            // The provider method receives the cached value under "state". A null reply returns
            // true without touching the reset time, so the next isEnabled call tries again. The
            // later prefs write relies on isOverCheckTime having created prefs.
            Bundle bundleReturn = contentProviderClient.call("updateCardStackGlobal", null, bundle);
            if (bundleReturn == null) {
                return true;
            }
            long currentTimeMillis = System.currentTimeMillis();
            prefs.edit().putLong("sp_switch_reset_time_key", currentTimeMillis).apply();
            lastResetTime = currentTimeMillis;
            LogUtil.info(TAG, "updateCardStackGlobal lastRestTime: " + lastResetTime);
            return bundleReturn.getBoolean("state", true);
        } catch (Exception e) {
            LogUtil.error(TAG, " updateCardStackGlobal exception");
        } finally {
            if (contentProviderClient != null) {
                contentProviderClient.close();
            }
        }
        return true;
    }
}
