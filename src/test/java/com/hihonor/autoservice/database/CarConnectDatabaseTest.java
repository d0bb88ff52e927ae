/*
 * Drives the Room database, DataBaseUtil and ZenvoLioManager through their DAOs as the app does.
 * Each test runs its database work in onWorker and asserts on what comes back. setUp and tearDown
 * clear the static database singleton and the cached prefs, so every test opens its own instance,
 * and they give ZenvoLioManager this test's context. The address tests feed AddressInfo values
 * through insertAddressToDb and read the ordered list back, covering the ten-entry cap, matching
 * by end name and rejected names.
 */
package com.hihonor.autoservice.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import address.dao.AddressEntity;
import address.dao.AppInfoEntity;
import address.dao.DeviceCastConfigEntity;
import address.dao.DeviceHistoryEntity;

import app.devicedb.DataBaseUtil;
import app.prefs.PrefManager;
import app.zenvolio.AddressInfo;
import app.zenvolio.ZenvoLioManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The car database as the app reaches it: cars saved in the device history, their cast configs,
 * the user's recent addresses, the car's app list, and the flag that switches the database off.
 * Room refuses queries on the main thread, so each job runs on a worker thread as in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class CarConnectDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Drops the static prefs object so no test reads preferences through one left by another;
        // this matters once PREF_DB_VALID has been written.
        PrefManager.appPrefs = null;
        // Clears the singleton so getDataBase builds a fresh instance for this test.
        resetDatabase();
        // The manager is a singleton and reaches the database through this context.
        ZenvoLioManager.getInstance().context = context;
    }

    @After
    public void tearDown() throws Exception {
        resetDatabase();
        PrefManager.appPrefs = null;
    }

    @Test
    public void savedCarIsLoadedBackAndBrokenRowsAreDropped() throws Exception {
        List<BaseDevice> devices = onWorker(() -> {
            DeviceDao dao = CarConnectDatabase.getDataBase(context).getDeviceDao();
            DeviceHistoryEntity car = device("car-1", ProtocolManager.ProtocolType.ICCE.toNumber());
            // deviceName comes back as the device key, extras as the token, and userRemember 1 as
            // the locked state.
            car.deviceName = "car-key";
            car.extras = "token";
            car.userRemember = 1;
            dao.insert(car);
            // A row with an empty id, which loading must skip.
            dao.insert(device("", ProtocolManager.ProtocolType.ICCE.toNumber()));
            return DataBaseUtil.loadAllDevices(context);
        });
        assertEquals(1, devices.size());
        assertTrue(devices.get(0) instanceof AutoDevice);
        AutoDevice car = (AutoDevice) devices.get(0);
        assertEquals("car-key", car.getDeviceKey());
        assertEquals(ProtocolManager.ProtocolType.ICCE, car.getProtocolType());
        assertEquals("token", car.getDeviceToken());
        assertTrue(car.isLockedState());
        // Nothing set the anchor, so it stays false.
        assertFalse(car.isAnchored());
        // The row without an id was deleted while loading.
        assertEquals(1, (int) onWorker(() -> CarConnectDatabase.getDataBase(context)
                .getDeviceDao().getDeviceList().size()));
    }

    @Test
    public void deletingCarRemovesOnlyItsCastConfigAndClearEmptiesAll() throws Exception {
        onWorker(() -> {
            CarConnectDatabase db = CarConnectDatabase.getDataBase(context);
            DeviceHistoryEntity first = device("car-1", ProtocolManager.ProtocolType.ICCE.toNumber());
            db.getDeviceDao().insert(first);
            db.getDeviceDao().insert(device("car-2", ProtocolManager.ProtocolType.ICCE.toNumber()));
            db.getDeviceCastConfigDao().insert(castConfig("car-1"));
            db.getDeviceCastConfigDao().insert(castConfig("car-2"));
            // Removing car-1's device row must also remove its cast config, while car-2's config
            // stays.
            db.getDeviceDao().delete(first);
            assertNull(db.getDeviceCastConfigDao().getCastConfigByDevId("car-1"));
            assertNotNull(db.getDeviceCastConfigDao().getCastConfigByDevId("car-2"));
            // clearAllTable empties the device and cast config tables together.
            db.clearAllTable();
            assertTrue(db.getDeviceDao().getDeviceList().isEmpty());
            assertTrue(db.getDeviceCastConfigDao().getDeviceCastConfigList().isEmpty());
            return null;
        });
    }

    @Test
    public void savedAddressIsListedNewestFirstAndRepeatOnlyRefreshesTime() throws Exception {
        ZenvoLioManager manager = ZenvoLioManager.getInstance();
        List<AddressInfo> list = onWorker(() -> {
            // a3 repeats a1's end name, Station. It must update a1's time to 300 instead of adding
            // a row, so a1 leads the newest-first list and Airport, at 200, follows.
            manager.insertAddressToDb(address("a1", "Station", 100L));
            manager.insertAddressToDb(address("a2", "Airport", 200L));
            manager.insertAddressToDb(address("a3", "Station", 300L));
            return manager.loadAddressList();
        });
        assertEquals(2, list.size());
        assertEquals("a1", list.get(0).getAddressId());
        assertEquals(300L, list.get(0).getTimestamp());
        assertEquals("Airport", list.get(1).getEndName());
    }

    @Test
    public void addressListKeepsTenNewestAndRejectsNamelessAddress() throws Exception {
        ZenvoLioManager manager = ZenvoLioManager.getInstance();
        List<AddressInfo> list = onWorker(() -> {
            for (int i = 1; i <= 10; i++) {
                manager.insertAddressToDb(address("a" + i, "Place " + i, i * 10L));
            }
            // Times run from 10 to 100, so a11 at 110 pushes out a1, the oldest, leaving a11 first
            // and a2 last. a12 has an empty end name and is not stored.
            manager.insertAddressToDb(address("a11", "Place 11", 110L));
            manager.insertAddressToDb(address("a12", "", 120L));
            return manager.loadAddressList();
        });
        assertEquals(10, list.size());
        assertEquals("a11", list.get(0).getAddressId());
        assertEquals("a2", list.get(9).getAddressId());
    }

    @Test
    public void fullAddressListWithTiedOldestTimesDropsOnlyOne() throws Exception {
        ZenvoLioManager manager = ZenvoLioManager.getInstance();
        List<AddressInfo> list = onWorker(() -> {
            for (int i = 1; i <= 10; i++) {
                // a1 and a2 both have time 20. Adding a11 must remove only one of them, keeping
                // the count at 10.
                manager.insertAddressToDb(address("a" + i, "Place " + i, i == 1 ? 20L : i * 10L));
            }
            manager.insertAddressToDb(address("a11", "Place 11", 110L));
            return manager.loadAddressList();
        });
        assertEquals(10, list.size());
    }

    @Test
    public void carAppListFromConfigIsStoredPerCar() throws Exception {
        String config = "{\"support_app_list\":[{\"packageName\":\"com.example.map\",\"appName\":\"Map\","
                + "\"supportWindowMode\":1},{\"packageName\":\"com.example.music\",\"appName\":\"Music\"}]}";
        JsonObject json = GsonUtil.parseJsonObject(config).get();
        // The config is parsed twice so that each car has its own entity objects to stamp with
        // ids.
        List<AppInfoEntity> apps = GsonUtil.parseList(json, "support_app_list", AppInfoEntity.class);
        List<AppInfoEntity> otherCar = GsonUtil.parseList(json, "support_app_list", AppInfoEntity.class);
        for (int i = 0; i < apps.size(); i++) {
            apps.get(i).id = "car-1/" + i;
            apps.get(i).deviceId = "car-1";
            otherCar.get(i).id = "car-2/" + i;
            otherCar.get(i).deviceId = "car-2";
        }
        List<AppInfoEntity> stored = onWorker(() -> {
            AppInfoDao dao = CarConnectDatabase.getDataBase(context).getAppInfoDao();
            dao.insertAll(apps);
            dao.insertAll(otherCar);
            // delete removes one app of one car, and deleteById then removes every app of car-2,
            // leaving only car-1's map app.
            dao.delete("car-1", "com.example.music");
            dao.deleteById("car-2");
            return dao.getAllAppList();
        });
        assertEquals(1, stored.size());
        assertEquals("com.example.map", stored.get(0).getPackageName());
        assertEquals("Map", stored.get(0).getAppName());
        assertEquals(1, stored.get(0).getSupportWindowMode());
    }

    @Test
    public void invalidDatabaseFlagLeavesCarsAndAddressesUnavailable() throws Exception {
        // Writing this flag as true makes getDataBase return null, and the loaders then return
        // null instead of lists.
        PrefManager.putBooleanPref(context, PrefType.PREF_DB_VALID, true);
        assertNull(CarConnectDatabase.getDataBase(context));
        assertNull(onWorker(() -> DataBaseUtil.loadAllDevices(context)));
        assertNull(onWorker(() -> ZenvoLioManager.getInstance().loadAddressList()));
        // Unlike the loads above, this call runs on the main thread and still returns null.
        assertNull(DataBaseUtil.findDeviceById(context, "car-1"));
    }

    /**
     * Sets only the id and the protocol; every other column keeps its default.
     */
    private static DeviceHistoryEntity device(String id, int protocol) {
        DeviceHistoryEntity entity = new DeviceHistoryEntity();
        entity.deviceId = id;
        entity.protocolType = protocol;
        return entity;
    }

    /**
     * A cast config linked to its device by id, with an empty JSON object as its content.
     */
    private static DeviceCastConfigEntity castConfig(String deviceId) {
        DeviceCastConfigEntity entity = new DeviceCastConfigEntity();
        entity.deviceId = deviceId;
        entity.castConfig = "{}";
        return entity;
    }

    /**
     * Every address gets type 1; the tests vary only the id, the end name and the time.
     */
    private static AddressInfo address(String id, String endName, long time) {
        AddressInfo info = new AddressInfo();
        info.setAddressId(id);
        info.setEndName(endName);
        info.setTimestamp(time);
        info.setAddressType(1);
        return info;
    }

    /**
     * Runs a job on a fresh single thread and waits up to 30 seconds. An exception or failed
     * assertion in the job reaches the test wrapped by get, and shutdownNow ends the thread even
     * after a timeout.
     */
    private static <T> T onWorker(Callable<T> job) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(job).get(30, TimeUnit.SECONDS);
        } finally {
            executor.shutdownNow();
        }
    }

    private static void resetDatabase() throws Exception {
        // The static singleton field sInstance, set to null by reflection.
        Field field = CarConnectDatabase.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        // Not closed: Room's close waits for queries that the app's own threads may still hold.
        field.set(null, null);
    }

    @Test
    public void versionOneDatabaseIsUpgradedAndKeepsWorking() throws Exception {
        // Starts from no file, so the version 1 schema below is the only one present.
        context.deleteDatabase(CarConnectDatabase.DB_NAME);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(CarConnectDatabase.DB_NAME), null);
        old.execSQL("CREATE TABLE deviceentry (device_id TEXT)");
        // Marks the file as schema version 1, so opening it through getDataBase must bring it up
        // from that version before the insert.
        old.setVersion(1);
        old.close();
        List<DeviceHistoryEntity> stored = onWorker(() -> {
            DeviceDao dao = CarConnectDatabase.getDataBase(context).getDeviceDao();
            dao.insert(device("car-1", ProtocolManager.ProtocolType.ICCE.toNumber()));
            return dao.getDeviceList();
        });
        assertEquals(1, stored.size());
        assertEquals("car-1", stored.get(0).deviceId);
    }

    @Test
    public void onlyRegisteredCarsOfTheProtocolAreListed() throws Exception {
        int magicLink = ProtocolManager.ProtocolType.MAGIC_LINK.toNumber();
        List<DeviceHistoryEntity> registered = onWorker(() -> {
            DeviceDao dao = CarConnectDatabase.getDataBase(context).getDeviceDao();
            DeviceHistoryEntity car = device("car-1", magicLink);
            car.stateRegister = 1;
            dao.insert(car);
            // car-2 is left unregistered and car-3 uses another protocol, so only car-1 matches
            // both the protocol and register state 1.
            dao.insert(device("car-2", magicLink));
            DeviceHistoryEntity other = device("car-3", ProtocolManager.ProtocolType.ICCE.toNumber());
            other.stateRegister = 1;
            dao.insert(other);
            return dao.getDeviceListByRegisterState(magicLink, 1);
        });
        assertEquals(1, registered.size());
        assertEquals("car-1", registered.get(0).deviceId);
    }

    @Test
    public void repeatedAddressInFullListOnlyRefreshesTime() throws Exception {
        ZenvoLioManager manager = ZenvoLioManager.getInstance();
        List<AddressInfo> list = onWorker(() -> {
            for (int i = 1; i <= 10; i++) {
                manager.insertAddressToDb(address("a" + i, "Place " + i, i * 10L));
            }
            // a11 repeats a5's end name, so a5 gets time 110 and moves to the front with no
            // removal, and a1, at 10, stays last.
            manager.insertAddressToDb(address("a11", "Place 5", 110L));
            return manager.loadAddressList();
        });
        assertEquals(10, list.size());
        assertEquals("a5", list.get(0).getAddressId());
        assertEquals(110L, list.get(0).getTimestamp());
        assertEquals("a1", list.get(9).getAddressId());
    }
}
