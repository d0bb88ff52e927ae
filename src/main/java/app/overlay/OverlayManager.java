/*
 * Keeps, in one process-wide instance, references to an overlay's header, anchor, shadow, content,
 * footer and focus views, its top and bottom containers, a bitmap array and a selected index, so
 * separate parts of the app can share them through setters and getters. getInstance builds the
 * instance lazily, and release resets it and drops the reference so the next getInstance starts
 * from a fresh object. It also resolves a pressed-state overlay colour from whichever display
 * context is available and reports whether the recorded focus view currently has window focus.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;

import java.util.Objects;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

/**
 * This class is used to manage Overlay view
 */
public class OverlayManager {
    /**
     * The field is public, so code may read it without taking the class lock; volatile makes the
     * writes done in getInstance and release visible to such unlocked reads.
     */
    public static volatile OverlayManager instance;

    public View headerView;
    public FrameLayout topContainer;
    public View anchorView;
    public View shadowView;
    public View contentView;
    public FrameLayout bottomContainer;
    public View footerView;
    public View focusView;
    public Bitmap[] bitmaps;
    /**
     * -1 is both the initial value and the value reset writes back.
     */
    public int selectedIndex = -1;

    /**
     * Synchronized so two threads cannot both see null here and each build their own instance.
     */
    public static synchronized OverlayManager getInstance() {
        if (Objects.isNull(instance)) {
            instance = new OverlayManager();
        }
        return instance;
    }

    /**
     * Resetting before dropping the reference clears the shared views and bitmaps even for code
     * that still holds the old instance.
     */
    public static synchronized void release() {
        if (Objects.nonNull(instance)) {
            instance.reset();
            instance = null;
        }
    }

    /**
     * Clears the header view, bitmaps, shadow view and both containers and sets the selected index
     * back to -1; the anchor, content, footer and focus views keep their values.
     */
    public final void reset() {
        setHeaderView(null);
        setBitmaps(null);
        setSelectedIndex(-1);
        setShadowView(null);
        setTopContainer(null);
        setBottomContainer(null);
    }

    public View getAnchorView() {
        return anchorView;
    }

    /**
     * Returns an empty Optional before a shadow view is set and after reset, so callers must
     * handle the missing case.
     */
    public Optional<View> getShadowView() {
        return Optional.ofNullable(shadowView);
    }

    public View getContentView() {
        return contentView;
    }

    public View getFooterView() {
        return footerView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public FrameLayout getTopContainer() {
        return topContainer;
    }

    public View getBottomContainer() {
        return bottomContainer;
    }

    /**
     * Uses the auto display context when one is present and otherwise falls back to the
     * application context from GaldeRaManager; the colour is resolved with a null theme, so only
     * the resource value itself applies.
     */
    public int getPressedOverlayColor() {
        Context context =
                AutoDisplayUtils.getAutoDisplayContext().orElseGet(GaldeRaManager::getAppContext);
        return context.getResources().getColor(R.color.pressed_overlay_color, null);
    }

    public Bitmap[] getBitmaps() {
        return bitmaps;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setShadowView(View shadowView) {
        this.shadowView = shadowView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setTopContainer(FrameLayout topContainer) {
        this.topContainer = topContainer;
    }

    public void setBottomContainer(FrameLayout bottomContainer) {
        this.bottomContainer = bottomContainer;
    }

    public void setBitmaps(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFocusView(View focusView) {
        this.focusView = focusView;
    }

    /**
     * False while no focus view is recorded.
     */
    public boolean isHasWindowFocus() {
        // hasWindowFocus reports the focus of the window the recorded view is attached to, not of
        // the view itself.
        return focusView != null && focusView.hasWindowFocus();
    }

    /**
     * Redraws the dock-side container after a theme change so it picks up the new colours.
     */
    public void updateDockArea() {
        // The null check covers both the time before a container is set and the time after reset.
        if (bottomContainer != null) {
            bottomContainer.invalidate();
        }
    }
}
