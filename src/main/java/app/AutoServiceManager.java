/*
 * Holds one process-wide manager that starts and stops the auto service's subsystems and keeps the
 * Context and Application they were started with. init2 stores both references and then
 * initializes the device, config, download, local Bluetooth, app-transfer list, data fusion,
 * awareness fence and desktop config singletons in that order. release tears down the device,
 * app-transfer, data fusion, awareness and desktop managers and clears the stored state, so init2
 * can run again. Other classes read the Context through getInstance().getContext(), so it is null
 * before init2 and after release.
 */
package app;

import android.app.Application;
import android.content.Context;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.config.ConfigManager;
import com.hihonor.autoservice.service.awareness.AwarenessFenceManager;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;
import com.hihonor.autoservice.service.desktop.DesktopConfigManager;

import app.bluetooth.LocalDeviceManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.download.FileDownloadModule;
import app.renvetro.AppTransWhiteManager;

public class AutoServiceManager {

    /**
     * Set by init2 and cleared by release; it makes repeated init2 calls return early.
     */
    public boolean initialized = false;

    public Context context = null;

    public Application application = null;

    public static volatile AutoServiceManager instance;

    public static final Object lock = new Object();

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the second check under the lock stops two threads that both saw null from
     * creating two managers.
     */
    public static AutoServiceManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AutoServiceManager();
                }
            }
        }

        return instance;
    }

    public void release() {
        HonorAutoDeviceManager.getInstance().release();
        AppTransWhiteManager.getInstance().clearConfigs();
        DataFusionMgr.getInstance().destroy();
        AwarenessFenceManager.getInstance().reset();
        DesktopConfigManager.getInstance().unregister();
        // Resetting the flag and references lets a later init2 call initialize everything again.
        initialized = false;
        context = null;
        application = null;
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public void init2(Context context, Application application, int simulationType) {
        // Repeated calls return here, so the context, application and simulation type of the first
        // call stay in effect until release.
        if (initialized) {
            LogUtils.logInfo("HonorAutoServiceManager", "honor auto service manager already init");
            return;
        }

        LogUtils.logInfo("HonorAutoServiceManager", "init honor auto service");
        // The flag is set before any subsystem starts, so a re-entrant call made during startup
        // returns early instead of initializing twice.
        initialized = true;
        this.context = context;
        this.application = application;
        HonorAutoDeviceManager.getInstance().checkLastUsedCar(this.context);
        HonorAutoDeviceManager.getInstance().init(this.context);
        // simulationType is used only by the config manager.
        ConfigManager.getInstance().init(this.context, simulationType);
        FileDownloadModule.init(this.context);
        LocalDeviceManager.getInstance().initialize(context);
        AppTransWhiteManager.getInstance().init(context);
        DataFusionMgr.getInstance().init(context);
        AwarenessFenceManager.getInstance().init(this.context);
        DesktopConfigManager.getInstance().init(this.context);
    }

}
