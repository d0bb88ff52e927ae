/*
 * Keeps one process-wide manager that lazily builds the SDK's own analytics instance from the own
 * configuration and sends internal events through it. reportEvent calls checkCreateHaInstance
 * first, so creation is retried on every report until a configuration and context are available.
 * Both static fields use double-checked locking on volatile fields, which is how each is created
 * at most once.
 */
package com.hihonor.hianalytics.event.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.hihonor.hianalytics.event.ConfigData;
import com.hihonor.hianalytics.event.HaLog;
import com.hihonor.hianalytics.event.SdkConfigUtils;
import com.hihonor.hianalytics.process.HiAnalyticsInstance;

import env.EnvUtils;

import haconfig.ConfigTag;
import haconfig.HaConfigManager;
import haconfig.InstanceConfig;

import java.util.LinkedHashMap;

public class OwnDataManager {
    /**
     * Stays null until a creation attempt succeeds; reportEvent drops events while it is null.
     */
    public static volatile HiAnalyticsInstance haInstance;
    public static volatile OwnDataManager instance;

    public static OwnDataManager getInstance() {
        if (instance != null) {
            return instance;
        }
        // Re-checks under the class lock so that two racing first callers still produce a single
        // manager.
        synchronized (OwnDataManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new OwnDataManager();
            return instance;
        }
    }

    // Lazily creates the SDK's own analytics instance once a configuration is available.
    public final void checkCreateHaInstance() {
        if (haInstance != null) {
            return;
        }
        // Locks on the manager, so concurrent reporters wait and then see the instance published
        // by the winner.
        synchronized (this) {
            if (haInstance != null) {
                return;
            }
            Context context = EnvUtils.getContext();
            if (context == null) {
                HaLog.w("HaOwnDataManager",
                        "checkCreateHaInstance " + "context null");
                return;
            }
            Pair<ConfigTag, ConfigData> instanceCfg =
                    HaConfigManager.getInstance().getOwnConfig();
            // A missing tag or data returns silently without setting haInstance, so the next
            // reportEvent tries again.
            if (instanceCfg == null || instanceCfg.first == null
                    || instanceCfg.second == null) {

                return;
            }
            HaLog.d("HaOwnDataManager",
                    "checkCreateHaInstance tag=" + instanceCfg.first.getTag()
                            + ",cfgData=" + instanceCfg.second.toLogString() + ",url="
                            + instanceCfg.second.getUrl());
            InstanceConfig config = new InstanceConfig(instanceCfg.second);
            HiAnalyticsInstance created = new HiAnalyticsInstance.Builder(context).setConfig(config)
                    .create("hianalytics_sdk_tag");
            // On failure haInstance stays null, so every later report repeats this attempt and
            // logs the warning again.
            if (created != null) {
                created.setAppid("com.hihonor.hianalytics");
                haInstance = created;
            } else {
                HaLog.w("HaOwnDataManager",
                        "checkCreateHaInstance " + "fail.");
            }
        }
    }

    public void reportEvent(String eventId,
                            LinkedHashMap<String, String> content) {
        checkCreateHaInstance();
        if (haInstance == null) {
            return;
        }
        // The SDK configuration picks which event API the same id and content go to.
        if (SdkConfigUtils.useNewEventApi()) {
            haInstance.onEventNew(0, eventId, content);
        } else {
            haInstance.onEvent(0, eventId, content);
        }
    }

    public LinkedHashMap<String, String> getCommonParams() {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("packageName", EnvUtils.getContext().getPackageName());
        // The custom package is added only when it is non-empty; LinkedHashMap keeps the insertion
        // order of the parameters.
        String customPkg = SdkConfigUtils.getCustomPkgName();
        if (!TextUtils.isEmpty(customPkg)) {
            maps.put("customPkgName", customPkg);
        }
        maps.put("processName", EnvUtils.getProcessName());
        maps.put("sdk_version", "1.0.2.301");
        return maps;
    }


}
