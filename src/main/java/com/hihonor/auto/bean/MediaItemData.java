/*
 * Wraps the MediaMetadata received from a remote media source, together with the protocol it
 * arrived over, and answers UI queries from it: title, author, icon, lyrics, ids, button
 * visibility, and favorite or VIP state. updateMediaMetadata sets the protocol and metadata first.
 * Most getters then switch on protocol, so the same metadata gives different answers under ICC,
 * HCC or UCAR. For QQ_MUSIC several getters skip the metadata and instead cast this to
 * ObdeRexItemData or parse the stored wholeLyrics. A missing source is logged and usually turned
 * into an empty string, empty Optional, empty list, 0 or false.
 */
package com.hihonor.auto.bean;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.auto.utils.StringUtils;
import obderex.ObdeRexItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** 媒体数据信息. */
public class MediaItemData {
    /**
     * Raw whole-song lyric text, later handed to MediaCommonUtil.parseLrcLyrics. It is set
     * directly through setWholeLyrics, filled lazily from metadata for UCAR in getWholeLyrics, and
     * cleared and reloaded by updateWholeLyrics.
     */
    public String wholeLyrics;

    /**
     * Stays null until updateMediaMetadata receives a non-null value; a later null update keeps
     * the previous metadata.
     */
    public MediaMetadata mediaMetadata;

    /**
     * Chooses which key set the getters read. Under the default UNKNOWN, most protocol switches
     * fall to their default branch and give empty or false.
     */
    public CommonMediaConstants.MediaProtocol protocol = CommonMediaConstants.MediaProtocol.UNKNOWN;

    /**
     * The protocol is assigned before the null check. A null metadata therefore still changes
     * which keys later getters read, and they read them against the previously stored metadata.
     */
    public void updateMediaMetadata(MediaMetadata metadata, CommonMediaConstants.MediaProtocol protocol) {
        this.protocol = protocol;
        if (metadata == null) {
            LogUtils.logWarn("MediaItemData ", "updateMediaMetadata, mediaMetadata is null!");
            return;
        }
        this.mediaMetadata = metadata;
    }

    /**
     * get author
     *
     * @return author
     */
    @SuppressLint({"WrongConstant"})
    public String getAuthor() {
        if (mediaMetadata == null || mediaMetadata.getDescription() == null) {
            LogUtils.logWarn("MediaItemData ", "getAuthor, mMediaMetadata is null!");
            return "";
        }
        // ICC and HCC use the description subtitle. UCAR prefers its own artist key and falls back
        // to the standard METADATA_KEY_ARTIST, which returns null when that key is also absent.
        switch (protocol) {
            case ICC:
            case HCC:
                if (mediaMetadata.getDescription().getSubtitle() == null) {
                    LogUtils.logWarn("MediaItemData ", "the sub title from remote is null");
                    return "";
                }
                return mediaMetadata.getDescription().getSubtitle().toString();
            case UCAR:
                String author = mediaMetadata.getString("ucar.media.metadata.UCAR_ARTIST");
                return TextUtils.isEmpty(author)
                        ? mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
                        : author;
            default:
                return "";
        }
    }

    /**
     * get duration
     *
     * @return duration
     */
    public long getDuration() {
        // This check runs before the metadata null check, so the cast happens even without
        // metadata. Setting QQ_MUSIC on an object that is not a ObdeRexItemData throws
        // ClassCastException.
        if (protocol == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            LogUtils.logInfo("MediaItemData ", "getDuration, this: " + this);
            // QQ music items are held by the QQ music subclass
            return ((ObdeRexItemData) this).getSongDuration();
        }
        // With no metadata the duration is 0. With metadata, MediaMetadata.getLong also yields 0
        // when the duration key is absent, so callers cannot tell the two cases apart.
        if (mediaMetadata == null) {
            LogUtils.logWarn("MediaItemData ", "getDuration, mMediaMetadata is null!");
            return 0;
        }
        return mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
    }

    /**
     * get icon
     *
     * @return 返回icon bitmap
     */
    public Optional<Bitmap> getIcon() {
        // QQ_MUSIC items never get a bitmap here. Every other protocol, UNKNOWN included, reads
        // the description's icon bitmap without consulting the protocol.
        if (protocol == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            return Optional.empty();
        }
        if (mediaMetadata == null || mediaMetadata.getDescription() == null) {
            LogUtils.logWarn("MediaItemData ", "getIcon, mMediaMetadata is null!");
            return Optional.empty();
        }
        return Optional.ofNullable(mediaMetadata.getDescription().getIconBitmap());
    }

    /**
     * get Icon Url
     *
     * @return icon url
     */
    @SuppressLint({"WrongConstant"})
    public Optional<Uri> getIconUrl() {
        if (mediaMetadata == null) {
            LogUtils.logWarn("MediaItemData ", "getIconUrl, mMediaMetadata is null!");
            return Optional.empty();
        }
        // ICC stores the URL as a string under its own key and parses it with Uri.parse, which
        // returns a non-null Uri, so the Optional is present whenever that key exists. HCC and
        // UCAR take the URI straight from the description. Other protocols give an empty Optional.
        switch (protocol) {
            case ICC:
                if (mediaMetadata.getString("hicar.media.metadata.ICON_URL") == null) {
                    LogUtils.logWarn("MediaItemData ", "getIconUrl, mMediaMetadata has no icon url!");
                    return Optional.empty();
                }
                return Optional.ofNullable(
                        Uri.parse(mediaMetadata.getString("hicar.media.metadata.ICON_URL")));
            case HCC:
            case UCAR:
                return Optional.ofNullable(mediaMetadata.getDescription().getIconUri());
            default:
                return Optional.empty();
        }
    }

    /**
     * Identifies the item: for QQ_MUSIC it is the song id from ObdeRexItemData, otherwise the
     * description's media id. It returns "" when metadata, description or id is missing.
     * isNextBtnEnable and isPrevBtnEnable use an empty result to hide their buttons, and
     * updateWholeLyrics and toString include it in their output.
     */
    public String getMediaId2() {
        if (protocol == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            return ((ObdeRexItemData) this).getSongId();
        }

        if (mediaMetadata == null || mediaMetadata.getDescription() == null) {
            LogUtils.logWarn("MediaItemData ", "getMediaId, mMediaMetadata is null!");
            return "";
        }
        if (mediaMetadata.getDescription().getMediaId() == null) {
            LogUtils.logWarn("MediaItemData ", "the mediaId from remote is null");
            return "";
        }
        return mediaMetadata.getDescription().getMediaId();
    }

    /**
     * 获取媒体的父级id
     *
     * @return 返回媒体的父级id
     */
    @SuppressLint({"WrongConstant"})
    public String getParentId() {
        if (mediaMetadata == null) {
            LogUtils.logWarn("MediaItemData ", "getParentId failed! MediaMetadata is null");
            return "";
        }
        String parentId = null;
        // Each protocol stores the parent id under its own key. QQ_MUSIC and UNKNOWN hit the
        // default branch and leave parentId null, so they fall through to the "" return below.
        switch (protocol) {
            case ICC:
                parentId = mediaMetadata.getString("hicar.media.metadata.PARENT_ID");
                break;
            case HCC:
                parentId = mediaMetadata.getString("HonorAuto.media.metadata.PARENT_ID");
                break;
            case UCAR:
                parentId = mediaMetadata.getString("ucar.media.metadata.PARENT_ID");
                break;
            default:
                break;
        }
        if (parentId == null) {
            LogUtils.logWarn("MediaItemData ", "the parentId from remote is null");
            return "";
        }
        return parentId;
    }

    /**
     * get Single line lyrics
     *
     * @return Single line lyrics
     */
    @SuppressLint({"WrongConstant"})
    public String getSingleLyrics() {
        if (mediaMetadata == null) {
            LogUtils.logWarn("MediaItemData ", "getSingleLyrics, mMediaMetadata is null!");
            return "";
        }
        // Only ICC and UCAR carry a single current lyric line. An empty or missing value is
        // normalised to "", so this method returns a non-null string on every path.
        switch (protocol) {
            case ICC:
                String metadataSingleLyric = mediaMetadata.getString("hicar.media.metadata.LYRICS");
                return (!TextUtils.isEmpty(metadataSingleLyric)) ? metadataSingleLyric : "";
            case UCAR:
                String lineLyric = mediaMetadata.getString("ucar.media.metadata.LYRICS_LINE");
                return (!TextUtils.isEmpty(lineLyric)) ? lineLyric : "";
            default:
                return "";
        }
    }

    /**
     * get title
     *
     * @return title
     */
    @SuppressLint({"WrongConstant"})
    public String getTitle2() {
        if (mediaMetadata == null || mediaMetadata.getDescription() == null) {
            LogUtils.logWarn("MediaItemData ", "getTitle, mMediaMetadata is null!");
            return "";
        }
        // ICC and HCC read the description title. UCAR prefers its own title key and falls back to
        // the description title when that key is empty. For example, a missing UCAR title with a
        // description title of "Song" returns "Song".
        switch (protocol) {
            case ICC:
            case HCC:
                if (mediaMetadata.getDescription().getTitle() == null) {
                    LogUtils.logWarn("MediaItemData ", "the title from remote is null");
                    return "";
                }
                return mediaMetadata.getDescription().getTitle().toString();
            case UCAR:
                String title = mediaMetadata.getString("ucar.media.metadata.UCAR_TITLE");
                if (TextUtils.isEmpty(title)) {
                    if (mediaMetadata.getDescription().getTitle() == null) {
                        LogUtils.logWarn("MediaItemData ", "the title from remote is null");
                        return "";
                    }
                    return mediaMetadata.getDescription().getTitle().toString();
                }
                return title;
            default:
                return "";
        }
    }

    /**
     * get whole lyrics
     *
     * @return whole lyrics
     */
    @SuppressLint({"WrongConstant"})
    public List<LrcLyrics> getWholeLyrics() {
        // QQ_MUSIC lyrics are parsed from the stored text alone and never read from metadata, so
        // this branch runs before the metadata null check.
        if (protocol == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            return MediaCommonUtil.parseLrcLyrics(wholeLyrics);
        }
        if (mediaMetadata == null) {
            LogUtils.logWarn("MediaItemData ", "getWholeLyrics, mMediaMetadata is null!");
            return new ArrayList<>();
        }
        switch (protocol) {
            case UCAR:
                // Lazy fill: the metadata lyric is copied in only while wholeLyrics is empty, so
                // text from setWholeLyrics or an earlier call is reused. After new metadata
                // arrives, updateWholeLyrics must run first, or the previous song's lyrics are
                // returned.
                if (TextUtils.isEmpty(wholeLyrics)) {
                    wholeLyrics = mediaMetadata.getString("ucar.media.metadata.LYRICS_WHOLE");
                }
                return MediaCommonUtil.parseLrcLyrics(wholeLyrics);
            default:
                return new ArrayList<>();
        }
    }

    public void setWholeLyrics(String wholeLyrics) {
        this.wholeLyrics = wholeLyrics;
    }

    /**
     * music is collect
     *
     * @return boolean
     */
    @SuppressLint({"WrongConstant"})
    public boolean isCollected() {
        if (mediaMetadata == null) {
            LogUtils.logWarn("MediaItemData ", "isCollected, mMediaMetadata is null!");
            return false;
        }
        String collectInfo = null;
        // Only UCAR publishes a collect state. Every other protocol leaves collectInfo null and
        // returns false below.
        switch (protocol) {
            case UCAR:
                collectInfo = mediaMetadata.getString("ucar.media.metadata.COLLECT_STATE");
                break;
            default:
                break;
        }
        if (collectInfo == null) {
            LogUtils.logWarn("MediaItemData ", "the collect info from remote is null");
            return false;
        }
        // The string is converted with NOT_COLLECT as the fallback. The result is true only when
        // the converted number equals COLLECT's value, so text that cannot be converted counts as
        // not collected.
        int collectInfoValue =
                StringUtils.parseIntOrDefault(
                        collectInfo, CommonMediaConstants.MediaCollectState.NOT_COLLECT.getValue());
        return collectInfoValue == CommonMediaConstants.MediaCollectState.COLLECT.getValue();
    }

    /**
     * music is favorite
     *
     * @return boolean
     */
    @SuppressLint({"WrongConstant"})
    public boolean isFavorite() {
        if (mediaMetadata == null) {
            LogUtils.logWarn("MediaItemData ", "isCollected, mMediaMetadata is null!");
            return false;
        }
        String favoriteInfo = null;
        // Unlike isCollected, all three protocols publish a favorite state, each under its own
        // key. The value counts as liked only when it converts to LIKE's value, with NONE as the
        // fallback for unconvertible text.
        switch (protocol) {
            case ICC:
                favoriteInfo = mediaMetadata.getString("hicar.media.metadata.FAVORITE_STATE");
                break;
            case HCC:
                favoriteInfo = mediaMetadata.getString("HonorAuto.media.metadata.FAVORITE_STATE");
                break;
            case UCAR:
                favoriteInfo = mediaMetadata.getString("ucar.media.metadata.FAVORITE_STATE");
                LogUtils.logInfo("MediaItemData ", "favoriteInfo: " + favoriteInfo);
                break;
            default:
                break;
        }
        if (favoriteInfo == null) {
            LogUtils.logWarn("MediaItemData ", "the favorite info from remote is null");
            return false;
        }
        int collectInfoValue =
                StringUtils.parseIntOrDefault(
                        favoriteInfo, CommonMediaConstants.MediaFavoriteState.NONE.getValue());
        return collectInfoValue == CommonMediaConstants.MediaFavoriteState.LIKE.getValue();
    }

    /**
     * Play menu of play mode control is visible
     *
     * @return boolean
     */
    @SuppressLint({"WrongConstant"})
    public boolean isFunctionBtnEnable() {
        // QQ_MUSIC shows this control, like the other playback controls below, without consulting
        // metadata.
        if (protocol == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            return true;
        }
        if (mediaMetadata == null) {
            LogUtils.logWarn("MediaItemData ", "isFunctionBtnEnable, mMediaMetadata is null");
            return false;
        }
        // ICC and HCC treat the flag as enabled unless it is exactly the string "false". A missing
        // key returns null, which is not equal to "false", so it counts as enabled. UCAR is always
        // enabled.
        switch (protocol) {
            case ICC:
                return !"false"
                        .equals(
                                mediaMetadata.getString(
                                        "hicar.media.metadata.PLAY_FUNCTION_BUTTON_ENABLE"));
            case HCC:
                return !"false"
                        .equals(
                                mediaMetadata.getString(
                                        "HonorAuto.media.metadata.PLAY_FUNCTION_BUTTON_ENABLE"));
            case UCAR:
                return true;

            default:
                return false;
        }
    }

    /**
     * favorite button is visible
     *
     * @return boolean
     */
    @SuppressLint({"WrongConstant"})
    public boolean isLikeBtnEnable() {
        if (protocol == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            return true;
        }
        if (mediaMetadata == null) {
            LogUtils.logWarn("MediaItemData ", "isLikeBtnEnable, mMediaMetadata is null");
            return false;
        }
        // For UCAR, visibility depends only on whether a collect state is present, not on its
        // value. A stored "0" shows the button, while a missing key hides it.
        switch (protocol) {
            case ICC:
                return !"false"
                        .equals(
                                mediaMetadata.getString("hicar.media.metadata.LIKE_BUTTON_ENABLE"));
            case HCC:
                return !"false"
                        .equals(mediaMetadata.getString("HonorAuto.media.metadata.LIKE_BUTTON_ENABLE"));
            case UCAR:
                return !TextUtils.isEmpty(
                        mediaMetadata.getString(
                                "ucar.media.metadata.COLLECT_STATE"));
            default:
                return false;
        }
    }

    /**
     * skip to next button is visible
     *
     * @return boolean
     */
    @SuppressLint("WrongConstant")
    public boolean isNextBtnEnable() {
        if (protocol == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            return true;
        }
        if (mediaMetadata == null) {
            LogUtils.logWarn("MediaItemData ", "isNextBtnEnable, mMediaMetadata is null!");
            return false;
        }
        switch (protocol) {
            case ICC:
                return !"false"
                        .equals(
                                mediaMetadata.getString("hicar.media.metadata.NEXT_BUTTON_ENABLE"));
            case HCC:
                return !"false"
                        .equals(mediaMetadata.getString("HonorAuto.media.metadata.NEXT_BUTTON_ENABLE"));
            // UCAR first hides the button when getMediaId2 is empty. It then applies the
            // not-"false" rule to a play-function flag key, which isPrevBtnEnable reads as well.
            case UCAR:
                if (TextUtils.isEmpty(getMediaId2())) {
                    return false;
                }
                return !"false"
                        .equals(
                                mediaMetadata.getString(
                                        "ucar.media.metadata.MEDIA_METADATA_PLAY_FUNCTION_BUTTON_ENABLE"));
            default:
                return false;
        }
    }

    /**
     * skip to previous button is visible
     *
     * @return boolean
     */
    @SuppressLint("WrongConstant")
    public boolean isPrevBtnEnable() {
        if (protocol == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            return true;
        }
        if (mediaMetadata == null) {
            LogUtils.logWarn("MediaItemData ", "isPrevBtnEnable, mMediaMetadata is null!");
            return false;
        }
        switch (protocol) {
            case ICC:
                return !"false"
                        .equals(
                                mediaMetadata.getString("hicar.media.metadata.PREV_BUTTON_ENABLE"));
            case HCC:
                return !"false"
                        .equals(mediaMetadata.getString("HonorAuto.media.metadata.PREV_BUTTON_ENABLE"));
            // Same checks and same key as the UCAR branch of isNextBtnEnable, so for a UCAR item
            // next and previous are always shown or hidden together.
            case UCAR:
                if (TextUtils.isEmpty(getMediaId2())) {
                    return false;
                }
                return !"false"
                        .equals(
                                mediaMetadata.getString(
                                        "ucar.media.metadata.MEDIA_METADATA_PLAY_FUNCTION_BUTTON_ENABLE"));
            default:
                return false;
        }
    }

    /**
     * playback progress control is visible
     *
     * @return boolean
     */
    @SuppressLint({"WrongConstant"})
    public boolean isProgressbarEnable() {
        if (protocol == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            return true;
        }
        // Unlike the other visibility checks, missing metadata shows the progress bar.
        if (mediaMetadata == null) {
            LogUtils.logWarn("MediaItemData ", "isProgressbarEnable, mMediaMetadata is null!");
            return true;
        }
        switch (protocol) {
            case ICC:
                return !"false"
                        .equals(mediaMetadata.getString("hicar.media.metadata.PROGRESS_ENABLE"));
            case HCC:
                return !"false"
                        .equals(mediaMetadata.getString("HonorAuto.media.metadata.PROGRESS_ENABLE"));
            case UCAR:
                return true;
            default:
                return false;
        }
    }

    /**
     * The right button of play mode control is set to play mode
     *
     * @return boolean
     */
    @SuppressLint({"WrongConstant"})
    public boolean isRightBtnPlayMode() {
        if (protocol == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            return true;
        }
        if (mediaMetadata == null) {
            LogUtils.logWarn("MediaItemData ", "isRightBtnPlayMode, mMediaMetadata is null");
            return false;
        }
        // ICC and HCC report play mode unless the function value is exactly "playRate". A missing
        // value is null, so it also means play mode.
        switch (protocol) {
            case ICC:
                return !"playRate"
                        .equals(mediaMetadata.getString("hicar.media.metadata.PLAY_FUNCTION"));
            case HCC:
                return !"playRate".equals(mediaMetadata.getString("HonorAuto.media.metadata.PLAY_FUNCTION"));
            case UCAR:
                return true;
            default:
                return false;
        }

    }

    /**
     * get Media VIP info
     *
     * @return boolean
     */
    @SuppressLint({"WrongConstant"})
    public boolean isVip() {
        if (mediaMetadata == null) {
            LogUtils.logWarn("MediaItemData ", "get media VIP info failed! MediaMetadata is null");
            return false;
        }
        String vipInfo = null;
        // Each protocol has its own VIP key. QQ_MUSIC and UNKNOWN leave vipInfo null and return
        // false. Otherwise the value counts only when it converts to VIP's value, with NONE as the
        // fallback.
        switch (protocol) {
            case ICC:
                vipInfo = mediaMetadata.getString("hicar.media.metadata.VIP");
                break;
            case HCC:
                vipInfo = mediaMetadata.getString("HonorAuto.media.metadata.VIP");
                break;
            case UCAR:
                vipInfo = mediaMetadata.getString("ucar.media.metadata.VIP");
                break;
            default:
                break;
        }
        if (vipInfo == null) {
            LogUtils.logWarn("MediaItemData ", "the vip info from remote is null");
            return false;
        }
        int vipInfoValue = StringUtils.parseIntOrDefault(vipInfo,
                CommonMediaConstants.MediaVipState.NONE.getValue());
        return vipInfoValue == CommonMediaConstants.MediaVipState.VIP.getValue();
    }

    /**
     * 更新歌词数据
     */
    @SuppressLint({"WrongConstant"})
    public void updateWholeLyrics() {
        LogUtils.logInfo("MediaItemData ",
                "updateWholeLyrics, mediaMetadata: " + mediaMetadata + " mediaId: " + getMediaId2());
        // Clearing first leaves wholeLyrics null when there is no metadata. When metadata exists,
        // it always reads the UCAR whole-lyrics key whatever the protocol, and overwrites any text
        // given to setWholeLyrics.
        wholeLyrics = null;
        if (mediaMetadata != null) {
            wholeLyrics = mediaMetadata.getString("ucar.media.metadata.LYRICS_WHOLE");
            LogUtils.logInfo("MediaItemData ", "updateWholeLyrics, wholeLyrics: " + wholeLyrics);
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Without metadata this falls back to Object.toString. Otherwise the text is built from
        // getTitle2, getAuthor and getMediaId2, so it follows the current protocol. The QQ_MUSIC
        // log line in getDuration prints through here.
        if (mediaMetadata == null) {
            return super.toString();
        }
        return "MediaItemData{" + "title: " + getTitle2() + " author: " + getAuthor() + " mediaId: " + getMediaId2()
                + '}';
    }
}
