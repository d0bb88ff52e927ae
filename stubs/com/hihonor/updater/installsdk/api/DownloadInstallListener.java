// Stand-in for the maker's download-and-install SDK listener DownloadInstallListener, which can't be had here.
package com.hihonor.updater.installsdk.api;

public interface DownloadInstallListener {
    default void onServiceConnected() {
    }

    default void onServiceShutdown() {
    }

    void onDownloadStart(b_2 downloadTask, a_2 installStatus);

    void onDownloadWaiting(b_2 downloadTask, a_2 installStatus);

    void onDownloadProgress(b_2 downloadTask, a_2 installStatus);

    void onDownloadPause(b_2 downloadTask, a_2 installStatus);

    void onDownloadSuccess(b_2 downloadTask, a_2 installStatus);

    void onDownloadFail(b_2 downloadTask, a_2 installStatus);

    void onDownloadInstallCancel(b_2 downloadTask, a_2 installStatus);

    void onInstallStart(b_2 downloadTask, a_2 installStatus);

    void onInstallSuccess(b_2 downloadTask, a_2 installStatus);

    void onInstallFail(b_2 downloadTask, a_2 installStatus);

    void onAppUninstalled(b_2 downloadTask, a_2 installStatus);
}
