/*
 * Launches an external PermissionActivity for a device connection and turns its outcome into
 * either letting the connect go on or cancelling it. onCreate registers a broadcast receiver for a
 * result action, reads the device from the launching intent and registers an activity-result
 * launcher. onResume then posts launchRunnable after 100 ms to start the external activity.
 * Whichever result arrives first, the broadcast or the activity result, sets hasResult, reports
 * the outcome, queues a cancel task on denial and asks PermissionHelper to finish; later results
 * are ignored. onDestroy cancels the connect if no result came, unregisters the receiver, clears
 * the handler and clears the request-in-progress flag.
 */
package com.hihonor.auto.carlifeplus.settings;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.permission.PermissionHelper;
import app.report2.ReportManager;
import galdera.connect.GaldeRaConnectViewManager;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.autoservice.framework.device.BaseDevice;

import java.util.function.Consumer;

public class GalderaPermissionRequestActivity extends FragmentActivity {
    /**
     * Taken from the "autoinfo" extra in onCreate; stays null when the extra is absent, and every
     * cancel path then skips its device work.
     */
    public BaseDevice device;
    /**
     * Set in onCreate; launchRunnable checks it for null because registration may throw and leave
     * it unset.
     */
    public ActivityResultLauncher<Intent> permissionLauncher;
    public PermissionResultReceiver receiver = null;
    /**
     * Set once by the first result source, broadcast or activity result, so the second is ignored;
     * it also stops later onResume calls from relaunching and tells onDestroy whether the request
     * went unanswered.
     */
    public boolean hasResult = false;
    /**
     * Main-looper handler for the delayed launch; onDestroy removes its pending work and nulls it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted from onResume; with no launcher or an existing result it returns without launching
     * anything.
     */
    public Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            if (permissionLauncher == null) {
                LogUtils.e("GalderaPermissionRequestActivity: ", "IntentActivityResultLauncher is null");
                return;
            }
            if (hasResult) {
                LogUtils.w("GalderaPermissionRequestActivity: ", "ActivityResult has been obtained");
                return;
            }
            // An explicit component, so launch throws ActivityNotFoundException when that activity
            // is not installed; that and SecurityException both take the no-permission path, which
            // cancels the connect and finishes.
            Intent intent = new Intent();
            intent.setClassName("com.baidu.galdera.honor", "com.baidu.galdera.core.base.activity.PermissionActivity");
            try {
                permissionLauncher.launch(intent);
            } catch (ActivityNotFoundException unused) {
                LogUtils.e("GalderaPermissionRequestActivity: ", "startGalderaPermission ActivityNotFoundException");
                finishWithoutPermission();
            } catch (SecurityException unused2) {
                LogUtils.e("GalderaPermissionRequestActivity: ", "startGalderaPermission SecurityException");
                finishWithoutPermission();
            }
        }
    };

    /**
     * Second way to learn the outcome, through a broadcast action; it shares hasResult with the
     * activity-result path, so only the first of the two is acted on.
     */
    public class PermissionResultReceiver extends BroadcastReceiver {
        public Context context;
        public boolean isRegistered;

        public PermissionResultReceiver(Context context) {
            this.context = context;
        }

        /**
         * isRegistered makes repeated calls register only once.
         */
        public void register() {
            if (!this.isRegistered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.hihonor.auto.GALDERA_PERMISSION_RESULT");
                ReceiverRegisterHelper.registerReceiverWithPermission(this.context, this, intentFilter, null, null);
            }
            this.isRegistered = true;
        }

        /**
         * The flag is cleared before unregistering, so a second call does nothing.
         */
        public void unregister() {
            if (this.context == null) {
                LogUtils.w("GalderaPermissionRequestActivity: ", "unregister: context is null.");
            } else if (this.isRegistered) {
                this.isRegistered = false;
                ReceiverRegisterHelper.unregisterReceiver(this.context, this);
            }
        }

        /**
         * Broadcast denial path: cancels the device connect and reports a connect error for the
         * device's connection type; without a device nothing happens.
         */
        private void handleDeviceDenied() {
            if (GalderaPermissionRequestActivity.this.device != null) {
                GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(GalderaPermissionRequestActivity.this.device, true);
                ReportManager.getInstance().reportConnectError(GalderaPermissionRequestActivity.this.device.getConnectType().toNumber(), 1, 0, 127);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                LogUtils.i("GalderaPermissionRequestActivity: ", "context or intent is null, return.");
                return;
            }
            LogUtils.i("GalderaPermissionRequestActivity: ", "onReceive action:" + intent.getAction() + ",isStartFinish:" + GalderaPermissionRequestActivity.this.hasResult);
            if ("com.hihonor.auto.GALDERA_PERMISSION_RESULT".equals(intent.getAction())) {
                if (!GalderaPermissionRequestActivity.this.hasResult) {
                    GalderaPermissionRequestActivity.this.hasResult = true;
                    // A missing "result" extra counts as denied, because the default passed is
                    // false.
                    boolean booleanExtra = IntentUtil.getBooleanExtra(intent, "result", false);
                    LogUtils.i("GalderaPermissionRequestActivity: ", "onReceive isHasPermission " + booleanExtra);
                    // Reports 0 when granted and 1 when denied.
                    BigDataReporter.reportResult(!booleanExtra ? 1 : 0);
                    if (!booleanExtra) {
                        // On denial the task is set before runCancelTask so that call runs it; on
                        // grant no task is set here.
                        PermissionHelper.setPendingCancelTask(new Runnable() {
                            @Override
                            public final void run() {
                                GalderaPermissionRequestActivity.PermissionResultReceiver.this.handleDeviceDenied();
                            }
                        });
                    }
                    PermissionHelper.runCancelTask();
                    // The stored context is this activity, so this finishes it after a delay.
                    PermissionHelper.finishActivityDelayed(this.context);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        LogUtils.i("GalderaPermissionRequestActivity: ", "onCreate");
        // Registered in onCreate, before the launch that onResume posts, so a broadcast sent as
        // soon as the external activity starts is received.
        if (this.receiver == null) {
            PermissionResultReceiver permissionResultReceiver = new PermissionResultReceiver(this);
            this.receiver = permissionResultReceiver;
            permissionResultReceiver.register();
        }
        // Without the extra, device stays null.
        IntentUtil.getParcelableExtra(getIntent(), "autoinfo").ifPresent(new Consumer() {
            @Override
            public final void accept(Object device) {
                GalderaPermissionRequestActivity.this.setDevice((BaseDevice) device);
            }
        });
        try {
            // registerForActivityResult has to be called before the activity is started, which is
            // why the launch itself waits for onResume; an exception here finishes without
            // permission.
            this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
                @Override
                public final void onActivityResult(Object result) {
                    GalderaPermissionRequestActivity.this.handleActivityResult((ActivityResult) result);
                }
            });
        } catch (ActivityNotFoundException e) {
            LogUtils.e("GalderaPermissionRequestActivity: ", "startGalderaPermission ActivityNotFoundException");
            finishWithoutPermission();
        } catch (SecurityException e) {
            LogUtils.e("GalderaPermissionRequestActivity: ", "startGalderaPermission SecurityException");
            finishWithoutPermission();
        }
    }

    /**
     * Failure path for launch errors: queues resetDeviceState as the pending cancel task, runs it
     * at once, then asks PermissionHelper to finish this activity after a delay.
     */
    public final void finishWithoutPermission() {
        PermissionHelper.setPendingCancelTask(new Runnable() {
            @Override
            public final void run() {
                GalderaPermissionRequestActivity.this.resetDeviceState();
            }
        });
        PermissionHelper.runCancelTask();
        PermissionHelper.finishActivityDelayed(this);
    }

    /**
     * A result code of -1 (Activity.RESULT_OK) counts as granted and reports 0. Any other code,
     * such as the user backing out, reports 1 and queues cancelDeviceAndNotify before the cancel
     * task runs. Ignored when the broadcast already delivered a result.
     */
    private void handleActivityResult(ActivityResult activityResult) {
        LogUtils.i("GalderaPermissionRequestActivity: ", "onActivityResult result:" + activityResult.getResultCode() + ",isStartFinish：" + this.hasResult);
        if (!this.hasResult) {
            this.hasResult = true;
            BigDataReporter.reportResult(activityResult.getResultCode() == -1 ? 0 : 1);
            if (activityResult.getResultCode() != -1) {
                PermissionHelper.setPendingCancelTask(new Runnable() {
                    @Override
                    public final void run() {
                        GalderaPermissionRequestActivity.this.cancelDeviceAndNotify();
                    }
                });
            }
            PermissionHelper.runCancelTask();
            PermissionHelper.finishActivityDelayed(this);
        }
    }

    /**
     * Same effect as the receiver's handleDeviceDenied, used by the activity-result path.
     */
    private void cancelDeviceAndNotify() {
        if (this.device != null) {
            GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(this.device, true);
            ReportManager.getInstance().reportConnectError(this.device.getConnectType().toNumber(), 1, 0, 127);
        }
    }

    /**
     * Cancels the connect without reporting a connect error, unlike cancelDeviceAndNotify.
     */
    private void resetDeviceState() {
        BaseDevice baseDevice = this.device;
        if (baseDevice != null) {
            GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(baseDevice, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("GalderaPermissionRequestActivity: ", "onDestroy");
        // If neither result arrived, for example when the activity is destroyed before the launch
        // or before a reply, the connect is cancelled here without reporting.
        if (!this.hasResult && this.device != null) {
            LogUtils.i("GalderaPermissionRequestActivity: ", "do not receive galdera permission callback:" + this.hasResult);
            GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(this.device, true);
        }
        PermissionResultReceiver permissionResultReceiver = this.receiver;
        if (permissionResultReceiver != null) {
            permissionResultReceiver.unregister();
        }
        this.receiver = null;
        Handler handler2 = this.handler;
        if (handler2 != null) {
            // Drops a launchRunnable still pending from onResume so it cannot run after
            // destruction.
            handler2.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        // Cleared on every destroy, whatever the outcome.
        PermissionHelper.setRequestInProgress(false);
    }

    private void setDevice(BaseDevice baseDevice) {
        this.device = baseDevice;
    }

    @Override
    public void onResume() {
        LogUtils.i("GalderaPermissionRequestActivity: ", "onResume");
        super.onResume();
        // The 100 ms post is skipped once a result exists, so coming back from the external
        // activity does not launch it again.
        if (!this.hasResult) {
            this.handler.postDelayed(this.launchRunnable, 100L);
        }
    }
}
