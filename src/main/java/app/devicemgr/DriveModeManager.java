/*
 * Keeps a capped table of drive-mode Bluetooth devices in the car-connect database and mirrors it
 * to NearbyProxy. The class is a lazily created singleton. init stores the Context that every
 * database method needs; without it they return early, empty or false. addDevice and deleteDevice
 * change the table, reread it in full, pass it to updateDeviceList and then report the outcome.
 * getValidDevices checks stored records against the system's bonded devices and removes records
 * whose bond has ended. The query methods compare caller addresses or names with stored or
 * connected devices.
 */
package app.devicemgr;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.database.CarConnectDatabase;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import address.dao.DriveModeDeviceEntity;

import app.bluetooth.LocalDeviceManager;
import app.nearby.NearbyProxy;
import app.report2.ReportDataFormatter;

import address.AddressResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DriveModeManager {

    private static final String TAG = "DriveModeManager: ";

    /**
     * Set by init and cleared by release; while it is null, every method that opens the database
     * does nothing.
     */
    public Context context;

    /**
     * Makes init one-shot: a second call keeps the first Context until release resets this flag.
     */
    public boolean initialized = false;

    @SuppressLint("StaticFieldLeak")
    public static volatile DriveModeManager instance;

    /**
     * Double-checked locking. The volatile field lets a thread that skips the lock still see a
     * fully built instance, and the inner check stops two racing callers from each creating one.
     */
    public static DriveModeManager getInstance() {
        if (instance == null) {
            synchronized (DriveModeManager.class) {
                if (instance == null) {
                    instance = new DriveModeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call after construction or release stores the context. Later calls are logged
     * and ignored, even if they pass a different context.
     */
    public void init(Context context) {
        if (initialized) {
            LogUtil.logInfo(TAG, "already initialized.");
            return;
        }
        LogUtil.logInfo(TAG, "init ...");
        this.context = context;
        initialized = true;
    }

    /**
     * After this, database-backed methods return empty or false until init is called again.
     */
    public void release() {
        this.initialized = false;
        this.context = null;
    }

    /**
     * Inserts the entity, trims the table to its cap, pushes the new address list to NearbyProxy
     * and reports action 1 with the caller's tag. getValidDevices runs first and may itself delete
     * unbonded records, each with its own resync and report.
     */
    public void addDevice(DriveModeDeviceEntity driveModeDeviceEntity, int tag) {
        if (context == null) {
            LogUtil.logWarn(TAG, "mContext is null");
            return;
        }
        List<DriveModeDeviceEntity> validDevices = getValidDevices();
        CarConnectDatabase carConnectDatabase = CarConnectDatabase.getDataBase(context);
        if (carConnectDatabase == null) {
            return;
        }
        // The cap is counted over valid devices, not raw rows, so stored records with no bonded
        // match are not counted. Example: 10 valid devices gives deleteOldestEntity, then insert,
        // leaving 10; 9 valid gives insert only, also 10.
        if (validDevices != null && validDevices.size() == 10) {
            carConnectDatabase.getDriveModeDeviceDao().deleteOldestEntity();
            LogUtil.logInfo(TAG, "addDevice delete oldest device");
        }
        carConnectDatabase.getDriveModeDeviceDao().insert(driveModeDeviceEntity);
        List<DriveModeDeviceEntity> list = carConnectDatabase.getDriveModeDeviceDao().getEntityList();
        // Counts every row after the write, including records that getValidDevices would skip, so
        // it can differ from the valid count.
        int bondedDeviceCount = list != null ? list.size() : 0;
        // The NearbyProxy return value is only logged and reported; a failure does not roll back
        // the database write.
        int result = updateDeviceList(list);
        LogUtil.logInfo(TAG, "addDevice result " + result);

        ReportDataFormatter.reportBtDevice(1, tag, result, bondedDeviceCount);
    }

    /**
     * Also called from getValidDevices for records whose bond ended. Each call rewrites the nearby
     * list and reports action 2 with tag 0.
     */
    public void deleteDevice(DriveModeDeviceEntity driveModeDeviceEntity) {
        if (context == null) {
            LogUtil.logWarn(TAG, "mContext is null");
            return;
        }
        CarConnectDatabase carConnectDatabase = CarConnectDatabase.getDataBase(context);
        if (carConnectDatabase == null) {
            return;
        }
        carConnectDatabase.getDriveModeDeviceDao().delete(driveModeDeviceEntity);
        List<DriveModeDeviceEntity> list = carConnectDatabase.getDriveModeDeviceDao().getEntityList();
        int bondedDeviceCount = list != null ? list.size() : 0;
        int result = updateDeviceList(list);
        LogUtil.logInfo(TAG, "deleteDevice result " + result);

        ReportDataFormatter.reportBtDevice(2, 0, result, bondedDeviceCount);
    }

    /**
     * 获取数据库中所有有效已配对设备
     *
     * @return 设备列表
     */
    public List<DriveModeDeviceEntity> getValidDevices() {
        // Always returns a new list, never null, even when the context, database or table is
        // missing.
        List<DriveModeDeviceEntity> deviceEntities = new ArrayList<>();
        if (context == null) {
            LogUtil.logWarn(TAG, "mContext is null");
            return deviceEntities;
        }
        CarConnectDatabase carConnectDatabase = CarConnectDatabase.getDataBase(context);
        if (carConnectDatabase == null) {
            return deviceEntities;
        }
        List<DriveModeDeviceEntity> list = carConnectDatabase.getDriveModeDeviceDao().getEntityList();
        if (list == null) {
            LogUtil.logWarn(TAG, "no db record");
            return deviceEntities;
        }
        // Records whose address getBondedDevice cannot find are skipped but stay in the database.
        // With BLUETOOTH_CONNECT granted, a bonded device gets its stored name refreshed from the
        // system and is kept; any other bond state deletes the record. Without the permission, the
        // record is kept with its stored name and its bond state is not read.
        for (DriveModeDeviceEntity deviceEntity : list) {
            String address = AddressResolver.getInstance().toAddress(deviceEntity.deviceId);
            BluetoothDevice bluetoothDevice = LocalDeviceManager.getInstance().getBondedDevice(address);
            if (bluetoothDevice != null) {
                if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                    if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                        deviceEntity.deviceName = bluetoothDevice.getName();
                        deviceEntities.add(deviceEntity);
                    } else {
                        deleteDevice(deviceEntity);
                    }
                } else {
                    deviceEntities.add(deviceEntity);
                }
            }
        }
        return deviceEntities;
    }

    /**
     * 获取系统配对蓝牙列表
     *
     * @return 设备列表
     */
    public List<DriveModeDeviceEntity> getBondedDevices() {
        // Builds new entities from the system bonded set rather than from the database, and
        // nothing here saves them. Returns an empty list if the permission is missing.
        List<DriveModeDeviceEntity> deviceEntities = new ArrayList<>();
        if (context == null) {
            LogUtil.logWarn(TAG, "mContext is null");
            return deviceEntities;
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT")
                != PackageManager.PERMISSION_GRANTED) {
            LogUtil.logWarn(TAG, "no bluetooth connection permission");
            return deviceEntities;
        }
        Set<BluetoothDevice> bondedDevices = LocalDeviceManager.getInstance().getBondedDevices();
        if (bondedDevices == null) {
            LogUtil.logWarn(TAG, "bondedDevices is null");
            return deviceEntities;
        }
        for (BluetoothDevice device : bondedDevices) {
            String address = device.getAddress();
            // Devices with an empty address are skipped because they cannot be turned into a
            // device id.
            if (TextUtils.isEmpty(address)) {
                continue;
            }
            DriveModeDeviceEntity deviceEntity = new DriveModeDeviceEntity();
            deviceEntity.deviceId = AddressResolver.getInstance().toDeviceId(address);
            deviceEntity.deviceName = device.getName();
            // Both timestamps get the same value, so a new entity has addTime equal to modifyTime.
            deviceEntity.modifyTime = deviceEntity.addTime = System.currentTimeMillis();
            deviceEntities.add(deviceEntity);
        }
        return deviceEntities;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Converts each stored id to an address and joins them with commas in list order; two records
     * that resolve to A and B send "A,B" with mode 3. A null or empty list sends mode 2 with no
     * string instead. The NearbyProxy result is returned unchanged.
     */
    public final int updateDeviceList(List<DriveModeDeviceEntity> deviceEntities) {
        if (deviceEntities == null || deviceEntities.isEmpty()) {
            return NearbyProxy.getInstance().setAutoList(
                    2, null);
        }
        List<String> addresses = new ArrayList<>();
        for (DriveModeDeviceEntity deviceEntity : deviceEntities) {
            addresses.add(AddressResolver.getInstance().toAddress(deviceEntity.deviceId));
        }
        String addressList = String.join(",", addresses);
        return NearbyProxy.getInstance().setAutoList(3, addressList);
    }

    /**
     * Returns true at the first stored record whose resolved address is in the set. It returns
     * false for a missing context, an empty or null set, a missing database or an empty table.
     */
    public boolean hasConnectedAutoEnterDevice(Set<String> connectedDeviceAddr) {
        if (context == null) {
            LogUtil.logWarn(TAG, "mContext is null");
            return false;
        }
        if (connectedDeviceAddr == null || connectedDeviceAddr.isEmpty()) {
            LogUtil.logInfo(TAG, "connectDevice is null or empty");
            return false;
        }
        CarConnectDatabase carConnectDatabase = CarConnectDatabase.getDataBase(context);
        if (carConnectDatabase == null) {
            return false;
        }
        List<DriveModeDeviceEntity> records = carConnectDatabase.getDriveModeDeviceDao().getEntityList();
        if (records == null || records.isEmpty()) {
            LogUtil.logInfo(TAG, "list is null or empty");
            return false;
        }
        LogUtil.logInfo(TAG, "check hasConnectedAutoEnterDevice");
        for (DriveModeDeviceEntity record : records) {
            if (connectedDeviceAddr.contains(AddressResolver.getInstance().toAddress(record.deviceId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the argument with device names in HonorAutoDeviceManager's map, not with addresses,
     * and needs no context. A name match with another protocol keeps the scan going; the first
     * MAGIC_LINK or ICCE match stops it with true.
     */
    public boolean isHiCarOrMagicLinkConnected(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            LogUtil.logInfo(TAG, "isHiCarOrMagicLinkConnected address is null or empty");
            return false;
        }
        ConcurrentHashMap<String, BaseDevice> mCurrentDbDevices =
                HonorAutoDeviceManager.getInstance().getDeviceMap();
        if (mCurrentDbDevices == null || mCurrentDbDevices.isEmpty()) {
            LogUtil.logInfo(TAG, "isHiCarOrMagicLinkConnected mCurrentDbDevices is null or empty");
            return false;
        }
        boolean result = false;
        for (BaseDevice device : mCurrentDbDevices.values()) {
            String itemDeviceName = device.getDeviceName();
            if (TextUtils.isEmpty(itemDeviceName)) {
                continue;
            }
            if (deviceName.equals(itemDeviceName)) {
                ProtocolManager.ProtocolType protocolType = device.getProtocolType();
                LogUtil.logInfo(TAG, "isHiCarOrMagicLinkConnected protocolType=" + protocolType);
                if (protocolType == ProtocolManager.ProtocolType.MAGIC_LINK
                        || protocolType == ProtocolManager.ProtocolType.ICCE) {
                    result = true;
                    break;
                }
            }
        }
        LogUtil.logInfo(TAG, "isHiCarOrMagicLinkConnected result=" + result);
        return result;
    }

    /**
     * Despite its parameter name, the argument is compared with each record's resolved address.
     * Only null is rejected; an empty string still goes through the loop.
     */
    public boolean isDeviceSaved(String deviceName) {
        if (context == null) {
            LogUtil.logWarn(TAG, "mContext is null");
            return false;
        }
        if (deviceName == null) {
            LogUtil.logInfo(TAG, "address is null");
            return false;
        }
        CarConnectDatabase carConnectDatabase = CarConnectDatabase.getDataBase(context);
        if (carConnectDatabase == null) {
            return false;
        }
        List<DriveModeDeviceEntity> records = carConnectDatabase.getDriveModeDeviceDao().getEntityList();
        if (records == null || records.isEmpty()) {
            LogUtil.logInfo(TAG, "list is null or empty");
            return false;
        }
        for (DriveModeDeviceEntity record : records) {
            if (deviceName.equals(AddressResolver.getInstance().toAddress(record.deviceId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks NearbyProxy whether it supports setAutoList; updateDeviceList calls that method without
     * checking this first.
     */
    public boolean isAutoListEnabled() {
        return NearbyProxy.getInstance().checkMethodSupport("setAutoList");
    }
}
