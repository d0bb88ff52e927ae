/*
 * Rewrites a session's MediaMetadata into one common shape, whatever media protocol produced it.
 * transferMediaMetadata copies every existing entry, then overwrites the title, author, album-art
 * URI and art bitmap. The values come from getTitle, getArtist and getIconUri, which prefer a
 * protocol-specific key and fall back to the standard description. Null is returned until
 * MediaServiceManager holds a context.
 */
package com.hihonor.auto.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.constant.CommonMediaConstants.MediaProtocol;
import com.hihonor.auto.service.MediaServiceManager;

/**
 * MediaMetadata转换类
 *
 */
public class MediaTransferUtil {
    /**
     * 获取专辑封面URI
     *
     * @param protocol 协议类型
     * @param mediaMetadata 媒体数据
     * @return uri
     */
    @SuppressLint("WrongConstant")
    public static String getIconUri(MediaProtocol protocol, MediaMetadata mediaMetadata) {
        if (protocol == MediaProtocol.ICC) {
            // Only ICC metadata is checked for its own icon URL. Other protocols, and ICC without
            // one, use the description's icon URI, or "" when there is none.
            String uri = mediaMetadata.getString("hicar.media.metadata.ICON_URL");
            if (!TextUtils.isEmpty(uri)) {
                return uri;
            }
        }
        Uri uri = mediaMetadata.getDescription().getIconUri();
        return uri == null ? "" : uri.toString();
    }

    /**
     * 获取作者
     *
     * @param protocol 协议类型
     * @param mediaMetadata 媒体数据
     * @return 作者
     */
    @SuppressLint("WrongConstant")
    public static String getArtist(MediaProtocol protocol, MediaMetadata mediaMetadata) {
        if (protocol == MediaProtocol.UCAR) {
            // UCAR falls back to METADATA_KEY_ARTIST, not the description subtitle, so the result
            // is null when neither key is set. Other protocols read the subtitle and never return
            // null.
            String artist = mediaMetadata.getString("ucar.media.metadata.UCAR_ARTIST");
            if (!TextUtils.isEmpty(artist)) {
                return artist;
            }
            return mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
        }
        CharSequence cs = mediaMetadata.getDescription().getSubtitle();
        return cs == null ? "" : cs.toString();
    }

    /**
     * getTitle
     *
     * @param protocol 协议类型
     * @param mediaMetadata 媒体数据
     * @return title
     */
    @SuppressLint("WrongConstant")
    public static String getTitle(MediaProtocol protocol, MediaMetadata mediaMetadata) {
        if (protocol == MediaProtocol.UCAR) {
            // Non-UCAR protocols, and UCAR without its own title, use the description title or "".
            String title = mediaMetadata.getString("ucar.media.metadata.UCAR_TITLE");
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }
        CharSequence cs = mediaMetadata.getDescription().getTitle();
        return cs == null ? "" : cs.toString();
    }

    /**
     * 转换MediaMetadata
     *
     * @param oldMetadata 原始数据
     * @param protocol 协议类型
     * @return MediaMetadata
     */
    @Nullable
    public static MediaMetadata transferMediaMetadata(MediaProtocol protocol,
                                                      MediaMetadata oldMetadata) {
        if (MediaServiceManager.getInstance().getContext() == null) {
            LogUtils.logWarn("MediaTransferUtil: ", "transferMediaMetadata, media module need init first");
            return null;
        }

        if (oldMetadata == null || oldMetadata.getDescription() == null) {
            return null;
        }

        MediaMetadata.Builder metaBuilder = new MediaMetadata.Builder(oldMetadata);
        metaBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, getTitle(protocol, oldMetadata));
        // The artist is stored under METADATA_KEY_AUTHOR; METADATA_KEY_ARTIST keeps whatever the
        // copied metadata held.
        metaBuilder.putString(MediaMetadata.METADATA_KEY_AUTHOR, getArtist(protocol, oldMetadata));
        metaBuilder.putString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI, getIconUri(protocol, oldMetadata));
        Bitmap iconBitmap = oldMetadata.getDescription().getIconBitmap();
        // The description's icon bitmap, possibly null, replaces the art entry.
        metaBuilder.putBitmap(MediaMetadata.METADATA_KEY_ART, iconBitmap);
        return metaBuilder.build();
    }
}
