/*
 * Wraps a song entry from a third-party music API contract as list item data. The constructor and
 * setSongData copy the song's album and singer into their own fields and set the protocol to this
 * source's constant. The collected flag is kept apart from the song and changes only through
 * setCollected. Every getter logs a warning and returns a fixed fallback when its part is missing:
 * "" for strings, -1 for ids, play type and VIP state, 0 for duration and false for audition.
 */
package obderex;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.bean.MediaItemData;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.utils.LogUtil;
import com.tencent.qqmusic.third.api.contract.Data;

/**
 * qq media item data.
 */
public class ObdeRexItemData extends MediaItemData {
    private static final String TAG = "ObdeRexItemData: ";

    public Data.Song song;

    public Data.Singer singer;

    public Data.Album album;

    public boolean collected;

    /**
     * Leaves song, album and singer null, so every getter returns its fallback until setSongData
     * is called.
     */
    public ObdeRexItemData() {
    }

    public ObdeRexItemData(@NonNull Data.Song song) {
        // The song is dereferenced right away, so passing null throws a NullPointerException
        // despite the annotation.
        this.song = song;
        this.album = song.getAlbum();
        this.singer = song.getSinger();
        this.protocol = CommonMediaConstants.MediaProtocol.QQ_MUSIC;
    }

    public long getAlbumId() {
        if (album == null) {
            LogUtil.logWarn(TAG, "getAlbumId, album is null");
            // The -1 fallback is returned the same way as a real id, so callers cannot tell a
            // missing album from an album whose id is -1.
            return -1;
        }
        return album.getId();
    }

    public String getAlbumMid() {
        if (album == null) {
            LogUtil.logWarn(TAG, "getAlbumMid, album is null");
            return "";
        }
        return album.getMid();
    }

    public String getAlbumTitle() {
        if (album == null) {
            LogUtil.logWarn(TAG, "getAlbumTitle, album is null");
            return "";
        }
        return album.getTitle();
    }

    /**
     * 获取专辑封面uri.
     *
     * @return 专辑封面uri
     */
    public String getAlbumCoverUri() {
        if (album == null) {
            LogUtil.logWarn(TAG, "getAlbumUri, album is null");
            return "";
        }
        return album.getCoverUri();
    }

    /**
     * 获取歌曲调用api接口时需要的字段mid.
     *
     * @return 歌曲mid字段
     */
    public String getSongMid() {
        if (song == null) {
            LogUtil.logWarn(TAG, "getMidId, song is null");
            return "";
        }
        return song.getMid();
    }

    public long getSingerId() {
        if (singer == null) {
            LogUtil.logWarn(TAG, "getSingerId, singer is null");
            return -1;
        }
        return singer.getId();
    }

    public String getSingerMid() {
        if (singer == null) {
            LogUtil.logWarn(TAG, "getSingerMid, singer is null");
            return "";
        }
        return singer.getMid();
    }

    public String getSingerName() {
        if (singer == null) {
            LogUtil.logWarn(TAG, "getSingerName, singer is null");
            return "";
        }
        return singer.getTitle();
    }

    public long getSongDuration() {
        if (song == null) {
            LogUtil.logWarn(TAG, "getDuration, song is null");
            // Zero is returned here, not -1 as for the id getters, so a missing song reads as zero
            // duration.
            return 0;
        }
        return song.getDuration();
    }

    public String getSongId() {
        if (song == null) {
            LogUtil.logWarn(TAG, "getSongId, song is null");
            return "";
        }
        return song.getId();
    }

    public int getSongPlayType() {
        if (song == null) {
            LogUtil.logWarn(TAG, "getSongPlayType, song is null");
            return -1;
        }
        return song.getType();
    }

    public String getSongTitle() {
        if (song == null) {
            LogUtil.logWarn(TAG, "getSongTitle, song is null");
            return "";
        }
        return song.getTitle();
    }

    public int getVipState() {
        if (song == null) {
            LogUtil.logWarn(TAG, "isUseTry, song is null");
            return -1;
        }
        return song.getVipState();
    }

    public boolean isAudition() {
        if (song == null) {
            LogUtil.logWarn(TAG, "isAudition, song is null");
            return false;
        }
        return song.isAudition();
    }

    public boolean isSongCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * 设置song数据.
     *
     * @param songData 歌曲数据
     */
    public void setSongData(Data.Song songData) {
        this.song = songData;
        // A null songData clears song but keeps the previous album and singer; the collected flag
        // is not reset either way.
        if (songData != null) {
            this.album = song.getAlbum();
            this.singer = song.getSinger();
        }
        // Cleared on every call, so toString reports hasLyrics false until lyrics are set again
        // for the new song.
        this.wholeLyrics = null;
        this.protocol = CommonMediaConstants.MediaProtocol.QQ_MUSIC;
    }

    @Override
    @NonNull
    public String toString() {
        // A null song produces only this short form, even when album or singer fields still hold
        // values.
        if (song == null) {
            return "ObdeRexItemData{song= null}";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("ObdeRexItemData{Song{name: ").append(getSongTitle()).append(" singer: ")
                .append(getSingerName()).append(" duration: ").append(getSongDuration())
                .append(" songId: ").append(getSongId())
                .append(" songMid: ").append(getSongMid())
                .append(" vipState: ").append(getVipState())
                .append(" isAudition: ").append(isAudition())
                .append(" type: ").append(getSongPlayType())
                .append(" hasLyrics: ").append(!TextUtils.isEmpty(wholeLyrics))
                .append("}");
        // The album and singer sections are added only when present; with a singer set, its name
        // appears both in the song section and here.
        if (album != null) {
            builder.append(", Album{title: ").append(getAlbumTitle()).append(" albumUri: ")
                    .append(getAlbumCoverUri()).append(" albumId: ").append(getAlbumId())
                    .append(" albumMid: ").append(getAlbumMid()).append("}");
        }
        if (singer != null) {
            builder.append(", Singer{singer: ").append(getSingerName()).append(" singerId: ")
                    .append(getSingerId()).append(" singerMid: ").append(getSingerMid())
                    .append("}");
        }
        return builder.toString();
    }
}
