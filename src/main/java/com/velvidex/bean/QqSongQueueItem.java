/*
 * Wraps a QQ Music song as a media queue item and exposes its song, album and singer fields
 * through null-checked getters. The constructor stores the album and singer references the song
 * returns at that moment, and the getters read those stored references. Each getter logs a warning
 * and returns a fallback when its source object is null. Fallbacks are an empty string for text,
 * -1 for ids, play type and VIP state, 0 for duration, and false for the audition flag. toString
 * builds a debug line from these getters and adds album and singer sections only when those
 * objects are present.
 */
package com.velvidex.bean;

import androidx.annotation.NonNull;

import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.utils.LogUtils;
import com.tencent.qqmusic.third.api.contract.Data;

public class QqSongQueueItem extends MediaQueueItem {
    private static final String TAG = "QqSongQueueItem: ";
    private Data.Song mSong;
    private Data.Album mAlbum;
    private Data.Singer mSinger;

    /**
     * The album and singer getters check their own fields rather than mSong, so a song without an
     * album or singer still yields fallbacks for those parts only.
     */
    public QqSongQueueItem(@NonNull Data.Song song) {
        super(song);
        mSong = song;
        mAlbum = song.getAlbum();
        mSinger = song.getSinger();
        protocol = CommonMediaConstants.MediaProtocol.QQ_MUSIC;
    }

    public String getSongId() {
        if (mSong == null) {
            LogUtils.logWarn(TAG, "getSongId, song is null");
            return "";
        }
        return mSong.getId();
    }

    public int getSongPlayType() {
        if (mSong == null) {
            LogUtils.logWarn(TAG, "getSongPlayType, song is null");
            return -1;
        }
        return mSong.getType();
    }

    public String getSongTitle() {
        if (mSong == null) {
            LogUtils.logWarn(TAG, "getSongTitle, song is null");
            return "";
        }
        return mSong.getTitle();
    }

    public int getVipState() {
        if (mSong == null) {
            LogUtils.logWarn(TAG, "isUseTry, song is null");
            return -1;
        }
        return mSong.getVipState();
    }

    public boolean isAudition() {
        if (mSong == null) {
            LogUtils.logWarn(TAG, "isAudition, song is null");
            return false;
        }
        return mSong.isAudition();
    }

    /**
     * Album and singer ids fall back to -1 while duration falls back to 0, so a missing album
     * shows as -1 here.
     */
    public long getAlbumId() {
        if (mAlbum == null) {
            LogUtils.logWarn(TAG, "getAlbumId, album is null");
            return -1;
        }
        return mAlbum.getId();
    }

    public String getAlbumMid() {
        if (mAlbum == null) {
            LogUtils.logWarn(TAG, "getAlbumMid, album is null");
            return "";
        }
        return mAlbum.getMid();
    }

    public String getAlbumTitle() {
        if (mAlbum == null) {
            LogUtils.logWarn(TAG, "getAlbumTitle, album is null");
            return "";
        }
        return mAlbum.getTitle();
    }

    @NonNull
    @Override
    public String toString() {
        // Checking mSong first avoids a run of getter warnings for an item that has no song.
        if (mSong == null) {
            return "QqSongQueueItem{" + "song= null}";
        }
        // The song section calls getSingerName, which logs a warning and gives "" when mSinger is
        // null, even though the singer section below is then skipped.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("QqSongQueueItem{Song{")
            .append("name: ")
            .append(getSongTitle())
            .append(" singer: ")
            .append(getSingerName())
            .append(" duration: ")
            .append(getDuration())
            .append(" songId: ")
            .append(getSongId())
            .append(" songMid: ")
            .append(getSongMid())
            .append(" vipState: ")
            .append(getVipState())
            .append(" isAudition: ")
            .append(isAudition())
            .append(" type: ")
            .append(getSongPlayType())
            .append("}");
        // Album and singer sections are appended only when present, so their getters here never
        // take the fallback branch.
        if (mAlbum != null) {
            stringBuilder.append(", Album{")
                .append("title: ")
                .append(getAlbumTitle())
                .append(" albumUri: ")
                .append(getAlbumUri())
                .append(" albumId: ")
                .append(getAlbumId())
                .append(" albumMid: ")
                .append(getAlbumMid())
                .append("}");
        }
        if (mSinger != null) {
            stringBuilder.append(", Singer{")
                .append("singer: ")
                .append(getSingerName())
                .append(" singerId: ")
                .append(getSingerId())
                .append(" singerMid: ")
                .append(getSingerMid())
                .append("}");
        }
        return stringBuilder.toString();
    }

    public String getAlbumUri() {
        if (mAlbum == null) {
            LogUtils.logWarn(TAG, "getAlbumUri, album is null");
            return "";
        }
        return mAlbum.getCoverUri();
    }

    /**
     * A zero-length song and a missing song both give 0 here; only the logged warning tells them
     * apart.
     */
    public long getDuration() {
        if (mSong == null) {
            LogUtils.logWarn(TAG, "getDuration, song is null");
            return 0;
        }
        return mSong.getDuration();
    }

    public String getSongMid() {
        if (mSong == null) {
            LogUtils.logWarn(TAG, "getMidId, song is null");
            return "";
        }
        return mSong.getMid();
    }

    public long getSingerId() {
        if (mSinger == null) {
            LogUtils.logWarn(TAG, "getSingerId, singer is null");
            return -1;
        }
        return mSinger.getId();
    }

    public String getSingerMid() {
        if (mSinger == null) {
            LogUtils.logWarn(TAG, "getSingerMid, singer is null");
            return "";
        }
        return mSinger.getMid();
    }

    /**
     * The singer's display name comes from its title field.
     */
    public String getSingerName() {
        if (mSinger == null) {
            LogUtils.logWarn(TAG, "getSingerName, singer is null");
            return "";
        }
        return mSinger.getTitle();
    }
}
