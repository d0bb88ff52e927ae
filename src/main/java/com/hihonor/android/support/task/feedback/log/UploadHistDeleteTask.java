/*
 * Background task that asks the support server to delete one of the signed-in user's log uploads,
 * identified by the serial from the upload history. It only logs whether the deletion worked and
 * refreshes no list itself.
 */
package com.hihonor.android.support.task.feedback.log;

import android.os.AsyncTask;
import android.util.Log;

import com.hihonor.android.support.SupportSDK;
import com.hihonor.android.support.callback.UserCallback;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.net.self.BaseResp;
import com.hihonor.android.support.net.self.SupportServerApiService;

import java.io.IOException;

/**
 * Deletes one entry of the signed-in user's log upload history on the support server.
 */
public class UploadHistDeleteTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "UploadHistDeleteTask";

    private final Long serial;

    public UploadHistDeleteTask(Long serial) {
        this.serial = serial;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        UserCallback user = SupportSDK.getUserInfo();
        // Both a server address and a host user callback are needed, because the request carries
        // the user's id and access token; without either, nothing is sent.
        if (CoreManager.supportServerUrl == null || user == null) {
            Log.e(TAG, "no server url or user, entry not deleted");
            return false;
        }
        try {
            BaseResp<Object> resp = SupportServerApiService.getApiService(CoreManager.supportServerUrl)
                    .deleteUploadLog(SupportServerApiService.authorization(), user.getAccessToken(), CoreManager.appId,
                            user.getUserId(), serial)
                    .execute().body();
            // Only code 0 in a parsed body counts as deleted; a null body or any other code is
            // logged as a failure.
            return resp != null && Integer.valueOf(0).equals(resp.getCode());
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "delete upload log error: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        // The serial is logged so a failed deletion can be matched to its history entry.
        Log.i(TAG, "upload log " + serial + " deleted: " + isSuccess);
    }
}
