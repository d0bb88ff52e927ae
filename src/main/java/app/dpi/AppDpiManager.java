/*
 * Keeps a scale factor for each package name, loads the saved factors for the current device from
 * the app display table, sends them as density values through DisplayUtil.updateCarParams and
 * writes them back. init resolves the display context and the encrypted device id, then loads on
 * the background handler. Loading fills the maps from stored rows or from the default, then
 * pushes. setAppScale records a valid scale in mDpiScaleMap, which getScale and isScaleChanged
 * read, and in mTempMap, the pending set that pushDpiToCar drains. updateDpi handles a change:
 * check, record, push and upsert, then restart the package's activity and report.
 */
package app.dpi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.auto.carlifeplus.appmanager.display.RestartAppActivity;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.DisplayUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.database.AppDisplayDao;
import com.hihonor.autoservice.database.CarConnectDatabase;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.cast.CastManager;

import address.dao.AppDisplayEntity;

import app.devicemgr.HonorAutoDeviceManager;
import app.navi.AutoDisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class AppDpiManager {

    private static final String TAG = "AppDpiManager: ";

    /**
     * Upper bound used by isValidScale, so accepted scales lie in the range (0, 2.0].
     */
    private static final float CURRENT_DPI_VERSION = 2.0f;

    /**
     * Scale assumed for any package with no recorded value, both by getScale and as the baseline
     * in isScaleChanged.
     */
    private static final float DEFAULT_DPI = 1.0f;

    /**
     * Scales closer together than this count as equal in isScaleChanged.
     */
    private static final float EPSILON = 0.00001f;

    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed instance.
     */
    public static volatile AppDpiManager appDpiManager;

    public static final Object LOCK = new Object();

    /**
     * Scales currently in effect, filled by setAppScale and emptied by deInit.
     */
    public final ConcurrentHashMap<String, Float> mDpiScaleMap = new ConcurrentHashMap<>(16);

    /**
     * Scales that are set but not yet pushed; pushDpiToCar removes entries as it sends them, and
     * deInit leaves this map untouched.
     */
    public final ConcurrentHashMap<String, Float> mTempMap = new ConcurrentHashMap<>(2);

    /**
     * Encrypted id of the current device, set by init; it selects stored rows and prefixes their
     * ids.
     */
    public String mDeviceId;

    /**
     * Display context from init; when it is null, updateDpi still pushes the change but skips the
     * restart and the report.
     */
    public Context mContext;

    public boolean mIsInitialize = false;

    public static AppDpiManager getInstance() {
        if (appDpiManager == null) {
            synchronized (LOCK) {
                if (appDpiManager == null) {
                    appDpiManager = new AppDpiManager();
                }
            }
        }
        return appDpiManager;
    }

    /**
     * Does nothing when DisplayUtil lacks the car params method or the manager is already
     * initialized.
     */
    public void init() {
        LogUtils.logInfo(TAG, "init");

        if (!DisplayUtil.hasCarParamsMethod()) {
            return;
        }

        if (mIsInitialize) {
            return;
        }
        // The flag is set before the context and device checks, so an early return below still
        // leaves the manager marked initialized until deInit.
        mIsInitialize = true;
        Optional<Context> mCustomContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!mCustomContext.isPresent()) {
            LogUtils.logWarn(TAG, "init, car context is null");
            return;
        }
        mContext = mCustomContext.get();
        BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (baseDevice == null) {
            return;
        }
        mDeviceId = baseDevice.getEncryptDeviceId();
        // Database reads run on the background handler, not on the caller's thread.
        AppExecutors.getInstance().getBackgroundHandler().post(this::loadDpiFromDatabase);
    }

    public void deInit() {
        LogUtils.logInfo(TAG, "deInit");
        if (!mIsInitialize) {
            return;
        }
        mIsInitialize = false;
        mDpiScaleMap.clear();
    }

    /**
     * The save mode follows where the values came from: stored rows push with mode 0, which
     * writeAppDisplayRecords does not save, while defaults push with mode 1, which inserts them.
     */
    private void loadDpiFromDatabase() {
        if (mDeviceId == null) {
            return;
        }

        int pushMode;
        List<AppDisplayEntity> appDisplayEntityList =
                CarConnectDatabase.getDataBase(GaldeRaManager.getAppContext())
                        .getAppDisplayDao()
                        .getAppListById(mDeviceId);
        if (appDisplayEntityList != null && !appDisplayEntityList.isEmpty()) {
            applyAppDisplayList(appDisplayEntityList);
            pushMode = 0;
        } else {
            // Under the Icce protocol one default entry is set; otherwise this adds nothing
            // pending for the push below.
            applyDefaultScale();
            pushMode = 1;
        }

        pushDpiToCar(pushMode);
    }

    public final void applyDefaultScale() {
        if (GaldeRaManager.isIcceProtocol()) {
            setAppScale("com.autonavi.minimap", 1.3f);
        }
    }

    public final void applyAppDisplayList(List<AppDisplayEntity> appDisplayEntityList) {
        for (AppDisplayEntity appDisplayEntity : appDisplayEntityList) {
            // Each stored scale goes through Float.valueOf, and setAppScale drops any out-of-range
            // value.
            setAppScale(appDisplayEntity.getPackageName(), Float.valueOf(appDisplayEntity.getAppDpi()));
        }
    }

    /**
     * Invalid scales are logged and ignored, leaving both maps unchanged; a valid scale replaces
     * any earlier value for the package.
     */
    public final void setAppScale(String packageName, float dpiStrategy) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.logWarn(TAG, "setDpiValue failed, pkgName is null");
            return;
        }
        LogUtils.logInfo(TAG, String.format("setDpiValue, packageName: %s, scale=%s", packageName, dpiStrategy));
        if (isValidScale(dpiStrategy)) {
            mTempMap.put(packageName, dpiStrategy);
            mDpiScaleMap.put(packageName, dpiStrategy);
        }
    }

    /**
     * Each pending scale becomes an int density keyed by package name inside a "CarDpi" bundle;
     * saveType then decides how writeAppDisplayRecords stores the sent rows.
     */
    public final void pushDpiToCar(int saveType) {
        if (mTempMap.isEmpty()) {
            LogUtils.logWarn(TAG, "mTempMap is empty");
            return;
        }
        Bundle bundle = new Bundle();
        List<AppDisplayEntity> appDisplayEntityList = new ArrayList<>();
        for (Map.Entry<String, Float> entry : mTempMap.entrySet()) {
            String packageName = entry.getKey();
            Float appScale = entry.getValue();
            // The two-argument remove deletes the entry only while it still maps to the value just
            // read; ConcurrentHashMap allows removal during iteration.
            mTempMap.remove(packageName, appScale);
            // Invalid entries leave the pending set and are neither sent nor saved.
            if (TextUtils.isEmpty(packageName) || !isValidScale(appScale)) {
                continue;
            }
            bundle.putInt(packageName, toDensityPixels(appScale));
            appDisplayEntityList.add(createAppDpiEntity(packageName, appScale));
        }

        Bundle carParamsBundle = new Bundle();
        carParamsBundle.putBundle("CarDpi", bundle);
        // The outer bundle is sent even when every entry was skipped, in which case it carries an
        // empty inner bundle.
        DisplayUtil.updateCarParams(1, carParamsBundle);
        // Each entry was removed from mTempMap as it was copied, so scales set during this push
        // stay pending for a later push.
        AppExecutors.getInstance().getBackgroundHandler().post(() -> saveAppDisplay(appDisplayEntityList, saveType));
    }

    /**
     * The row id is the device id followed by the package name, e.g. "d1" and "com.a" give
     * "d1com.a", so each device and package pair has one id; the scale is stored as text such as
     * "1.5".
     */
    public final AppDisplayEntity createAppDpiEntity(String pkgName, float appScale) {
        AppDisplayEntity appDisplayEntity = new AppDisplayEntity();
        appDisplayEntity.setId(mDeviceId + pkgName);
        appDisplayEntity.setDeviceId(mDeviceId);
        appDisplayEntity.setAppDpi(String.valueOf(appScale));
        appDisplayEntity.setPackageName(pkgName);
        return appDisplayEntity;
    }

    /**
     * Discards pending scales without sending or saving them, while mDpiScaleMap keeps its values.
     */
    public final void clearTempMap() {
        if (mTempMap != null){
            mTempMap.clear();
        }
    }

    /**
     * Multiplies by the display density and truncates, e.g. a scale of 1.5 at 320 dpi gives 480.
     */
    public final int toDensityPixels(float appScale) {
        return (int) (appScale * AutoDisplayUtils.getAutoDisplayDensityDpi());
    }

    private void saveAppDisplay(List<AppDisplayEntity> appDisplayEntityList, int saveType) {
        writeAppDisplayRecords(appDisplayEntityList, saveType);
    }

    /**
     * Mode 1 inserts the whole list; mode 2 looks up each row by device and package and inserts or
     * updates it; any other mode writes nothing.
     */
    public final void writeAppDisplayRecords(List<AppDisplayEntity> appDisplayEntityList, int saveType) {
        AppDisplayDao appDisplayDao = CarConnectDatabase.getDataBase(GaldeRaManager.getAppContext())
                .getAppDisplayDao();
        if (saveType == 1) {
            appDisplayDao.insertAll(appDisplayEntityList);
        } else if (saveType == 2) {
            for (AppDisplayEntity appDisplayEntity : appDisplayEntityList) {
                List<AppDisplayEntity> appInfos = appDisplayDao.getAppListByIdAndPkg(
                        appDisplayEntity.getDeviceId(), appDisplayEntity.getPackageName()
                );
                if (appInfos.isEmpty()) {
                    appDisplayDao.insertAppDisplayEntity(appDisplayEntity);
                } else {
                    appDisplayDao.updateAppDisplayEntity(appDisplayEntity);
                }
            }
        }
    }

    /**
     * Null or empty names and unknown packages all get 1.0.
     */
    public float getScale(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return DEFAULT_DPI;
        }
        return mDpiScaleMap.getOrDefault(packageName, DEFAULT_DPI);
    }

    /**
     * Applies a change for the package named by CastManager's uuid; isScaleChanged must read
     * mDpiScaleMap before setAppScale overwrites it.
     */
    public void updateDpi(float appScale) {
        if (!isValidScale(appScale)) {
            LogUtils.logWarn(TAG, "dpi is inValid");
            return;
        }
        String packageName = CastManager.getInstance().getUuid();
        if (!isScaleChanged(packageName, appScale)) {
            LogUtils.logWarn(TAG, "dpi is not changed");
            return;
        }
        setAppScale(packageName, appScale);
        // Mode 2 upserts, because a row for this package may already exist.
        pushDpiToCar(2);
        if (mContext == null) {
            return;
        }
        // Relaunches the package through RestartAppActivity in a new task and passes it the
        // current task id.
        Intent intent = new Intent(mContext, RestartAppActivity.class);
        intent.putExtra("APP_PACKAGENAME", packageName);
        intent.putExtra("taskId", AppTaskRemoteController.getInstance().getCurrentTaskId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentUtils.startActivitySafely(mContext, intent);
        // The reported device name stays empty when there is no current device.
        String deviceName = "";
        if (HonorAutoDeviceManager.getInstance().getCurrentDevice() != null) {
            deviceName = HonorAutoDeviceManager.getInstance().getCurrentDevice().getDeviceAlias();
        }
        // The scale is reported as text with a multiplication sign, e.g. 1.5 becomes "1.5×".
        BigDataReporter.reportDpi(ProtocolManager.getInstance(mContext).getProtocolType().toNumber(), deviceName, packageName, appScale + "×");
    }

    /**
     * Rejects 0, negatives, values above 2.0 and NaN, since NaN fails both comparisons.
     */
    public final boolean isValidScale(float appScale) {
        return appScale > 0.0f && appScale <= CURRENT_DPI_VERSION;
    }

    /**
     * Unknown packages are compared against 1.0, so setting 1.0 for a package with no entry counts
     * as unchanged and updateDpi ignores it.
     */
    public final boolean isScaleChanged(String pkgName, float scale) {
        return Math.abs(mDpiScaleMap.getOrDefault(pkgName, DEFAULT_DPI) - scale) >= EPSILON;
    }
}
