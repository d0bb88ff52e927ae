/*
 * Keeps a list of media queue items as the content rows of a card list adapter, with an optional
 * header view at adapter position 0 and an optional footer view after the last content row. The
 * item count and view type are worked out from the list size and from whether a header and a
 * footer are set. The methods that change data (replace, update at, update from, append) first
 * change the list, then send change notifications. Each notification is moved down by one position
 * when a header exists. updateItemAt posts its notification to the main handler, while the other
 * methods notify on the calling thread.
 */
package com.hihonor.auto.thirdapps.media.ui.layout.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.hihonor.auto.thirdapps.media.core.bean.MediaQueueItem;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;

import java.util.ArrayList;
import java.util.List;

import app.modules.main.ui.car.CarContextHolder;
import lib.base.app.media.core.home.manager.MediaManager;
import app.logging.HnLogger;
import lib.auto.base.util.AppThreads;

/**
 * 音频/视频主页的适配器
 */
public abstract class SelneTixBaseAdapter extends HnAbsCardAdapter<BaseMediaViewHolder> {
    private static final String TAG = "SelneTixBaseAdapter: ";

    public String title;

    /**
     * 当前选中的Item
     */
    public int selectedPosition = -1;

    public AnimatedVectorDrawable animatedIconDrawable;

    public int lastPosition;

    /**
     * recycleview header view
     */
    public View headerView = null;

    /**
     * recycleview footer view
     */
    public View footerView = null;

    /**
     * 列表
     */
    public List<MediaQueueItem> mediaQueueItems = new ArrayList<>(128);

    public MediaManager mediaManager;

    public Context context;

    /**
     * 车机上下文存在时刷新整个列表
     */
    @SuppressLint("NotifyDataSetChanged")
    public void onCarContextUpdate() {
        // Without a car context the list is left as it is and only a warning is logged.
        if (!CarContextHolder.getCarContext().isPresent()) {
            HnLogger.warn(TAG, "car context is null");
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新指定的Item
     *
     * @param refreshBundle 刷新的Payload
     * @param position 刷新的位置
     */
    private void refreshItem(String refreshBundle, int position) {
        // TextUtils.isEmpty treats null as empty, so a null or empty payload causes a full rebind
        // of the row. Any other text is passed on as a payload so the row can be partly rebound.
        if (TextUtils.isEmpty(refreshBundle)) {
            notifyItemChanged(position);
        } else {
            notifyItemChanged(position, refreshBundle);
        }
    }

    public void setFooterView(View footerView) {
        HnLogger.info(TAG, "setFooterView, mFooterView: " + this.footerView + " footerView: " + footerView);
        // A null view is ignored, so this method cannot remove a footer.
        if (footerView == null) {
            HnLogger.warn(TAG, "setFooterView, footerView is null");
            return;
        }
        // The footer is assigned before getItemCount is called, so the count already includes it
        // and getItemCount() - 1 is the footer's position. For example, with a header and 3 items
        // the count is 5 and the footer sits at 4.
        boolean hadFooter = this.footerView != null;
        this.footerView = footerView;
        if (hadFooter) {
            notifyItemChanged(getItemCount() - 1);
        } else {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * 设置headView
     *
     * @param headerView headView
     */
    public void setHeaderView(View headerView) {
        // A null view is ignored, so this method cannot remove a header.
        if (headerView == null) {
            HnLogger.warn(TAG, "setHeaderView, headerView is null");
            return;
        }
        boolean hadHeader = this.headerView != null;
        this.headerView = headerView;
        // The header always takes adapter position 0; a new one pushes the content down by one.
        if (hadHeader) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(0);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with both a header and a footer give 12.
        return mediaQueueItems.size() + (headerView == null ? 0 : 1) + (footerView == null ? 0 : 1);
    }

    // 0: header, 1: content, 2: footer
    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return 0;
        }
        if (footerView == null) {
            return 1;
        }
        int contentCount = mediaQueueItems.size();
        // The footer follows the last content row. With a header and 3 items it sits at 4
        // (contentCount + 1). Without a header it sits at 3.
        if ((headerView == null && position == contentCount) || (headerView != null && position == contentCount + 1)) {
            return 2;
        }
        return 1;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void replaceMediaItems(List<MediaQueueItem> mediaQueueItemList) {
        // A null list keeps the current rows. Otherwise the items are copied into this adapter's
        // own list, so the caller's list is not kept.
        if (mediaQueueItemList == null) {
            HnLogger.warn(TAG, "setRecycleData, dataList is null");
            return;
        }
        HnLogger.info(TAG, "setRecyclerViewData");
        mediaQueueItems.clear();
        mediaQueueItems.addAll(mediaQueueItemList);
        notifyDataSetChanged();
    }

    public void updateItemAt(int position, MediaQueueItem mediaQueueItem, String playLoad) {
        // position is a content index, not an adapter index. An index at or past the list end, or
        // a null item, is rejected.
        if (position >= mediaQueueItems.size() || mediaQueueItem == null) {
            HnLogger.warn(TAG, "updatePositionItem, param is invalid");
            return;
        }
        mediaQueueItems.set(position, mediaQueueItem);
        // Converts the content index to the adapter position by skipping the header row.
        if (headerView != null) {
            position = position + 1;
        }
        // position is reassigned above, so this final copy is what the lambda captures.
        int pos = position;
        // The list is changed at once on the calling thread, but the notification runs later on
        // the main thread.
        AppThreads.getInstance().getMainHandler().post(() -> {
            refreshItem(playLoad, pos);
        });
    }

    /**
     * 更新某个位置的列表数据
     * 支持加载更多的时候，需要使用这个接口来刷新列表数据
     *
     * @param mediaQueueItemList 更新后的列表数据
     * @param fromPosition 起始刷新位置
     */
    public void updateDataFrom(List<MediaQueueItem> mediaQueueItemList, int fromPosition) {
        if (mediaQueueItemList == null) {
            HnLogger.warn(TAG, "updateRecyclerData mediaQueueItemList null");
            return;
        }
        int replaceListCount = mediaQueueItemList.size();
        int albumInfoSize = mediaQueueItems.size();
        HnLogger.info(TAG, "updateRecyclerData, fromPosition: "
                + fromPosition + " replaceListCount: " + replaceListCount + " albumInfoSize: " + albumInfoSize);
        // A start at or past the end appends everything with no gap. For example, with size 5 and
        // start 7 the new items land at 5, 6, and so on.
        if (fromPosition >= albumInfoSize) {
            appendMediaItems(mediaQueueItemList);
            return;
        }
        for (int i = 0; i < replaceListCount; i++) {
            int index = i + fromPosition;
            // Items past the current end are appended. Example: size 5, start 3 and 4 new items
            // replaces indices 3 and 4 and appends the other two.
            if (index >= albumInfoSize) {
                appendMediaItems(mediaQueueItemList.subList(i, replaceListCount));
                break;
            }
            mediaQueueItems.set(index, mediaQueueItemList.get(i));
            if (headerView == null) {
                notifyItemChanged(index);
            } else {
                // Adds one to skip the header row.
                notifyItemChanged(index + 1);
            }
        }
    }

    /**
     * Each item is added at the end with its own insert notification, offset by the header. For
     * example, with a header, 4 items and 2 to append, positions 5 and 6 are notified.
     */
    public final void appendMediaItems(List<MediaQueueItem> mediaQueueItemList) {
        if (mediaQueueItemList == null) {
            HnLogger.warn(TAG, "setRecycleData mediaQueueItemList null");
            return;
        }
        for (int index = 0; index < mediaQueueItemList.size(); index++) {
            int insertPos = mediaQueueItems.size();
            mediaQueueItems.add(insertPos, mediaQueueItemList.get(index));
            if (headerView == null) {
                notifyItemInserted(insertPos);
            } else {
                notifyItemInserted(insertPos + 1);
            }
        }
    }
}
