/*
 * Reads the saved device history from CarConnectDatabase and turns each row into a BaseDevice for
 * callers. loadAllDevices converts the whole table, while the three find methods load the full
 * list on every call and scan it in order, returning the first row that matches. Every conversion
 * goes through toBaseDevice, which picks AutoDevice or MagicLinkDevice from the row's protocol
 * number. The deviceId and btMac columns pass through AddressResolver.resolve before they are
 * compared or copied onto a device.
 */
package app.devicedb;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.database.CarConnectDatabase;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import address.AddressResolver;
import address.dao.DeviceHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class DataBaseUtil {
    /**
     * 获取所有的设备信息
     *
     * @param context context
     * @return 数据库获取的设备信息
     */
    public static List<BaseDevice> loadAllDevices(Context context) {
        List<BaseDevice> list = new ArrayList<>();
        CarConnectDatabase dataBase = CarConnectDatabase.getDataBase(context);
        // A missing database yields null, while a null row list yields an empty list, so callers
        // must handle both results.
        if (dataBase == null) {
            return null;
        }

        List<DeviceHistoryEntity> listFromDb = dataBase.getDeviceDao().getDeviceList();
        if (listFromDb == null) {
            return list;
        }

        for (DeviceHistoryEntity entity : listFromDb) {
            // Null rows are skipped. Rows with an empty deviceId are deleted through the DAO as
            // they are met, while the loop continues over the list already fetched, so they are
            // absent from the next load.
            if ((entity == null) || TextUtils.isEmpty(entity.deviceId)) {
                if (entity != null) {
                    LogUtil.logWarn("DataBaseUtil: ", "getDbDevicesData entry id is empty delete "
                        + "it");
                    dataBase.getDeviceDao().delete(entity);
                }
                continue;
            }

            BaseDevice baseDevice = toBaseDevice(entity);
            list.add(baseDevice);
        }
        return list;
    }

    /**
     * 根据deviceKey来搜索设备
     *
     * @param context   上下文
     * @param deviceKey 要找的设备key
     * @return BaseDevice 找到的设备
     */
    @Nullable
    public static BaseDevice findDeviceByKey(Context context, String deviceKey) {
        if (context == null || TextUtils.isEmpty(deviceKey)) {
            return null;
        }
        CarConnectDatabase dataBase = CarConnectDatabase.getDataBase(context);
        if (dataBase == null) {
            return null;
        }
        List<DeviceHistoryEntity> listFromDb = dataBase.getDeviceDao().getDeviceList();
        if (listFromDb == null) {
            return null;
        }
        for (DeviceHistoryEntity entity : listFromDb) {
            if (entity == null) {
                continue;
            }
            // The key is matched against the row's btMac after it passes through AddressResolver,
            // not against deviceName; when several rows match, the first in DAO order wins.
            if (TextUtils.equals(AddressResolver.getInstance().resolve(entity.btMac), deviceKey)) {
                return toBaseDevice(entity);
            }
        }
        return null;
    }

    /**
     * 根据deviceKey来搜索设备
     *
     * @param context   上下文
     * @param deviceKey 要找的设备key
     * @param protocolType 要找的设备协议类型
     * @return BaseDevice 找到的设备
     */
    @Nullable
    public static BaseDevice findDeviceByKeyAndProtocol(Context context, String deviceKey,
                                                        int protocolType) {
        if (context == null || TextUtils.isEmpty(deviceKey)) {
            return null;
        }
        CarConnectDatabase dataBase = CarConnectDatabase.getDataBase(context);
        if (dataBase == null) {
            return null;
        }
        List<DeviceHistoryEntity> listFromDb = dataBase.getDeviceDao().getDeviceList();
        if (listFromDb == null) {
            return null;
        }
        for (DeviceHistoryEntity entity : listFromDb) {
            if (entity == null) {
                continue;
            }
            // This is the same scan as findDeviceByKey, but the row must also carry exactly the
            // given protocol number, so rows sharing a btMac are told apart by protocol.
            if (TextUtils.equals(AddressResolver.getInstance().resolve(entity.btMac), deviceKey)
                && protocolType == entity.protocolType) {
                return toBaseDevice(entity);
            }
        }
        return null;
    }

    /**
     * 根据设备id来搜索设备
     *
     * @param context 上下文
     * @param deviceId 目标设备id
     * @return 数据库中的设备
     */
    @Nullable
    public static BaseDevice findDeviceById(Context context, String deviceId) {
        if (context == null || TextUtils.isEmpty(deviceId)) {
            return null;
        }
        CarConnectDatabase dataBase = CarConnectDatabase.getDataBase(context);
        if (dataBase == null) {
            return null;
        }
        List<DeviceHistoryEntity> listFromDb = dataBase.getDeviceDao().getDeviceList();
        if (listFromDb == null) {
            return null;
        }
        for (DeviceHistoryEntity entity : listFromDb) {
            if (entity == null) {
                continue;
            }
            // Only the row side is resolved before comparing; the deviceId argument is used
            // exactly as given.
            if (TextUtils.equals(AddressResolver.getInstance().resolve(entity.deviceId), deviceId)) {
                return toBaseDevice(entity);
            }
        }
        return null;
    }

    /**
     * 数据库实体到设备实体的转换
     *
     * @param entity 数据库实体
     * @return 车机设备信息
     */
    @Nullable
    public static BaseDevice toBaseDevice(DeviceHistoryEntity entity) {
        // The entity must not be null, and every caller here filters nulls first. Protocol numbers
        // other than ICCE and MAGIC_LINK yield null.
        if (entity.protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
            // Columns map to setters by role rather than by name: btMac becomes the device name,
            // deviceName fills both brand and key, productId the alias, deviceManufacture the
            // serial, extras the token and automaticConnect the encrypted flag.
            AutoDevice device = new AutoDevice();
            device.setDeviceId(AddressResolver.getInstance().resolve(entity.deviceId));
            device.setDeviceName(AddressResolver.getInstance().resolve(entity.btMac));
            device.setDeviceBrand(entity.deviceName);
            device.setDeviceKey(entity.deviceName);
            device.setDeviceAlias(entity.productId);
            device.setDeviceSerial(entity.deviceManufacture);
            device.setProtocolType(ProtocolManager.ProtocolType.fromNumber(entity.protocolType));
            device.setConnectType(ConnectType.fromNumber(entity.connectType));
            device.setDeviceToken(entity.extras);
            device.setEncrypted(entity.automaticConnect);

            // firstAuthUsed sets discoverable. The lock and anchor states below treat only the int
            // 1 as true, so 0, 2 or any other value gives false.
            device.setDiscoverable(entity.firstAuthUsed);

            // 是否锁操作的状态
            device.setLockedState(entity.userRemember == 1);

            // 是否锚点操作的状态
            device.setAnchored(entity.userChoice == 1);
            return device;
        } else if (entity.protocolType == ProtocolManager.ProtocolType.MAGIC_LINK.toNumber()) {
            // MagicLinkDevice takes the same column roles as AutoDevice, plus deviceCapabilitySet
            // as the channel index and timeStamp. It gets no lock, anchor or discoverable state.
            MagicLinkDevice linkDevice = new MagicLinkDevice();
            linkDevice.setDeviceId(AddressResolver.getInstance().resolve(entity.deviceId));
            linkDevice.setDeviceAlias(entity.productId);
            linkDevice.setDeviceKey(entity.deviceName);
            linkDevice.setDeviceToken(entity.extras);
            linkDevice.setProtocolType(ProtocolManager.ProtocolType.fromNumber(entity.protocolType));
            linkDevice.setConnectType(ConnectType.fromNumber(entity.connectType));
            linkDevice.setEncrypted(entity.automaticConnect);
            linkDevice.setDeviceName(AddressResolver.getInstance().resolve(entity.btMac));
            linkDevice.setChannelIndex(entity.deviceCapabilitySet);
            linkDevice.setTimeStamp(entity.timeStamp);
            linkDevice.setDeviceSerial(entity.deviceManufacture);
            linkDevice.setDeviceBrand(entity.deviceName);
            return linkDevice;
        }
        return null;
    }
}
