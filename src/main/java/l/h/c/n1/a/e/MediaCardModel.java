package l.h.c.n1.a.e;

import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Optional;

/**
 * What the media card shows for one media app: the app and its icon, and the title, artist and
 * cover of the item it plays, read from the app's media metadata.
 */
public class MediaCardModel {
    private final String packageName;
    private final MediaMetadata metadata;
    private final Bitmap appIcon;

    /**
     * @param packageName package of the media app, empty for the placeholder card
     * @param metadata metadata of the playing item, or null when nothing is known about it
     * @param appIcon icon of the media app, or null
     */
    public MediaCardModel(String packageName, MediaMetadata metadata, Bitmap appIcon) {
        this.packageName = packageName;
        this.metadata = metadata;
        this.appIcon = appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Icon of the media app, or null.
     */
    public Bitmap getAppIcon() {
        return appIcon;
    }

    /**
     * Whether the app reported metadata for the item it plays.
     */
    public boolean hasMediaInfo() {
        return metadata != null;
    }

    /**
     * Title of the playing item, or null.
     */
    public String getTitle() {
        return metadata == null ? null : metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
    }

    /**
     * Artist of the playing item, or null.
     */
    public String getArtist() {
        return metadata == null ? null : metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
    }

    /**
     * Cover image the app passed in the metadata: the album art, else the item's art.
     */
    public Optional<Bitmap> getCoverBitmap() {
        if (metadata == null) {
            return Optional.empty();
        }
        Bitmap cover = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
        if (cover == null) {
            cover = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
        }
        return Optional.ofNullable(cover);
    }

    /**
     * Address of the cover image: the album art's, else the item's art's.
     */
    public Optional<Uri> getCoverUri() {
        if (metadata == null) {
            return Optional.empty();
        }
        String uri = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI);
        if (TextUtils.isEmpty(uri)) {
            uri = metadata.getString(MediaMetadata.METADATA_KEY_ART_URI);
        }
        return TextUtils.isEmpty(uri) ? Optional.empty() : Optional.of(Uri.parse(uri));
    }

    @Override
    public String toString() {
        return "MediaCardModel{packageName=" + packageName + ", hasMediaInfo=" + hasMediaInfo() + "}";
    }
}
