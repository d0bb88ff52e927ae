/*
 * Shows the battery in a status-bar dock using three child image views: an outline container, a
 * level icon picked from twelve drawables, and a charging bolt. While the view is attached,
 * battery and locale broadcasts feed updateBatteryStatus or setBatteryStatus. Those map the level
 * to an index into BatteryIconLevels, store that index and the chosen resource, toggle the bolt
 * and recolor the level icon. Theme, wallpaper, dock and top-app callbacks, registered in the
 * constructor, redraw all three views through the change methods, reusing the stored index, the
 * stored resource and the bolt's visibility. Each change method returns early when no car display
 * context exists.
 */
package com.hihonor.auto.carlifeplus.carui.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.common.DockChangeCallback;
import com.hihonor.auto.carlifeplus.carui.theme.config.ThemeCallback;
import com.hihonor.auto.carlifeplus.carui.wallpaper.CarWallPaperManager;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import java.util.Optional;

import app.navi.AutoDisplayUtils;
import app.util.StatusBarUtils;
import app.theme.ThemeConfigManager;

/**
 * 自定义帽子电量栏
 */
public class HonorAutoDockBatteryView extends FrameLayout implements ThemeCallback, DockChangeCallback,
        CarWallPaperManager.WallpaperLoadCallback {
    /**
     * Constructor context, used to register and unregister the battery receiver and to look up
     * BATTERY_SERVICE.
     */
    public Context context;

    /**
     * Outline image, found by id in onFinishInflate and null before that;
     * changeBatteryContainerView checks it for null.
     */
    public HwImageView containerView;

    /**
     * Level icon image, assigned in onFinishInflate; changeBatteryView skips work while it is
     * null.
     */
    public HwImageView batteryView;

    /**
     * Charging bolt image, assigned in onFinishInflate; its visibility doubles as the stored
     * charging flag for later redraws.
     */
    public HwImageView chargeStateView;

    /**
     * Drawable resource last chosen by setBatteryStatus; -1 means no level has been applied yet,
     * which makes changeBatteryView return early.
     */
    public int batteryIconRes = -1;

    /**
     * Set only when the BATTERY_SERVICE object is a BatteryManager; read on locale broadcasts to
     * query capacity and charging state.
     */
    public BatteryManager batteryManager;

    /**
     * Index into levelIcons from setBatteryStatus, 0 to 11, or -1 before the first update;
     * changeBatteryView and the apply methods pick colors from it.
     */
    public int batteryLevelIndex = -1;

    /**
     * Action of the last broadcast that passed the null and car-context checks; only stored here.
     */
    public String lastAction;

    /**
     * The last broadcast intent that passed the null and car-context checks; only stored here.
     */
    public Intent lastIntent;

    public static class BatteryIconLevels {
        /**
         * Ordered by ascending level, one entry per branch in setBatteryStatus, so the twelve
         * entries and those branches must change together.
         */
        public static final int[] levelIcons = new int[]{
                R.drawable.icsvg_hnstatusbar_battery_5,
                R.drawable.icsvg_hnstatusbar_battery_10,
                R.drawable.icsvg_hnstatusbar_battery_20,
                R.drawable.icsvg_hnstatusbar_battery_30,
                R.drawable.icsvg_hnstatusbar_battery_40,
                R.drawable.icsvg_hnstatusbar_battery_50,
                R.drawable.icsvg_hnstatusbar_battery_60,
                R.drawable.icsvg_hnstatusbar_battery_70,
                R.drawable.icsvg_hnstatusbar_battery_80,
                R.drawable.icsvg_hnstatusbar_battery_90,
                R.drawable.icsvg_hnstatusbar_battery_95,
                R.drawable.icsvg_hnstatusbar_battery_100
        };
    }

    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so updates arrive
     * only while the view is attached.
     */
    public final BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                LogUtils.logWarn("HonorAutoDockBattery_View:", "mBatteryInfoReceiver received null intent");
                return;
            }
            // Without a car display context the broadcast is dropped before lastAction and
            // lastIntent are updated.
            Optional<Context> carContextOptional = AutoDisplayUtils.getAutoDisplayContext();
            if (!carContextOptional.isPresent()) {
                LogUtils.logWarn("HonorAutoDockBattery_View:",
                        "mBatteryInfoReceiver, car context is null");
                return;
            }
            lastAction = intent.getAction();
            lastIntent = intent;
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()) == true) {
                updateBatteryStatus(intent);
            } else if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction()) == true) {
                // Locale broadcasts carry no battery extras, so the capacity percentage and
                // charging state are read from BatteryManager instead.
                int batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                boolean charging = batteryManager.isCharging();
                setBatteryStatus(batteryLevel, charging);
            } else {
                LogUtils.logInfo("HonorAutoDockBattery_View:", "mBatteryInfoReceiver: else branch");
            }
        }
    };

    /**
     * 构造方法
     *
     * @param context 页面传入的
     */
    public HonorAutoDockBatteryView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context 页面传入的
     * @param attrs 属性集合
     */
    public HonorAutoDockBatteryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context 页面传入的
     * @param attrs 属性集合
     * @param defStyleAttr 系统固定值
     */
    public HonorAutoDockBatteryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Registers with the theme, dock and wallpaper sources so their callbacks trigger redraws;
        // this runs before onFinishInflate has assigned the child views.
        ThemeConfigManager.getInstance().registerCallback(this);
        AppTaskRemoteController.getInstance().addDockChangeCallback(this);
        CarWallPaperManager.getInstance().addCallback(this);
    }

    /**
     * 颜色适配车机
     *
     * @param isBack 是否在车机launcher
     */
    public final void changeBatteryContainerView(boolean isBack) {
        Optional<Context> carContextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContextOptional.isPresent()) {
            LogUtils.logWarn("HonorAutoDockBattery_View:",
                    "changeBatteryContainerView, car context is null");
            return;
        }
        if (containerView == null) {
            LogUtils.logWarn("HonorAutoDockBattery_View:",
                    "changeBatteryContainerView, view is null");
            return;
        }
        // The shape comes from this view's resources while colors come from the car context; a
        // wrong drawable type stops the update without touching the view.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icsvg_hnstatusbar_battery, null);
        if (!(drawable instanceof HnIconVectorDrawable)) {
            LogUtils.logWarn("HonorAutoDockBattery_View:", "changeBatteryContainerView, wrong drawable res");
            return;
        }
        HnIconVectorDrawable vectorDrawable = (HnIconVectorDrawable) drawable;
        // Layer 1 takes the tint. When isBack is true the dark or light color depends on the
        // wallpaper mode; otherwise magic_color_primary is used.
        if (isBack == true) {
            if (CarWallPaperManager.getInstance().isDarkModeWallpaper()) {
                vectorDrawable.setLayerColor(carContextOptional.get().getColor(R.color.car_status_bar_dark_color), 1);
            } else {
                vectorDrawable.setLayerColor(carContextOptional.get().getColor(R.color.car_status_bar_light_color), 1);
            }
        } else {
            vectorDrawable.setLayerColor(carContextOptional.get().getColor(R.color.magic_color_primary), 1);
        }
        containerView.setImageDrawable(vectorDrawable);
    }

    /**
     * 电量显示进行车机适配
     *
     * @param isBack 是否返回到车机launcher
     * @param isCharging 是否在充电
     * @param lastRes 当前电量图标
     */
    public final void changeBatteryView(boolean isBack, boolean isCharging, int lastRes) {
        Optional<Context> carContextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContextOptional.isPresent()) {
            LogUtils.logWarn("HonorAutoDockBattery_View:",
                    "changeBatteryView, car context is null");
            return;
        }
        // batteryIconRes of -1 means setBatteryStatus has not yet reached its resource assignment.
        if (batteryView == null || batteryIconRes == -1) {
            LogUtils.logWarn("HonorAutoDockBattery_View:",
                    "c, view is null or invalid");
            return;
        }
        Drawable drawable = ResourcesCompat.getDrawable(carContextOptional.get().getResources(), lastRes, null);
        if (!(drawable instanceof HnIconVectorDrawable)) {
            LogUtils.logWarn("HonorAutoDockBattery_View:", "changeBatteryView, wrong drawable res");
            return;
        }
        HnIconVectorDrawable vectorDrawable = (HnIconVectorDrawable) drawable;
        // Charging takes precedence over wallpaper and isBack: applyVeryLowBatteryDrawable uses
        // the very-low color only at index 0 and magic_control_normal_3 at every other level.
        if (isCharging == true) {
            applyVeryLowBatteryDrawable(carContextOptional.get(), vectorDrawable);
            return;
        }
        // Not charging at index 0 to 2 (20% or less) uses the low palette. For example, 15% gives
        // index 2 and the low color, while 8% gives index 1 and the very-low color.
        if (batteryLevelIndex <= 2) {
            applyLowBatteryDrawable(carContextOptional.get(), vectorDrawable);
            return;
        }
        if (isBack == true) {
            if (CarWallPaperManager.getInstance().isDarkModeWallpaper()) {
                vectorDrawable.setLayerColor(getContext().getColor(R.color.car_status_bar_dark_color), 1);
            } else {
                vectorDrawable.setLayerColor(getContext().getColor(R.color.car_status_bar_light_color), 1);
            }
        } else {
            vectorDrawable.setLayerColor(carContextOptional.get().getColor(R.color.magic_color_primary), 1);
        }
        batteryView.setImageDrawable(vectorDrawable);
    }

    @Override
    public String getCurrentName() {
        // Returns the fully qualified class name as this callback's name.
        return HonorAutoDockBatteryView.class.getName();
    }

    /**
     * 充电闪电图标进行车机适配
     *
     * @param isBack 是否返回到车机launcher
     */
    public final void changeChargeView(boolean isBack) {
        Optional<Context> carContextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContextOptional.isPresent()) {
            LogUtils.logWarn("HonorAutoDockBattery_View:",
                    "changeChargeView, car context is null");
            return;
        }
        // The bolt is recolored only while visible; once setBatteryStatus hides it, it keeps its
        // old drawable until it is shown and refreshed again.
        if (chargeStateView == null || chargeStateView.getVisibility() != View.VISIBLE) {
            LogUtils.logWarn("HonorAutoDockBattery_View:",
                    "changeChargeView, view is null or not visible");
            return;
        }
        Drawable drawable = ResourcesCompat.getDrawable(
                getResources(), R.drawable.icsvg_hnstatusbar_battery_charge, null);
        if (!(drawable instanceof HnIconVectorDrawable)) {
            LogUtils.logWarn("HonorAutoDockBattery_View:",
                    "changeChargeView, wrong drawable res");
            return;
        }
        HnIconVectorDrawable vectorDrawable = (HnIconVectorDrawable) drawable;
        if (isBack == true) {
            if (CarWallPaperManager.getInstance().isDarkModeWallpaper()) {
                vectorDrawable.setLayerColor(carContextOptional.get().getColor(R.color.car_status_bar_dark_color),
                        1);
            } else {
                vectorDrawable.setLayerColor(carContextOptional.get().getColor(R.color.car_status_bar_light_color),
                        1);
            }
        } else {
            vectorDrawable.setLayerColor(carContextOptional.get().getColor(R.color.magic_color_primary), 1);
        }
        chargeStateView.setImageDrawable(vectorDrawable);
    }

    /**
     * Maps a percentage to an icon index using the upper bounds 5, 10, 20, 30 through 90, then 95,
     * then anything above. For example, 37 gives index 4, the battery_40 icon, and 96 gives index
     * 11. Values below 0 fall to index 0.
     */
    public final void setBatteryStatus(int batteryLevel, boolean isCharging) {
        LogUtils.logInfo("HonorAutoDockBattery_View:",
                "setBatteryStatus, level: " + batteryLevel + " isOnCharge: " + isCharging);
        int index;
        if (batteryLevel <= 5) {
            index = 0;
        } else if (batteryLevel <= 10) {
            index = 1;
        } else if (batteryLevel <= 20) {
            index = 2;
        } else if (batteryLevel <= 30) {
            index = 3;
        } else if (batteryLevel <= 40) {
            index = 4;
        } else if (batteryLevel <= 50) {
            index = 5;
        } else if (batteryLevel <= 60) {
            index = 6;
        } else if (batteryLevel <= 70) {
            index = 7;
        } else if (batteryLevel <= 80) {
            index = 8;
        } else if (batteryLevel <= 90) {
            index = 9;
        } else if (batteryLevel <= 95) {
            index = 10;
        } else {
            index = 11;
        }
        // The index is stored before the car context check, so it updates even when the redraw
        // below is skipped.
        batteryLevelIndex = index;
        int newRes = BatteryIconLevels.levelIcons[index];

        Optional<Context> carContextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContextOptional.isPresent()) {
            LogUtils.logWarn("HonorAutoDockBattery_View:",
                    "setBatteryStatus, car context is null");
            return;
        }
        // The resource is stored only with a car context present, so batteryIconRes can lag
        // batteryLevelIndex when the context is missing.
        setBatteryIconRes(newRes);
        if (chargeStateView != null && batteryView != null) {
            // Visibility is set before changeBatteryView. Refresh and dock callbacks later read it
            // back as the charging flag.
            chargeStateView.setVisibility(isCharging ? View.VISIBLE : View.GONE);

            changeBatteryView(StatusBarUtils.isBackToGarveMex(), isCharging, newRes);

            // Lets the current level drawable mirror itself under a right-to-left layout
            // direction.
            batteryView.getDrawable().setAutoMirrored(true);
        }
    }

    /**
     * Used on the charging path: index 0 (5% or less) gets the very-low color, and every other
     * index gets magic_control_normal_3.
     */
    public final void applyVeryLowBatteryDrawable(
            @NonNull Context context,
            @NonNull HnIconVectorDrawable drawable
    ) {
        if (batteryLevelIndex == 0) {
            drawable.setLayerColor(context.getColor(R.color.car_status_bar_very_low_barrery_color), 1);
        } else {
            drawable.setLayerColor(context.getColor(R.color.magic_control_normal_3), 1);
        }
        batteryView.setImageDrawable(drawable);
    }

    /**
     * Used for indexes 0 to 2 when not charging: index 2 gets the low color, and indexes 0 and 1
     * get the very-low color.
     */
    public final void applyLowBatteryDrawable(
            @NonNull Context context,
            @NonNull HnIconVectorDrawable drawable
    ) {
        if (batteryLevelIndex == 2) {
            drawable.setLayerColor(context.getColor(R.color.car_status_bar_low_barrery_color), 1);
        } else {
            drawable.setLayerColor(context.getColor(R.color.car_status_bar_very_low_barrery_color), 1);
        }
        batteryView.setImageDrawable(drawable);
    }

    public final void setBatteryIconRes(int batteryIconRes) {
        this.batteryIconRes = batteryIconRes;
    }

    /**
     * Computes the percentage as level * 100 / scale, truncated. For example, level 45 with scale
     * 50 gives 90. A missing scale counts as 100, and a zero scale is replaced by 100 to avoid
     * dividing by zero.
     */
    public final void updateBatteryStatus(Intent intent) {
        if (intent == null) {
            LogUtils.logWarn("HonorAutoDockBattery_View:", "warning: intent is null");
            return;
        }
        boolean isCharging = false;
        int percentage = 100;
        try {
            int scale = intent.getIntExtra("scale", 100);
            if (scale == 0) { // 避免除以零的情况
                scale = 100;
            }
            percentage = (int) (intent.getIntExtra("level", 0) * 100.0f / scale);
        } catch (ClassCastException e) {
            LogUtils.logVerbose("HonorAutoDockBattery_View:", "warning: happen an exception");
        }
        // Any nonzero plugged extra counts as charging, whatever the status extra says.
        if (intent.getIntExtra("plugged", 0) != 0) {
            isCharging = true;
        }
        LogUtils.logVerbose("HonorAutoDockBattery_View:", " updateBatteryStatus isPlugged " + isCharging);
        // A missing status extra defaults to 1, which equals
        // BatteryManager.BATTERY_STATUS_UNKNOWN, so it takes part in the full-battery fallback
        // below.
        int status = intent.getIntExtra("status", 1);
        if (status == BatteryManager.BATTERY_STATUS_UNKNOWN && percentage == 0) {
            percentage = 100; // 电池状态未知且计算出的电量为0时，按满电显示
        }
        setBatteryStatus(percentage, isCharging);
    }

    @Override
    public void onThemeModeChanged(boolean isDark) {
        // A theme switch changes palette colors, so all three views are redrawn.
        refreshBatteryViews();
    }

    @Override
    public void onWallpaperLoadFinish(Bitmap bitmap) {
        // The wallpaper's dark mode picks the status-bar colors, so a finished load triggers a
        // full redraw.
        refreshBatteryViews();
    }

    /**
     * Queries isBackToGarveMex once so all three views use the same palette, then redraws the
     * level icon from the stored resource and the bolt's visibility.
     */
    public final void refreshBatteryViews() {
        boolean isBackToGarveMex = StatusBarUtils.isBackToGarveMex();
        changeBatteryContainerView(isBackToGarveMex);
        changeChargeView(isBackToGarveMex);
        changeBatteryView(isBackToGarveMex, chargeStateView.getVisibility() == VISIBLE, batteryIconRes);
    }

    /**
     * Home-tab changes trigger no redraw.
     */
    @Override
    public void onHomeTabStatusPossibleChange(boolean isHome) {
    }

    @Override
    public void notifyBackToGarveMex(int taskId, int displayId) {
        // Forces the isBack palette without asking StatusBarUtils, because this callback itself
        // signals the return.
        changeBatteryContainerView(true);
        changeChargeView(true);
        changeBatteryView(true, chargeStateView.getVisibility() == View.VISIBLE, batteryIconRes);
    }

    @Override
    public void notifyTopActivityAppChange(String pkgname, int displayId) {
        // Same sequence as refreshBatteryViews, re-evaluated whenever the top app changes.
        boolean isBackToGarveMex = StatusBarUtils.isBackToGarveMex();
        changeBatteryContainerView(isBackToGarveMex);
        changeChargeView(isBackToGarveMex);
        changeBatteryView(isBackToGarveMex, chargeStateView.getVisibility() == View.VISIBLE, batteryIconRes);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One filter covers both actions; the receiver tells them apart by action string.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        ReceiverRegisterHelper.registerReceiver(context, batteryInfoReceiver, filter);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the registration in onAttachedToWindow, so reattaching registers afresh.
        ReceiverRegisterHelper.unregisterReceiver(context, batteryInfoReceiver);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the lookups happen here rather than in the
        // constructor.
        batteryView = findViewById(R.id.dock_battery_view);
        chargeStateView = findViewById(R.id.battery_charge_state);
        containerView = findViewById(R.id.battery_container);
        // If the service is not a BatteryManager, batteryManager stays null.
        Object service = context.getSystemService(Context.BATTERY_SERVICE);
        if (service instanceof BatteryManager) {
            batteryManager = (BatteryManager) service;
        }
    }
}
