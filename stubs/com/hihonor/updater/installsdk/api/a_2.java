// Stand-in for the maker's download-and-install SDK status class a_2, which can't be had here.
package com.hihonor.updater.installsdk.api;

/**
 * State of one download-and-install task: a() the error code, b() the task as JSON, c() the task
 * id, d() the download progress in percent and e() the status code.
 */
public class a_2 {
    private final int errorCode;

    private final String taskJson;

    private final String taskId;

    private final int progress;

    private final int status;

    public a_2(int errorCode, String taskJson, String taskId, int progress, int status) {
        this.errorCode = errorCode;
        this.taskJson = taskJson;
        this.taskId = taskId;
        this.progress = progress;
        this.status = status;
    }

    public int a() {
        return errorCode;
    }

    public String b() {
        return taskJson;
    }

    public String c() {
        return taskId;
    }

    public int d() {
        return progress;
    }

    public int e() {
        return status;
    }
}
