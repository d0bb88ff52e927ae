/*
 * Gates commands from binder callers by calling uid. A caller gets through if its uid is already
 * in grantedUids, or if its package holds the icon-access third-party permission. Either way the
 * uid is then cached, so later calls skip the permission lookup. Only command 101 is served: it
 * returns the connect mode as the API level and reports the call's timing. Other admitted commands
 * return -1, and rejected callers get 2002. release clears the cache under the shared lock, so
 * every caller is checked again afterwards.
 */
package app.client;

import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.appmanager.auth.ThirdAppAuthMgr;
import com.hihonor.auto.carlifeplus.carui.card.openservice.client.BaseManager;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.whitelist.ThirdPermissionEnum;

import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * 功能描述 AutoKit客户端管理
 *
 */
public class AutoKitClientManager extends BaseManager {
    public static final Object lock = new Object();
    public static final ConcurrentHashMap<Integer, Boolean> grantedUids = new ConcurrentHashMap<>(12);

    @Override
    public int handleCommandAsync(int iCmdId, String iCmdBusUnit) {
        return 0;
    }

    @Override
    public int handleCommand(int cmdId, Bundle param) {
        LogUtil.logInfo("AutoKitClientManager ", "handleCommand, cmdId = " + cmdId + " param = " + param);
        String appPackageName = PackageManagerUtil.getPkgNameByUid(mContext, Binder.getCallingUid());
        // A cached uid short-circuits the condition, so hasPermission runs only for callers not
        // granted since the last release.
        if (grantedUids.get(Binder.getCallingUid()) == null
                && !hasPermission(appPackageName)) {
            LogUtil.logInfo("AutoKitClientManager ", "no permission to handle auto kit command");
            return 2002;
        }
        // Putting an already cached uid again only overwrites the same entry, since the map holds
        // one value per uid.
        grantUid(Binder.getCallingUid());
        // 101: query the service API level
        if (cmdId == 101) {
            return getServiceApiLevel();
        }
        return -1;
    }

    public final void grantUid(int uid) {
        // Writes take the same lock as release, so a grant cannot interleave with the clear.
        synchronized (lock) {
            grantedUids.put(uid, Boolean.TRUE);
        }
    }

    @Override
    public void release() {
        LogUtil.logInfo("AutoKitClientManager ", "release");
        synchronized (lock) {
            grantedUids.clear();
        }
    }

    public final boolean hasPermission(String packageName) {
        // An empty or null package name, as when the uid resolves to no package, is refused
        // without asking the auth manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return ThirdAppAuthMgr.getInstance().hasPermission(packageName, ThirdPermissionEnum.ICON_ACCESS_PERMISSION);
    }

    public final int getServiceApiLevel() {
        long timeBegin = System.currentTimeMillis();
        int serviceApiLevel = GaldeRaManager.getInstance().getConnectMode();
        LogUtil.logInfo("AutoKitClientManager ", "serviceApiLevel = " + serviceApiLevel);
        String appPackageName = PackageManagerUtil.getPkgNameByUid(mContext, Binder.getCallingUid());
        // The reported duration spans the connect-mode query, the log call and the package lookup,
        // all measured from timeBegin.
        BigDataReporter.reportApiCall(appPackageName, serviceApiLevel, "common", "getServiceApiLevel", 0,
                System.currentTimeMillis() - timeBegin);
        return serviceApiLevel;
    }
}
