/*
 * Routes card-service commands to per-ability managers. sendDataCmd splits a request id into an
 * ability id and a command id, finds or reflectively creates the matching BaseManager, initialises
 * it with the stored context, and hands it the command and bundle. Managers are created lazily
 * from the static ability table, cached in a shared map, and released together by releaseAll.
 */
package app.cardservice;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hihonor.auto.ICarConnectManager;
import com.hihonor.auto.carlifeplus.carui.card.openservice.RemoteCardService;
import com.hihonor.auto.carlifeplus.carui.card.openservice.client.BaseManager;
import com.hihonor.auto.carlifeplus.carui.card.openservice.client.SlotIdUtils;
import com.hihonor.auto.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.client.AutoKitClientManager;
import app.mapcontrol.MapClientManager;
import app.media2.MediaDataClientManager;

public class CardServiceImpl extends ICarConnectManager.Stub {

    /**
     * Maps each ability id to its manager class. It is filled once by the static block and read by
     * getOrCreateManager.
     */
    public static final Map<Integer, Class<?>> abilityClasses = new HashMap<>();

    /**
     * Holds one cached manager per ability id. The putIfAbsent in getOrCreateManager keeps a
     * single instance per id when threads race.
     */
    public static ConcurrentHashMap<Integer, BaseManager> managers = new ConcurrentHashMap<>(64);

    public static volatile CardServiceImpl instance;

    public Context cardServiceContext;
    public RemoteCardService service;

    public CardServiceImpl(RemoteCardService remoteCardServiceArg,
                           Context cardServiceContextArg) {

        this.service = remoteCardServiceArg;
        this.cardServiceContext = cardServiceContextArg;
    }

    /**
     * Only the first call's arguments are used; later calls return the existing instance whatever
     * they pass.
     */
    public static CardServiceImpl getInstance(RemoteCardService service,
                                              Context context) {
        if (instance == null) {
            synchronized (CardServiceImpl.class) {
                if (instance == null) {
                    instance = new CardServiceImpl(service, context);
                }
            }
        }
        return instance;
    }

    static {
        abilityClasses.put(Integer.valueOf(1001), AutoKitClientManager.class);
        abilityClasses.put(Integer.valueOf(1003), MapClientManager.class);
        abilityClasses.put(Integer.valueOf(1002), MediaDataClientManager.class);
    }

    public static void releaseManager(Integer n, BaseManager baseManager) {
        baseManager.release();
    }

    /**
     * Example: request id 1025027 (1001 << 10 plus 3) shifts to 1001, the AutoKit ability. Zero or
     * negative ids give -1, which getManagerByReqId treats as no manager.
     */
    public final int abilityIdOf(int reqId) {
        if (reqId <= 0) {
            LogUtils.logWarn("RemoteCardServiceImpl ", "invalid request id");
            return -1;
        }
        // the ability id sits above the low 10 bits of the request id
        int abilityId = reqId >> 10;
        LogUtils.logInfo("RemoteCardServiceImpl ", "ability id = " + abilityId);
        return abilityId;
    }

    public final int cmdIdOf(int reqId) {
        if (reqId <= 0) {
            LogUtils.logWarn("RemoteCardServiceImpl ", "invalid request id");
            return -1;
        }
        int cmdId = SlotIdUtils.maskId(reqId);
        LogUtils.logInfo("RemoteCardServiceImpl ", "getCmdIdByReqId, cmdId = " + cmdId);
        return cmdId;
    }

    @Nullable
    public final BaseManager getOrCreateManager(int abilityId) {
        LogUtils.logInfo("RemoteCardServiceImpl ", "getSpecificManagerByAbilityId, abilityId: " + abilityId);
        BaseManager manager = managers.get(Integer.valueOf(abilityId));
        if (manager != null) {
            LogUtils.logInfo("RemoteCardServiceImpl ", "manager already existed, manager: " + manager.getClass().getSimpleName());
            return manager;
        }
        LogUtils.logInfo("RemoteCardServiceImpl ", "start create service manager");
        // An id with no registered class, such as 1004, yields null here and 2001 from
        // sendDataCmd.
        Class<?> cls = abilityClasses.get(abilityId);
        if (cls == null) {
            LogUtils.logWarn("RemoteCardServiceImpl ", "not support specific client ability");
            return null;
        }
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            // The constructor runs once for the type check and again for the instance that is
            // cached. A class that is not a BaseManager leaves manager null.
            if (constructor.newInstance() instanceof BaseManager) {
                manager = (BaseManager) constructor.newInstance();
                // If another thread stored a manager first, that one is returned and the new
                // instance is dropped.
                BaseManager existing = managers.putIfAbsent(Integer.valueOf(abilityId), manager);
                if (existing != null) {
                    manager = existing;
                }
            }
            return manager;
        } catch (InstantiationException | InvocationTargetException | NoSuchMethodException | 
                    IllegalAccessException e) {
            LogUtils.logWarn("RemoteCardServiceImpl ", "getSpecificManagerByAbilityId happen exception");
            return null;
        }
    }

    @Nullable
    public final BaseManager getManagerByReqId(int reqId) {
        LogUtils.logInfo("RemoteCardServiceImpl ", "getSpecificManagerByReqId, reqId: " + reqId);
        int abilityId = abilityIdOf(reqId);
        if (abilityId < 0) {
            return null;
        }
        return getOrCreateManager(abilityId);
    }

    public void releaseAll() {
        LogUtils.logInfo("RemoteCardServiceImpl ", "release");
        // Each cached manager gets release(); the entries stay in the map.
        managers.forEach(CardServiceImpl::releaseManager);
    }

    @Override
    public int sendDataCmd(int reqId, Bundle bundle) {
        BaseManager manager = getManagerByReqId(reqId);
        if (manager == null) {
            LogUtils.logWarn("RemoteCardServiceImpl ", "no specific manager to handle the command");
            return 2001;
        }
        // init runs with the service context before every command, not only when the manager is
        // created.
        manager.init(cardServiceContext);
        try {
            // The same request id supplies the command id via cmdIdOf. Exceptions from the handler
            // are logged and rethrown to the caller.
            return manager.handleCommand(cmdIdOf(reqId), bundle);
        } catch (Exception e) {
            LogUtils.logWarn("RemoteCardServiceImpl ", "sendDataCmd happen exception");
            throw e;
        }
    }
}
