/*
 * Dispatches ICCE messages to per-service CarDataHandler objects chosen by message type, and
 * replies with an error when a 1007 message has no handler. Handlers are cached by id. Id 1022
 * gets the CarControlManager instance at construction, and other ids are created by reflection
 * from serviceClasses on first use. A true result tells DataFusionMgr the message was consumed, so
 * its listeners are skipped.
 */
package com.hihonor.autoservice.service.datafusion;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.carcontrol.CarControlManager;

/**
 * IcceDataHandler
 */
public class IcceDataHandler extends BaseDataHandler {
    /**
     * Maps a service id to the class created for it on first use; an id absent from this map gets
     * a handler only if one is put into serviceHandlers directly.
     */
    private static final HashMap<Integer, Class<?>> serviceClasses = new HashMap<Integer, Class<?>>();

    private ConcurrentHashMap<Integer, CarDataHandler> serviceHandlers =
            new ConcurrentHashMap<Integer, CarDataHandler>();

    /**
     * The outcome of sending an error response is only logged; nothing is retried.
     */
    private final DeviceResponseCallback responseCallback = new DeviceResponseCallback() {
        @Override
        public void onFail(int handleId, int errorCode, String status) {
            LogUtil.logInfo("IcceDataHandler: ", "onFail: " + status);
        }

        @Override
        public void onSuccess(int handleId) {
            LogUtil.logInfo("IcceDataHandler: ", "On Success");
        }
    };

    public IcceDataHandler(DataFusionMgr dataFusionMgr) {
        super(dataFusionMgr);
        serviceHandlers.put(1022, CarControlManager.getInstance());
    }

    /**
     * getOrCreateHandler
     */
    @Nullable
    private synchronized CarDataHandler getOrCreateHandler(int serviceId) {
        // synchronized makes lookup and creation one step, so two threads asking for the same id
        // get a single instance.
        CarDataHandler handler = serviceHandlers.get(serviceId);
        if (handler != null) {
            LogUtil.logInfo("IcceDataHandler: ", "service handler already created");
            return handler;
        }
        LogUtil.logInfo("IcceDataHandler: ", "to create service manger");
        Class<?> serviceManagerClazz = serviceClasses.get(serviceId);
        if (serviceManagerClazz == null) {
            LogUtil.logInfo("IcceDataHandler: ", "not supported service Id");
            return null;
        }
        try {
            // Uses the no-argument constructor, made accessible so a private one also works. Any
            // caught reflection failure is logged and gives null, and the next call for the same
            // id tries again.
            Constructor<?> constructor = serviceManagerClazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            handler = (CarDataHandler) constructor.newInstance();
            serviceHandlers.put(serviceId, handler);
            return handler;
        } catch (InstantiationException e) {
            LogUtil.logError("IcceDataHandler: ", "InstantiationException");
        } catch (InvocationTargetException e) {
            LogUtil.logWarn("IcceDataHandler: ", "InvocationTargetException");
        } catch (NoSuchMethodException e) {
            LogUtil.logWarn("IcceDataHandler: ", "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogUtil.logWarn("IcceDataHandler: ", "IllegalAccessException");
        }
        return null;
    }

    /**
     * sendErrorResponse
     */
    private void sendErrorResponse() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The reply uses message type 1007, the same type as the request it answers, and
            // errorCode 100000 is its only field.
            jsonObject.put("errorCode", 100000);
            if (mDataFusionMgr != null) {
                AppData appData = new AppData();
                appData.setMessageType(1007);
                appData.setMessageData(jsonObject.toString());
                mDataFusionMgr.sendData(appData, responseCallback);
            }
        } catch (JSONException e) {
            LogUtil.logError("IcceDataHandler: ", "response json convert fail");
        }
    }

    @Override
    public boolean handleData(AppData appData) {
        if (appData == null) {
            LogUtil.logWarn("IcceDataHandler: ", "data is null");
            return false;
        }
        int messageCode = appData.getMessageType();
        LogUtil.logInfo("IcceDataHandler: ", "icce message: " + messageCode);
        // The message type serves as the service id, so a 1022 message goes to CarControlManager
        // and its boolean result is returned as is.
        CarDataHandler handler = getOrCreateHandler(messageCode);
        if (handler != null) {
            return handler.handleMessage(appData);
        }
        // An unhandled 1007 is answered with an error and still counts as handled; any other
        // unhandled type returns false so that the listeners receive it.
        if (messageCode == 1007) {
            sendErrorResponse();
            return true;
        }
        return false;
    }
}
