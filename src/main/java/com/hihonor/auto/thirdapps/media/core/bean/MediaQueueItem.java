/*
 * Wraps either a browser MediaItem or a session QueueItem behind one description-based view of a
 * playlist entry. Callers can read the id, title, subtitle, description and icon without null
 * checks, because the getters return an empty string, an empty Optional or an empty list. The VIP
 * flag, the payment flag and the custom tags are read from the description's extras under fixed
 * keys. The item, description and playing flag are written to a Parcel, and the Parcel constructor
 * reads them back in the same order.
 */
package com.hihonor.auto.thirdapps.media.core.bean;

import android.media.MediaDescription;
import android.media.browse.MediaBrowser;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.logging.HnLogger;
import lib.base.common.utils.ToolUtils;

// 每个MediaQueueItem对应一个MediaItem或者QueueItem用以获取播放列表的描述和名称
public class MediaQueueItem implements Parcelable {

    private static final String TAG = "MediaQueueItem: ";

    /**
     * Passed as the MediaItem flags when wrapping a QueueItem, so isPlayable is true and getType
     * reports PLAYABLE.
     */
    private static final int PLAYABLE_FLAG = 2;

    /**
     * BROWSABLE and PLAYABLE are the strings getType returns; an item with neither flag yields an
     * empty string.
     */
    public static final String BROWSABLE = "isBrowsable";

    public static final String PLAYABLE = "isPlayable";

    /**
     * Held only in memory and set by callers; it is parcelled as a single byte, 1 for true and 0
     * for false.
     */
    private boolean mIsPlaying = false;

    private MediaBrowser.MediaItem mMediaItem;

    private MediaDescription mMediaDescription;

    private int mCurrentPageIndex;

    public MediaQueueItem(@NonNull MediaBrowser.MediaItem queueItem) {
        mMediaItem = queueItem;
        mMediaDescription = queueItem.getDescription();
    }

    public MediaQueueItem(@NonNull MediaSession.QueueItem queueItem) {
        mMediaDescription = queueItem.getDescription();
        // A QueueItem carries no flags of its own, so a MediaItem is built from its description
        // and always counts as playable.
        mMediaItem = new MediaBrowser.MediaItem(mMediaDescription, PLAYABLE_FLAG);
    }

    public MediaQueueItem(Parcel in) {
        if (in == null) {
            HnLogger.warn(TAG, "MediaQueueItem, in is null");
            return;
        }
        // The read order must match writeToParcel: item, then description, then the playing byte.
        // Changing one side without the other breaks unparcelling.
        mMediaItem = in.readParcelable(MediaBrowser.MediaItem.class.getClassLoader());
        mMediaDescription = in.readParcelable(MediaDescription.class.getClassLoader());
        mIsPlaying = in.readByte() != 0;
    }

    /**
     * 如果该播放列表正在播放则为true, 反之为false
     *
     * @return true or false.
     */
    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * 设置该播放列表是否正在播放
     *
     * @param isPlaying true or false.
     */
    public void setPlaying(boolean isPlaying) {
        mIsPlaying = isPlaying;
    }

    /**
     * 返回音乐项的类型
     *
     * @return BROWSABLE表示可下钻, PLAYABLE表示可播放
     */
    public String getType() {
        if (mMediaItem == null) {
            HnLogger.warn(TAG, "getType, mMediaItem is null");
            return "";
        }

        // Browsable wins when both flags are set, so an item flagged browsable and playable
        // reports BROWSABLE.
        return mMediaItem.isBrowsable()
                ? BROWSABLE : mMediaItem.isPlayable() ? PLAYABLE : "";
    }

    /**
     * 返回音乐的ID
     *
     * @return media ID
     */
    @NonNull
    public String getItemId() {
        if (mMediaDescription == null) {
            HnLogger.warn(TAG, "getItemId, mediaDescription is null!");
            return "";
        }

        // A null media id becomes an empty string, keeping the @NonNull contract.
        if (mMediaDescription.getMediaId() == null) {
            HnLogger.warn(TAG, "getItemId, mediaDescription.getMediaId is null!");
            return "";
        }

        return mMediaDescription.getMediaId();
    }

    /**
     * 返回音乐的标题
     *
     * @return MediaQueueItem显示的标题
     */
    @NonNull
    public String getTitle() {
        if (mMediaDescription == null) {
            HnLogger.warn(TAG, "getTitle, mMediaDescription is null!");
            return "";
        }

        if (mMediaDescription.getTitle() == null) {
            HnLogger.warn(TAG, "getTitle, mediaDescription.getTitle is null!");
            return "";
        }

        return mMediaDescription.getTitle().toString();
    }

    /**
     * 返回音乐的子标题
     *
     * @return MediaQueueItem显示的子标题
     */
    @NonNull
    public String getSubtitleText() {
        if (mMediaDescription == null) {
            HnLogger.warn(TAG, "getSubTitle, mMediaDescription is null!");
            return "";
        }

        return mMediaDescription.getSubtitle() == null
                ? "" : mMediaDescription.getSubtitle().toString();

    }

    /**
     * 返回音乐的描述
     *
     * @return MediaQueueItem显示的描述
     */
    @NonNull
    public String getDescriptionText() {
        if (mMediaDescription == null) {
            HnLogger.warn(TAG, "getDescription, mMediaDescription is null!");
            return "";
        }

        return mMediaDescription.getDescription() == null
                ? "" : mMediaDescription.getDescription().toString();

    }

    /**
     * 返回音乐的图标URI
     *
     * @return MediaQueueItem显示的图标URI
     */
    @NonNull
    public Optional<Uri> getIconUri() {
        if (mMediaDescription == null) {
            HnLogger.warn(TAG, "getIconUri, mMediaDescription is null!");
            return Optional.empty();
        }

        // An empty Optional covers both a missing description and a description without an icon
        // URI.
        return Optional.ofNullable(mMediaDescription.getIconUri());
    }

    /**
     * 返回音乐的Extras
     *
     * @return MediaQueueItem的extras
     */
    public Bundle getExtras() {
        if (mMediaDescription == null) {
            HnLogger.warn(TAG, "getExtras, mMediaDescription is null!");
            return new Bundle();
        }

        // Unlike the other getters, this returns null when the description exists but has no
        // extras; an empty Bundle comes back only when the description itself is null.
        return mMediaDescription.getExtras() == null ? null : mMediaDescription.getExtras();
    }

    /**
     * 返回当前媒体项是否为VIP专属的音乐
     *
     * @return true表示VIP专属，false表示非VIP专属
     */
    public boolean isVip() {
        // With no extras there is no VIP key, so the item counts as not VIP.
        if (mMediaDescription == null || null == mMediaDescription.getExtras()) {
            HnLogger.warn(TAG, "isVip, mMediaDescription is null!");
            return false;
        }
        String vipInfo = ToolUtils.getString(mMediaDescription.getExtras(),
                "HonorAuto.media.bundle.VIP");
        HnLogger.info(TAG, "isVip: " + vipInfo);
        int vipCode = 0;
        if (TextUtils.isEmpty(vipInfo)) {
            return false;
        }
        try {
            // "1" parses to 1 and returns true; "0" returns false. A non-numeric value such as
            // "abc" throws, is logged, and leaves vipCode at 0, so the result is false.
            vipCode = Integer.parseInt(vipInfo);
        } catch (NumberFormatException exception) {
            HnLogger.error(TAG, "format vip info failed");
        }

        // Any value other than exactly 1, including 2 or a negative number, means not VIP.
        return vipCode == 1;
    }

    /**
     * 返回当前媒体项是否需要付费
     *
     * @return true表示需要付费，false表示无需付费
     */
    public boolean isNeedPayment() {
        if (mMediaDescription == null || null == mMediaDescription.getExtras()) {
            HnLogger.warn(TAG, "isNeedPayment, mMediaDescription is null!");
            return false;
        }
        // A missing key falls back to false, so only an explicit true marks the item as needing
        // payment.
        return ToolUtils.getBoolean(mMediaDescription.getExtras(),
                "HonorAuto.media.metadata.CHECK_PAYMENT", false);
    }

    /**
     * 返回当前媒体项的标签
     *
     * @return 自定义的CUSTOM_TAGS
     */
    public List<String> getCustomTags() {
        if (mMediaDescription == null) {
            HnLogger.warn(TAG, "getCustomTags, mMediaDescription is null");
            return new ArrayList<>(0);
        }

        Bundle extras = mMediaDescription.getExtras();
        if (extras == null) {
            HnLogger.warn(TAG, "getCustomTags, extras is null!");
            return new ArrayList<>(0);
        }

        // A missing tag list becomes a new empty list, so callers can iterate without a null
        // check.
        ArrayList<String> tags = ToolUtils.getStringArrayList(extras,
                "HonorAuto.media.bundle.CUSTOM_TAGS");
        return tags == null ? new ArrayList<>(0) : tags;
    }

    @NonNull
    @Override
    public String toString() {
        // A null item occurs only when the Parcel constructor received null input, because both
        // other constructors set mMediaItem.
        if (mMediaItem == null) {
            return "MediaQueueItem{" + "null" + '}';
        } else if (mMediaDescription == null) {
            return "MediaQueueItem{" + "Type=" + getType() + "}";
        } else {
            return "MediaQueueItem{" + "Type=" + getType() + ""
                    + ", mIsPlaying=" + mIsPlaying + "" + ", mMediaId=" + getItemId()
                    + ", mTitle=" + getTitle()
                    + ", mSubTitle=" + getSubtitleText() + '}';
        }
    }

    public MediaDescription getMediaDescription() {
        return mMediaDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            HnLogger.warn(TAG, "writeToParcel, dest is null");
            return;
        }
        // Writes the item, the description and the playing byte in this order; mCurrentPageIndex
        // is not written, so it starts at 0 after unparcelling.
        dest.writeParcelable(mMediaItem, flags);
        dest.writeParcelable(mMediaDescription, flags);
        dest.writeByte((byte) (mIsPlaying ? 1 : 0));
    }

    /**
     * The Parcelable framework finds this field by the name CREATOR to rebuild instances through
     * the Parcel constructor.
     */
    public static final Creator<MediaQueueItem> CREATOR =
            new Creator<MediaQueueItem>() {
                @Override
                public MediaQueueItem createFromParcel(Parcel in) {
                    return new MediaQueueItem(in);
                }

                @Override
                public MediaQueueItem[] newArray(int size) {
                    return new MediaQueueItem[size];
                }
            };
}
