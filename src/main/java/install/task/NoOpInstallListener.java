/*
 * Implements every callback of DownloadInstallListener with an empty body, so each download and
 * install event it receives (start, progress, pause, waiting, success, failure, cancel, uninstall,
 * install start, install success and install failure) is ignored. An instance can be passed
 * wherever a listener is required but no reaction is wanted.
 */
package install.task;

import com.hihonor.updater.installsdk.api.DownloadInstallListener;
import com.hihonor.updater.installsdk.api.a_2;
import com.hihonor.updater.installsdk.api.b_2;

/**
 * The class is public and not final, so a subclass can override only the callbacks it needs and
 * inherit empty bodies for the rest.
 */
public class NoOpInstallListener implements DownloadInstallListener {
    @Override
    public void onDownloadProgress(b_2 downloadTask, a_2 installStatus) {

    }

    @Override
    public void onDownloadStart(b_2 downloadTask, a_2 installStatus) {

    }

    @Override
    public void onDownloadPause(b_2 downloadTask, a_2 installStatus) {

    }

    @Override
    public void onDownloadWaiting(b_2 downloadTask, a_2 installStatus) {

    }

    @Override
    public void onDownloadFail(b_2 downloadTask, a_2 installStatus) {

    }

    @Override
    public void onDownloadSuccess(b_2 downloadTask, a_2 installStatus) {

    }

    @Override
    public void onDownloadInstallCancel(b_2 downloadTask, a_2 installStatus) {

    }

    @Override
    public void onAppUninstalled(b_2 downloadTask, a_2 installStatus) {

    }

    @Override
    public void onInstallStart(b_2 downloadTask, a_2 installStatus) {

    }

    @Override
    public void onInstallSuccess(b_2 downloadTask, a_2 installStatus) {

    }

    @Override
    public void onInstallFail(b_2 downloadTask, a_2 installStatus) {

    }
}
