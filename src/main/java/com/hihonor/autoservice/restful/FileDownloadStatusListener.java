package com.hihonor.autoservice.restful;

/**
 * 文件下载状态回调
 *
 */
public interface FileDownloadStatusListener {
    /**
     * 文件下载进度回调
     *
     * @param progress 实时下载进度
     */
    void onProgressUpdate(int progress);

    /**
     * 文件下载完成回调
     *
     * @param fileDirectory 文件存储目录
     */
    void onDownloadSuccess(String fileDirectory);

    /**
     * 文件下载失败回调
     *
     * @param url 下载路径
     * @param fullDirectory 文件保存路径
     */
    void onDownloadFailure(String url, String fullDirectory);
}
