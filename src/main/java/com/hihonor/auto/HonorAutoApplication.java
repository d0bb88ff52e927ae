/*
 * Serves as its own lifecycle, ViewModel and saved-state owner, so components can bind to the
 * application itself. In the main process only, onCreate drives that lifecycle to resumed and
 * creates the shared AppDataViewModel. It also stores an app UUID and a hashed device id if
 * absent, records in prefs whether the database version is above target, initialises the managers,
 * starts services and finally inits the view model. onTerminate undoes this: it clears the view
 * model, drives the lifecycle to destroyed and releases the managers. Secondary processes skip all
 * of it, so sViewModel stays null there.
 */
package com.hihonor.auto;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

import app.AutoServiceManager;
import app.cabin.SmartCabinManager;
import app.prefs.PrefManager;
import app.transfer.AppTransferManager;

import galdera.lifecycle.ActivityLifecycleManager;

import com.hihonor.auto.carlifeplus.appmanager.model.AppDataViewModel;
import com.hihonor.auto.connect.CarConnectViewFactory;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.HashUtil;
import com.hihonor.auto.utils.LogUtil;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class HonorAutoApplication extends Application implements LifecycleOwner, ViewModelStoreOwner, HasDefaultViewModelProviderFactory, SavedStateRegistryOwner {

    private static final String TAG = "HonorAutoApplication: ";

    /**
     * Set in attachBaseContext, the earliest hook, so getAppContext works in every process,
     * including those that skip main-process init.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static Context sAppContext;

    /**
     * Starts null, so the first configuration change with a non-null locale always counts as a
     * change.
     */
    public Locale mLocale;

    /**
     * Null in secondary processes and after onTerminate; the readers in this class check for that.
     */
    public static AppDataViewModel sViewModel;

    public final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    public final SavedStateRegistryController mSavedStateController = SavedStateRegistryController.create(this);

    public ViewModelStore mViewModelStore;

    public ViewModelProvider.Factory mViewModelFactory;

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        sAppContext = this;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Secondary processes, whose name differs from the package name, get no managers, view
        // model or lifecycle events.
        if (!isMainProcess()) {
            LogUtil.logInfo(TAG, "onCreate: not main process");
            return;
        }
        initMainProcess();
        registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Only the first, preferred locale of the configuration's list is compared.
        Locale currentLocale = newConfig.getLocales().get(0);
        LogUtil.logInfo(TAG, "locale: " + currentLocale + " mLocale: " + this.mLocale);
        if (currentLocale == null) {
            super.onConfigurationChanged(newConfig);
            return;
        }
        // mLocale is only updated inside this branch, so a change seen while sViewModel is null
        // stays unrecorded and is acted on at a later change.
        if (sViewModel != null && !currentLocale.equals(this.mLocale)) {
            this.mLocale = currentLocale;
            sViewModel.refreshAppData();
            GaldeRaManager.getInstance().refreshConnectionState();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        if (!isMainProcess()) {
            LogUtil.logInfo(TAG, "onTerminate: not main process");
            return;
        }
        AppDataViewModel appDataViewModel = sViewModel;
        if (appDataViewModel != null) {
            appDataViewModel.clearAppCache();
        }
        sViewModel = null;
        // Lifecycle observers see pause, stop and destroy before the managers are released.
        updateLifecycle(false);
        unregisterActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
        stopServices();
        super.onTerminate();
    }



    public final void initMainProcess() {
        // The registry is at RESUMED before the managers are initialised, so any observer added
        // against this owner during init is brought straight up to RESUMED.
        updateLifecycle(true);
        // ViewModelProvider(this) uses getViewModelStore and getDefaultViewModelProviderFactory
        // below, both created lazily on first use.
        sViewModel = new ViewModelProvider(this).get(AppDataViewModel.class);
        LogUtil.logInfo(TAG, "onCreate: sViewModel=" + sViewModel);
        initIdentifiers();
        // The boolean result is unused here; the outcome lives in PREF_DB_VALID.
        isDbVersionValid();
        AutoServiceAgency.getInstance().init(this, this, this);
        AutoServiceManager.getInstance().init2(this, this, 1);
        MediaSupportAppManager.getInstance().init(this);
        GaldeRaManager.getInstance().init(this, this, 1);
        DriveModeLifeMonitor.getInstance().init(this);
        startServices();
        // Runs last, after every manager and service above has been set up.
        sViewModel.init();
    }

    public final boolean isMainProcess() {
        String packageName = getPackageName();
        String processName = Application.getProcessName();
        LogUtil.logInfo(TAG, "isMainProcess: processName:" + processName + ",packageName:" + packageName);
        // For example, a process named "<package>:remote" does not match, and a null name also
        // counts as not main.
        return processName != null && processName.equals(packageName);
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        if (this.mViewModelFactory == null) {
            this.mViewModelFactory = new SavedStateViewModelFactory(this, this, null);
        }
        return this.mViewModelFactory;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return this.mLifecycleRegistry;
    }

    @NonNull
    @Override
    public SavedStateRegistry getSavedStateRegistry() {
        return this.mSavedStateController.getSavedStateRegistry();
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        if (this.mViewModelStore == null) {
            this.mViewModelStore = new ViewModelStore();
        }
        return this.mViewModelStore;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public final void initIdentifiers() {
        initAppUuid();
        // Each id is generated only when its pref is empty. Because the check runs on every
        // launch, an empty value leads to another attempt next time.
        initUniqueDeviceId();
    }


    public final void initUniqueDeviceId() {
        if (!TextUtils.isEmpty(PrefManager.getStringPref(this, PrefType.PREF_UNIQUE_DEVICE_ID))) {
            return;
        }
        LogUtil.logWarn(TAG, "to create unique id");
        PrefManager.putStringPref(this, PrefType.PREF_UNIQUE_DEVICE_ID, buildUniqueDeviceId());
    }

    @Nullable
    public final String buildUniqueDeviceId() {
        // With no serial there is nothing stable to hash, so null is returned.
        String serial = Build.getSerial();
        if (TextUtils.isEmpty(serial)) {
            return null;
        }
        String string = Settings.Secure.getString(getContentResolver(), "bluetooth_address");
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MODEL);
        sb.append(serial);
        if (!TextUtils.isEmpty(string)) {
            // only the last three characters of the bluetooth address
            sb.append(string.substring(string.length() - 3));
        }
        sb.append(getPackageName());
        // The hash input is MODEL, then the serial, then the last three bluetooth-address
        // characters if an address exists, then the package name, hashed with SHA-256.
        return HashUtil.hashString(sb.toString(), "SHA-256");
    }


    public final void initAppUuid() {
        if (!TextUtils.isEmpty(PrefManager.getStringPref(this, PrefType.PREF_APP_UUID))) {
            return;
        }
        LogUtil.logWarn(TAG, "to create uuid");
        // "honorauto-" is 10 characters and a UUID string is 36, so the 46-character result is cut
        // to 32. That keeps the prefix plus the first 22 UUID characters, e.g.
        // "honorauto-1b4e28ba-2fa1-11d2-883".
        PrefManager.putStringPref(this, PrefType.PREF_APP_UUID, ("honorauto-" + UUID.randomUUID().toString().toLowerCase(Locale.ENGLISH)).substring(0, 32));
    }

    public final void updateLifecycle(boolean isCreate) {
        // Events are sent one step at a time in lifecycle order, since LifecycleRegistry moves
        // through states in sequence.
        if (isCreate) {
            this.mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            this.mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            this.mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        } else {
            this.mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            this.mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            this.mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
    }

    public final void startServices() {
        CarConnectViewFactory.getInstance().registerListener();
        AppTransferManager.getInstance().init(this);
        SmartCabinManager.getInstance().init(this);
    }

    public final void stopServices() {
        // Releases the managers from initMainProcess, then closeServices undoes startServices in
        // the same order.
        AutoServiceAgency.getInstance().release();
        AutoServiceManager.getInstance().release();
        GaldeRaManager.getInstance().release();
        DriveModeLifeMonitor.getInstance().release();
        closeServices();
    }

    public final void closeServices() {
        CarConnectViewFactory.getInstance().unregisterListener();
        AppTransferManager.getInstance().release();
        SmartCabinManager.getInstance().release();
    }

    public final boolean isDbVersionValid() {
        final int DB_TARGET_VERSION = 16;
        File file = getDatabasePath("carconnect.db");
        // With no database file nothing is written to PREF_DB_VALID and false is returned.
        if (file != null && file.exists() && file.isFile()) {
            int storedVersion = readUserVersion(file.getPath());
            LogUtil.logInfo(TAG, "checkDbVersion storedVersion=" + storedVersion + ", targetVersion=" + DB_TARGET_VERSION);
            // Strictly greater: a stored version of 17 writes true, while 16 or lower writes
            // false.
            if (storedVersion > DB_TARGET_VERSION) {
                PrefManager.putBooleanPref(this, PrefType.PREF_DB_VALID, true);
                return true;
            }
            PrefManager.putBooleanPref(this, PrefType.PREF_DB_VALID, false);
        }
        return false;
    }

    public final int readUserVersion(String path) {
        int version = 0;
        if(new File(path).exists() == false) {
            return 0;
        }
        SQLiteDatabase database = null;
        try {
            // Flag 0 is OPEN_READWRITE without CREATE_IF_NECESSARY, so a bad file fails to open
            // instead of being created.
            database = SQLiteDatabase.openDatabase(path, null, 0);
            version = database.getVersion();
        } catch (SQLiteException e) {
            // A SQLite failure leaves version at 0, which isDbVersionValid treats as too old.
            LogUtil.logWarn(TAG, "readUserVersion got an exception.");
        } catch (Throwable throwable) {
            if (database != null && database.isOpen()) {
                try {
                    database.close();
                } catch (Exception e) {
                    LogUtil.logWarn(TAG, "readUserVersion close got an exception.");
                }
            }
            throw throwable;
        }
        if (database != null && database.isOpen()) {
            try {
                database.close();
            } catch (Exception e) {
                LogUtil.logWarn(TAG, "readUserVersion close got an exception.");
            }
        }
        return version;
    }
}
