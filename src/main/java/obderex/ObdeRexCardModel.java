/*
 * Adapts a song object from a third-party music API contract into the media card model. The song's
 * album and singer are copied into fields by the constructor and by updateMediaData, and the cover
 * and artist getters read those fields. Every getter returns an empty value or a string resource
 * instead of failing when the song, album, singer or context is missing.
 */
package obderex;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.bean.AbstractMediaCardMode;
import com.hihonor.auto.media.R;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.Optional;

/**
 * qq media card model.
 */
public class ObdeRexCardModel extends AbstractMediaCardMode<Data.Song> {
    private static final String TAG = "ObdeRexCardModel: ";

    public Data.Singer singer;

    public Data.Album album;

    public ObdeRexCardModel(String pkgName, Data.Song mediaData) {
        super(pkgName, mediaData);
        // With a null song, album and singer stay null, so getCoverUri returns empty and the
        // singer getters fall back.
        if (mediaData != null) {
            this.album = mediaData.getAlbum();
            this.singer = mediaData.getSinger();
        }
    }

    public final String getSingerTitle() {
        if (singer == null) {
            LogUtil.logWarn(TAG, "getSongName, singer is null");
            return "";
        }
        return singer.getTitle();
    }

    public final String getSongTitle() {
        if (mMediaData == null) {
            LogUtil.logWarn(TAG, "getSongName, song is null");
            return "";
        }
        return mMediaData.getTitle();
    }

    @Override
    public void updateMediaData(String pkgName, Data.Song data) {
        mPackageName = pkgName;
        mMediaData = data;
        // Album and singer are replaced only when data is non-null; a null song still clears
        // mMediaData.
        if (data != null) {
            this.album = data.getAlbum();
            this.singer = data.getSinger();
        }
    }

    @Override
    public Optional<Bitmap> getCoverBitmap() {
        // Always empty, so getCoverUri is the only source of a cover here.
        return Optional.empty();
    }

    @Override
    public Optional<Uri> getCoverUri() {
        if (album == null) {
            LogUtil.logWarn(TAG, "getAlbumUri, album is null");
            return Optional.empty();
        }
        String uri = album.getCoverUri();
        // A missing cover string gives an empty Optional; any non-null string is parsed, so an
        // empty string still yields a Uri.
        if (uri == null) {
            return Optional.empty();
        }
        Uri albumUri = Uri.parse(uri);
        return Optional.ofNullable(albumUri);
    }

    @Override
    public long getDuration() {
        if (mMediaData == null) {
            LogUtil.logWarn(TAG, "getDuration, song is null");
            return 0;
        }
        return mMediaData.getDuration();
    }

    @Override
    public String getLyrics() {
        // Returns the lyrics field held by the base model; it is not taken from the song object.
        return mSingleLyrics;
    }

    @Override
    public String getSingerName(Context context) {
        // A missing singer or an empty title both fall back to the default_artist_name resource,
        // and to "" when there is no context to read it from.
        if (singer == null) {
            LogUtil.logWarn(TAG, "getSongName, singer is null");
            return context == null ? "" : context.getString(R.string.default_artist_name);
        }
        String title = singer.getTitle();
        return TextUtils.isEmpty(title)
                ? (context == null ? "" : context.getString(R.string.default_artist_name)) : title;
    }

    @Override
    public String getSongName(Context context) {
        // With no song, the name of the app for mPackageName stands in, then the
        // default_media_state resource if that name is empty; a null context gives "".
        if (mMediaData == null) {
            LogUtil.logWarn(TAG, "getSongName, song is null");
            String miniPlayMediaAppName = PackageManagerUtil.getApplicationName(context, mPackageName);
            return context == null ? "" : (TextUtils.isEmpty(miniPlayMediaAppName)
                    ? context.getString(R.string.default_media_state) : miniPlayMediaAppName);
        }
        String title = mMediaData.getTitle();
        // A song with an empty title also shows default_media_state instead of a blank name.
        return context == null ? "" : (TextUtils.isEmpty(title)
                ? context.getString(R.string.default_media_state) : title);
    }

    @Override
    @NonNull
    public String toString() {
        // Includes the full lyrics text, so the string grows with the lyrics.
        return "ObdeRexCardModel{ pkgName='" + mPackageName + " song: " + getSongTitle()
                + " singer: " + getSingerTitle() + " hasLyrics: " + !TextUtils.isEmpty(getLyrics())
                + " lyrics: " + getLyrics() + "}";
    }
}
