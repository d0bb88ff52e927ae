/*
 * Base adapter for media album lists. It keeps its own copy of the queue items, with an optional
 * header view at adapter position 0 and an optional footer view after the last item. Whenever a
 * header is set, every data change adds one to the list index before notifying RecyclerView, which
 * keeps list indexes and adapter positions in step. Cover images come either from the item or, for
 * one folder type of QqAlbumQueueItem, from the status cache for the current package. They are
 * then shown through Glide, with the default media icon as fallback.
 */
package com.hihonor.auto.thirdapps.media.ui.layout.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClient;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.hihonor.auto.utils.BitmapUtil;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.velvidex.bean.QqAlbumQueueItem;

import app.mediaplay.ScreenConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.theme.ThemeConfigManager;

public abstract class AbstractSelneTixAdapter extends RecyclerView.Adapter<BaseMediaViewHolder> {
    private static final int DEFAULT_RESOURCE = -1;
    private static final int MAX_APPS_NUM = 128;
    private static final String TAG = "MediaAdapter_Base: ";
    /**
     * View types returned by getItemViewType: the header is always at position 0 and the footer
     * comes right after the last list item.
     */
    static final int TYPE_FOOTER = 2;
    static final int TYPE_HEADER = 0;
    static final int TYPE_NORMAL = 1;
    public static final int TYPE_RECOMMEND = 3;
    /**
     * The adapter's own copy of the items; 128 is only the starting capacity, and the list grows
     * past it.
     */
    List<MediaQueueItem> mAlbumInfoList = new ArrayList<>(MAX_APPS_NUM);
    AnimatedVectorDrawable mCurrentAnimation;
    View mFooterView = null;
    View mHeaderView = null;
    Context mContext;
    IMediaClient mMediaClient;
    String mPackageName;
    int mPatternStyle;
    int mLayoutResourceId = DEFAULT_RESOURCE;

    /**
     * True only for a non-null, playable item while mPackageName equals the single package tested
     * here.
     */
    public boolean isBaiDuNetDiskSong(MediaQueueItem item) {
        if (item != null && TextUtils.equals(this.mPackageName, "com.baidu.netdisk") && item.isPlayable()) {
            return true;
        }
        return false;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onThemeModeChanged() {
        // Rebinds every row to pick up the new theme, but only while the auto display context is
        // present; otherwise nothing is redrawn.
        if (!AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            LogUtils.logWarn("MediaAdapter_Base: ", "car context is null");
        } else {
            notifyDataSetChanged();
        }
    }

    public void setFooterView(View view) {
        LogUtils.logInfo("MediaAdapter_Base: ", "setFooterView, mFooterView: " + this.mFooterView + " footerView: " + view);
        if (view == null) {
            LogUtils.logWarn("MediaAdapter_Base: ", "setFooterView, footerView is null");
            return;
        }
        // After the assignment, getItemCount already counts the new footer, so getItemCount() - 1
        // is the footer slot. For example, 5 items plus a header gives 7 and notifies position 6.
        // Replacing a footer is reported as a change, while a first footer is reported as an
        // insertion.
        boolean hadFooter = this.mFooterView != null;
        this.mFooterView = view;
        if (hadFooter) {
            notifyItemChanged(getItemCount() - 1);
        } else {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void setHeaderView(View view) {
        if (view == null) {
            LogUtils.logWarn("MediaAdapter_Base: ", "setHeaderView, headerView is null");
            return;
        }
        // The header always occupies position 0, so replacing it is a change there and a first
        // header is an insertion there.
        boolean hadHeader = this.mHeaderView != null;
        this.mHeaderView = view;
        if (hadHeader) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(0);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setRecyclerViewData(List<MediaQueueItem> list) {
        if (list == null) {
            LogUtils.logWarn("MediaAdapter_Base: ", "setRecycleData, dataList is null");
            return;
        }
        // Items are copied into the adapter's own list, so later changes to the caller's list do
        // not show until the next call.
        this.mAlbumInfoList.clear();
        this.mAlbumInfoList.addAll(list);
        notifyDataSetChanged();
    }

    public void updateAlbumCoverImage(MediaQueueItem mediaQueueItem, MediaAlbumViewHolder mediaAlbumViewHolder) {
        boolean isDarkMode = ThemeConfigManager.getInstance().isDarkMode();
        Optional<Uri> empty = Optional.empty();
        // For this item type, folder type 202 takes its cover from the status cache for
        // mPackageName instead of the item's own picture URL. A null or empty URL leaves no URI.
        if (mediaQueueItem instanceof QqAlbumQueueItem) {
            QqAlbumQueueItem qqAlbumQueueItem = (QqAlbumQueueItem) mediaQueueItem;
            String picUrl = qqAlbumQueueItem.getFolderType() == 202 ? StatusCacheManager.getInstance().getStatusCacheModel(this.mPackageName).getCoverUrl() : qqAlbumQueueItem.getPicUrl();
            if (!TextUtils.isEmpty(picUrl)) {
                empty = Optional.of(Uri.parse(picUrl));
            }
        } else {
            empty = mediaQueueItem.getIconUri();
        }
        // With no URI, the default icon for the current dark or light mode is shown and no load is
        // started.
        if (!empty.isPresent()) {
            LogUtils.logWarn("MediaAdapter_Base: ", "uri is null, item: " + mediaQueueItem);
            mediaAlbumViewHolder.itemPicture.setImageDrawable(ResourcesCompat.getDrawable(this.mContext.getResources(), MediaCommonUtil.getDefaultMediaIcon(isDarkMode), null));
            return;
        }
        Uri uri = empty.get();
        // Content URIs are decoded here through the content resolver and set on the view. On
        // success execution continues, so the Glide request below loads the same URI into the view
        // as well. Read or permission failures show the default icon and stop.
        if (BitmapUtil.isContentUri(uri.toString())) {
            LogUtils.logInfo("MediaAdapter_Base: ", "local bitmap, item: " + mediaQueueItem);
            try (InputStream openInputStream = this.mContext.getContentResolver().openInputStream(uri)) {
                Bitmap decodeStream = BitmapFactory.decodeStream(openInputStream);
                mediaAlbumViewHolder.itemPicture.setImageBitmap(decodeStream);
            } catch (IOException | SecurityException e) {
                LogUtils.logError("MediaAdapter_Base: ", "get content bitmap, io or security exception, ex: " + e);
                mediaAlbumViewHolder.itemPicture.setImageDrawable(ResourcesCompat.getDrawable(this.mContext.getResources(), MediaCommonUtil.getDefaultMediaIcon(isDarkMode), null));
                return;
            }
        }
        // Glide shows the default icon while loading and again if the load fails.
        Glide.with(this.mContext).load(uri).skipMemoryCache(false).placeholder(MediaCommonUtil.getDefaultMediaIcon(isDarkMode)).error(MediaCommonUtil.getDefaultMediaIcon(isDarkMode)).into(mediaAlbumViewHolder.itemPicture);
    }

    public void updateRecyclerData(List<MediaQueueItem> list, int fromPosition) {
        if (list == null) {
            LogUtils.logWarn("MediaAdapter_Base: ", "updateRecyclerData mediaQueueItemList null");
            return;
        }
        int replaceListCount = list.size();
        int albumInfoSize = this.mAlbumInfoList.size();
        LogUtils.logInfo("MediaAdapter_Base: ", "updateRecyclerData, fromPosition: " + fromPosition + " replaceListCount: " + replaceListCount + " albumInfoSize: " + albumInfoSize);
        // A start at or past the current end appends the whole list instead.
        if (fromPosition >= albumInfoSize) {
            addRecyclerData(list);
            return;
        }
        // Replaces items in place from fromPosition and stops at the current end, so the list
        // never grows here. For example, with 10 items, fromPosition 8 and 5 new items, indexes 8
        // and 9 are replaced and the other 3 are dropped. fromPosition must not be negative,
        // because set would throw.
        for (int i = 0; i < replaceListCount; i++) {
            int position = i + fromPosition;
            if (position >= albumInfoSize) {
                break;
            }
            this.mAlbumInfoList.set(position, list.get(i));
            if (this.mHeaderView == null) {
                notifyItemChanged(position);
            } else {
                notifyItemChanged(position + 1);
            }
        }
    }

    private void addRecyclerData(List<MediaQueueItem> list) {
        if (list == null) {
            LogUtils.logWarn("MediaAdapter_Base: ", "setRecycleData mediaQueueItemList null");
            return;
        }
        // Appends one item at a time with an insertion notice for each, at index size, or size + 1
        // with a header. A footer, if set, is pushed down behind the new rows.
        for (int i = 0; i < list.size(); i++) {
            int size = this.mAlbumInfoList.size();
            this.mAlbumInfoList.add(size, list.get(i));
            if (this.mHeaderView == null) {
                notifyItemInserted(size);
            } else {
                notifyItemInserted(size + 1);
            }
        }
    }

    public void updatePositionItem(int position, MediaQueueItem mediaQueueItem, String payload) {
        // Only the upper bound is checked; a negative position reaches set and throws.
        if (position >= this.mAlbumInfoList.size() || mediaQueueItem == null) {
            LogUtils.logWarn("MediaAdapter_Base: ", "updatePositionItem, param is invalid");
            return;
        }
        // The list changes at once on the calling thread, while the notice is posted to the main
        // thread, so a bind that happens in between already sees the new item.
        this.mAlbumInfoList.set(position, mediaQueueItem);
        int adapterPosition = this.mHeaderView == null ? position : position + 1;
        AppExecutors.getInstance().getMainHandler().post(() -> {
            // A non-empty payload is passed as the bind payload, so the row can rebind partially.
            if (TextUtils.isEmpty(payload)) {
                notifyItemChanged(adapterPosition);
            } else {
                notifyItemChanged(adapterPosition, payload);
            }
        });
    }

    @Override
    public int getItemCount() {
        int size = this.mAlbumInfoList.size();
        if (this.mHeaderView != null) {
            size++;
        }
        // The item count plus one each for a header and a footer; for example, 4 items with both
        // gives 6.
        return this.mFooterView == null ? size : size + 1;
    }

    /**
     * The header takes position 0. Without a footer every other row is TYPE_NORMAL, so
     * TYPE_RECOMMEND appears only when a footer is set. For SelneTixAlbumAdapter, positions below
     * the configured recommend count become TYPE_RECOMMEND, and this check uses the raw adapter
     * position, header included.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (this.mFooterView == null) {
            return TYPE_NORMAL;
        }
        int size = this.mAlbumInfoList.size();
        // True for every position except the footer's, which is size, or size + 1 with a header.
        // For example, with 4 items, a header and a footer, 0 is the header, 5 is the footer, and
        // 1 to 4 are rows.
        if ((this.mHeaderView != null || position != size) && (this.mHeaderView == null || position != size + 1)) {
            return ((this instanceof SelneTixAlbumAdapter) && position >= 0 && position < ScreenConfig.getInstance().getConfig().getRecommendItemCount()) ? TYPE_RECOMMEND : TYPE_NORMAL;
        }
        return TYPE_FOOTER;
    }
}
