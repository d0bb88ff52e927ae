/*
 * Receives URI callbacks from another app and checks that the activity's caller passes a signature
 * check. It then turns the "cmd" and "ret" query parameters into a log line or a local broadcast.
 * onCreate runs the check and the URI handling once, then finishes, and onResume finishes again,
 * so the activity closes right after handling. Only the "verify" command reaches other code,
 * through an in-process broadcast.
 */
package com.velvidex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.auto.activity.SafeActivity;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.PackageUtils;

public class QqMusicCallbackActivity extends SafeActivity {
    private static final String TAG = "QqMusicCallback_Activity: ";

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // only handle callbacks whose caller carries the expected signature
        boolean isChecked = PackageUtils.isActivityInvokerChecked(this,
            "BF3DB8C6CBBF11104EB62FC20E9DFB27B37445D84BDB529241ED498B0044FA1E");
        LogUtils.logInfo(TAG, "onCreate, check qq signature :" + isChecked);
        if (isChecked) {
            handleSchemeIntent();
        }
        // finish runs whether or not the check passed, so a rejected caller also just closes the
        // activity.
        finish();
    }

    @Override
    public void onResume() {
        // finish is called again here, so an instance that reaches onResume closes as well.
        finish();
        super.onResume();
        LogUtils.logInfo(TAG, "onResume");
    }

    public final void handleSchemeIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            LogUtils.logWarn(TAG, "intent is null");
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            LogUtils.logWarn(TAG, "uri is null");
            return;
        }
        LogUtils.logInfo(TAG, "uri:" + uri);
        // Uri.getQueryParameter throws UnsupportedOperationException for an opaque URI such as
        // "a:b"; the catch below logs that case instead of letting onCreate fail.
        try {
            String cmd = uri.getQueryParameter("cmd");
            // A URI with a missing or empty cmd is ignored, while ret may be null and is passed on
            // as is.
            if (TextUtils.isEmpty(cmd)) {
                return;
            }
            String ret = uri.getQueryParameter("ret");
            switch (cmd) {
                case "open":
                    LogUtils.logInfo(TAG, "ret:" + ret);
                    break;
                case "verify":
                    // Receivers registered with LocalBroadcastManager for this action get ret as
                    // the "ret" extra, which is null when the URI had no ret parameter.
                    Intent verifyIntent = new Intent("callback_verify_notify");
                    verifyIntent.putExtra("ret", ret);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(verifyIntent);
                    break;
                default:
                    LogUtils.logWarn(TAG, "cmd: " + cmd + "ret: " + ret);
                    break;
            }
        } catch (UnsupportedOperationException exception) {
            LogUtils.logError(TAG, "processSchemeInfo UnsupportedOperationException");
        }
    }
}
