/*
 * Background task that sends the user's rating of one knowledge article to the support server and
 * logs whether it was accepted. The score comes either from the constructor or from setScore, and
 * it must be set before doInBackground reads it.
 */
package com.hihonor.android.support.task.basic.statistic;

import android.os.AsyncTask;
import android.util.Log;

import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.net.self.BaseResp;
import com.hihonor.android.support.net.self.SupportServerApiService;

import java.io.IOException;

/**
 * Reports the user's rating of a knowledge article to the support server: 5 resolved, 1 not
 * resolved. The score may be set until the task runs.
 */
public class CommentLogReportTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "CommentLogReportTask";

    private final String knowledgeId;

    /**
     * volatile because setScore may run on a different thread from doInBackground. With the
     * one-argument constructor and no setScore call it stays 0.
     */
    private volatile int score;

    public CommentLogReportTask(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public CommentLogReportTask(String knowledgeId, int score) {
        this.knowledgeId = knowledgeId;
        this.score = score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Without a server address nothing is sent and the task reports failure.
        if (CoreManager.supportServerUrl == null) {
            Log.e(TAG, "no support server url, comment not reported");
            return false;
        }
        try {
            BaseResp<Object> resp = SupportServerApiService.getApiService(CoreManager.supportServerUrl)
                    .reportComment(SupportServerApiService.authorization(), CoreManager.appId, knowledgeId, score)
                    .execute().body();
            // Only a parsed body with code 0 counts as success; a null body or a missing code is a
            // failure.
            return resp != null && Integer.valueOf(0).equals(resp.getCode());
        } catch (IOException | RuntimeException e) {
            // Network and parsing errors are logged and end as failure, not as a crash of the
            // background thread.
            Log.e(TAG, "report comment error: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        Log.i(TAG, "comment reported: " + isSuccess);
    }
}
