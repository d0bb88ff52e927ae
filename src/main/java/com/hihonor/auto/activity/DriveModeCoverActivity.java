/*
 * Shows a portrait drive-mode cover page. On any configuration change, unless the device is
 * foldable and reports fold display mode 1, it opens DriveModeMainActivity and closes itself. Back
 * must be pressed twice within 2000 ms to leave.
 */
package com.hihonor.auto.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.ThemeUtils;

/**
 * 驾驶模式封面
 *
 */
public class DriveModeCoverActivity extends DriveModeBaseActivity {

    public long lastBackPressTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_cover);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Makes the status bar translucent so the cover layout can draw beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isFoldExtended = false;
        if (ThemeUtils.isFoldable()) {
            isFoldExtended = ThemeUtils.getFoldDisplayMode() == 1;
        }
        if (!isFoldExtended) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getApplication(), DriveModeMainActivity.class));
            // A new task flag is required because the start goes through the application context
            // rather than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.info("DMActivity_Cover: ", "onBackPressed");
        // Example: the first press at time t with the field still 0 shows the toast and stores t;
        // a press at t+1500 finishes, while one at t+2500 shows the toast again and stores the new
        // time.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            finish();
        } else {
            Toast.makeText(this, getResources().getString(R.string.press_again_to_exit),
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }
}
