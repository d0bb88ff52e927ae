/*
 * Builds the grid album screen as a vertical grid whose column count, spacing, item width and
 * margins come from the ScreenConfig singleton. Type 2 items fill a row and every other item takes
 * one span. initRecyclerView creates the layout manager and grid adapter, runs the base
 * initRecyclerView, then adds padding, the grid item decoration and the span lookup. The
 * decoration reads the adapter's view type and the configured top spacing per position on each
 * layout pass.
 */
package com.hihonor.auto.thirdapps.media.ui.layout.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.focusview.BaseGridRecyclerView;
import com.hihonor.auto.thirdapps.media.ui.layout.adapter.SelneTixGridAlbumAdapter;

import app.mediaplay.ScreenConfig;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

public class SelneTixAlbumGridFragment extends SelneTixBaseFragment {

    /**
     * The adapter stays null until initRecyclerView creates it, or if that method returned early,
     * so the forward is guarded.
     */
    @Override
    public void onThemeModeChanged() {
        super.onThemeModeChanged();
        if (mAdapter != null) {
            mAdapter.onThemeModeChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initParams runs first, and mView is set before the base onCreateView is called with the
        // same arguments.
        initParams();
        mView = inflater.inflate(R.layout.media_home_album_recycler_view, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initRecyclerView() {
        Optional<Context> optContext = AutoDisplayUtils.getAutoDisplayContext();
        // With no auto display context the method returns before any layout manager, adapter or
        // decoration exists.
        if (!optContext.isPresent()) {
            return;
        }
        int spanCount = ScreenConfig.getInstance().getConfig().getSpanCount();
        // Both are assigned before the base initRecyclerView call so they are in place when it
        // runs.
        mLayoutManager = new GridLayoutManager(this.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        mAdapter = new SelneTixGridAlbumAdapter(getContext(), mPackageName, null, mPatternStyle, mMediaClient);
        super.initRecyclerView();
        // This screen passes type 2 to the grid view.
        if(mHwRecyclerView instanceof BaseGridRecyclerView){
            ((BaseGridRecyclerView) mHwRecyclerView).setCurrentType(2);
            ((BaseGridRecyclerView) mHwRecyclerView).setPkgName(mPackageName);
        }
        int width = ScreenConfig.getInstance().getConfig().getHorizontalSpacing();
        // This resource value reaches the decoration, but getItemOffsets replaces it with
        // getTopSpacing before use, so it does not decide the offsets.
        int smallVerticalSpacing = optContext.get().getResources()
                .getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_large);

        int itemWidth = ScreenConfig.getInstance().getConfig().getItemWidth();
        AlbumGridItemDecoration itemDecoration = new AlbumGridItemDecoration(width,ScreenConfig.getInstance().getConfig().getSpanCount(),smallVerticalSpacing,itemWidth);
        int recyclerViewMargin = ScreenConfig.getInstance().getConfig().getRecyclerViewMargin();
        // Only left and right padding are set; top gaps come from the decoration.
        mHwRecyclerView.setPadding(recyclerViewMargin, 0, recyclerViewMargin, 0);
        mHwRecyclerView.addItemDecoration(itemDecoration);

        if (mLayoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Type 2 rows take all spans, e.g. 4 of 4, while every other item takes one,
                    // giving spanCount items per row.
                    return  mAdapter.getItemViewType(position)==2?gridLayoutManager.getSpanCount():1;
                }
            });
        }
    }

    /**
     * RecyclerView内部item左右间距分别设置左右margin，上面设置margin
     */
    public static class AlbumGridItemDecoration extends RecyclerView.ItemDecoration{
        //竖向间距值
        public int verticalSpacing;
        //横向间距值
        public int horizontalSpacing;
        //列数
        public int spanCount;
        /**
         * Rewritten on each getItemOffsets call; as a static class the decoration holds no
         * fragment reference.
         */
        public int leftOffset;
        public  int itemWidth = 0;
        public AlbumGridItemDecoration(int horizontalSpacing, int spanCount, int verticalSpacing,int itemWidth) {
            this.horizontalSpacing = horizontalSpacing;
            this.spanCount = spanCount;
            this.verticalSpacing = verticalSpacing;
            this.itemWidth = itemWidth;
        }
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Overwritten for every item, so the field only keeps the last position's top spacing.
            verticalSpacing = ScreenConfig.getInstance().getConfig().getTopSpacing(position);
            RecyclerView.Adapter adapter = parent.getAdapter();
            // True only for view type 2; without an adapter it stays false and the item gets the
            // normal offsets.
            boolean isType1 = false;
            if (null != adapter) {
                isType1 = adapter.getItemViewType(position) == 2;
            }
            if(isType1){
                outRect.set(0, 0, 0, 0);
                return;
            }
            // The column is the grid span index, or the raw adapter position modulo the span count
            // (1 when zero) without grid layout params. Example: spacing 200, itemWidth 180 and
            // column 3 give 60.
            int column = position % (spanCount > 0 ? spanCount : 1);
            if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            }
            // Each column shifts by the gap between spacing and item width times its index. A
            // negative shift goes to the right offset instead: spacing 170, itemWidth 180 and
            // column 2 give -20, so left 0 and right 20.
            leftOffset = horizontalSpacing* column -
                    (itemWidth * column);
            if(leftOffset>=0){
                outRect.set(leftOffset, verticalSpacing,0,0);
            }else{
                outRect.set(0, verticalSpacing,-leftOffset,0);
            }

        }
    }
}
