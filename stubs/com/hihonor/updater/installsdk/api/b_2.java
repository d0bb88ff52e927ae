// Stand-in for the maker's download-and-install SDK task class b_2, which can't be had here.
package com.hihonor.updater.installsdk.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One download-and-install task, built with b_3: the package, its download URL and file hash, and
 * whether to install once downloaded and to show a notification. a() is the package.
 */
public class b_2 {
    private String packageName;

    private String downloadUrl;

    private String fileHash;

    private boolean autoInstall;

    private boolean showNotification;

    private b_2(b_3 builder) {
        packageName = builder.packageName;
        downloadUrl = builder.downloadUrl;
        fileHash = builder.fileHash;
        autoInstall = builder.autoInstall;
        showNotification = builder.showNotification;
    }

    public String a() {
        return packageName;
    }

    /**
     * Fills the task from its JSON form; fields absent from the JSON keep their value, and text
     * that is not JSON changes nothing.
     */
    public void readFromJSON(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            packageName = object.optString("packageName", packageName);
            downloadUrl = object.optString("downloadUrl", downloadUrl);
            fileHash = object.optString("fileHash", fileHash);
            autoInstall = object.optBoolean("autoInstall", autoInstall);
            showNotification = object.optBoolean("showNotification", showNotification);
        } catch (JSONException e) {
            // Not a task: the fields stay as they were.
        }
    }

    public static class b_3 {
        private final String packageName;

        private String downloadUrl;

        private String fileHash;

        private boolean autoInstall;

        private boolean showNotification;

        public b_3(String packageName) {
            this.packageName = packageName;
        }

        public b_3 w(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public b_3 x(String fileHash) {
            this.fileHash = fileHash;
            return this;
        }

        public b_3 z(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        public b_3 y(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public b_2 v() {
            return new b_2(this);
        }
    }
}
