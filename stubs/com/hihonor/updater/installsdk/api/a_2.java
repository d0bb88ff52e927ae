// Stand-in for the maker's download-and-install SDK status class a_2, which can't be had here.
package com.hihonor.updater.installsdk.api;

/**
 * State of one download-and-install task: a() the error code, b() the task as JSON, c() the task
 * id, d() the download size in bytes and e() the status code.
 */
public class a_2 {
    private final int errorCode;

    private final String taskJson;

    private final String taskId;

    private final long totalSize;

    private final int status;

    public a_2(int errorCode, String taskJson, String taskId, long totalSize, int status) {
        this.errorCode = errorCode;
        this.taskJson = taskJson;
        this.taskId = taskId;
        this.totalSize = totalSize;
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

    public long d() {
        return totalSize;
    }

    public int e() {
        return status;
    }
}
