/*
 * Background task that tells the support server a knowledge article was opened, identified by its
 * id. It only logs whether the server accepted the report; the user sees nothing.
 */
package com.hihonor.android.support.task.basic.statistic;

import android.os.AsyncTask;
import android.util.Log;

import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.net.self.BaseResp;
import com.hihonor.android.support.net.self.SupportServerApiService;

import java.io.IOException;

/**
 * Reports to the support server that a knowledge article was opened.
 */
public class BrowseLogReportTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "BrowseLogReportTask";

    private final String knowledgeId;

    public BrowseLogReportTask(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Without a server address no request is built, and the report counts as failed.
        if (CoreManager.supportServerUrl == null) {
            Log.e(TAG, "no support server url, browse not reported");
            return false;
        }
        try {
            BaseResp<Object> resp = SupportServerApiService.getApiService(CoreManager.supportServerUrl)
                    .reportBrowse(SupportServerApiService.authorization(), CoreManager.appId, knowledgeId)
                    .execute().body();
            // Success needs a parsed body with code 0. A non-2xx reply gives a null body, and a
            // missing code fails equals; both count as failure.
            return resp != null && Integer.valueOf(0).equals(resp.getCode());
        } catch (IOException | RuntimeException e) {
            // Network and parsing errors end as a logged failure instead of escaping the
            // background thread.
            Log.e(TAG, "report browse error: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        Log.i(TAG, "browse reported: " + isSuccess);
    }
}
