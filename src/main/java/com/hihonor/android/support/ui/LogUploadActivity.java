/*
 * Page for uploading the host app's log directory for the signed-in user and listing that user's
 * earlier uploads. onCreate builds the upload button and a list, then loads the history on a plain
 * background thread. A tap zips the log directory into the cache, posts it as multipart, always
 * removes the zip, and on success swaps in a fresh adapter and reloads the history so the new
 * upload appears. Background results return to the main thread through runOnUiThread, and the
 * history reaches the list through viewUpdate.
 */
package com.hihonor.android.support.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.support.R;
import com.hihonor.android.support.SupportSDK;
import com.hihonor.android.support.adapter.SwipeRecyclerViewAdapter;
import com.hihonor.android.support.callback.UserCallback;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.logservice.bean.LogUploadLog;
import com.hihonor.android.support.net.self.BaseResp;
import com.hihonor.android.support.net.self.SupportServerApiService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads the host app's logs (the files under SupportSDK.getLogPath(), zipped) for the
 * signed-in user and lists the user's earlier uploads, which can be swiped away to delete them.
 */
public class LogUploadActivity extends BaseActivity {
    private static final String TAG = "LogUploadActivity";

    private static final String ZIP_NAME = "support_logs.zip";

    private LinearLayout contentView;

    private ImageView uploadView;

    private SwipeRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        uploadView = new ImageView(this);
        uploadView.setImageResource(R.drawable.ic_upload);
        uploadView.setOnClickListener(v -> upload());
        // The upload button is child 0 and the list child 1; upload() finds the RecyclerView by
        // that index.
        contentView.addView(uploadView);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SwipeRecyclerViewAdapter(this);
        recyclerView.setAdapter(adapter);
        contentView.addView(recyclerView);
        setContentView(contentView);
        // First history load; the list stays empty until the answer arrives.
        loadHistory();
    }

    private void loadHistory() {
        final Activity activity = this;
        // Remembers which adapter this load belongs to. If an upload replaces the adapter before
        // the answer arrives, the result is dropped, so an older history is not appended to the
        // newer list.
        final SwipeRecyclerViewAdapter target = adapter;
        new Thread(() -> {
            List<Object> history = queryHistory();
            activity.runOnUiThread(() -> {
                // The isDestroyed check keeps a late answer from touching a page that was closed.
                if (!activity.isDestroyed() && target == adapter) {
                    viewUpdate(history, LogUploadLog.class);
                }
            });
        }, TAG).start();
    }

    /**
     * Always returns a list, never null. It is empty when the server address or user is missing,
     * the request fails, the code isn't 0 or there is no data. It runs on the background thread
     * and must not touch views.
     */
    private List<Object> queryHistory() {
        List<Object> result = new ArrayList<>();
        UserCallback user = SupportSDK.getUserInfo();
        if (CoreManager.supportServerUrl == null || user == null) {
            Log.e(TAG, "no server url or user, no upload history");
            return result;
        }
        try {
            BaseResp<List<LogUploadLog>> resp = SupportServerApiService.getApiService(CoreManager.supportServerUrl)
                    .uploadHistory(SupportServerApiService.authorization(), user.getAccessToken(), CoreManager.appId,
                            user.getUserId())
                    .execute().body();
            if (resp != null && Integer.valueOf(0).equals(resp.getCode()) && resp.getData() != null) {
                result.addAll(resp.getData());
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "load upload history error: " + e.getMessage());
        }
        return result;
    }

    private void upload() {
        // Disabled until the upload finishes, so a second tap can't start another upload writing
        // to the same zip file.
        uploadView.setEnabled(false);
        final Activity activity = this;
        // Fixed name in the app's cache directory, so each upload overwrites the previous zip.
        final File zipFile = new File(getCacheDir(), ZIP_NAME);
        new Thread(() -> {
            boolean isSuccess = uploadLogs(zipFile);
            activity.runOnUiThread(() -> {
                if (activity.isDestroyed()) {
                    return;
                }
                // The button is re-enabled only for a live page; a destroyed page returns before
                // this.
                uploadView.setEnabled(true);
                Toast.makeText(getApplicationContext(),
                        isSuccess ? R.string.support_submit_success : R.string.support_submit_fail,
                        Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    // A fresh adapter, not a reload into the old one: loadHistory appends, so
                    // reusing the old adapter would list every earlier upload twice.
                    adapter = new SwipeRecyclerViewAdapter(activity);
                    ((RecyclerView) contentView.getChildAt(1)).setAdapter(adapter);
                    loadHistory();
                }
            });
        }, TAG).start();
    }

    private boolean uploadLogs(File zipFile) {
        UserCallback user = SupportSDK.getUserInfo();
        String logPath = SupportSDK.getLogPath();
        // All three are needed: the server address, the user for id and token, and the directory
        // to zip. Missing any of them is a failure without a request.
        if (CoreManager.supportServerUrl == null || user == null || logPath == null) {
            Log.e(TAG, "no server url, user or log path, logs not uploaded");
            return false;
        }
        try {
            // Throws IOException when the log path is not a readable directory, which ends as
            // failure below.
            zipDirectory(new File(logPath), zipFile);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", zipFile.getName(),
                    RequestBody.create(zipFile, MediaType.parse("application/zip")));
            BaseResp<Object> resp = SupportServerApiService.getApiService(CoreManager.supportServerUrl)
                    .uploadLog(SupportServerApiService.authorization(), user.getAccessToken(), CoreManager.appId,
                            user.getUserId(), part)
                    .execute().body();
            return resp != null && Integer.valueOf(0).equals(resp.getCode());
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "upload logs error: " + e.getMessage());
            return false;
        } finally {
            // Runs after success, failure or a zipping error alike, so no copy of the logs stays
            // in the cache; a failed delete is only logged.
            if (zipFile.exists() && !zipFile.delete()) {
                Log.w(TAG, "can't delete " + zipFile.getName());
            }
        }
    }

    /**
     * Zips the files of the directory and its subdirectories, with paths relative to it.
     */
    private static void zipDirectory(File dir, File zipFile) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            // listFiles returns null when the path isn't a directory or can't be read. The
            // IOException makes uploadLogs report failure.
            throw new IOException("log path is not a readable directory");
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                // Top-level files keep their bare name as the entry name, e.g. "app.log".
                addToZip(out, file, file.getName());
            }
        }
    }

    private static void addToZip(ZipOutputStream out, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Entry names grow by one level per directory, e.g. "sub/app.log" for a file
                    // in the subfolder "sub". Empty directories add no entry.
                    addToZip(out, child, entryName + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(entryName));
        // Copies in 8 KB chunks, so a large log never has to fit in memory at once.
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // Each entry is closed before the next putNextEntry starts another.
        out.closeEntry();
    }

    @Override
    public void setChildVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    /**
     * Appends the loaded upload history.
     */
    @Override
    public void viewUpdate(List<Object> list, Class<?> clazz) {
        // Results of any other load, and null, are ignored.
        if (clazz != LogUploadLog.class || list == null) {
            return;
        }
        List<LogUploadLog> logs = new ArrayList<>(list.size());
        for (Object item : list) {
            // The cast holds because queryHistory adds only the LogUploadLog items of the answer.
            logs.add((LogUploadLog) item);
        }
        adapter.addData(logs);
    }
}
