/*
 * Vertical list version of the tab fragment. onCreateView reads the arguments, inflates the list
 * layout into mView and lets the base class build the panels. initRecyclerView first creates the
 * linear layout manager and list adapter that the base wiring needs, then adds spacing around each
 * row. Theme changes restyle the base panels before being passed on to the adapter.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.thirdapps.media.ui.layout.adapter.SelneTixListAdapter;
import com.hihonor.auto.utils.LogUtils;

import java.util.Optional;

import app.mediaplay.ScreenConfig;

import app.navi.AutoDisplayUtils;

/**
 * 列表展示页面布局
 *
 */
public class SelneTixListFragment extends SelneTixBaseFragment {
    /**
     * Gives every row the list margin on both sides and the gutter below it. The first row also
     * gets a top offset equal to the small vertical element dimension plus the screen config's top
     * offset.
     */
    public class MediaListItemDecoration extends RecyclerView.ItemDecoration {
        public int mStartMargin;

        public int mGutter;

        /**
         * Recomputed on every getItemOffsets call, so it only holds the offset of the row measured
         * last.
         */
        public int mTopOffset;

        public MediaListItemDecoration(int mStartMargin, int mGutter) {
            this.mStartMargin = mStartMargin;
            this.mGutter = mGutter;
            LogUtils.logInfo("MediaListItemDecoration: ", "startMargin: " + mStartMargin + " mGutter: " + mGutter);
        }

        @Override
        public void getItemOffsets(
            @NonNull Rect outRect,
            @NonNull View view,
            @NonNull RecyclerView parant,
            @NonNull RecyclerView.State state) {
            int position = parant.getChildAdapterPosition(view);
            if (position == 0) {
                mTopOffset =
                    getResources().getDimensionPixelSize(R.dimen.common_magic_dimens_element_vertical_small)
                        + ScreenConfig.getInstance().getDefaultConfig().getTopOffset();
            }
            else {
                mTopOffset = 0;
            }
            outRect.set(mStartMargin, mTopOffset, mStartMargin, mGutter);
        }
    }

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
        // Arguments are read first so the package and client are known, and mView is inflated
        // before the base onCreateView, which builds everything from it.
        initParams();
        mView = inflater.inflate(R.layout.media_home_list_recycler_view, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initRecyclerView() {
        Optional<Context> optContext = AutoDisplayUtils.getAutoDisplayContext();
        // Without the car display context the method returns before the layout manager and adapter
        // are created.
        if (!optContext.isPresent()) {
            return;
        }
        // Both are created before super.initRecyclerView, which installs them and hands the
        // current item list to the adapter.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter =
            new SelneTixListAdapter(getContext(), mPackageName, mMediaClient, 0, "mediaListAlbumActivity");
        super.initRecyclerView();
        MediaListItemDecoration mediaListItemDecoration =
            new MediaListItemDecoration(ScreenConfig.getInstance().getListConfig().getMargin(),
                ScreenConfig.getInstance().getListConfig().getGutter());
        // Added after the base wiring, once mHwRecyclerView has been found in mView.
        mHwRecyclerView.addItemDecoration(mediaListItemDecoration);
    }
}
