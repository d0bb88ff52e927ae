/*
 * Shows the cast configuration list through GalderaCastConfigAdapter, which has two modes. Mode 0
 * is the top list. Tapping a type-3 item switches to mode 1, retitles the toolbar and scrolls to
 * the top, and a type-4 item opens CustomResolutionActivity. Back in mode 1 returns to mode 0 and
 * restores the title, while back in mode 0 finishes. The adapter is built with the auto display
 * context, and the activity finishes at once if that context or the recycler view is missing.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.adapter.GalderaCastConfigAdapter;
import com.hihonor.auto.carlifeplus.carui.carsettings.focusview.BaseListRecyclerView;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.widget.CommonItemDecoration;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

public class GalderaCastConfigActivity extends CarSettingsBaseActivity {
    public BaseListRecyclerView recyclerView;

    public GalderaCastConfigAdapter adapter;

    public interface OnItemClickListener {

        /**
         * onItemClick
         *
         * @param position 点击位置
         */
        void onItemClick(int position);
    }


    /**
     * A method reference built when the instance is created and handed to the adapter in onCreate,
     * so the adapter reports clicks by position.
     */
    public final OnItemClickListener onClickListener = this::onResolutionItemClick;

    /**
     * 分辨率选择界面回调
     *
     * @param position 点击位置.
     */

    private void onResolutionItemClick(int position) {
        // Guards against clicks before onCreate has built the adapter.
        if (adapter == null) {
            return;
        }
        GalderaCastConfigAdapter.CastItem item = adapter.getItemList()
                .get(position);
        // The toolbar title is set here, before the mode switch, and the scroll is posted so it
        // runs from the view's message queue after the current click handling ends.
        if (item != null && item.getType() == 3) {
            mToolbarTitle.setText(getString(R.string.car_setting_resolution_other));
            adapter.switchMode(1);
            recyclerView.post(new ScrollToTopTask(this));
        }
        // Type 4 opens a separate screen and leaves this list's mode and title unchanged.
        if (item != null && item.getType() == 4) {
            Intent intent = new Intent(this, CustomResolutionActivity.class);
            ComponentUtils.startActivitySafely(this, intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Optional<Context> autoContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoContext.isPresent()) {
            LogUtils.logError(getName(), "onCreate autoContext is null");
            finish();
            return;
        }

        setContentView(R.layout.fragment_car_settings_main_layout);
        recyclerView = findViewById(R.id.car_settings_main_recycler_view);
        if (null == recyclerView) {

            LogUtils.logError(getName(), "onCreate mRecyclerView is null");
            finish();
            return;
        }
        recyclerView.setFocusable(false);
        recyclerView.setCurrentType(0);

        LinearLayoutManager manager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(manager);
        // The offset callback only zeroes the bottom offset; the other sides keep whatever the
        // decoration set.
        CommonItemDecoration mItemDecoration = new CommonItemDecoration(
                this,
                (Rect rect, View view, RecyclerView parent1, RecyclerView.State state)
                        -> applyItemOffset(rect, view, parent1, state));
        recyclerView.addItemDecoration(mItemDecoration);

        adapter = new GalderaCastConfigAdapter(autoContext.get());
        adapter.setOnItemClickListener(onClickListener);
        recyclerView.setAdapter(adapter);
        // Keeps no recycled views of view type 0, so those rows are created fresh instead of
        // reused, including after a mode switch.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        // With no item animator, the changes from switchMode show without animation.
        recyclerView.setItemAnimator(null);
        mToolbarStartIconContainer.setOnClickListener(this::onBackClick);
        // Puts the adapter into mode 0 for the first display.
        resetAdapterMode();
    }

    /**
     * Modes other than 0 and 1 leave back with no effect.
     */
    private void onBackClick(View view) {
        if (adapter.getMode() == 0) {
            finish();
        } else if (adapter.getMode() == 1) {
            adapter.switchMode(0);
            mToolbarTitle.setText(getString(R.string.car_setting_resolution_label));
        }
    }

    @Override
    public String getFocusTag() {
        return ":Focus CarSettingsResolutionActivity ";
    }

    @Override
    public String getName() {
        return "CarSettingsResolution_Activity : ";
    }

    public final void resetAdapterMode() {
        adapter.switchMode(0);
    }

    /**
     * 列表项偏移设置
     *
     * @param rect   偏移量.
     * @param view   子view.
     * @param parent 父view.
     * @param state  列表状态.
     */
    public static void applyItemOffset(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        rect.bottom = 0;
    }

    /**
     * 获取列表对应的recycler view
     *
     * @return recycler view
     */
    public static BaseListRecyclerView getRecyclerView(GalderaCastConfigActivity activity) {
        return activity.recyclerView;
    }
}
