/*
 * Wraps one media browse or queue entry as a MediaDescription plus a MediaItem, tagged with the
 * protocol it came from, and reads display data out of them. Most getters check for a missing
 * description, item or extras and fall back to an empty string, empty list, empty Bundle, false or
 * an empty Optional, logging a warning. Getters that read extras pick the bundle key by protocol,
 * and getFavoriteNumber also shortens large counts according to the locale. The class is
 * Parcelable, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.hihonor.auto.bean;

import android.content.Context;
import android.media.MediaDescription;
import android.media.browse.MediaBrowser.MediaItem;
import android.media.session.MediaSession.QueueItem;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.StringUtils;
import com.velvidex.bean.QqSongQueueItem;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * MediaQueueItem封装了当前查询到的音乐信息、是否是在播放的音乐
 * @FileName: MediaQueueItem
 */
public class MediaQueueItem implements Parcelable {
    private static final String TAG = "MediaQueueItem: ";

    /**
     * Divisors for getFavoriteNumber: COUNT_THREE and COUNT_FOUR are the Chinese unit sizes
     * (10,000 and 100,000,000), COUNT_TWO and COUNT_FOUR_EN are the English thousand and million
     * bounds, and COUNT_ONE picks out the single tenths digit.
     */
    private static final int COUNT_ONE = 10;

    private static final int COUNT_TWO = 1000;

    private static final int COUNT_TWO_EN = 100;

    private static final int COUNT_THREE = 10000;

    private static final int COUNT_THREE_EN = 1000;

    private static final int COUNT_FOUR = 100000000;

    private static final int COUNT_FOUR_EN = 1000000;

    private static final String POINT = ".";

    private static final String ZH_LANGUAGE = "zh";

    public static final String PLAYABLE = "isPlayable";

    public static final String BROWSABLE = "isBrowsable";

    private MediaDescription mMediaDescription = null;

    /**
     * 标志该项是否是正在播放中的音乐
     */
    private boolean mIsPlaying = false;

    /**
     * 媒体查询结果，在这个类中：
     * MediaItem：放置在媒体控制中的歌曲信息
     * MediaDescription：媒体描述信息
     */
    private MediaItem mMediaItem = null;

    /**
     * Selects which extras keys the getters read; a protocol not matched in a switch gets the
     * default result. The Parcel constructor does not set it, so an unparceled instance keeps
     * UNKNOWN.
     */
    public CommonMediaConstants.MediaProtocol protocol = CommonMediaConstants.MediaProtocol.UNKNOWN;

    /**
     * 构造函数，使用QQ音乐目录信息
     */
    public MediaQueueItem(Data.FolderInfo info) {
    }

    /**
     * 构造函数，使用QQ音乐歌曲信息
     */
    public MediaQueueItem(Data.Song song) {
    }

    /**
     * 构造函数
     */
    public MediaQueueItem(@NonNull QueueItem queueItem, CommonMediaConstants.MediaProtocol protocol) {
        // A queue entry carries only a description, so a playable MediaItem is built around it;
        // getType and isPlayable then report PLAYABLE.
        mMediaDescription = queueItem.getDescription();
        this.protocol = protocol;
        mMediaItem = new MediaItem(mMediaDescription, MediaItem.FLAG_PLAYABLE);

    }

    /**
     * 构造函数
     */
    public MediaQueueItem(@NonNull MediaItem queueItem, CommonMediaConstants.MediaProtocol protocol) {
        mMediaItem = queueItem;
        this.protocol = protocol;
        // The description is taken from the given item, so both fields describe the same entry.
        mMediaDescription = mMediaItem.getDescription();
    }

    /**
     * 返回描述信息中的自定义TAG
     *
     * @return 标签列表
     */
    public List<String> getCustomTags() {
        if (mMediaDescription == null) {
            LogUtil.logWarn(TAG, "getCustomTags, mMediaDescription is null");
            // Returns an empty list instead of null so callers can iterate without checking.
            return new ArrayList<>(0);
        }
        Bundle extras = mMediaDescription.getExtras();
        if (extras == null) {
            LogUtil.logWarn(TAG, "getCustomTags, extras is null!");
            return  new ArrayList<>(0);
        }
        List<String> tags = null;
        // ICC and HCC store tags under different keys; other protocols have none and fall through
        // to the empty list.
        switch (protocol) {
            case ICC:
                tags = BundleUtil.getStringArrayList(extras, "hicar.media.bundle.TAGS");
                break;
            case HCC:
                tags = BundleUtil.getStringArrayList(extras, "HonorAuto.media.bundle.CUSTOM_TAGS");
                break;
            default:
                break;
        }
        // A missing key also ends in an empty list rather than null.
        return tags == null ? new ArrayList<>(0) : tags;
    }
    public String getFavoriteNumber(Context context) {
        if (context == null) {
            LogUtil.logWarn(TAG, "getFavoriteNumber, context is null");
            return "";
        }
        switch (protocol) {
            case ICC:
                if (mMediaDescription == null) {
                    LogUtil.logWarn(TAG, "getFavoriteNumber, mMediaDescription is null!");
                    return "";
                }
                // A missing value takes the default 0, and the next check turns zero or negative
                // counts into an empty string.
                long number = BundleUtil.getLongWithDefault(mMediaDescription.getExtras(),
                        "hicar.media.metadata.FAVORITE_NUMBER", 0);
                if (number <= 0) {
                    return "";
                }
                // Chinese locales count in units of 10,000 (万) and 100,000,000 (亿); all other
                // languages use K and M.
                if (TextUtils.equals(context.getResources().getConfiguration().locale.getLanguage(), ZH_LANGUAGE)) {
                    if (number < COUNT_THREE) {
                        return String.valueOf(number);
                    }
                    if (number < COUNT_FOUR) {
                        // Tenths digit of the 万 value: 123,456 gives 123456/1000%10 = 3 and
                        // 123456/10000 = 12, so "12.3万". A zero tenths digit is dropped, so
                        // 120,500 gives "12万".
                        int remainder = (int) (number / COUNT_TWO % COUNT_ONE);
                        return number / COUNT_THREE + ""
                                + (remainder == 0 ? "" : POINT + remainder) + "万";
                    }
                    // Same for 亿: 234,567,890 gives 234567890/10000/1000 = 23, then %10 = 3, and
                    // 234567890/100000000 = 2, so "2.3亿".
                    int remainderBillion = (int) (number / COUNT_THREE / COUNT_TWO % COUNT_ONE);
                    return number / COUNT_FOUR + ""
                            + (remainderBillion == 0 ? "" : POINT + remainderBillion) + "亿";
                }
                // Below 1,000, the count is shown in full.
                if (number < COUNT_TWO) {
                    return String.valueOf(number);
                }
                if (number < COUNT_FOUR_EN) {
                    // K with one tenths digit: 12,345 gives 12345/100%10 = 3 and 12345/1000 = 12,
                    // so "12.3K".
                    int remainder = (int) (number / COUNT_TWO_EN % COUNT_ONE);
                    return number / COUNT_TWO + ""
                            + (remainder == 0 ? "" : POINT + remainder) + "K";
                }
                // From 1,000,000 up, M with one tenths digit: 2,500,000 gives 2500000/1000/100%10
                // = 5 and 2500000/1000/1000 = 2, so "2.5M".
                int remainderMillion = (int) (number / COUNT_TWO / COUNT_TWO_EN % COUNT_ONE);
                return number / COUNT_THREE_EN / COUNT_THREE_EN + ""
                        + (remainderMillion == 0 ? "" : POINT + remainderMillion) + "M";
            case UCAR:
                if (null == mMediaDescription) {
                    LogUtil.logWarn(TAG, "getFavoriteNumber, mMediaDescription is null!");
                    return "";
                }
                // UCAR shows the raw count without locale shortening, read through getExtras so a
                // missing bundle becomes an empty one.
                Bundle extras = getExtras();
                int favoriteNum = BundleUtil.getInt(extras, "ucar.media.bundle.FAVORITE_NUMBER");
                LogUtil.logInfo(TAG, "getFavoriteNumber, extras: " + extras + " favoriteNum: " + favoriteNum);
                // -1 stands for no count and gives an empty string.
                return -1 != favoriteNum ? String.valueOf(favoriteNum) : "";
            default:
                return "";
        }
    }

    /**
     * 获取描述信息
     *
     * @return 描述信息
     */
    public String getDescription() {
        if (mMediaDescription == null) {
            LogUtil.logWarn(TAG, "getDescription, mMediaDescription is null!");
            return "";
        }
        // The description text is a separate nullable field, so it can be absent even when the
        // MediaDescription exists.
        if (mMediaDescription.getDescription() == null) {
            LogUtil.logWarn(TAG, "getDescription, mMediaDescription.getDescription is null!");
            return "";
        }
        return mMediaDescription.getDescription().toString();
    }

    /**
     * Never returns null; when the description or its extras are missing it returns a new empty
     * Bundle, so callers can read from the result directly.
     */
    public Bundle getExtras() {
        if (null == mMediaDescription) {
            LogUtil.logWarn(TAG, "getExtras, mMediaDescription is null!");
            return new Bundle();
        }
        if (mMediaDescription.getExtras() == null) {
            LogUtil.logInfo(TAG, "getExtras, extras is null");
            return new Bundle();
        }
        return mMediaDescription.getExtras();
    }

    /**
     * 表示解封包类型的封装支持
     *
     * @return 类型
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public String getExtraMessage() {
        // Only ICC items carry this message; every other protocol gets an empty string.
        if (protocol == CommonMediaConstants.MediaProtocol.ICC) {
            if (null == mMediaDescription) {
                LogUtil.logWarn(TAG, "getExtraMes, mMediaDescription is null!");
                return "";
            }
            String extraMessage = BundleUtil.getString(mMediaDescription.getExtras(), "hicar.media.metadata.EXTRA_MES");
            return TextUtils.isEmpty(extraMessage) ? "" : extraMessage;
        }
        LogUtil.logWarn(TAG, "getExtraMes, not used for icce");
        return "";
    }

    /**
     * 封装函数
     *
     * @return 图标Uri
     */
    public Optional<Uri> getIconUri() {
        if (null == mMediaDescription) {
            LogUtil.logWarn(TAG, "getIconUri, mMediaDescription is null!");
            return Optional.empty();
        }
        // A missing icon URI becomes an empty Optional.
        return Optional.ofNullable(mMediaDescription.getIconUri());
    }

    /**
     * 获取是否是VIP
     *
     * @return true -- 是VIP
     */
    public boolean isVip() {
        if (null == mMediaDescription) {
            LogUtil.logWarn(TAG, "isVip, mMediaDescription is null!");
            return false;
        }
        if (null == mMediaDescription.getExtras()) {
            LogUtil.logWarn(TAG, "isVip, mMediaDescription is null!");
            return false;
        }
        String vip = null;
        switch (protocol) {
            case ICC:
                vip = BundleUtil.getString(mMediaDescription.getExtras(), "hicar.media.metadata.VIP");
                break;
            case HCC:
                vip = BundleUtil.getString(mMediaDescription.getExtras(), "HonorAuto.media.bundle.VIP");
                break;
            case UCAR:
                vip = BundleUtil.getString(mMediaDescription.getExtras(), "ucar.media.bundle.VIP");
                break;
            default:
                break;
        }
        LogUtil.logInfo(TAG, "isVip: " + vip + " this: " + this + " protocol: " + protocol);
        // The VIP flag is stored as a string and counts only when it parses to 1; an empty value
        // or any other number gives false.
        return !TextUtils.isEmpty(vip) && StringUtils.parseIntOrDefault(vip, 0) == 1;
    }

    /**
     * 查看是否需要支付
     *
     * @return true -- 需要支付
     */
    public boolean isNeedPayment() {
        // The payment check exists only for ICC and HCC, each under its own key, and defaults to
        // false.
        if (null == mMediaDescription || null == mMediaDescription.getExtras()) {
            LogUtil.logWarn(TAG, "isNeedPayment, mMediaDescription is null!");
            return false;
        }
        switch (protocol) {
            case ICC:
                return BundleUtil.getBooleanWithDefault(
                        mMediaDescription.getExtras(), "hicar.media.metadata.CHECK_PAYMENT", false);
            case HCC:
                return BundleUtil.getBooleanWithDefault(
                        mMediaDescription.getExtras(), "HonorAuto.media.metadata.CHECK_PAYMENT", false);
            default:
                return false;
        }
    }

    /**
     * 获取MediaDescription的封装函数
     *
     * @return MediaDescription
     */
    public MediaDescription getMediaDescription() {
        return mMediaDescription;
    }

    /**
     * 获取媒体ID的封装函数
     *
     * @return 媒体ID
     */
    public String getItemId() {
        // QQ_MUSIC items keep their ID outside the description, so it is read from the
        // QqSongQueueItem subclass; any other instance with that protocol gives an empty string.
        if (protocol == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            return this instanceof QqSongQueueItem ? ((QqSongQueueItem) this).getSongId() : "";
        }
        if (mMediaDescription == null) {
            LogUtil.logWarn(TAG, "getItemId, mediaDescription is null!");
            return "";
        }
        if (mMediaDescription.getMediaId() == null) {
            LogUtil.logWarn(TAG, "getItemId, mediaDescription.getMediaId is null!");
            return "";
        }
        return mMediaDescription.getMediaId();
    }

    /**
     * 获取子标题的封装函数
     *
     * @return 子标题
     */
    public String getSubTitle() {
        if (mMediaDescription == null) {
            LogUtil.logWarn(TAG, "getSubTitle, mMediaDescription is null!");
            return "";
        }
        if (mMediaDescription.getSubtitle() == null) {
            LogUtil.logWarn(TAG, "getSubTitle, mediaDescription.getSubtitle is null!");
            return "";
        }
        return mMediaDescription.getSubtitle().toString();
    }

    /**
     * 获取标题的封装函数
     *
     * @return 标题
     */
    public String getTitle() {
        if (mMediaDescription == null) {
            LogUtil.logWarn(TAG, "getTitle, mMediaDescription is null!");
            return "";
        }
        if (mMediaDescription.getTitle() == null) {
            LogUtil.logWarn(TAG, "getTitle, mediaDescription.getTitle is null!");
            return "";
        }
        return mMediaDescription.getTitle().toString();
    }

    /**
     * 获取类型
     *
     * @return 类型
     */
    public String getType() {
        if (mMediaItem == null) {
            LogUtil.logWarn(TAG, "getType, mMediaItem is null");
            return "";
        }
        // Browsable takes precedence when both flags are set; an item with neither flag gives an
        // empty string.
        return mMediaItem.isBrowsable() ? BROWSABLE : (mMediaItem.isPlayable()
            ? PLAYABLE : "");
    }

    /**
     * 获取是否可浏览
     *
     * @return 是否可浏览
     */
    public boolean isBrowsable() {
        if (mMediaItem == null) {
            LogUtil.logWarn(TAG, "isBrowsable, mMediaItem is null");
            // With no MediaItem this reports browsable, while isPlayable below reports false in
            // the same case.
            return true;
        }
        return mMediaItem.isBrowsable();
    }

    /**
     * 是否可播放
     *
     * @return true-是可播放的，false-不可播放
     */
    public boolean isPlayable() {
        if (mMediaItem == null) {
            LogUtil.logWarn(TAG, "isPlayable, mMediaItem is null");
            return false;
        }
        return mMediaItem.isPlayable();
    }

    /**
     * 是否正在播放
     *
     * @return true-正在播放
     */
    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * 赋值播放信息
     *
     * @param playing 是否在播放
     */
    public void setPlaying(boolean playing) {
        mIsPlaying = playing;

    }

    @NonNull
    @Override
    public String toString() {
        // The item is checked before the description because the Parcel constructor can leave both
        // null.
        if (mMediaItem == null) {
            return "MediaQueueItem{"
                + "null"
                + '}';
        }
        if (mMediaDescription == null) {
            return "MediaQueueItem{Type=" + getType() + "}";
        }
        // The full form goes through the getters, so a missing title, subtitle or ID prints as
        // empty and logs a warning.
        return "MediaQueueItem{Type=" + getType()
            + ", mIsPlaying=" + mIsPlaying
            + ", mMediaId=" + getItemId()
            + ", mTitle=" + getTitle()
            + ", mSubTitle=" + getSubTitle() + '}';
    }

    /**
     * 进行媒体项序列化
     *
     * @param dest 媒体描述项
     * @param flags 标志
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            LogUtil.logWarn(TAG, "writeToParcel, dest is null");
            return;
        }
        // The write order (item, description, playing flag) must match the reads in the Parcel
        // constructor; protocol is not written.
        dest.writeParcelable(this.mMediaItem, flags);
        dest.writeParcelable(this.mMediaDescription, flags);
        dest.writeByte(this.mIsPlaying ? (byte) 1 : (byte) 0);
    }

    /**
     * 创建媒体项对象的的工厂函数
     *
     */
    public static final Parcelable.Creator<MediaQueueItem> CREATOR =
        new Parcelable.Creator<MediaQueueItem>() {
            @Override
            public MediaQueueItem createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, which reads the fields back in write order.
                return new MediaQueueItem(source);
            }

            @Override
            public MediaQueueItem[] newArray(int size) {
                return new MediaQueueItem[size];
            }
        };

    /**
     * 进行媒体项反序列化的构造函数
     *
     */
    public MediaQueueItem(Parcel in) {
        // A null Parcel leaves every field at its initial value: null description and item, not
        // playing, UNKNOWN protocol.
        if (in == null) {
            LogUtil.logWarn(TAG, "MediaQueueItem, in is null");
            return;
        }
        // The framework class loaders are passed so the nested Parcelables can be recreated.
        this.mMediaItem = in.readParcelable(MediaItem.class.getClassLoader());
        this.mMediaDescription = in.readParcelable(
            MediaDescription.class.getClassLoader());
        // Any non-zero byte reads as playing, matching the 1 or 0 written by writeToParcel.
        this.mIsPlaying = in.readByte() != 0;
    }
}
