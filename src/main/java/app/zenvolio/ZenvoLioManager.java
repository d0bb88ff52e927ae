/*
 * Keeps a small database of recent destination addresses and pushes them to a connected car
 * device. New addresses go into the database on a background executor. If the current device
 * counts as connected, the address is also sent at once as a JSON array through the data-fusion
 * channel; otherwise it is cached in addressList, which holds at most ten entries. A device state
 * listener records supported devices in deviceMap, makes the device current and flushes the cache,
 * and a successful send clears that cache. init must run first to supply the context and register
 * the listener, and deInit undoes both.
 */
package app.zenvolio;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.VelteLioConfig;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.autoservice.R;
import com.hihonor.autoservice.database.CarConnectDatabase;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.addresstranfer.ZenvoLioListener;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;

import address.dao.AddressEntity;

import app.devicemgr.HonorAutoDeviceManager;

import datareport2.SmartCabinDataReporter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址迁移管理类，单例，主要负责本地地址信息数据管理，以及地址在手机与车机之间同步
 */
public class ZenvoLioManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    public static volatile ZenvoLioManager instance;

    public static final Object lock = new Object();

    private static final String TAG = "ZenvoLioManager:";

    public Context context;

    public ZenvoLioListener listener;

    /**
     * Cache of addresses waiting for a connected device, oldest first. The copy-on-write list lets
     * sendAddresses iterate a snapshot while other threads add entries. It is cleared by
     * responseCallback.onSuccess and by deInit.
     */
    public List addressList =  new CopyOnWriteArrayList<AddressInfo>();
    /**
     * Holds an address only while addAddress sends it immediately; the address is removed again
     * once sendAddresses returns.
     */
    public List pendingAddressList = new  CopyOnWriteArrayList<AddressInfo>();

    /**
     * The shown code only ever stores true, so whether a device is a key is what decides the
     * connected checks.
     */
    public ConcurrentHashMap<BaseDevice, Boolean> deviceMap = new ConcurrentHashMap<>();

    /**
     * Not cleared on disconnect; only deInit sets it back to null.
     */
    public BaseDevice currentDevice = null;


    /**
     * Keeps a single listener, so a second call replaces the first; always returns 0.
     */
    public int setListener(ZenvoLioListener callback) {
        this.listener = callback;
        return 0;
    }

    /**
     * The argument is compared with each row's addressId, not its end name. Returns 0 after
     * deleting the first match, and -1 for empty input, a missing database or no match.
     */
    public int removeAddress(String addressEndName) {
        LogUtil.logError(TAG, " removeAddress " + addressEndName);
        if (TextUtils.isEmpty(addressEndName)) {
            return -1;
        }
        CarConnectDatabase db = CarConnectDatabase.getDataBase(context);
        if (db == null) {
            return -1;
        }
        // Scanning the rows first means an unknown id returns -1 instead of running a delete that
        // matches nothing.
        List<AddressEntity> addressEntityList = db.getAddressDao().getAddressList();
        if (addressEntityList != null) {
            for (AddressEntity entity: addressEntityList) {
                if (entity != null && addressEndName.equals(entity.addressId)) {
                    db.getAddressDao().deletebyId(addressEndName);
                    LogUtil.logError(TAG, " removeAddress sucess" + addressEndName);
                    return 0;
                }
            }
        }
        LogUtil.logError(TAG, " removeAddress fail" + addressEndName);
        return -1;
    }

    /**
     * Shared by every send. Success clears the whole recent-address cache, including after the
     * immediate sends in addAddress. Failure keeps the cache and reports the error code.
     */
    public DeviceResponseCallback responseCallback = new DeviceResponseCallback() {

        @Override
        public void onSuccess(int handleId) {
            addressList.clear();
            LogUtil.logWarn(TAG, "onSuccess ");
        }

        @Override
        public void onFail(int handleId, int errorCode, String status) {
            LogUtil.logWarn(TAG, "onFail :" + errorCode);
            DfxReporter.reportCarNotPopUpAddrDialogError(4, errorCode);
        }
    };

    /**
     * Returns without sending on an empty list. Otherwise it keeps the newest ten entries, sends
     * only addrType and the end name, for example [{"addrType":1,"addrData":{"address":"A"}}], and
     * reports the count, a 0/1 result and the elapsed milliseconds.
     */
    public final void sendAddresses(List<AddressInfo> addressBeanList) {
        if (addressBeanList.isEmpty()) {
            LogUtil.logInfo(TAG, "addressBeanList is Empty");
            return;
        }
        long startTimeStamp = System.currentTimeMillis();
        // Trimming comes before the JSON is built, so the payload and the reported count cover at
        // most ten addresses.
        addressBeanList = trimToLatest(addressBeanList);
        AppData appData = new AppData();
        appData.setPackageName("com.hihonor.autoservice");
        appData.setMessageType(2);
        appData.setHasUserInitiated(true);
        JSONArray jsonArray = new JSONArray();
        for (AddressInfo address : addressBeanList) {
            JSONObject addressInfo = new JSONObject();
            JSONObject addrData = new JSONObject();
            int type = address.getAddressType();
            String endName = address.getEndName();
            try {
                addrData.put("address", endName);
                addressInfo.put("addrType", type);
                addressInfo.put("addrData", addrData);
            } catch (JSONException jsonException) {
                LogUtil.logWarn(TAG, "JSONException e");
            }
            jsonArray.put(addressInfo);
        }
        appData.setMessageData(jsonArray.toString());
        LogUtil.logWarn(TAG, "sendData end:" + appData.getMessageData());
        // A return value of 0 is reported as success; any other value is reported as 1.
        int ret = DataFusionMgr.getInstance().sendData(appData, responseCallback);
        long endTimeStamp = System.currentTimeMillis();
        SmartCabinDataReporter.reportAddressSend(
            HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
            addressBeanList.size(),
            ret == 0 ? 0 : 1,
            (int)(endTimeStamp - startTimeStamp));
    }

    public final void setCurrentDevice(BaseDevice device) {
        this.currentDevice = device;
    }

    /**
     * Clears whatever listener is set, whichever callback is passed in; always returns 0.
     */
    public int clearListener(ZenvoLioListener callback) {
        if (this.listener != null) {
            this.listener = null;
        }
        return 0;
    }

    /**
     * 获取单例
     *
     * @return 单例对象
     */
    public static ZenvoLioManager getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ZenvoLioManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the compute executor through addAddressAsync.
     */
    private void runInsertAddress(AddressInfo addressInfo) {
        insertAddressToDb(addressInfo);
    }

    /**
     * Runs on the compute executor through updateAddressAsync.
     */
    private void runUpdateAddress(String addrId, String addrName, long entryTime) {
        updateAddressById(addrId, addrName, entryTime);
    }

    /**
     * Does nothing if no database is returned, so callers get no sign that the update was skipped.
     */
    public final void updateAddressById(String addrId, String addrName, long entryTime) {
        CarConnectDatabase db = CarConnectDatabase.getDataBase(context);
        if (db == null) {
            return;
        }
        // 更新address表信息
        db.getAddressDao().updateAddrbyId(addrId, addrName, entryTime);
    }

    /**
     * Returns at once, with no way to learn when the update finished or whether it ran.
     */
    public void updateAddressAsync(String addrId, String addrName, long entryTime) {
        AppExecutors.getInstance().executeCompute(() -> runUpdateAddress(addrId, addrName, entryTime));
    }

    /**
     * Lists of ten or fewer come back as the same object and nothing is reported. Longer lists
     * pass through a sliding queue that drops the head on each eleventh item, so thirteen entries
     * yield entries 4 to 13 in their original order, and a trim is reported with action code 1.
     */
    public final List<AddressInfo> trimToLatest(List<AddressInfo> addressInfos) {
        if (addressInfos.size() <= 10) {
            return addressInfos;
        }

        LinkedList<AddressInfo> addrQueue = new LinkedList<>();
        List<AddressInfo> latestAddrList = new ArrayList<>();

        for (AddressInfo item : addressInfos) {
            addrQueue.add(item);
            if (addrQueue.size() > 10) {
                addrQueue.poll();
            }
        }

        // Draining from the head keeps the order of the input list.
        while (addrQueue.peek() != null) {
            latestAddrList.add(addrQueue.poll());
        }
        SmartCabinDataReporter.reportAddressUserAction(
            HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
            latestAddrList.size(),
            1);
        return latestAddrList;
    }

    /**
     * Rows are matched by end name, which is the duplicate rule insertAddressToDb applies before
     * calling this.
     */
    public final void updateAddressTime(AddressInfo addressInfo) {
        CarConnectDatabase db = CarConnectDatabase.getDataBase(context);
        if (db == null) {
            return;
        }
        // 更新address表信息
        db.getAddressDao().updateTimebyAddr(addressInfo.getTimestamp(), addressInfo.getEndName());
    }

    // 地址脱敏：只保留首尾字符
    public String maskAddress(String addr) {
        // Keeps the first and last character: "Main St" becomes "M***t", "AB" becomes "A***" and
        // "A" becomes "A***"; null or empty input gives "".
        if (TextUtils.isEmpty(addr)) {
            return "";
        }
        return addr.length() > 2
                ? addr.charAt(0) + "***" + addr.charAt(addr.length() - 1)
                : addr.charAt(0) + "***";
    }

    /**
     * Returns null for a null record or an empty end name, and that is how insertAddressToDb skips
     * such records. businessType is fixed at 1, and modifyTime comes from the record's timestamp.
     */
    @Nullable
    public final AddressEntity createAddressEntity(AddressInfo addressInfo) {
        if (addressInfo == null || TextUtils.isEmpty(addressInfo.getEndName())) {
            return null;
        }
        LogUtil.logDebug(TAG, "createAddressEntity" + maskAddress(addressInfo.getEndName()));
        AddressEntity addressEntity = new AddressEntity();
        addressEntity.addressId = addressInfo.getAddressId();
        addressEntity.businessType = 1;
        addressEntity.modifyTime = addressInfo.getTimestamp();
        addressEntity.addressType = addressInfo.getAddressType();
        addressEntity.coordType = addressInfo.getCoordType();
        addressEntity.startName = addressInfo.getStartName();
        addressEntity.startLatitude = addressInfo.getStartLatitude();
        addressEntity.startLongitude = addressInfo.getStartLongitude();
        addressEntity.endLatitude = addressInfo.getEndLatitude();
        addressEntity.endLongitude = addressInfo.getEndLongitude();
        addressEntity.endName = addressInfo.getEndName();
        addressEntity.poiName = addressInfo.getPOIName();
        addressEntity.poiType = addressInfo.getPOIType();
        LogUtil.logDebug(TAG, "createAddressEntity entry" + addressEntity.modifyTime);
        return addressEntity;
    }

    /**
     * 生成地址的数据bean
     *
     * @return AddressBean
     */
    @Nullable
    public AddressInfo createAddressInfo(String destName) {
        AddressInfo addressInfo = null;
        // Only null is rejected. An empty name still gives a record, but createAddressEntity later
        // returns null for it, so it is never stored.
        if (destName == null) {
            return null;
        }
        addressInfo = new AddressInfo();
        addressInfo.setAddressId(SystemUtils.generateUniqueId());
        addressInfo.setTimestamp(SystemUtils.getCurrentTimeMillis());
        addressInfo.setAddressType(1);
        addressInfo.setEndName(destName);
        return addressInfo;
    }

    /**
     * 主要功能：插入地址数据
     *
     * @param addressInfo 地址实体类
     */
    public final void insertAddressToDb(AddressInfo addressInfo) {
        // A null entity is logged, and nothing is written once the database check passes.
        AddressEntity addressEntity = createAddressEntity(addressInfo);
        LogUtil.logInfo(TAG, "insertAddr addressEntity " + addressEntity);
        CarConnectDatabase db = CarConnectDatabase.getDataBase(context);
        if (db == null) {
            return;
        }
        if (addressEntity != null) {
            List<AddressEntity> address = db.getAddressDao().getAddressList();
            // A repeated endName only refreshes that row's timestamp, and no new
            // row is written.
            // 需要防止重复地址，如果已经插入过相同的地址则以最新的timestamp为基础
            for (AddressEntity addressE: address) {
                if (addressInfo.getEndName().equals(addressE.endName)) {
                    updateAddressTime(addressInfo);
                    return;
                }
            }
            // The table is kept at ten rows. With N rows and N at least 10, the new row is
            // inserted and then the N-9 oldest are deleted; for example 10 rows become 11, then
            // one is deleted, leaving 10.
            if (address.size() < 10) {
                // 如果没有相同的地址，则插入新地址
                db.getAddressDao().insert(addressEntity);
            } else {
                // 异常
                db.getAddressDao().insert(addressEntity);
                db.getAddressDao().deleteOldestNAddr((address.size()
                        - 10 + 1));
                LogUtil.logInfo(TAG,
                        "db is excption, addressBeanList is more than MAX_LENGTH need delet addr");
            }
        }
    }

    /**
     * 主要功能：插入地址数据
     *
     * @param addressInfo 地址实体类
     */
    public void addAddressAsync(AddressInfo addressInfo) {
        // Returns at once; the duplicate check and the insert both run on the compute executor.
        AppExecutors.getInstance().executeCompute(() -> runInsertAddress(addressInfo));
    }

    /**
     * States 6 and 10 flush the cache to a supported device and make it current, state 0 drops the
     * current device from deviceMap, and other states are only logged.
     */
    public DeviceConnectStateListener connectStateListener = new DeviceConnectStateListener() {
        @Override
        public void onStateChange(String key, int protocol, int state, String deviceName) {
            LogUtil.logInfo(TAG, "DeviceState connect: " + state);
            switch (state) {
                case 6:
                case 10:
                    // The device is taken from the device manager rather than from the key
                    // argument, and returning early leaves both the cache and the current device
                    // unchanged.
                    BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
                    if (device == null) {
                        LogUtil.logWarn(TAG, "device is null return.");
                        return;
                    }
                    LogUtil.logInfo(TAG, "DeviceState connect: " + device.getDeviceKey());
                    //1.设备连接状态变更为已连接
                    if (isSupportedDevice(device, state)) {
                        //2.将车机设备加入到设备列表中
                        if (!deviceMap.containsKey(device)) {
                            deviceMap.put(device, true);
                        }
                        //3.将该设备设置为当前正在连接的设备
                        setCurrentDevice(device);
                        //4.将消息队列中的消息按顺序发送到当前连接的设备对应channel上
                        sendAddresses(addressList);
                        // Reports the cache size with action code 3 right after the send call. The
                        // cache is emptied only later, if responseCallback.onSuccess runs.
                        SmartCabinDataReporter.reportAddressUserAction(
                            HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                            addressList.size(),
                            3);
                    }
                    break;
                case 0:
                    // deviceMap is emptied on deInit. currentDevice is kept on disconnect, and
                    // removing it from the map is what makes isCurrentDeviceConnected return
                    // false.
                    if (deviceMap == null || currentDevice == null) {
                        return;
                    }
                    if (deviceMap.containsKey(currentDevice)) {
                        deviceMap.remove(currentDevice);
                    }
                    break;
                default:
                    LogUtil.logInfo(TAG, "other connect state: " + state);
                    break;
            }
        }
    };

    /**
     * 获取本地保存的地址列表
     *
     * @return AddressBean list
     */
    public List<AddressInfo> getAddresses() {
        // Can return null when no database is available, and an empty list when the table has no
        // usable rows.
        return loadAddressList();
    }

    /**
     * 从数据库读取地址列表，地址名称为空的记录会被删除
     *
     * @return AddressBean list
     */
    public final List<AddressInfo> loadAddressList() {
        List<AddressInfo> addressInfos = new ArrayList<>();
        CarConnectDatabase db = CarConnectDatabase.getDataBase(context);
        if (db == null) {
            // Returns null here, unlike the empty list returned when the table is empty, so
            // callers must check for both.
            return null;
        }
        List<AddressEntity> addressList = db.getAddressDao().getAddressList();

        if (addressList != null) {
            for (AddressEntity entity : addressList) {
                // Reading has a side effect: rows with an empty end name are deleted by id, and
                // null entries are skipped.
                if (entity == null || TextUtils.isEmpty(entity.endName)) {
                    if (entity != null) {
                        db.getAddressDao().deletebyId(entity.addressId);
                    }
                    continue;
                }
                addressInfos.add(toAddressInfo(entity));
            }
        }
        return addressInfos;
    }

    /**
     * Field-by-field inverse of createAddressEntity; businessType has no counterpart in
     * AddressInfo and is dropped.
     */
    public final AddressInfo toAddressInfo(AddressEntity entity) {
        AddressInfo info = new AddressInfo();
        info.setAddressId(entity.addressId);
        info.setAddressType(entity.addressType);
        info.setCoordType(entity.coordType);
        info.setStartName(entity.startName);
        info.setStartLatitude(entity.startLatitude);
        info.setStartLongitude(entity.startLongitude);
        info.setEndLatitude(entity.endLatitude);
        info.setEndName(entity.endName);
        info.setEndLongitude(entity.endLongitude);
        info.setPOIType(entity.poiType);
        info.setPOIName(entity.poiName);
        info.setTimestamp(entity.modifyTime);
        return info;
    }

    /**
     * With a null context the manager stays uninitialised, so database calls and the connection
     * listener do not get set up.
     */
    public void init(Context context) {
        LogUtil.logWarn(TAG, "init:");
        if (context == null) {
            LogUtil.logError(TAG, "init failed, context is null.");
            return;
        }
        this.context = context;
        HonorAutoDeviceManager.getInstance().registerStateListener(connectStateListener, ProtocolManager.ProtocolType.ALL);
    }

    /**
     * 获取已连接设备的名称
     *
     * @return 已连接车机的名称，String类型，可能为null
     */
    @Nullable
    public String getConnectedDeviceName() {
        // deInit nulls currentDevice and empties deviceMap, so the context lookup below is not
        // reached after teardown.
        if (deviceMap.isEmpty() || currentDevice == null) {
            return null;
        }
        if (!deviceMap.containsKey(currentDevice)) {
            return null;
        }
        if (currentDevice.getDeviceKey() == null) {
            return context.getResources().getString(R.string.galdera_connected_default_car_name);
        }
        return currentDevice.getDeviceKey();
    }

    /**
     * 主要功能：判断当前设备是否已连接
     *
     * @return boolean
     */
    public boolean isCurrentDeviceConnected() {
        if (deviceMap.isEmpty() || currentDevice == null) {
            return false;
        }
        if (!deviceMap.containsKey(currentDevice)) {
            return false;
        }
        // Unboxes the stored Boolean; the containsKey check above rules out a null.
        return deviceMap.get(currentDevice);
    }

    public final boolean isSupportedDevice(BaseDevice device, int state) {
        // MAGIC_LINK also needs state 10 and isMagicLinkConnected(911), while ICCE and GALDERA
        // devices pass on protocol alone.
        return (ProtocolManager.ProtocolType.MAGIC_LINK.equals(device.getProtocolType())
                && state == 10
                && HonorAutoDeviceManager.getInstance().isMagicLinkConnected(911))
                || (ProtocolManager.ProtocolType.ICCE.equals(device.getProtocolType()))
                || (ProtocolManager.ProtocolType.GALDERA.equals(device.getProtocolType()));
    }

    /**
     * 主要功能：保存地址数据，已连接车机时直接发送，否则缓存到地址列表中
     *
     * @param addressInfo 地址信息实体类
     */
    public void addAddress(AddressInfo addressInfo) {
        // A null record is only reported and nothing is stored or sent.
        if (addressInfo == null) {
            DfxReporter.reportNotShowNewAddressError(4, 1);
            return;
        }
        // 异步写入本地数据库
        addAddressAsync(addressInfo);
        // Reports the cache size before this address is cached.
        SmartCabinDataReporter.reportAddressCount(
            HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
            VelteLioConfig.DOCK_BAR_PACKAGE,
            addressList.size());
        // The database write is queued in both branches. Only the send path depends on whether the
        // current device is connected.
        if (!isCurrentDeviceConnected()) {
            addToRecentList(addressInfo);
            return;
        }
        //1.将要发送的addressInfo放入sendQueue中
        pendingAddressList.add(addressInfo);
        //2.启动发送消息，传入sendQueue
        sendAddresses(pendingAddressList);

        // Reports the pending list's size with action code 3, the same code the connect path uses.
        SmartCabinDataReporter.reportAddressUserAction(
            HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
            pendingAddressList.size(),
            3);
        // sendAddresses built its JSON synchronously, so removing the address now leaves the
        // payload as it was.
        pendingAddressList.remove(addressInfo);
    }

    public final void addToRecentList(AddressInfo addressInfo) {
        // 列表达到10条时先移除最早的地址，再添加新地址
        if (addressList.size() >= 10) {
            int origin = addressList.size();
            int index = origin - 10;
            index = index + 1;
            // With N cached entries (N >= 10), index becomes N - 9, so this loop stops at 9
            // entries and the add below brings the list back to 10. For example, 12 entries lose
            // their first three, then the new one makes 10. Removal always takes entries from the
            // start of the list.
            while (addressList.size() > origin - index) {
                addressList.remove(0);
            }
        }
        // Appending at the end keeps the list oldest first, which is the order trimToLatest relies
        // on when it keeps the newest ten.
        addressList.add(addressInfo);
    }

    public void deInit() {
        LogUtil.logWarn(TAG, "deInit:" + context);
        // Skips teardown when init never succeeded or deInit already ran. After teardown deviceMap
        // is empty.
        if (context == null) {
            return;
        }
        context = null;
        // Pairs with the registration in init, so connection events stop reaching this instance
        // before the caches are cleared.
        HonorAutoDeviceManager.getInstance().unregisterStateListener(connectStateListener, ProtocolManager.ProtocolType.ALL);
        addressList.clear();
        pendingAddressList.clear();
        // With currentDevice null, isCurrentDeviceConnected returns false, so later addAddress
        // calls only cache.
        currentDevice = null;
        deviceMap.clear();
    }
}
