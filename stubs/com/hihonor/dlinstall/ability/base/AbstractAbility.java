// Stand-in for the maker's app-store install SDK base class AbstractAbility, which can't be had here.
package com.hihonor.dlinstall.ability.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.hihonor.brisarex.ability.base.ResponseData;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One query to the app store's install service. IpcManager runs onPreExecute and then sends
 * buildRequestBundle; the answer, or the failure, lands in mResult and is read back through
 * getExecuteAbilityResult, which waits at most the timeout given to the constructor.
 *
 * @param <P> request parameters
 * @param <R> result data
 */
public abstract class AbstractAbility<P, R> {
    public static final long PENDING_QUERY_COMMAND_TIMEOUT_MS = 10000L;

    private static final String APP_MARKET_PACKAGE = "com.hihonor.appmarket";

    public final WeakReference<Context> mWrfContext;

    public final P params;

    public final PendingResult<R> mResult = new PendingResult<>();

    private final long timeoutMs;

    public AbstractAbility(Context context, P params, long timeoutMs) {
        this.mWrfContext = new WeakReference<>(context);
        this.params = params;
        this.timeoutMs = timeoutMs;
    }

    public abstract int commandFlag();

    public abstract Bundle buildRequestBundle();

    public String commandStr() {
        return getClass().getSimpleName();
    }

    /**
     * Runs before the request is sent; false stops it, and the ability then sets its own result.
     */
    public boolean onPreExecute() {
        return true;
    }

    public String tag() {
        return getClass().getSimpleName();
    }

    public String logTag() {
        return tag() + "[" + commandFlag() + "]";
    }

    /**
     * Waits for the answer. Without one in time the result says so with code -1.
     */
    public ResponseData<R> getExecuteAbilityResult() {
        ResponseData<R> result = mResult.get(timeoutMs);
        if (result == null) {
            return new ResponseData<>(null, -1, tag() + ": no result within " + timeoutMs + " ms");
        }
        return result;
    }

    /**
     * True when the app store cannot serve this query: no context, or the store is not installed.
     */
    public boolean getAppMarketPermission(Context context) {
        if (context == null) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(APP_MARKET_PACKAGE, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * The caller's process name, sent so the service can tell callers apart; "" without a context.
     */
    public String checkPkgProcessName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info != null && info.processName != null) {
            return info.processName;
        }
        return context.getPackageName();
    }

    /**
     * The single answer of one ability; the first one set wins.
     *
     * @param <T> result data
     */
    public static class PendingResult<T> {
        private final CountDownLatch latch = new CountDownLatch(1);

        private volatile ResponseData<T> result;

        public synchronized void setResult(ResponseData<T> response) {
            if (latch.getCount() == 0) {
                return;
            }
            result = response;
            latch.countDown();
        }

        public ResponseData<T> get(long timeoutMs) {
            try {
                latch.await(timeoutMs, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return result;
        }
    }
}
