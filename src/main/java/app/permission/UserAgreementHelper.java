/*
 * Decides whether the user agreement screen has to be shown and launches it for a result.
 * needsAgreementActivity asks AgreementVersionHelper whether the agreement was never accepted or
 * needs an update. launchAgreementActivity starts the given screen with that update state as an
 * extra and hands the returned result to the caller's callback through dispatchActivityResult.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.auto.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class UserAgreementHelper {
    private static final String TAG = "UserAgreementHelper";

    /**
     * Supplies a distinct registry key for each launch, so each launch registers under a fresh key
     * and launches do not replace each other's callback.
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    public static void dispatchActivityResult(
            ActivityResultCallback callback, ActivityResult result) {
        LogUtils.logInfo(TAG, "activity result:" + result.getResultCode());
        // With a null callback the result is still logged and then dropped, so callers may pass
        // null when they do not need the outcome.
        if (callback != null) {
            callback.onActivityResult(result);
        }
    }

    /**
     * 是否需要展示agreement
     *
     * @param activity 上下文
     * @return 布尔值
     */
    public static boolean needsAgreementActivity(Context activity) {
        if (activity == null) {
            LogUtils.logWarn(TAG, "null activity");
            return false;
        }
        // An unaccepted agreement is checked before the update case; both conditions lead to true
        // and only the log line differs.
        if (!AgreementVersionHelper.getInstance().isAgreementAccepted()) {
            LogUtils.logInfo(TAG, "need show user agreement activity");
            return true;
        }
        if (AgreementVersionHelper.getInstance().needsAgreementUpdate()) {
            LogUtils.logInfo(TAG, "need show agreement update activity");
            return true;
        }
        return false;
    }

    /**
     * 展示agreement
     *
     * @param activity 上下文
     * @param clazz    class
     * @param options  options
     * @param callback callback
     */
    public static void launchAgreementActivity(
            FragmentActivity activity,
            Class<?> clazz,
            Bundle options,
            ActivityResultCallback callback) {
        if (activity == null) {
            LogUtils.logWarn(TAG, "null activity");
            return;
        }
        if (clazz == null) {
            LogUtils.logWarn(TAG, "null target class");
            return;
        }
        boolean isUpdate = AgreementVersionHelper.getInstance().needsAgreementUpdate();
        Intent intent = new Intent(activity, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (options != null) {
            intent.putExtras(options);
        }
        // Put after the options bundle, so a key of the same name in options is overwritten by the
        // current update state.
        intent.putExtra("updateAgreement", isUpdate);

        // A new launcher is registered on the activity's result registry on every call, which works
        // in any lifecycle state; it is unregistered once its result arrives.
        final AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
        // The reference lets the callback lambda reach the launcher, which only exists once this
        // same register call returns.
        launcher.set(activity.getActivityResultRegistry().register(
                        TAG + "#" + NEXT_KEY.getAndIncrement(),
                        new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            launcher.get().unregister();
                            dispatchActivityResult(callback, result);
                        }));
        launcher.get().launch(intent);
    }
}
