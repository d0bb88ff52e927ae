/*
 * Shows a full-screen preview of one wallpaper, chosen by the name in the intent extra
 * "waller_name" and looked up in CarWallPaperManager's list, and lets the user confirm or cancel
 * it. onCreate finds the matching bean, wires the views, tints the title, back icon and both
 * buttons for the wallpaper's dark or light mode, then sets the cropped bitmap as the background.
 * Confirm stores the name in preferences, reloads wallpapers, refreshes the navigation bar and
 * returns RESULT_OK. Cancel and back only refresh the bar before finishing. A right D-pad press is
 * swallowed when nothing lies to the right of the focused view.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.wallpaper.CarWallPaperManager;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.car.params.GarveMexBaseParam;

import velririx.CarNavigationBarManager;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

import wallpaper.WallpaperBean;

import blur.reflect.BlurSupport;

import app.prefs.PrefManager;

import app.report2.ReportDataFormatter;

import app.devicemgr.HonorAutoDeviceManager;

public class CarSettingsWallpaperSetActivity extends CarSettingsBaseActivity {
    private static final String TAG = "CarSettingsActivity_WallpaperSet: ";

    /**
     * Read from the intent extra in onCreate. It is matched against each bean's resource name and,
     * on confirm, written to preferences; it stays null when the intent has no extras.
     */
    public String wallpaperName;

    /**
     * This and the other view fields below are assigned only in initViews, which onCreate reaches
     * only after a matching bean with a bitmap is found; on any earlier return they stay null.
     */
    public RelativeLayout rootLayout;

    public HwTextView titleView;

    public HwImageView toolbarIcon;

    public HwButton confirmButton;

    public HwButton cancelButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carlifeplus_wallpaper_setting);
        // Each early return leaves the layout on screen with no click listeners, tint or
        // background applied.
        if (getIntent() == null || getIntent().getExtras() == null) {
            LogUtils.logWarn(TAG, "intent or its extras is null");
            return;
        }
        wallpaperName = getIntent().getExtras().getString("waller_name");
        if (TextUtils.isEmpty(wallpaperName)) {
            LogUtils.logWarn(TAG, "onCreate, wallerName is empty");
            return;
        }

        // findFirst keeps the first bean whose resource name equals wallpaperName, so later beans
        // with the same name are ignored.
        Optional<WallpaperBean> wallpaperBean = CarWallPaperManager.getInstance().getWallpaperBeans().stream()
                .filter(this::isWallpaperNamed)
                .findFirst();
        // A bean whose bitmap is null is handled the same way as no match at all.
        if (!wallpaperBean.isPresent() || wallpaperBean.get().getBitmap() == null) {
            LogUtils.logWarn(TAG, "setBackground, wallpaper is null, wallerName: " + wallpaperName);
            return;
        }
        // initViews must run first because both apply methods write to the view fields it assigns;
        // reversing the order would dereference null fields.
        initViews();
        applyWallpaperTint(wallpaperBean.get());
        applyWallpaperBackground(wallpaperBean.get());
    }

    /**
     * Used as the stream filter in onCreate; wallpaperName is non-empty by then, so a bean with a
     * null resource name never matches.
     */
    private boolean isWallpaperNamed(WallpaperBean wallpaperBean) {
        return TextUtils.equals(wallpaperBean.getResourceName(), wallpaperName);
    }

    /**
     * Uses the manager's cropped bitmap rather than the bean's raw bitmap; if cropping yields
     * nothing, the root keeps whatever background the layout gave it.
     */
    public final void applyWallpaperBackground(WallpaperBean wallpaperBeans) {
        Optional<Bitmap> croppedImg = CarWallPaperManager.getInstance().getCroppedWallpaper(wallpaperBeans);
        if (!croppedImg.isPresent()) {
            LogUtils.logWarn(TAG, "setBackground, croppedImg is null, wallerName: " + wallpaperName);
            return;
        }
        rootLayout.setBackground(new BitmapDrawable(getResources(), croppedImg.get()));
    }

    public final void applyWallpaperTint(WallpaperBean wallPaperBean) {
        Drawable backDrawable =
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_svg_back_white, null);

        LogUtils.logInfo(TAG, "setViewColor, wallPaperBean: " + wallPaperBean);
        // instanceof is also false for a null drawable, so a missing icon or one of another type
        // skips all button and text styling, not only the icon.
        if (!(backDrawable instanceof HnIconVectorDrawable)) {
            LogUtils.logWarn(TAG, "setViewColor, back icon is null");
            return;
        }
        HnIconVectorDrawable wallpaperBack = (HnIconVectorDrawable) backDrawable;
        // With blur on, both buttons get the translucent drawable and the same blur grade, 104 for
        // a dark-mode wallpaper and 100 otherwise; with it off, both get button_selector and no
        // blur grade.
        if (BlurSupport.isBlurEnabled(this)) {
            confirmButton.setViewBlurEnable(true);
            confirmButton.setBackground(
                    ResourcesCompat.getDrawable(
                            getResources(),
                            R.drawable.hwbutton_default_magic_drawable_translucent,
                            null));
            confirmButton.setBlurGrade(wallPaperBean.isDarkMode() ? 104 : 100);

            cancelButton.setViewBlurEnable(true);
            cancelButton.setBackground(
                    ResourcesCompat.getDrawable(
                            getResources(),
                            R.drawable.hwbutton_default_magic_drawable_translucent,
                            null));
            cancelButton.setBlurGrade(wallPaperBean.isDarkMode() ? 104 : 100);
        } else {
            LogUtils.logWarn(TAG, "device blur ability off");
            confirmButton.setBackground(
                    ResourcesCompat.getDrawable(
                            getResources(),
                            R.drawable.button_selector,
                            null));
            cancelButton.setBackground(
                    ResourcesCompat.getDrawable(
                            getResources(),
                            R.drawable.button_selector,
                            null));

        }
        // The title, both button labels and layer 1 of the back icon share one colour:
        // car_status_bar_dark_color for dark-mode wallpapers, car_status_bar_light_color
        // otherwise.
        if (wallPaperBean.isDarkMode()) {
            titleView.setTextColor(getColor(R.color.car_status_bar_dark_color));
            confirmButton.setTextColor(getColor(R.color.car_status_bar_dark_color));
            cancelButton.setTextColor(getColor(R.color.car_status_bar_dark_color));
            wallpaperBack.setLayerColor(getColor(R.color.car_status_bar_dark_color), 1);
        } else {
            titleView.setTextColor(getColor(R.color.car_status_bar_light_color));
            confirmButton.setTextColor(getColor(R.color.car_status_bar_light_color));
            cancelButton.setTextColor(getColor(R.color.car_status_bar_light_color));
            wallpaperBack.setLayerColor(getColor(R.color.car_status_bar_light_color), 1);
        }
        toolbarIcon.setImageDrawable(wallpaperBack);
    }

    @Override
    public String getName() {
        return CarSettingsWallpaperSetActivity.class.getName();
    }

    @Override
    public String getFocusTag() {
        return ":Focus CarSettingsActivity_WallpaperSet ";
    }

    /**
     * Hides the base toolbar because this layout carries its own title and back icon inside
     * car_tool_bar_parent.
     */
    public final void initViews() {
        setToolbarVisible(false);
        rootLayout = findViewById(R.id.rl_root);

        ViewGroup confirmContainer = findViewById(R.id.wallpaper_confirm_btn_container);
        confirmButton = findViewById(R.id.btn_confirm);
        // Container and inner button share one outcome, so a tap on either the padding or the
        // button confirms; the cancel pair below works the same way.
        confirmContainer.setOnClickListener(this::onConfirmContainerClick);
        confirmButton.setOnClickListener(this::onConfirmButtonClick);

        ViewGroup cancelContainer = findViewById(R.id.wallpaper_cancel_btn_container);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelContainer.setOnClickListener(this::onCancelContainerClick);
        cancelButton.setOnClickListener(this::onCancelButtonClick);

        titleView = findViewById(R.id.car_tb_title);
        titleView.setText(getTitle());
        toolbarIcon = findViewById(R.id.car_setting_wallpaper_toolbar_icon);
        FrameLayout toolbarParent = findViewById(R.id.car_tool_bar_parent);
        toolbarParent.setOnClickListener(this::onToolbarBackClick);

        // When the dock is hidden, both containers take the set-button width from the wallpaper
        // params; this runs during onCreate, so the new width applies on the first layout pass.
        if (!AutoDisplayUtils.isDockVisible()) {
            confirmContainer.getLayoutParams().width =
                    GarveMexBaseParam.getInstance().getWallpaperParam().getSetButtonWidth();
            cancelContainer.getLayoutParams().width =
                    GarveMexBaseParam.getInstance().getWallpaperParam().getSetButtonWidth();
        }
    }

    /**
     * Unlike cancel it calls no setResult, so the caller gets the activity's default
     * RESULT_CANCELED.
     */
    private void onToolbarBackClick(View view) {
        // 取消时，恢复状态栏样式
        CarNavigationBarManager.getInstance().refreshBackground(false, null);
        finish();
    }

    private void onCancelButtonClick(View view) {
        finishWithResult(false);
    }

    private void onCancelContainerClick(View view) {
        finishWithResult(false);
    }

    private void onConfirmButtonClick(View view) {
        finishWithResult(true);
    }

    private void onConfirmContainerClick(View view) {
        finishWithResult(true);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The edge check runs first; when it returns true, super is skipped and normal focus
        // handling never sees the key.
        return consumeRightKeyAtEdge(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Returns true only for an ACTION_DOWN of DPAD_RIGHT when focusSearch finds no view to the
     * right, which holds focus where it is. A null event, no focused view, key-up events and every
     * other key return false.
     */
    public final boolean consumeRightKeyAtEdge(@Nullable KeyEvent event) {
        if (event == null) {
            LogUtils.logWarn(getFocusTag(), "event is null");
            return false;
        }
        View currentFocusedView = getCurrentFocus();
        if (currentFocusedView == null) {
            LogUtils.logWarn(getFocusTag(), "currentFocusedView is null");
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            View nextRightFocusedView = currentFocusedView.focusSearch(View.FOCUS_RIGHT);
            if (nextRightFocusedView == null) {
                LogUtils.logInfo(getFocusTag(), "nextRightFocusedView is null, can't move to next focus view");
                return true;
            }
        }
        return false;
    }

    /**
     * On save, a failed preference write is only reported; the reload, navigation-bar refresh,
     * RESULT_OK, protocol report and finish still run. Both branches refresh the navigation bar
     * with the same arguments before finishing.
     */
    public final void finishWithResult(boolean isSave) {
        if (isSave) {
            // 保存壁纸设置
            if (!PrefManager.putStringPref(this, PrefType.PREF_GALDERA_WALLPAPER_NAME, wallpaperName)) {
                // 偏好设置保存出错
                DfxReporter.reportUserSettingError(1, 2);
            }
            // 重新加载壁纸
            CarWallPaperManager.getInstance().startLoadWallpaper(true);
            CarNavigationBarManager.getInstance().refreshBackground(false, null);
            setResult(Activity.RESULT_OK, null);
            ReportDataFormatter.reportProtocolAction(
                    HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), 2, 0);
            finish();
        } else {
            // 取消时，恢复状态栏样式
            CarNavigationBarManager.getInstance().refreshBackground(false, null);
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
    }
}
