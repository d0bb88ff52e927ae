/*
 * Mutable holder for one media item's play flag, title, artist, artwork and duration. equals and
 * hashCode use only title, artist and duration, so items that differ only in play state or artwork
 * compare equal.
 */
package app.data;

import android.graphics.Bitmap;

import java.util.Objects;

public class MediaInfo {
    /**
     * Set only by the boolean constructor, since there is no setter.
     */
    public boolean mPlaying;
    public String mTitle;
    public String mArtist;
    public Bitmap mAlbumArt;
    public long mDuration;

    public MediaInfo(boolean playing) {
        mPlaying = playing;
    }
    
    /**
     * Leaves playing false, the strings and artwork null, and duration 0.
     */
    public MediaInfo() {
    }
    
    public boolean isPlaying() {
        return mPlaying;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getArtist() {
        return mArtist;
    }

    public Bitmap getAlbumArt() {
        return mAlbumArt;
    }
    
    public long getDuration() {
        return mDuration;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setArtist(String artist) {
        this.mArtist = artist;
    }

    public void setAlbumArt(Bitmap albumArt) {
        this.mAlbumArt = albumArt;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so an instance of a subclass never equals a MediaInfo.
        // Objects.equals treats two null titles or artists as equal.
        if (o == null || getClass() != o.getClass()) return false;
        MediaInfo mediaInfo = (MediaInfo) o;
        // the album art is not part of the comparison
        return mDuration == mediaInfo.mDuration &&
               Objects.equals(mTitle, mediaInfo.mTitle) &&
               Objects.equals(mArtist, mediaInfo.mArtist);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping equal objects in the same
        // hash bucket.
        return Objects.hash(mTitle, mArtist, mDuration);
    }
}
