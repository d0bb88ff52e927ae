/*
 * A dock button that takes the car screen back to the launcher home. The constructor builds
 * touchListener. onFinishInflate then creates the pressed color filter, finds dockHomeIcon and
 * installs the listener, and onAttachedToWindow registers the click handler, so the icon has to be
 * inflated before any highlight or icon update. A press tints the icon and a release or cancel
 * clears the tint. A click closes the safety statement, app list and dialog windows unless
 * DockAppManager handles it as a back key, and backToGarveMex then sets the icon, overlay index
 * and floating navigation and shows home.
 */
package com.hihonor.auto.carlifeplus.carui.dock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import app.accessibility.CarAccessibilityAdapter;
import app.applist.AppListWindow;
import garvemex.GarveMexViewManager;
import app.ui.common.CommonUtils;
import cruise.MapCruiseManager;
import app.navi.AutoDisplayUtils;
import car.floatnavigation.CarFloatNavigationViewManager;
import app.overlay.OverlayManager;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.safetystatement.SafeStatementWindowManager;
import com.hihonor.auto.dialog.DialogWindowManager;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.service.control.ReverseControlMgr;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

import java.util.Optional;

public class DockHomeView extends FrameLayout implements View.OnClickListener {
    /**
     * Tint shown on the icon while it is pressed, made from the overlay's pressed color with
     * SRC_ATOP so only the icon's drawn pixels are colored; updateColorFilter rebuilds it from the
     * current color.
     */
    public PorterDuffColorFilter pressedColorFilter;
    public HwImageView dockHomeIcon;
    /**
     * Passes every touch to onDockTouch; onFinishInflate installs it on this view.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public final OnTouchListener touchListener;

    /**
     * Picks the dock icon and overlay index from the launcher's current page, then shows home.
     * Does nothing without a car display context. While GaldeRa is active it only toggles home and
     * clears that flag, leaving the launcher page and focus as they are.
     */
    public final void backToGarveMex() {
        Optional<Context> carContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContext.isPresent()) {
            LogUtils.logWarn("DockHome_View: ", "backToGarveMex, car context is null");
            return;
        }
        int currentPage = GarveMexViewManager.getInstance().getCurrentPage();
        LogUtils.logInfo("DockHome_View: ", "backToGarveMex, curViewPagerNum: " + currentPage);
        if (AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            // Forwarding to accessibility is switched off on the reverse-control manager before
            // the asynchronous focus clear below.
            ReverseControlMgr.getInstance(AutoDisplayUtils.getAutoDisplayContext().get()).setForwardToAccessibility(false);
        }
        CarAccessibilityAdapter.getInstance().clearFocusAsync();
        Drawable drawable;
        // Page 1 shows the menu icon, selects overlay index 1, unpauses and then hides the
        // floating navigation; any other page, e.g. 0 or 2, shows the home icon, selects index 0
        // and shows the navigation.
        if (currentPage == 1) {
            drawable = ResourcesCompat.getDrawable(carContext.get().getResources(), R.drawable.dock_menu, null);
            OverlayManager.getInstance().setSelectedIndex(1);
            CarFloatNavigationViewManager.getInstance().setPaused(false);
            CarFloatNavigationViewManager.getInstance().hideNavigationView();
        } else {
            drawable = ResourcesCompat.getDrawable(carContext.get().getResources(), R.drawable.dock_home, null);
            OverlayManager.getInstance().setSelectedIndex(0);
            CarFloatNavigationViewManager.getInstance().showNavigationView(true);
        }
        this.dockHomeIcon.setImageDrawable(drawable);
        MapCruiseManager.getInstance().postViewChange(false);
        // While GaldeRa is active, home is toggled and the flag cleared, but the launcher page is
        // not selected again and its focus is not cleared.
        if (GaldeRaManager.isGaldeRaActive()) {
            LogUtils.logInfo("DockHome_View: ", "click dock home, toggle home");
            CommonUtils.toggleHome();
            GaldeRaManager.setGaldeRaActive(false);
            return;
        }
        // Selects again the page read above, so the launcher stays on it before home is toggled.
        GarveMexViewManager.getInstance().changeViewPage(currentPage);
        GarveMexViewManager.getInstance().clearViewFocus();
        CommonUtils.toggleHome();
    }

    public final void clearHighlight(View view) {
        if (!(view instanceof DockHomeView)) {
            return;
        }
        // Removes the press tint from the icon's current drawable and redraws the view that was
        // passed in.
        if (this.dockHomeIcon != null) {
            this.dockHomeIcon.getDrawable().clearColorFilter();
            view.invalidate();
        }
    }

    /**
     * Acts only when the passed view is a DockHomeView; the tint goes on this view's icon drawable
     * and the passed view is invalidated so it redraws.
     */
    public final void setHighlight(View view) {
        if (!(view instanceof DockHomeView)) {
            return;
        }
        if (this.dockHomeIcon != null) {
            this.dockHomeIcon.getDrawable().setColorFilter(this.pressedColorFilter);
            view.invalidate();
        }
    }

    /**
     * Action 0 (ACTION_DOWN) tints the icon, 1 (ACTION_UP) and 3 (ACTION_CANCEL) remove the tint,
     * and moves leave it alone. Returning false leaves the event unconsumed, so the view's own
     * click handling still runs and onClick fires.
     */
    private boolean onDockTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 1 || action == 3) {
                clearHighlight(view);
            }
        } else {
            setHighlight(view);
        }
        return false;
    }

    /**
     * Rebuilds the pressed tint from the overlay manager's current color; an icon that already
     * shows the old filter keeps it until the next press or release.
     */
    public void updateColorFilter() {
        this.pressedColorFilter = new PorterDuffColorFilter(
                OverlayManager.getInstance().getPressedOverlayColor(),
                PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public View focusSearch(int direction) {
        LogUtils.logInfo("DockHome_View: ", "focusSearch, direction: " + direction);
        // A search to the right is redirected upwards.
        return super.focusSearch(direction == View.FOCUS_RIGHT ? View.FOCUS_UP : direction);
    }

    /**
     * Puts in the given icon only when both it and dockHomeIcon exist; otherwise it logs a warning
     * and leaves the icon unchanged.
     */
    public void updateDockIconState(Drawable drawable) {
        boolean canUpdate = false;
        if (!(drawable == null || this.dockHomeIcon == null)) {
            canUpdate = true;
        }
        if (canUpdate) {
            HwImageView hwImageView = this.dockHomeIcon;
            if (hwImageView != null) {
                hwImageView.setImageDrawable(drawable);
                return;
            }
        }
        LogUtils.logWarn("DockHome_View: ", "updateDockIconState, drawable or dockHomeIcon is null");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // When DockAppManager handles the click as a back key, nothing else happens; otherwise
        // open windows are closed first and then home is shown.
        if (view == null) {
            LogUtils.logWarn("DockHome_View: ", "onClick, view is null");
        } else if (!DockAppManager.getInstance().handleBackKey(view)) {
            SafeStatementWindowManager.getInstance().destroy();
            if (AppListWindow.getInstance().isShowing()) {
                AppListWindow.getInstance().closeWindow();
            }
            if (DialogWindowManager.getInstance().isDialogShowing()) {
                DialogWindowManager.getInstance().dismissDialog();
            }
            backToGarveMex();
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onFinishInflate() {
        super.onFinishInflate();
        this.pressedColorFilter = new PorterDuffColorFilter(
                OverlayManager.getInstance().getPressedOverlayColor(),
                PorterDuff.Mode.SRC_ATOP);
        this.dockHomeIcon = findViewById(R.id.dock_home_icon);
        setOnTouchListener(this.touchListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        LogUtils.logDebug("DockHome_View: ", "dockhomeview onWindowFocusChanged=" + hasWindowFocus + ",this.hasFocus=" + hasFocus());
        // Losing window focus drops this view's focus; getting it back restores nothing.
        if (!hasWindowFocus) {
            clearFocus();
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public DockHomeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DockHomeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Assigned here rather than in onFinishInflate because the field is final.
        this.touchListener = (View view, MotionEvent motionEvent) -> onDockTouch(view, motionEvent);
    }

    public DockHomeView(Context context) {
        this(context, null);
    }
}
