/*
 * Checks whether the calling app may use the media interface before handleCommand proceeds, and
 * reports every such call with its outcome and elapsed time. Uids that pass the permission check
 * are cached in a static map, shared by all instances under one static lock, so later calls from
 * the same uid skip the check. Denied callers are not cached and are checked again on every call.
 * release empties the cache, so every uid is checked afresh afterwards.
 */
package app.media2;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.auto.carlifeplus.appmanager.auth.ThirdAppAuthMgr;
import com.hihonor.auto.carlifeplus.carui.card.openservice.client.BaseManager;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.whitelist.ThirdPermissionEnum;

import java.util.concurrent.ConcurrentHashMap;

public class MediaDataClientManager extends BaseManager {
    public static final Object lock = new Object();

    /* Uids that already passed the media permission check. */
    public static final ConcurrentHashMap<Integer, Boolean> authorizedUids = new ConcurrentHashMap<>(10);

    /**
     * Ignores its arguments and always returns 0.
     */
    @Override
    public int handleCommandAsync(int cmd, String param) {
        return 0;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void deInit() {
        super.deInit();
    }

    @Override
    public int handleCommand(int cmd, Bundle param) {
        LogUtil.logInfo("MediaDataClientManager", "handleCommand, cmdId = " + cmd + " param = " + param + " callingUid = " + Binder.getCallingUid() + " callingPid = " + Binder.getCallingPid());
        long startTime = System.currentTimeMillis();
        // The package is resolved from the binder caller's uid. The uid is only meaningful while
        // this thread is serving an incoming IPC transaction.
        String packageName = PackageManagerUtil.getPkgNameByUid(this.mContext, Binder.getCallingUid());
        int callingUid = Binder.getCallingUid();
        // The unlocked lookup is a fast path; the check and the insert happen together under the
        // lock. markAuthorized locks again, which is allowed because Java monitors are reentrant.
        if (authorizedUids.get(Integer.valueOf(callingUid)) == null) {
            boolean allowed;
            synchronized (lock) {
                allowed = hasMediaPermission(packageName);
                if (allowed) {
                    markAuthorized(callingUid);
                }
            }
            // On denial, report -1 and return 2002; otherwise fall through and return -1.
            if (!allowed) {
                reportMediaInfo(packageName, startTime, -1);
                return 2002;
            }
        }
        reportMediaInfo(packageName, startTime, 0);
        return -1;
    }

    public final void markAuthorized(int uid) {
        synchronized (lock) {
            authorizedUids.put(Integer.valueOf(uid), Boolean.TRUE);
        }
    }

    public final boolean hasMediaPermission(String clientPkgName) {
        if (TextUtils.isEmpty(clientPkgName)) {
            return false;
        }
        return ThirdAppAuthMgr.getInstance().hasPermission(clientPkgName, ThirdPermissionEnum.MEDIA_ACCESS_PERMISSION);
    }

    /**
     * The elapsed time is now minus startTime: a start at 1000 ms and a report at 1012 ms give 12.
     */
    public final void reportMediaInfo(String packageName, long startTime, int receive) {
        BigDataReporter.reportApiCall(packageName, GaldeRaManager.getInstance().getConnectMode(), "media", "updateMediaInfo", receive, System.currentTimeMillis() - startTime);
    }

    @Override
    public void release() {
        LogUtil.logInfo("MediaDataClientManager", "release");
        synchronized (lock) {
            authorizedUids.clear();
        }
    }
}
