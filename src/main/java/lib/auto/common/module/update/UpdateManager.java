package lib.auto.common.module.update;

import android.app.AlertDialog;
import android.content.Context;

import com.hihonor.auto.carlifeplus.carlifeupdate.AppUpdateInfo;
import com.hihonor.auto.carlifeplus.carlifeupdate.UpDateGaldeRaManager;

/**
 * Update flow of the GaldeRa app as the settings screens use it. The version check, download and
 * install run in UpDateGaldeRaManager, which keeps the update status and relays its events on the
 * main thread to the one callback registered last.
 */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    /**
     * Update events for the GaldeRa detail screen.
     */
    public interface UpdateCallback extends UpDateGaldeRaManager.GaldeRaUpdateStatusCallBack {
        void onNewVersionAvailable(AppUpdateInfo appVersionInfo);

        void onDownloadStart();

        void onUpdateFailed(int errorCode);

        void onInstallComplete();

        /**
         * Only a version newer than the installed one is passed on.
         */
        @Override
        default void onVersionReceive(AppUpdateInfo appUpdateInfo, boolean isNeedUp) {
            if (isNeedUp) {
                onNewVersionAvailable(appUpdateInfo);
            }
        }

        @Override
        default void startDownload() {
            onDownloadStart();
        }

        @Override
        default void updateFail(int errorCode) {
            onUpdateFailed(errorCode);
        }

        @Override
        default void installComplete() {
            onInstallComplete();
        }
    }

    /**
     * Update events for the GaldeRa main settings screen.
     */
    public interface UpdateListener extends UpDateGaldeRaManager.GaldeRaUpdateStatusCallBack {
        void onNewVersion(AppUpdateInfo appInfo);

        void onStartDownload();

        void onUpdateFail(int errorCode);

        void onInstallStart();

        void onInstallComplete();

        /**
         * Only a version newer than the installed one is passed on.
         */
        @Override
        default void onVersionReceive(AppUpdateInfo appUpdateInfo, boolean isNeedUp) {
            if (isNeedUp) {
                onNewVersion(appUpdateInfo);
            }
        }

        @Override
        default void startDownload() {
            onStartDownload();
        }

        @Override
        default void updateFail(int errorCode) {
            onUpdateFail(errorCode);
        }

        @Override
        default void installComplete() {
            onInstallComplete();
        }
    }

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Updates are offered only to users with a Chinese SIM card in the Chinese region.
     */
    public static boolean isUserInChina(Context context) {
        return UpDateGaldeRaManager.isInChina(context);
    }

    /**
     * Dialog offering the new version, or null before a version was received.
     */
    public AlertDialog createUpdateDialog(Context context) {
        return UpDateGaldeRaManager.getInstance().createNewVersionDialog(context);
    }

    /**
     * The update status UpDateGaldeRaManager keeps; 2 while a download runs.
     */
    public int getDownloadState() {
        return UpDateGaldeRaManager.getInstance().getUpdateStatus();
    }

    /**
     * Same value as getDownloadState.
     */
    public int getDownloadStatus() {
        return getDownloadState();
    }

    public void registerCallback(UpdateCallback callback) {
        UpDateGaldeRaManager.getInstance().setCallBack(callback);
    }

    /**
     * Removes the callback only if it is the one registered.
     */
    public void unregisterCallback(UpdateCallback callback) {
        UpDateGaldeRaManager.getInstance().removeCallBack(callback);
    }

    public void registerListener(UpdateListener listener) {
        UpDateGaldeRaManager.getInstance().setCallBack(listener);
    }

    /**
     * Removes the listener only if it is the one registered.
     */
    public void unregisterListener(UpdateListener listener) {
        UpDateGaldeRaManager.getInstance().removeCallBack(listener);
    }
}
