/*
 * Card model backed by a platform MediaMetadata, reporting song, artist, cover, duration and
 * lyrics for the app in mPackageName. Each answer is read from the current metadata on demand, so
 * after updateMediaData replaces the package and metadata every later call reflects them. The
 * protocol that MediaSupportAppManager returns for the package picks the sources: UCAR has its own
 * artist key and takes lyrics from mSingleLyrics, while HCC and ICC each read a protocol-specific
 * lyrics key. The Context-taking getters fall back to localized default strings or the app label,
 * whereas the final getArtist and getSongTitle fall back to "", which toString relies on.
 */
package com.hihonor.auto.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.constant.CommonMediaConstants.MediaProtocol;
import com.hihonor.auto.media.R;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.LogUtils;

import java.util.Optional;

import app.media4.MediaControllerManager;

/**
 * 一般的媒体卡模型
 */
public class NormalMediaCardModel extends AbstractMediaCardMode<MediaMetadata> {

    private static final String LOG_TAG = "NormalMediaCardModel: ";

    /**
     * Artist key UCAR apps put in the metadata; it is tried before the standard artist key.
     */
    private static final String METADATA_UCAR_ARTIST = "ucar.media.metadata.UCAR_ARTIST";

    /**
     * ICC and HCC apps publish lyrics under different keys, chosen in getLyrics by protocol.
     */
    private static final String METADATA_KEY_ICC_LYRICS = "hicar.media.metadata.LYRICS";

    private static final String METADATA_KEY_HCC_LYRICS = "HonorAuto.media.metadata.LYRICS";

    /**
     * 构造函数
     *
     * @param pkgName   包名
     * @param mediaData 媒体数据
     */
    public NormalMediaCardModel(String pkgName, MediaMetadata mediaData) {
        super(pkgName, mediaData);
    }

    /**
     * Both fields are replaced without a null check; a null metadata sends every getter into its
     * fallback branch.
     */
    @Override
    public void updateMediaData(String pkgName, MediaMetadata mediaMetaData) {
        mPackageName = pkgName;
        mMediaData = mediaMetaData;
    }

    @Override
    public Optional<Bitmap> getCoverBitmap() {
        // Empty when the metadata, its description or the icon bitmap is absent.
        if (mMediaData == null || mMediaData.getDescription() == null) {
            LogUtils.logInfo(LOG_TAG, "getCoverBitmap, mediaMetadata is null");
            return Optional.empty();
        }
        return Optional.ofNullable(mMediaData.getDescription().getIconBitmap());
    }

    @Override
    public Optional<Uri> getCoverUri() {
        if (mMediaData == null || mMediaData.getDescription() == null) {
            LogUtils.logInfo(LOG_TAG, "getCoverUri, mediaMetadata is null");
            return Optional.empty();
        }
        return Optional.ofNullable(mMediaData.getDescription().getIconUri());
    }

    @Override
    public String getSingerName(Context context) {
        // Without metadata the default artist string is used, or "" when no Context is given.
        if (mMediaData == null || mMediaData.getDescription() == null) {
            LogUtils.logInfo(LOG_TAG, "getSingerName, mediaMetadata is null");
            return context != null ? context.getString(R.string.default_artist_name) : "";
        }

        // On the UCAR path the default artist string is never used: if both the UCAR key and the
        // standard artist key are missing, getString returns null.
        if (MediaSupportAppManager.getInstance().getProtocolOf(mPackageName) == MediaProtocol.UCAR) {
            String artist = mMediaData.getString(METADATA_UCAR_ARTIST);
            if (TextUtils.isEmpty(artist)) {
                return mMediaData.getString(MediaMetadata.METADATA_KEY_ARTIST);
            } else {
                return artist;
            }
        }

        // For every protocol except UCAR the description subtitle is treated as the artist.
        CharSequence mediaArtist = mMediaData.getDescription().getSubtitle();
        if (TextUtils.isEmpty(mediaArtist)) {
            return context != null ? context.getString(R.string.default_artist_name) : "";
        }
        return mediaArtist.toString();
    }

    /**
     * Same lookup as getSingerName without a Context, so every fallback is "" except the UCAR
     * path, which can still return null.
     */
    public final String getArtist() {
        if (mMediaData == null || mMediaData.getDescription() == null) {
            LogUtils.logInfo(LOG_TAG, "getSingerName, mediaMetadata is null");
            return "";
        }

        if (MediaSupportAppManager.getInstance().getProtocolOf(mPackageName) == MediaProtocol.UCAR) {
            String artist = mMediaData.getString(METADATA_UCAR_ARTIST);
            if (TextUtils.isEmpty(artist)) {
                return mMediaData.getString(MediaMetadata.METADATA_KEY_ARTIST);
            } else {
                return artist;
            }
        }

        CharSequence mediaArtist = mMediaData.getDescription().getSubtitle();
        if (TextUtils.isEmpty(mediaArtist)) {
            return "";
        }
        return mediaArtist.toString();
    }

    @Override
    public String getSongName(Context context) {
        if (mMediaData == null || mMediaData.getDescription() == null) {
            LogUtils.logInfo(LOG_TAG, "getSongName, mediaMetadata is null");
            // Without metadata the app label of mPackageName stands in for the song name, then the
            // default media state string if the label is empty; a null Context gives "".
            String packageName = PackageManagerUtil.getApplicationName(context, mPackageName);
            return context != null ? (TextUtils.isEmpty(packageName) ? context.getString(
                R.string.default_media_state) : packageName) : "";
        }

        CharSequence mediaTitle = mMediaData.getDescription().getTitle();
        // An empty title takes the same app-label fallback as missing metadata.
        if (TextUtils.isEmpty(mediaTitle)) {
            LogUtils.logInfo(LOG_TAG, "getSongName, title is null");
            String packageName = PackageManagerUtil.getApplicationName(context, mPackageName);
            return context != null ? (TextUtils.isEmpty(packageName) ? context.getString(
                R.string.default_media_state) : packageName) : "";
        }
        return mediaTitle.toString();
    }

    /**
     * Context-free twin of getSongName that falls back to "" instead of the app label.
     */
    public final String getSongTitle() {
        if (mMediaData == null || mMediaData.getDescription() == null) {
            LogUtils.logInfo(LOG_TAG, "getSongName, mediaMetadata is null");
            return "";
        }

        CharSequence mediaTitle = mMediaData.getDescription().getTitle();
        if (TextUtils.isEmpty(mediaTitle)) {
            LogUtils.logInfo(LOG_TAG, "getSongName, title is null");
            return "";
        }
        return mediaTitle.toString();
    }

    @Override
    public long getDuration() {
        if (mMediaData == null) {
            LogUtils.logWarn(LOG_TAG, "getDuration, mMediaMetadata is null!");
            return 0L;
        }
        // MediaMetadata.getLong returns 0 for an absent key, so 0 means an unknown duration here
        // as well as for missing metadata.
        return mMediaData.getLong(MediaMetadata.METADATA_KEY_DURATION);
    }

    @SuppressLint("WrongConstant")
    @Override
    public String getLyrics() {
        if (mMediaData == null) {
            LogUtils.logWarn(LOG_TAG, "getLyrics, mMediaMetadata is null!");
            return "";
        }

        // Lyrics are given only while MediaControllerManager holds a controller for this package;
        // otherwise "" regardless of protocol.
        if (!MediaControllerManager.getInstance().getSpecController(mPackageName).isPresent()) {
            LogUtils.logInfo(LOG_TAG, "getLyrics, not for media activity");
            return "";
        }

        switch (MediaSupportAppManager.getInstance().getProtocolOf(mPackageName)) {
            case HCC:
                if (mMediaData.getString(METADATA_KEY_HCC_LYRICS) == null) {
                    LogUtils.logWarn(LOG_TAG, "getLyrics from hcc, mMediaMetadata has no lyrics!");
                    return "";
                }
                return mMediaData.getString(METADATA_KEY_HCC_LYRICS);
            case ICC:
                if (mMediaData.getString(METADATA_KEY_ICC_LYRICS) == null) {
                    LogUtils.logWarn(LOG_TAG, "getLyrics from icc, mMediaMetadata has no lyrics!");
                    return "";
                }
                return mMediaData.getString(METADATA_KEY_ICC_LYRICS);
            case UCAR:
                // UCAR lyrics are not read from the metadata but from mSingleLyrics held by the
                // parent model.
                return mSingleLyrics;
            default:
                return "";
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Uses the Context-free getters so no default strings appear; getLyrics runs twice, each
        // time repeating the controller and protocol lookups.
        return "NormalMediaCardModel{" + " pkgName='" + mPackageName + " song: " + getSongTitle()
            + " singer: " + getArtist() + " hasLyrics: " + !TextUtils.isEmpty(getLyrics())
            + " lyrics: " + getLyrics() + '}';
    }
}
