/*
 * Keeps a single connection record in a content provider in step with the device state.
 * Construction writes a disconnected NONE record, updating id 1 if any row exists and inserting
 * one otherwise. setProtocolType then registers a state listener for that protocol, and every
 * state change rewrites id 1 with connected true only for state 6. On a state 0 whose reason is
 * not registerListener, the listener unregisters itself, so setProtocolType must be called again
 * to resume tracking.
 */
package com.hihonor.auto;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import app.devicemgr.HonorAutoDeviceManager;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;

/**
 * 车机连接状态Provider操作类
 */
public class HonorAutoProviderOperate {
    private static final String TAG = "HonorAutoProviderOperate: ";
    private static final Uri CONNECTION_INFO_URI =
            Uri.parse("content://com.hihonor.auto.provider/connectionInfo");
    /**
     * Created lazily under the class lock in getInstance. The record is written during that first
     * creation.
     */
    private static HonorAutoProviderOperate mInstance;
    private Context mContext;
    private ProtocolType mProtocolType;

    /**
     * 连接状态
     */
    private DeviceConnectStateListener deviceStateListener = new DeviceConnectStateListener() {
        /**
         * 连接协议变更监听
         *
         * @param deviceName 连接设备名称
         * @param oldState 老的连接状态
         * @param newState 新的连接状态
         * @param reason oldState -> newState 连接状态变换原因
         */
        @Override
        public void onStateChange(String deviceName, int oldState, int newState, String reason) {
            // A state 0 with reason registerListener keeps the listener registered, and any other
            // state 0 removes it.
            if (newState == 0 &&
                    !"registerListener".equals(reason)) {
                HonorAutoDeviceManager.getInstance().unregisterStateListener(deviceStateListener, mProtocolType);
            }
            LogUtil.logInfo(TAG, "onStateChange: " + newState);
            // The record is still written after unregistering, so the disconnect is stored. For
            // example, newState 6 writes connected true, and any other value writes false.
            updateStatus(
                    1, newState == 6, mProtocolType.toNumber());
        }
    };

    private HonorAutoProviderOperate() {
        // Uses the context GaldeRaManager.init stored. If it is null, the constructor writes
        // nothing.
        mContext = GaldeRaManager.getAppContext();
        // Looks for any row, and when one exists it updates id 1 with a disconnected NONE record.
        if (isStatusExist()) {
            updateStatus(1, false, ProtocolType.NONE.toNumber());
        } else {
            insertStatus(false, ProtocolType.NONE.toNumber());
        }
    }

    /**
     * 获取类的实例。 如果它没有实例化，则创建实例并返回实例
     *
     * @return the instance of the class
     */
    public static synchronized HonorAutoProviderOperate getInstance() {
        if (mInstance == null) {
            mInstance = new HonorAutoProviderOperate();
        }
        return mInstance;
    }

    /**
     * Inserts the status.
     *
     * @param connected true is connected false is disconnected
     * @param protocolType the protocol type number
     * @return insert success flag
     */
    private int insertStatus(boolean connected, int protocolType) {
        // Returns 0 when the provider returns a Uri, and -1 on a null context, a caught exception
        // or a null Uri.
        int retCode = -1;
        if (mContext == null) {
            LogUtil.logWarn(TAG, "add status params failed because context is null");
            return retCode;
        }
        ContentResolver contentResolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("connectStatus", connected);
        values.put("protocolType", protocolType);
        LogUtil.logInfo(TAG, "insertStatus isConnected= " + connected + ", type= " + protocolType);
        // Inserts the status.
        Uri uri = null;
        // Only IllegalArgumentException and SQLException are caught. Either leaves uri null, so
        // the result is -1.
        try {
            // Inserts the connectionInfo
            uri = contentResolver.insert(CONNECTION_INFO_URI, values);
        } catch (IllegalArgumentException | SQLException exception) {
            LogUtil.logWarn(TAG, "insert failed.IllegalArgumentException SQLException");
        }
        if (uri != null) {
            retCode = 0;
        }
        return retCode;
    }

    private boolean isStatusExist() {
        Cursor cursor = null;
        if (mContext == null) {
            LogUtil.logWarn(TAG, "query status params failed because context is null");
            return false;
        }
        ContentResolver contentResolver = mContext.getContentResolver();
        try {
            // Queries all rows with no projection or filter. The cursor is closed in finally on
            // every path, including the early true return.
            cursor = contentResolver.query(CONNECTION_INFO_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                LogUtil.logInfo(TAG, "isStatusExist: true");
                return true;
            }
        } catch (IllegalArgumentException | SQLException exception) {
            LogUtil.logWarn(TAG, "query status failed.IllegalArgumentException | SQLException");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtil.logInfo(TAG, "isStatusExist: false");
        return false;
    }

    /**
     * Update connection status.
     *
     * @param id the id of connection record
     * @param connected true is connected false is disconnected
     * @param protocolType the protocol type number
     * @return update success flag
     */
    private int updateStatus(int id, boolean connected, int protocolType) {
        // Returns 0 only when the provider reports at least one changed row, and -1 otherwise.
        int retCode = -1;
        if (mContext == null) {
            LogUtil.logWarn(TAG, "update status params failed because context is null");
            return retCode;
        }
        ContentValues values = new ContentValues();
        values.put("connectStatus", connected);
        values.put("protocolType", protocolType);
        LogUtil.logInfo(TAG, "updateStatus isConnected= " + connected + ", type= " + protocolType);
        // The id is appended to the URI, so only the record with that id is targeted.
        Uri uri = ContentUris.withAppendedId(CONNECTION_INFO_URI, id);
        int connectStatus = 0;
        try {
            // Update the connection status.
            connectStatus = mContext.getContentResolver().update(uri, values, null, null);
        } catch (IllegalArgumentException | SQLException exception) {
            LogUtil.logWarn(TAG, "update failed.IllegalArgumentException SQLException");
        }
        LogUtil.logDebug(TAG, "updateStatus connectStatus= " + connectStatus);
        if (connectStatus > 0) {
            retCode = 0;
        }
        return retCode;
    }

    /**
     * 设置协议类型
     *
     * @param protocolType one of {@link ProtocolType}
     */
    public void setProtocolType(ProtocolType protocolType) {
        // The type is stored before registering so callbacks read it. Each call registers again,
        // and a registration for an earlier type is not removed here.
        mProtocolType = protocolType;
        HonorAutoDeviceManager.getInstance().registerStateListener(deviceStateListener, mProtocolType);
    }
}
