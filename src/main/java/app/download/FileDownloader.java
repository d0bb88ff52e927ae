/*
 * Downloads a file over the injected FileRequestService and streams the response body to disk,
 * reporting progress, success and failure to a listener. download subscribes to the request on
 * RxJava io threads and returns at once. onResponse then passes the body to writeBodyToFile, while
 * onError forwards the throwable's message as a failure. setRequestService must be called before
 * download, otherwise every download is refused.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.autoservice.restful.FileDownloadStatusListener;
import com.hihonor.autoservice.restful.FileRequestService;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.hihonor.auto.utils.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * File downloader.
 */
public final class FileDownloader {
    public static final String TAG = "c";

    public FileRequestService mService = null;

    public volatile static FileDownloader sInstance;

    public static FileDownloader getInstance() {
        if (sInstance == null) {
            synchronized (FileDownloader.class) {
                if (sInstance == null) {
                    sInstance = new FileDownloader();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
    }

    public void setRequestService(FileRequestService service) {
        mService = service;
    }

    /**
     * Returns true only when the request was subscribed, not when the file was written; the
     * outcome arrives later through the listener on an io thread. It returns false without calling
     * the listener when the service is unset, url is null or the service yields no Flowable.
     */
    public boolean download(String url, String fileDirPath, String fileName,
                            FileDownloadStatusListener listener) {
        if (mService == null) {
            LogUtils.w(TAG, "service not initialized");
            return false;
        }
        if (url == null) {
            LogUtils.w(TAG, "null download url");
            return false;
        }
        Flowable<ResponseBody> downloadFileCall = mService.downloadFile(url);
        if (downloadFileCall == null) {
            LogUtils.i(TAG, "failed to start file download");
            return false;
        }
        Disposable disposable = downloadFileCall.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(value -> onResponse(
                                listener,
                                url,
                                fileDirPath,
                                fileName,
                                value),
                        throwable -> onError(
                                listener,
                                url,
                                throwable));
        LogUtils.i(TAG, "downloadFile: " + disposable.hashCode());
        return true;
    }

    /**
     * Signals 0 percent before any byte is written, so a listener gets a progress update even when
     * the content length is unknown and no later percentages follow.
     */
    private void onResponse(FileDownloadStatusListener listener, String url, String fileDirPath,
                            String fileName, ResponseBody value) throws Throwable {
        LogUtils.i(TAG, "got response");
        if (listener != null) {
            listener.onProgressUpdate(0);
        }
        writeBodyToFile(value, url, fileDirPath, fileName, listener);
    }

    public static void onError(
            FileDownloadStatusListener listener, String url, Throwable throwable)
            throws Throwable {
        LogUtils.i(TAG, throwable.getMessage());
        if (listener != null) {
            listener.onDownloadFailure(url, throwable.getMessage());
        }
    }

    public final void writeBodyToFile(
            ResponseBody body,
            String url,
            String fileDirPath,
            String fileName,
            FileDownloadStatusListener listener) {
        if (body == null) {
            if (listener != null) {
                listener.onDownloadFailure(url, "empty file content");
            }
            return;
        }

        // Without a file name, use the last path segment of the URL
        if (TextUtils.isEmpty(fileName)) {
            int dotPos = url.lastIndexOf("/");
            if (dotPos > -1) {
                fileName = url.substring(dotPos + 1);
            }
        }

        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            File outputFile = new File(fileDirPath, fileName);
            if (outputFile.exists()) {
                LogUtils.i(TAG, "file exist, delete it first");
                outputFile.delete();
            }
            outputFile.createNewFile();

            outputStream = new FileOutputStream(outputFile);
            // OkHttp returns -1 here when the length is unknown, and the fileSize > 0 check below
            // relies on that to skip percentages.
            long fileSize = body.contentLength();
            inputStream = body.byteStream();

            byte[] buf = new byte[4096];
            long downloadedBytes = 0;

            while (true) {
                int bytesRead = inputStream.read(buf);
                // read returns -1 at the end of the stream, and a 0 result is treated as the end
                // as well.
                if (bytesRead <= 0) {
                    break;
                }

                outputStream.write(buf, 0, bytesRead);
                downloadedBytes += bytesRead;

                // Progress in percent is only known when the content length is
                if (listener != null && fileSize > 0) {
                    // Multiplying before dividing keeps the integer percent exact in long
                    // arithmetic: 2048 of 8192 bytes gives 2048*100/8192 = 25.
                    listener.onProgressUpdate((int) (downloadedBytes * 100 / fileSize));
                }
            }

            outputStream.flush();

            if (listener != null) {
                listener.onDownloadSuccess(outputFile.getCanonicalPath());
            }
        } catch (Exception e) {
            // Any exception while creating, writing or flushing the file becomes a failure
            // callback, and a partly written file stays on disk.
            LogUtils.e(TAG, "failed to download file ");
            if (listener != null) {
                listener.onDownloadFailure(url, e.getMessage());
            }
        } finally {
            // Closing runs on success and failure alike, and each close is independent, so one
            // that fails does not stop the others.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            closeQuietly(body);
        }
    }

    /**
     * Null is skipped and an IOException from close is only logged; other exceptions still
     * propagate.
     */
    public final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "failed to close steam ");
        }
    }
}
