/*
 * Base for audio settings screens that list AudioItem rows under a toolbar whose icon area closes
 * the screen. onCreate sets the recycler layout and creates the adapter, then has the subclass
 * fill mDetailItemList through bindAllServiceItem. It hands that list to the adapter, finds the
 * toolbar views and shows the activity title. When the window loses focus it records the focused
 * view and its foreground, passes them to CarKnobUtils on each focus change, and clears them once
 * that call returns true.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carfocus.CarKnobUtils;
import com.hihonor.auto.carlifeplus.carui.carsettings.adapter.CarSettingsAudioControlsAdapter;
import com.hihonor.auto.carlifeplus.carui.carsettings.focusview.BaseListRecyclerView;
import com.hihonor.auto.carlifeplus.carui.theme.AbstractBaseThemeActivity;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.widget.CommonItemDecoration;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import app.viewstate.ViewState;

public abstract class CarSettingsAudioBaseActivity extends AbstractBaseThemeActivity {
    private static final String TAG = "CarSettingsAudioBaseActivity: ";
    /**
     * View that held focus when the window last lost focus, kept with its foreground until
     * CarKnobUtils reports the focus change handled.
     */
    private View mLastFocusedView;
    private Drawable mLastFocusedViewForeground;
    protected BaseListRecyclerView mRecyclerView;
    protected CarSettingsAudioControlsAdapter mRecyclerViewAdapter;
    protected ViewGroup mRootView;
    protected HwImageView mToolBarIcon;
    protected FrameLayout mToolbarIconContainer;
    protected FrameLayout mToolbarRoot;
    protected HwTextView mToolbarTitle;
    /**
     * Subclasses append rows here in bindAllServiceItem, and onCreate passes the filled list to
     * the adapter right after.
     */
    protected List<CarSettingsAudioControlsAdapter.AudioItem> mDetailItemList = new ArrayList<>();

    private void initBaseView() {
        this.mRootView = (ViewGroup) findViewById(R.id.car_settings_root_view);
        this.mToolbarRoot = (FrameLayout) findViewById(R.id.toolbar_root);
        this.mToolbarIconContainer = (FrameLayout) findViewById(R.id.car_tool_bar_container);
        this.mToolbarTitle = (HwTextView) findViewById(R.id.car_toolbar_title);
        this.mToolBarIcon = (HwImageView) findViewById(R.id.car_toolbar_icon);
        // Tapping anywhere in the toolbar icon container finishes the activity.
        this.mToolbarIconContainer.setOnClickListener(view -> finish());
    }

    private void initRecyclerView() {
        BaseListRecyclerView baseListRecyclerView = (BaseListRecyclerView) findViewById(R.id.car_settings_recycler_view);
        this.mRecyclerView = baseListRecyclerView;
        baseListRecyclerView.setFocusable(false);
        this.mRecyclerView.setCurrentType(2);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration sets only the bottom offset, giving every row the car_settings_dimen_4dp
        // gap beneath it and no other spacing.
        this.mRecyclerView.addItemDecoration(new CommonItemDecoration(this,
                (Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) ->
                        rect.bottom = getResources().getDimensionPixelSize(R.dimen.car_settings_dimen_4dp)));
        this.mRecyclerViewAdapter = new CarSettingsAudioControlsAdapter();
        this.mRecyclerView.setAdapter(this.mRecyclerViewAdapter);
        // A pool size of 0 for view type 0 means those rows are never kept for reuse and are
        // inflated fresh each time they are bound.
        this.mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        // With no item animator, list changes are applied without change animations.
        this.mRecyclerView.setItemAnimator(null);
    }

    public abstract void bindAllServiceItem();

    public abstract String getFocusTag();

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.car_settings_recycle_layout);
        initRecyclerView();
        // Must follow initRecyclerView because the adapter is created there. The filled list is
        // then handed over with setItems, so subclass onCreate code after super can rely on both.
        bindAllServiceItem();
        LogUtil.i(TAG, "mDetailItemList.size= " + this.mDetailItemList.size());
        this.mRecyclerViewAdapter.setItems(this.mDetailItemList);
        // The toolbar fields stay null until initBaseView runs, so setDisplayTitle has to come
        // after it.
        initBaseView();
        setDisplayTitle();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        View decorView = getWindow().getDecorView();
        boolean hasFocus = decorView.hasFocus();
        LogUtil.i(getFocusTag(), "isHasWindowFocus: " + hasWindowFocus + " hasFocus: " + hasFocus);
        // Records the focused view only when the window loses focus while a view inside it still
        // holds focus. A focus gain or an already unfocused window leaves the saved view
        // unchanged.
        if (!hasWindowFocus && hasFocus) {
            View currentFocus = getCurrentFocus();
            this.mLastFocusedView = currentFocus;
            this.mLastFocusedViewForeground = currentFocus == null ? null : currentFocus.getForeground();
        }
        // Once CarKnobUtils returns true, the saved view and foreground are cleared so they are
        // not passed again on the next focus change.
        if (CarKnobUtils.handleWindowFocusChanged(getBaseContext(), getFocusTag(), new ViewState(hasWindowFocus, decorView, this.mLastFocusedView, this.mLastFocusedViewForeground))) {
            this.mLastFocusedView = null;
            this.mLastFocusedViewForeground = null;
        }
    }

    public void setDisplayTitle() {
        HwTextView hwTextView = this.mToolbarTitle;
        // Covers calls made before initBaseView has looked up the toolbar title.
        if (hwTextView == null) {
            LogUtil.e(TAG, "setDisplayTitle error, toolbar title is null");
        } else {
            hwTextView.setText(getTitle());
        }
    }
}
