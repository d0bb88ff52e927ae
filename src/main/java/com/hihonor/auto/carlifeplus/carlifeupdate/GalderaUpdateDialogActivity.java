/*
 * Shows the update dialog built by UpDateGaldeRaManager in an activity that exists only to host
 * it. When the intent's dialog_type is 2, it skips the dialog and asks the manager to start the
 * download. The activity registers itself as the manager's status callback in onCreate and removes
 * itself in onDestroy; the manager's startDownload callback closes it. A new intent dismisses the
 * current dialog and builds a fresh one from the new dialog_type.
 */
package com.hihonor.auto.carlifeplus.carlifeupdate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.auto.utils.ActivityUtil;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;

/**
 * Carlife更新弹框页面
 */
public class GalderaUpdateDialogActivity extends FragmentActivity implements UpDateGaldeRaManager.GaldeRaUpdateStatusCallBack {
    private static final String TAG = "AppUpdateDialog_Activity: ";
    private Dialog dialog;
    private int dialogType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.initActivity(this);
        if (getIntent() != null) {
            // A missing extra gives type 0, the normal dialog path.
            dialogType = IntentUtil.getIntExtra(getIntent(), "dialog_type", 0);
        }
        createAppUpdateDialog();
        UpDateGaldeRaManager.getInstance().setCallBack(this);
        LogUtil.info(TAG, "onCreate");
    }

    /**
     * 创建应用更新弹框
     * 如果dialogType为2，则不创建弹框，直接交由UpDateGaldeRaManager开始下载
     * 否则走常规创建弹框逻辑
     * 1、创建弹框
     * 2、监听返回键
     * 3、显示弹框
     */
    private void createAppUpdateDialog() {
        LogUtil.info(TAG, "createAppUpdateDialog dialogTpye" + dialogType);
        if (dialogType == 2) {
            // Cleared so onBackPressed and onNewIntent don't dismiss a dialog left over from an
            // earlier intent.
            dialog = null;
            UpDateGaldeRaManager.getInstance().startDownloadFromLaunch(this);
            return;
        }
        dialog = UpDateGaldeRaManager.getInstance().createNewVersionDialog(this);
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        DialogUtil.safeDismiss(GalderaUpdateDialogActivity.this, dialogInterface);
                        GalderaUpdateDialogActivity.this.finish();
                        return true;
                    }
                    // Only back is consumed; other keys are left to the dialog.
                    return false;
                }
            });
        }
        try {
            // If the dialog can't be shown, because the manager returned null, it is already
            // showing or the activity is going away, the activity finishes so it doesn't stay open
            // empty.
            if (dialog != null && !dialog.isShowing() && !isFinishing() && !isDestroyed()) {
                dialog.show();
            } else {
                LogUtil.warn(TAG, "mAppUpdateDialog error, finish empty activity");
                finish();
            }
        } catch (IllegalStateException e) {
            LogUtil.warn(TAG, "dialog show error, IllegalStateException");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callback here keeps the manager from calling back into a destroyed
        // activity.
        UpDateGaldeRaManager.getInstance().removeCallBack(this);
        super.onDestroy();
        LogUtil.warn(TAG, "onDestroy");
    }

    @Override
    public void onBackPressed() {
        DialogUtil.safeDismiss(this, dialog);
        finish();
    }

    /**
     * 开始下载时关闭弹框Activity
     */
    @Override
    public void startDownload() {
        LogUtil.info(TAG, "startDownload ,finish activity");
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.info(TAG, "onNewIntent :" + intent);
        if (intent != null) {
            // Read again from the new intent, so a new intent without the extra falls back to type
            // 0.
            dialogType = IntentUtil.getIntExtra(intent, "dialog_type", 0);
        }
        // The old dialog is dismissed first so a second dialog isn't stacked on top of it.
        DialogUtil.safeDismiss(this, dialog);
        createAppUpdateDialog();
    }
}
