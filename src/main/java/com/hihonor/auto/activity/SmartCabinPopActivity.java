/*
 * Shows a full-page smart cabin pop-up without a toolbar. It has an image sized to half the cast
 * display's height, a blurred scroll area and a close button. The IS_APP_LOCKED intent extra, held
 * in isAppLocked, picks which message onResume shows. It also decides whether onDestroy stops the
 * cast desktop. Back presses are ignored, so the close button is the page's own way out. Each
 * resume and configuration change asks DesktopFusionManager to refresh the cast projection.
 */
package com.hihonor.auto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.R;

import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.service.cast.CastManager;
import com.hihonor.autoservice.service.desktop.DesktopFusionManager;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import blur.BlurUtils;

/**
 * The smart cabin pop up window activity.
 */
public class SmartCabinPopActivity extends BaseActivity {
    private static final String TAG = "SmartCabinPopActivity_main: ";

    public boolean isAppLocked;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.logInfo(TAG, "onCreate");
        // Assigned ahead of super.onCreate so the value is in place before the base class's
        // onCreate runs.
        mIsNeedShowToolBar = false;
        super.onCreate(savedInstanceState);
        // A missing extra counts as not locked.
        isAppLocked = IntentUtil.getBooleanExtra(getIntent(), "IS_APP_LOCKED", false);
        setContentView(2131492936);
        HwButton btnClose = findViewById(2131297163);
        if (btnClose != null) {
            btnClose.setOnClickListener(v -> onCloseClick(v));
        }
        Object object = getSystemService(Context.DISPLAY_SERVICE);
        if (object instanceof DisplayManager) {
            DisplayManager displayManager = (DisplayManager) object;
            Display display = displayManager.getDisplay(CastManager.getInstance().getDisplayId());
            // With no display for the cast id the image keeps its layout height, but the blur is
            // still applied.
            if (display != null) {
                int displayHeight = display.getHeight();
                HwImageView img = findViewById(R.id.image);
                ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                // Half the cast display's height, e.g. a 2400-pixel-high display gives a
                // 1200-pixel image.
                layoutParams.height = displayHeight / 2;
                img.setLayoutParams(layoutParams);
            }

            ScrollView scCenter = findViewById(R.id.scroll_view);
            BlurUtils.applyBlur(scCenter, mBlurBasePattern);
        } else {
            // If the display service is not a DisplayManager the page closes without sizing or
            // blurring anything.
            finish();
        }
    }

    /**
     * Overridden with an empty body so no padding reset runs for this page.
     */
    @Override
    public void resetLayoutPadding() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.logInfo(TAG, "onNewIntent");
        isAppLocked = IntentUtil.getBooleanExtra(getIntent(), "IS_APP_LOCKED", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logInfo(TAG, "onResume is need app locked tips:" + isAppLocked);
        HwTextView altText = findViewById(2131297795);
        if (altText != null) {
            if (isAppLocked) {
                altText.setText(2131820783);
            } else {
                altText.setText(2131821397);
            }
        }
        // Called by hand so the cast projection refresh in onConfigurationChanged also happens on
        // every resume, not only on real configuration changes.
        onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        DesktopFusionManager.getInstance().refreshCastProjection(500L);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        LogUtil.logInfo(TAG, "onDestroy, cast app is locked:" + isAppLocked);
        super.onDestroy();
        // Leaving the page in the locked state stops the cast desktop; an unlocked pop-up just
        // closes.
        if (isAppLocked) {
            CastManager.getInstance().stopDesktop();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed, so only the close button or a finish from elsewhere removes this
        // page.
        LogUtil.logInfo(TAG, "onBackPressed, do nothing");
    }

    private void onCloseClick(View view) {
        finish();
    }
}
