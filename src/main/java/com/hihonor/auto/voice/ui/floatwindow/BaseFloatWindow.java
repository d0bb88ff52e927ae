/*
 * Sets up a paged, rounded-corner list inside the voice information float window and turns its
 * pages. initLayoutRes, run by init, takes the car display context and the mask view from the
 * InfoListFloatWindow singleton, then derives item height, bottom margin and how many items fit on
 * one page. bindRecyclerView then wires a given BaseListRecyclerView to the layout manager and to
 * CarVoiceScrollManager with that page size, so initLayoutRes must run first: if it returned
 * early, layoutManager is still null and itemsPerPage is 0 when bindRecyclerView uses them. start
 * and stop move the scroll manager one page forward or back.
 */
package com.hihonor.auto.voice.ui.floatwindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtils;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.voice.floatwindow.InfoListFloatWindow;

public class BaseFloatWindow {
    private static final String TAG = "BaseInfoList ";

    /**
     * Volatile so that a write from one thread is seen by isReady on another.
     */
    public volatile boolean ready = false;

    public int itemHeight;

    public int lastPage;

    public int itemMargin;

    public int itemsPerPage;

    public LinearLayoutManager layoutManager;

    public View infoListView;

    public BaseListRecyclerView recyclerView;

    public CarVoiceScrollManager scrollManager = new CarVoiceScrollManager();

    public Context context;

    public Resources resources;

    public LinearLayout navParent;

    public LinearLayout dialParent;

    /**
     * Returns 1 when the space left below the whole items is at least half an item, else 0.
     * Example: a recycle height of 560 and itemHeight of 120 give 4 whole items and 80 left over;
     * 80 >= 60, so the result is 1. itemHeight must already be set and non-zero, or the division
     * throws.
     */
    public final int calcExtraItemCount() {
        int totalPage = InfoListFloatWindow.getInstance().getRecycleHeight() / itemHeight;
        return (InfoListFloatWindow.getInstance().getRecycleHeight() - totalPage * itemHeight >= itemHeight / 2) ? 1 : 0;
    }

    /**
     * 初始化
     */
    public void init() {
        initLayoutRes();
    }

    public final void initLayoutRes() {
        Optional<Context> optional = AutoDisplayUtils.getAutoDisplayContext();
        if (!optional.isPresent()) {
            LogUtils.logWarn(TAG, "initLayoutRes, car context is null");
            return;
        }
        context = optional.get();
        infoListView = InfoListFloatWindow.getInstance().getMaskView();
        if (infoListView == null) {
            LogUtils.logWarn(TAG, " Voice information list view is null");
            return;
        }

        resources = context.getResources();

        navParent = infoListView.findViewById(R.id.infoListNav_parent);
        dialParent = infoListView.findViewById(R.id.infoListDial_parent);

        layoutManager = new VoiceScrollLinearLayoutManager(context);

        // One item's pixel height is the basic item height plus its vertical padding; the margin
        // the decoration adds below each item is not part of this value.
        itemHeight =
                resources.getDimensionPixelSize(R.dimen.recycle_item_height_basic)
                        + resources.getDimensionPixelSize(R.dimen.recycle_item_padding_vertical);

        itemMargin = context.getResources().getDimensionPixelOffset(R.dimen.info_list_margin);

        // Whole items that fit the recycle height, plus one more for a half-visible item; with 560
        // and 120 this is 4 + 1 = 5.
        itemsPerPage =
                InfoListFloatWindow.getInstance().getRecycleHeight() / itemHeight + calcExtraItemCount();
        LogUtils.logInfo(TAG, " mItemInPage: " + itemsPerPage);
    }

    /**
     * bindRecyclerView
     *
     * @param recyclerViewParam Optional<BaseListRecyclerView>
     */
    public void bindRecyclerView(Optional<BaseListRecyclerView> recyclerViewParam) {
        if (!recyclerViewParam.isPresent()) {
            LogUtils.logInfo(TAG, " recyclerView is null ");
            return;
        }
        recyclerView = recyclerViewParam.get();
        // The outline reads the view's current width and height each time it is requested, so the
        // 16-pixel rounded corners follow size changes; with clipToOutline set below, the children
        // are cut to that shape.
        ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (outline != null) {
                    outline.setRoundRect(
                            0, 0, recyclerView.getWidth(), recyclerView.getHeight(), 16.0f
                    );
                }
            }
        };

        recyclerView.setFocusable(false);
        recyclerView.setOutlineProvider(outlineProvider);
        recyclerView.setClipToOutline(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(
                            @NonNull Rect outRect,
                            @NonNull View view,
                            @NonNull RecyclerView parent,
                            @NonNull RecyclerView.State state) {
                        // Every item gets itemMargin of space below it and none on the other
                        // sides.
                        outRect.set(0, 0, 0, itemMargin);
                    }
                });

        scrollManager.attach(recyclerView, layoutManager, itemsPerPage);
        scrollManager.setOnPageChangeListener(this::onPageChange);
    }

    private void onPageChange(int index, boolean isNewPage) {
        LogUtils.logInfo(TAG, " onPageChange index = " + index + " totalPage = " + scrollManager.getPageCount());
    }

    public boolean isReady() {
        return ready;
    }

    public void start() {
        scrollManager.turnToNextPage();
    }

    public void stop() {
        scrollManager.turnToPrePage();
    }
}
