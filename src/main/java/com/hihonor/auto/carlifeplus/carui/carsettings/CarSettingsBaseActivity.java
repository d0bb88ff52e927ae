/*
 * Provides the shared shell for the car settings screens. onCreate installs the root layout,
 * registers the activity with ThemeConfigManager, binds the toolbar views and shows the activity
 * title. A subclass then calls the overridden setContentView, which puts its layout inside
 * content_container instead of replacing the window. On window focus changes the activity saves
 * the focused view and its foreground and passes them to CarKnobUtils, which restores knob focus.
 * The saved pair is cleared once that call returns true. Each subclass supplies getFocusTag, which
 * is used as the tag for focus logging.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carfocus.CarKnobUtils;
import com.hihonor.auto.carlifeplus.carui.theme.AbstractBaseThemeActivity;
import com.hihonor.auto.utils.LogUtil;
import app.theme.ThemeConfigManager;
import app.viewstate.ViewState;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

public abstract class CarSettingsBaseActivity extends AbstractBaseThemeActivity {

    private static final String TAG = "CarSettingsActivity_Base: ";
    protected ViewGroup mRootView;

    protected FrameLayout mToolbarRoot;

    protected FrameLayout mToolbarStartIconContainer;

    protected HwTextView mToolbarTitle;

    protected HwImageView mToolBarStartIcon;

    protected FrameLayout mToolbarEndIconContainer;

    protected HwImageView mToolBarEndIcon;

    /**
     * The focused view and its foreground, saved while the window is without focus. They are
     * handed to CarKnobUtils when focus changes and cleared after a handled change.
     */
    private View mLastFocusedView;

    private Drawable mLastFocusedViewForeground;

    /**
     * Any of these views can be null if the root layout lacks its id. Tapping the start icon
     * container finishes the activity, so it works as the back button.
     */
    private void initBaseView() {
        this.mRootView = findViewById(R.id.car_settings_root_view);
        this.mToolbarRoot = findViewById(R.id.toolbar_root);
        this.mToolbarStartIconContainer = findViewById(R.id.car_tool_bar_container);
        this.mToolbarTitle = findViewById(R.id.car_toolbar_title);
        this.mToolBarStartIcon = findViewById(R.id.car_toolbar_icon);
        this.mToolbarEndIconContainer = findViewById(R.id.car_tool_bar_confirm_container);
        this.mToolBarEndIcon = findViewById(R.id.car_toolbar_confirm_icon);
        if (mToolbarStartIconContainer != null) {
            mToolbarStartIconContainer.setOnClickListener(v -> finish());
        }
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    public ViewGroup getToolBarContainer() {
        return mToolbarStartIconContainer;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This calls super directly to skip the override below, which would look for
        // content_container before it exists and do nothing.
        super.setContentView(R.layout.car_settings_root_layout);
        // The matching unregister is in onDestroy, so this activity receives theme callbacks only
        // while it is alive.
        ThemeConfigManager.getInstance().registerCallback(this);
        initBaseView();
        // This must follow initBaseView, because it reads mToolbarTitle, which is bound there.
        setDisplayTitle();
    }

    @Override
    public void onDestroy() {
        LogUtil.logInfo(TAG, "onDestroy, this: " + this);
        super.onDestroy();
        ThemeConfigManager.getInstance().unregisterCallback(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        boolean hasWindowFocus = decorView.hasFocus();
        LogUtil.logInfo(getFocusTag(),
                "isHasWindowFocus: " + hasFocus + " hasFocus: " + hasWindowFocus);
        // The activity window lost focus, for example to a dialog, while a child still held focus.
        // That child and its current foreground are saved so they can be restored later.
        if (!hasFocus && hasWindowFocus) {
            this.mLastFocusedView = getCurrentFocus();
            mLastFocusedViewForeground =
                    mLastFocusedView == null ? null : mLastFocusedView.getForeground();
        }
        // When the main screen regains focus, the saved target is replaced by its recycler view
        // with the item focus drawable, whatever was saved before.
        if (this instanceof CarSettingsMainActivity && hasFocus) {
            this.mLastFocusedView = findViewById(R.id.car_settings_main_recycler_view);
            mLastFocusedViewForeground =
                    ResourcesCompat.getDrawable(getResources(), R.drawable.focus_recycler_item_view, null);
        }
        ViewState viewState =
                new ViewState(hasFocus, decorView, mLastFocusedView, mLastFocusedViewForeground);
        // A true result means the saved state was used, so it is dropped and not applied again on
        // the next change.
        if (CarKnobUtils.handleWindowFocusChanged(getBaseContext(), getFocusTag(), viewState)) {
            mLastFocusedView = null;
            mLastFocusedViewForeground = null;
        }
    }

    /**
     * If content_container is not found, this does nothing. The layout is inflated with no parent,
     * so its root layout_* attributes are not applied, and addView gives it default layout params.
     */
    @Override
    public void setContentView(int layoutResID) {
        ViewGroup container = findViewById(R.id.content_container);
        if (container != null) {
            container.removeAllViews();
            View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
            container.addView(contentView);
        }
    }

    /**
     * 这里{@link FrameLayout} 用于控制左侧<返回键>的容器，
     * 业务如果展示<返回键>，值为true，否则为false。
     */
    public void setDisplayHomeAsUpEnabled(boolean showUp) {
        // The container is null when the layout has no car_tool_bar_container. The call is then
        // only logged.
        if (mToolbarStartIconContainer == null) {
            LogUtil.logWarn(TAG, "setDisplayHomeAsUpEnabled error, icon container is null");
            return;
        }
        mToolbarStartIconContainer.setVisibility(showUp ? View.VISIBLE : View.GONE);
    }

    public void setDisplayTitle() {
        if (mToolbarTitle == null) {
            LogUtil.logError(TAG, "setDisplayTitle error, toolbar title is null");
            return;
        }
        mToolbarTitle.setText(getTitle());
    }

    public void setToolbarVisible(boolean isVisible) {
        // Unlike the other toolbar setters, this has no null check, so the layout must contain
        // toolbar_root.
        mToolbarRoot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the tag used in focus logging and passed to CarKnobUtils with every focus change.
     */
    public abstract String getFocusTag();
}
