/*
 * Shows a drive-mode guide screen with an icon, a description and two buttons. The layout variant
 * is chosen by the fold state when the screen is created. One button passes 2 to
 * ShortcutUtil.createShortcut, and the other launches DriveModeMainActivity.
 */
package com.hihonor.auto;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.activity.DriveModeMainActivity;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.ShortcutUtil;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

public class HonorAutoDriveModeActivity extends  BaseActivity {
    public static final String TAG = "HonorAutoDriveModeActivity";

    public Context mContext;

    public HwImageView mDriveModeIcon;

    public HwTextView mDriveModeContent;

    public HwButton mDriveModeSettings;

    public HwButton mStartDriveMode;

    @SuppressLint("StringFormatInvalid")
    public void initViews() {
        mContext = this;
        // getActionBar returns null under a theme with no action bar, so the title is set only
        // when one exists.
        if (getActionBar() != null) {
            getActionBar().setTitle(R.string.hihonor_auto);
        }
        this.mDriveModeIcon = findViewById(R.id.img_drive_mode_icon);
        this.mDriveModeIcon.setImageResource(R.mipmap.img_drive);
        this.mDriveModeContent = findViewById(R.id.txt_drive_mode_content);
        this.mDriveModeContent.setText(getString(R.string.drive_mode_content));
        this.mDriveModeSettings = findViewById(R.id.btn_settings);
        this.mDriveModeSettings.setOnClickListener(view -> {
            onSettingsButtonClick(view);
        });
        this.mStartDriveMode = findViewById(R.id.btn_main_action);
        this.mStartDriveMode.setOnClickListener(view -> {
            onDriveModeButtonClick(view);
        });
        // Applied after the views are bound to the chosen layout.
        mBlurBasePattern.setPaddingForView(mContentView);
    }

    private void onSettingsButtonClick(View view) {
        // The value 2 is passed to the shortcut helper as it stands.
        ShortcutUtil.createShortcut(getApplication(), 2);
    }

    private void onDriveModeButtonClick(View view) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getApplication(), DriveModeMainActivity.class));
        // FLAG_ACTIVITY_NEW_TASK is required because the start goes through
        // the Application context rather than this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
    }

    @Override
    public void initPageType() {
        super.initPageType();
        LogUtil.logDebug(TAG, " initPageType mFromPageType" + mFromPageType);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The fold state is read once here; the layout is not switched again later in this class.
        if (BaseActivity.mIsFoldStateExpand) {
            setContentView(R.layout.layout_public_guide_expand);
        } else {
            setContentView(R.layout.layout_public_guide);
        }
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Left empty, so this screen adds no padding reset of its own.
     */
    @Override
    public void resetLayoutPadding() {}
}
