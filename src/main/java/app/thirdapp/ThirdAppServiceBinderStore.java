/*
 * Keeps at most one IThirdAppInteractor per package name in a static map. Adding, looking up and
 * removing entries all take LOCK. removeBinder calls disConnect on the removed entry after leaving
 * LOCK, while disconnectAll calls disConnect on every entry while still holding it and then
 * empties the map.
 */
package app.thirdapp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.thirdappinteractor.IThirdAppInteractor;
import com.hihonor.auto.utils.LogUtil;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 存储与第三方服务代理。服务代理中持有第三方服务的IPC连接
 */
public class ThirdAppServiceBinderStore {
    private static final String TAG = "ThirdAppServiceBinderStore ";
    public static final Map<String, IThirdAppInteractor> binders = new ConcurrentHashMap<>(10);
    public static final Object LOCK = new Object();

    /**
     * 添加对一个第三方应用的代理和绑定
     *
     * @param binder 第三方应用
     * @return IThirdAppInteractor
     */
    public static IThirdAppInteractor addBinder(@Nullable IThirdAppInteractor binder) {
        if (binder == null || TextUtils.isEmpty(binder.getPackageName())) {
            LogUtil.logWarn(TAG, "add binder failed, binder is null");
            // Null or nameless binders are not stored, and the argument is returned unchanged.
            return binder;
        }
        synchronized (LOCK) {
            // getBinder takes LOCK again, which Java monitors allow. The first binder stored for a
            // package wins: a later one is not stored, and the caller gets the existing binder
            // instead.
            IThirdAppInteractor preBinder = getBinder(binder.getPackageName());
            if (preBinder != null) {
                LogUtil.logWarn(TAG, "binder already exist");
                return preBinder;
            }
            binders.put(binder.getPackageName(), binder);
            return binder;
        }
    }

    /**
     * 获取某一个第三方应用的代理和绑定
     *
     * @param pkgName 第三方应用包名
     * @return IThirdAppInteractor
     */
    @Nullable
    public static IThirdAppInteractor getBinder(String pkgName) {
        synchronized (LOCK) {
            return binders.get(pkgName);
        }
    }

    /**
     * 删除对一个第三方应用的代理和绑定，并且触发IPC断开
     *
     * @param pkgName 第三方应用包名
     */
    public static void removeBinder(String pkgName) {
        IThirdAppInteractor binder;
        synchronized (LOCK) {
            // Taking LOCK keeps this removal ordered against the check and put in addBinder.
            binder = binders.remove(pkgName);
        }
        if (binder != null) {
            binder.disConnect();
        }
    }

    /**
     * 中断所有与第三方应用的IPC，并且清理代理和绑定
     */
    public static void disconnectAll() {
        synchronized (LOCK) {
            Collection<IThirdAppInteractor> binderCollect = binders.values();
            for (IThirdAppInteractor binder : binderCollect) {
                // disConnect may call removeBinder back on this same thread; LOCK is reentrant,
                // and the ConcurrentHashMap iterator tolerates removal during the loop.
                binder.disConnect();
            }
            binders.clear();
        }
    }
}
