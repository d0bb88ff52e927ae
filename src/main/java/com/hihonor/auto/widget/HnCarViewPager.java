/*
 * Pager for the car home screen that tunes paging sensitivity and blocks page swiping while a
 * touch that began in the map area of page 1 is in progress. Fling settings are applied on every
 * attach and come from the cast display width when one is available. Touch interception keeps
 * isDragging and the scrollable flag in step: a down event in the map area disables scrolling, and
 * the matching up or cancel enables it again. The exception is when the map cover shows an
 * install, update or relaunch prompt, in which case events pass straight through.
 */
package com.hihonor.auto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.carui.garvemex.GarveMexView;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapCoverView;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

import java.util.Optional;

import garvemex.GarveMexViewManager;
import app.media3.EncoderConfig;
import app.navi.AutoDisplayUtils;
import galdera.launcher.LauncherParams;

public class HnCarViewPager extends HwViewPager {
    /**
     * 是否触屏拖动
     */
    public boolean isDragging = false;

    public HnCarViewPager(@NonNull Context context) {
        super(context);
    }

    public HnCarViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HnCarViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When G0() is true, the distance given to the superclass is scaled by 1.2, so 10 px becomes
     * 12 px. Afterwards the last motion X is reset to its earlier value minus the unscaled
     * distance, so the stored X moves by the original amount and not the scaled one.
     */
    @Override
    public boolean U0(float distance) {
        float scaledDistance = distance;
        if (G0()) {
            scaledDistance = distance * 1.2f;
        }
        float lastMotionX = getLastMotionX();
        boolean ret = super.U0(scaledDistance);
        setLastMotionX(lastMotionX - distance);
        return ret;
    }

    public final void applyFlingSettings() {
        EncoderConfig castManager = AutoDisplayUtils.getCastManager();
        // With no cast manager or a zero width, a fixed 300 is used. Otherwise the value is 0.42
        // times the cast width; a 1920 px width gives 806.4 for the fling velocity and 806 after
        // the int cast for the minimum velocity.
        if (castManager == null || castManager.getWidth() == 0) {
            setHwMinFlingVelocity(300);
            setMinimumVelocity(300);
        } else {
            setHwMinFlingVelocity(castManager.getWidth() * 0.42f);
            setMinimumVelocity((int) (castManager.getWidth() * 0.42f));
        }
        setPageThreshold(0.1f);
        // Fling distance is 25 dp converted to pixels, so 50 px at density 2.0.
        setFlingDistance((int)(25 * getContext().getResources().getDisplayMetrics().density));
        setTouchSlop(4);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyFlingSettings();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A null event skips all map checks and goes straight to the superclass.
        if (ev == null) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean isTouchHomeCal = LauncherParams.getInstance().getHomeCal().isEventInMap(ev);
        boolean isMapPage = getCurrentItem() == 1;
        int mapStatus = MapCoverView.MapStatusEnum.INVISIBLE.getStatus();

        Optional<GarveMexView> view =
                GarveMexViewManager.getInstance().getGarveMexViewOptional();
        if (view.isPresent()) {
            mapStatus = view.get().getCoverMapStatus();
        }

        // 地图提示相关页面不锁定滑动
        if (isMapPage
                && isTouchHomeCal
                && (mapStatus == MapCoverView.MapStatusEnum.NEED_INSTALL.getStatus()
                || mapStatus == MapCoverView.MapStatusEnum.NEED_UPDATE.getStatus()
                || mapStatus == MapCoverView.MapStatusEnum.NEED_RELAUNCH.getStatus())) {
            return super.onInterceptTouchEvent(ev);
        }
        // The lock is set only on the down event, so it covers the whole gesture that started in
        // the map area.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isMapPage && isTouchHomeCal) {
            isDragging = true;
            setScrollable(false);
        }
        // Release depends on isDragging, so up or cancel events with no earlier lock never call
        // setScrollable.
        if (isDragging
                && (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            isDragging = false;
            setScrollable(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
