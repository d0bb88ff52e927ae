/*
 * Wraps one media browser item or one session queue item, together with the protocol it came from,
 * and answers display questions about it: id, title, icon, extras and a pattern style code. The
 * item constructors store the item and copy its description into mMediaDescription, which the
 * getters share, while the folder-info constructor sets no field at all. The protocol decides
 * where each answer is read: UCAR and HCC read the browser item, ICC reads the description and its
 * extras bundle, and QQ_MUSIC gets fixed answers or the main title. Every getter returns a
 * fallback ("", -1, an empty Bundle or an empty Optional) instead of null when its source is
 * missing.
 */
package com.hihonor.auto.bean;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.media.browse.MediaBrowser;
import android.media.session.MediaSession;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.hihonor.auto.constant.CommonMediaConstants.MediaProtocol;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtils;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.Optional;

import obderex.ObdeRexNavigationInfo;

/**
 * 封装了媒体显示的一些需要的信息
 */
public class MediaNavigationInfo {

    private static final String LOG_TAG = "MediaNavigationInfo: ";

    /**
     * ICC items carry a nested Bundle under this key in their description extras; the five keys
     * below are read from inside that nested bundle, not from the extras themselves.
     */
    private static final String PATTERN_STYLE = "hicar.media.bundle.PATTERN_STYLE";

    private static final String IS_MUSIC = "hicar.media.bundle.IS_MUSIC";

    private static final String HAS_CHILD = "hicar.media.bundle.HAS_CHILD";

    private static final String GRIDLIST_STYLE = "hicar.media.bundle.GRIDLIST_STYLE";

    private static final String INDEX_STYLE = "hicar.media.bundle.INDEX_STYLE";

    private static final String LINE_STYLE = "hicar.media.bundle.LINE_STYLE";

    /**
     * HAS_CHILD is compared with this value; HAS_NOT_CHILD_ITEM also serves as the default for
     * every style key read in getPatternStyle.
     */
    private static final int HAS_CHILD_ITEM = 1;

    private static final int HAS_NOT_CHILD_ITEM = 0;

    /**
     * Set only by the media-item constructor, so it stays null for queue-item instances and
     * getMediaId returns "" for them under UCAR and HCC.
     */
    public MediaBrowser.MediaItem mMediaItem;

    public MediaSession.QueueItem mQueueItem;

    /**
     * Shared source for extras, icon, ICC id and title; null when the supplied item was null or
     * the folder-info constructor was used, which is why each getter checks it first.
     */
    public MediaDescription mMediaDescription;

    /**
     * Selects the branch in getMediaId, getPatternStyle and getTitle.
     */
    public MediaProtocol mMediaProtocol;

    /**
     * 构造函数
     *
     * @param mediaItem 媒体项
     * @param protocol  协议
     */
    public MediaNavigationInfo(MediaBrowser.MediaItem mediaItem, MediaProtocol protocol) {
        mMediaItem = mediaItem;
        mMediaProtocol = protocol;
        if (mediaItem != null) {
            mMediaDescription = mediaItem.getDescription();
        }
    }

    /**
     * 构造函数
     *
     * @param queueItem 队列项
     * @param protocol  协议
     */
    public MediaNavigationInfo(MediaSession.QueueItem queueItem, MediaProtocol protocol) {
        mQueueItem = queueItem;
        mMediaProtocol = protocol;
        if (queueItem != null) {
            mMediaDescription = queueItem.getDescription();
        }
    }

    /**
     * 构造函数
     *
     * @param folderInfo folderInfo
     */
    public MediaNavigationInfo(@NonNull Data.FolderInfo folderInfo) {
    }

    /**
     * getExtra
     *
     * @return Bundle
     */
    public Bundle getExtra() {
        // An empty Bundle is returned so callers can read keys without a null check; when a
        // description exists its extras are passed through as the platform gives them, which can
        // be null.
        if (mMediaDescription == null) {
            LogUtils.logWarn(LOG_TAG, "getExtra, mMediaDescription is null!");
            return new Bundle();
        }
        return mMediaDescription.getExtras();
    }

    /**
     * getIconBitmap
     *
     * @return Optional<Bitmap>
     */
    public Optional<Bitmap> getIconBitmap() {
        if (mMediaDescription == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(mMediaDescription.getIconBitmap());
    }

    /**
     * 获取mediaId
     *
     * @return mediaId
     */
    public String getMediaId() {
        // The protocol must be non-null here, since switching on a null enum reference throws
        // NullPointerException; any protocol without a case, including QQ_MUSIC, yields "".
        switch (mMediaProtocol) {
            case UCAR:
            case HCC:
                if (mMediaItem == null) {
                    return "";
                }
                return mMediaItem.getMediaId();
            case ICC:
                if (mMediaDescription == null || mMediaDescription.getMediaId() == null) {
                    return "";
                }
                return mMediaDescription.getMediaId();
            default:
                return "";
        }
    }

    /**
     * 获取媒体项样式
     *
     * @return 媒体项样式
     */
    public int getPatternStyle() {
        // Result codes: 1 for an entry with children, 2 for a leaf, -1 when neither can be told;
        // UCAR and HCC test browsable first, so an item flagged both browsable and playable counts
        // as 1.
        switch (mMediaProtocol) {
            case UCAR:
            case HCC:
                if (mMediaItem == null) {
                    LogUtils.logWarn(LOG_TAG, "getPatternStyle, mediaItem is null");
                    return -1;
                }
                if (mMediaItem.isBrowsable()) {
                    return 1;
                } else if (mMediaItem.isPlayable()) {
                    return 2;
                } else {
                    return -1;
                }
            case ICC:
                if (mMediaDescription == null) {
                    LogUtils.logWarn(LOG_TAG, "getPatternStyle, mMediaDescription is null!");
                    return -1;
                }
                // Anything other than a Bundle under PATTERN_STYLE, or no value at all, yields -1.
                Optional<?> patternExtra = BundleUtil.getParcelable(mMediaDescription.getExtras(), PATTERN_STYLE);
                if (!patternExtra.isPresent() || !(patternExtra.get() instanceof Bundle)) {
                    return -1;
                }
                Bundle patternStyle = (Bundle) patternExtra.get();

                // Only hasChild decides the result; the other four values are read for the log
                // line alone.
                int isMusic = BundleUtil.getIntWithDefault(patternStyle, IS_MUSIC, HAS_NOT_CHILD_ITEM);
                int hasChild = BundleUtil.getIntWithDefault(patternStyle, HAS_CHILD, HAS_NOT_CHILD_ITEM);
                int gridListStyle = BundleUtil.getIntWithDefault(patternStyle, GRIDLIST_STYLE,
                    HAS_NOT_CHILD_ITEM);
                int indexStyle = BundleUtil.getIntWithDefault(patternStyle, INDEX_STYLE, HAS_NOT_CHILD_ITEM);
                int lineStyle = BundleUtil.getIntWithDefault(patternStyle, LINE_STYLE, HAS_NOT_CHILD_ITEM);
                LogUtils.logInfo(LOG_TAG, "getPatternStyle, isMusic: " + isMusic + " hasChild: "
                    + hasChild + " gridListStyle: " + gridListStyle + " indexStyle: " + indexStyle
                    + " lineStyle: " + lineStyle);

                // For example HAS_CHILD = 1 gives 1, while a missing key (default 0) or any other
                // value gives 2.
                if (hasChild == HAS_CHILD_ITEM) {
                    return 1;
                } else {
                    return 2;
                }
            case QQ_MUSIC:
                // QQ music entries are always reported as having children.
                return 1;
            default:
                return -1;
        }
    }

    /**
     * 获取媒体标题
     *
     * @return 媒体标题
     */
    public String getTitle() {
        if (mMediaProtocol == MediaProtocol.QQ_MUSIC) {
            // QQ_MUSIC instances must be ObdeRexNavigationInfo objects; on any other class this
            // cast throws ClassCastException, and toString fails the same way.
            return ((ObdeRexNavigationInfo) this).getMainTitle();
        } else if (mMediaDescription != null && mMediaDescription.getTitle() != null) {
            return mMediaDescription.getTitle().toString();
        } else {
            return "";
        }
    }

    @NonNull
    @Override
    public String toString() {
        // The value printed under the mMediaItem label is the title from getTitle, not the item
        // itself.
        return "MediaNavigationInfo{" + "mMediaItem=" + getTitle() + '}';
    }
}
