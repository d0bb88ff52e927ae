/*
 * Builds the album screen as a vertical grid whose column count, spacing, item width and margins
 * all come from the ScreenConfig singleton. onCreateView runs initParams and inflates the layout
 * into mView before handing over to the base fragment. initRecyclerView then creates the grid
 * layout manager and album adapter, calls the base initRecyclerView, and adds padding, an item
 * decoration and a span lookup. The span lookup and the decoration both branch on the adapter's
 * view types 2 and 3, so they must stay in step with the adapter.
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
import com.hihonor.auto.thirdapps.media.ui.layout.adapter.SelneTixAlbumAdapter;

import app.mediaplay.ScreenConfig;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

/**
 * 专辑 UI
 *
 */
public class SelneTixAlbumFragment extends SelneTixBaseFragment {
    /**
     * mAdapter is only assigned in initRecyclerView, so the null check skips the adapter before
     * that runs or when it returned early.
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
        // initParams runs before inflation, and mView is assigned before the base onCreateView is
        // called with the same arguments.
        initParams();
        mView = inflater.inflate(R.layout.media_home_album_recycler_view, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initRecyclerView() {
        Optional<Context> optContext = AutoDisplayUtils.getAutoDisplayContext();
        // Without an auto display context nothing is set up here: no layout manager, adapter,
        // padding or decoration.
        if (!optContext.isPresent()) {
            return;
        }
        int spanCount = ScreenConfig.getInstance().getConfig().getSpanCount();
        // The layout manager and adapter are both assigned before the base initRecyclerView call,
        // so they are in place when it runs.
        mLayoutManager = new GridLayoutManager(this.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        mAdapter = new SelneTixAlbumAdapter(getContext(), mPackageName, null, mPatternStyle, mMediaClient);
        super.initRecyclerView();
        // This screen passes type 3 to the grid view; the grid album fragment passes 2.
        if(mHwRecyclerView instanceof BaseGridRecyclerView){
            ((BaseGridRecyclerView) mHwRecyclerView).setCurrentType(3);
            ((BaseGridRecyclerView) mHwRecyclerView).setPkgName(mPackageName);
        }
        int width = ScreenConfig.getInstance().getConfig().getHorizontalSpacing();
        // This resource spacing is the top offset for every item except type 3, which takes its
        // top from ScreenConfig per position.
        int smallVerticalSpacing = optContext.get().getResources()
                .getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_middle_2);

        int itemWidth = ScreenConfig.getInstance().getConfig().getItemWidth();
        AlbumItemDecoration itemDecoration = new AlbumItemDecoration(width,ScreenConfig.getInstance().getConfig().getSpanCount(),smallVerticalSpacing,itemWidth);
        int recyclerViewMargin = ScreenConfig.getInstance().getConfig().getRecyclerViewMargin();

        // Only horizontal padding is set, equal on both sides; vertical gaps come from the
        // decoration's top offsets.
        mHwRecyclerView.setPadding(recyclerViewMargin, 0, recyclerViewMargin, 0);
        mHwRecyclerView.addItemDecoration(itemDecoration);
        if (mLayoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 4, a type 3 item takes 1 span, a type 2 item all 4, and
                    // any other item 2, so those sit two per row; a count of 5 gives them 2 each
                    // by integer division, leaving one span empty.
                    if(mAdapter.getItemViewType(position)==3){
                        return 1;
                    }
                    return mAdapter.getItemViewType(position)==2?gridLayoutManager.getSpanCount():
                            gridLayoutManager.getSpanCount()/2;
                }
            });
        }
    }
    /**
     * RecyclerView内部item左右间距分别设置左右margin，上面设置margin
     */
    public class AlbumItemDecoration extends RecyclerView.ItemDecoration{
        //竖向间距值
        public int verticalSpacing;
        //横向间距值
        public int horizontalSpacing;
        //列数
        public int spanCount;
        /**
         * Rewritten on every getItemOffsets call, so it only holds the last item's value.
         */
        public int leftOffset;
        public  int itemWidth = 0;

        public AlbumItemDecoration(int horizontalSpacing, int spanCount, int verticalSpacing,int itemWidth) {
            this.horizontalSpacing = horizontalSpacing;
            this.spanCount = spanCount;
            this.verticalSpacing = verticalSpacing;
            this.itemWidth = itemWidth;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // Stays -1 when there is no adapter, so the item falls through to the two-per-row
            // branch.
            int itemViewType = -1;
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (null != adapter) {
                itemViewType = adapter.getItemViewType(position);
            }
            // Type 2 items fill the whole row and get no offsets.
            if(itemViewType == 2){
                outRect.set(0, 0, 0, 0);
                return;
            }
            int top = 0;
            if(itemViewType == 3){
                top = ScreenConfig.getInstance().getConfig().getTopSpacing(position);
            }else{
                top = verticalSpacing;
            }
            // The span count is read again from ScreenConfig, not from the spanCount field. For
            // items other than type 3, position becomes 0 or 1 by the parity of its distance from
            // that count: with 4, positions 4 and 6 give 0 and 5 gives 1.
            int marginWidth = ScreenConfig.getInstance().getConfig().getSpanCount();
            position = itemViewType == 3?position:(position - marginWidth)%2;
            if(itemViewType == 3){
                int margin = ScreenConfig.getInstance().getConfig().getStartMargin(marginWidth);
                // A zero spanCount is treated as 1 so the modulo never divides by zero; e.g. start
                // margin 10, spacing 200, itemWidth 180, spanCount 4, position 6: column 2, so the
                // left offset is 10 + 20 * 2 = 50, with no right offset.
                leftOffset = margin + ((horizontalSpacing-itemWidth)*((position)%(spanCount>0?spanCount:1)));

                outRect.set(leftOffset, top,0,0);
                return;
            }


            // The larger half of the gap goes to the second column's left side. Spacing 24 gives
            // column 0 left 0 and right 12, and column 1 left 12 and right 0, so the two items end
            // up 24 apart.
            leftOffset = horizontalSpacing - ((horizontalSpacing )/2);
            leftOffset *= position;

            int rightOffset = ((horizontalSpacing)/2) - leftOffset;

            // With an odd span count, only the second column's left offset also gets the
            // configured odd-span offset.
            if(spanCount%2==0){
                outRect.set(leftOffset, top,rightOffset,0);
            }else{
                outRect.set(position != 0 ? leftOffset + ScreenConfig.getInstance().getConfig().getOddSpanOffset() : leftOffset,
                        top,rightOffset,0);
            }

        }
    }
}
