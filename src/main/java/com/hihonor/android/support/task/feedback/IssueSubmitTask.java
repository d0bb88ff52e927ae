/*
 * Background task that posts a batch of feedback issues to the support server and hands the answer
 * back to the feedback page. The page is held weakly, so a page that was closed is not kept alive
 * and gets no update. The page receives a one-item list holding the BaseResp, even when its code
 * reports an error, or an empty list when no answer came.
 */
package com.hihonor.android.support.task.feedback;

import android.os.AsyncTask;
import android.util.Log;

import com.hihonor.android.support.SupportSDK;
import com.hihonor.android.support.bean.Issue;
import com.hihonor.android.support.callback.UserCallback;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.net.self.BaseResp;
import com.hihonor.android.support.net.self.SupportServerApiService;
import com.hihonor.android.support.ui.SuggestionsActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends feedback issues to the support server and hands the answer to the page through
 * viewUpdate(list, BaseResp.class): a list holding the answer, or an empty list on failure.
 */
public class IssueSubmitTask extends AsyncTask<Void, Void, BaseResp<Object>> {
    private static final String TAG = "IssueSubmitTask";

    private final List<Issue> issues;

    /**
     * Weak so a running request does not keep a closed page in memory.
     */
    private final WeakReference<SuggestionsActivity> activityRef;

    public IssueSubmitTask(List<Issue> issues, SuggestionsActivity activity) {
        this.issues = issues;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected BaseResp<Object> doInBackground(Void... voids) {
        if (CoreManager.supportServerUrl == null) {
            Log.e(TAG, "no support server url, issues not sent");
            // A null result becomes the empty list in onPostExecute, which is how the page learns
            // the submit failed.
            return null;
        }
        // The request body is {"issues": [...]}. "userId" is added only when the host supplies a
        // user with a non-null id, and no access token is sent.
        Map<String, Object> body = new HashMap<>();
        body.put("issues", issues);
        UserCallback user = SupportSDK.getUserInfo();
        if (user != null && user.getUserId() != null) {
            body.put("userId", user.getUserId());
        }
        try {
            return SupportServerApiService.getApiService(CoreManager.supportServerUrl)
                    .submitIssues(SupportServerApiService.authorization(), CoreManager.appId, body)
                    .execute().body();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "submit issues error: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(BaseResp<Object> resp) {
        SuggestionsActivity activity = activityRef.get();
        // Skips the update for a page that is closing or already gone, since its views may no
        // longer be usable.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        List<Object> result = new ArrayList<>(1);
        // A null answer leaves the list empty; an answer with an error code is still passed on, so
        // the page must check the code itself.
        if (resp != null) {
            result.add(resp);
        }
        activity.viewUpdate(result, BaseResp.class);
    }
}
