/*
 * Describes the media now playing, such as track, artist, album, times, album art and the playing
 * app, with Gson mapping each annotated field to its JSON key. Unlike the card beans, it guards
 * its two byte arrays: setters store a copy, and getters return a copy, or an empty array when the
 * field is null. clone builds on those getters, so the new bean gets its own icon arrays and can
 * be changed without touching the original.
 */
package com.hihonor.autoservice.service.metadata.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 媒体信息
 *
 */
public class MediaInfoBean implements Serializable, Cloneable {
    @SerializedName("Status")
    private int status;
    @SerializedName("IsAudioFromCar")
    private boolean isAudioFromCar;
    @SerializedName("Name")
    private String name;
    @SerializedName("Artist")
    private String artist;
    @SerializedName("AlbumName")
    private String albumName;
    @SerializedName("TotalTime")
    private int totalTime;
    @SerializedName("ElapsedTime")
    private int elapsedTime;
    @SerializedName("AlbumArtURL")
    private String albumArtUrl;
    @SerializedName("AlbumArtIcon")
    private byte[] albumArtIcon;
    @SerializedName("AppName")
    private String appName;
    @SerializedName("AppPackageName")
    private String packageName;
    @SerializedName("AppIcon")
    private byte[] appIcon;

    private boolean isFromPlayStateChange;

    public boolean isFromPlayStateChange() {
        return isFromPlayStateChange;
    }

    public void setFromPlayStateChange(boolean fromPlayStateChange) {
        isFromPlayStateChange = fromPlayStateChange;
    }

    /**
     * Never returns null: a missing icon yields a new empty array, otherwise a copy, so callers
     * cannot change the stored bytes. getAlbumArtIcon works the same way.
     */
    public byte[] getAppIcon() {
        if (appIcon == null) {
            return new byte[0];
        }
        return appIcon.clone();
    }

    /**
     * Stores a copy, so the caller's later edits do not reach this bean. Null clears the icon, yet
     * getAppIcon then reports an empty array rather than null.
     */
    public void setAppIcon(byte[] appIcon) {
        if (appIcon == null) {
            this.appIcon = null;
        } else {
            this.appIcon = appIcon.clone();
        }
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public byte[] getAlbumArtIcon() {
        if (albumArtIcon == null) {
            return new byte[0];
        }
        return albumArtIcon.clone();
    }

    public void setAlbumArtIcon(byte[] albumArtIcon) {
        if (albumArtIcon == null) {
            this.albumArtIcon = null;
        } else {
            this.albumArtIcon = albumArtIcon.clone();
        }
    }

    public String getAlbumArtUrl() {
        return albumArtUrl;
    }

    public void setAlbumArtUrl(String albumArtUrl) {
        this.albumArtUrl = albumArtUrl;
    }

    /**
     * No getter is declared for isAudioFromCar or elapsedTime, so their values are read only by
     * reflection, as Gson serialization does.
     */
    public void setAudioFromCar(boolean audioFromCar) {
        isAudioFromCar = audioFromCar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * super.clone copies every field and shares the immutable strings. Both arrays are then
     * replaced with fresh copies through the getters, so a null icon here becomes an empty array
     * in the clone; for example, albumArtIcon null in this bean gives length 0 there.
     */
    @Override
    public MediaInfoBean clone() {
        try {
            Object obj = super.clone();
            if (obj instanceof MediaInfoBean) {
                MediaInfoBean mediaInfoBean = (MediaInfoBean) obj;
                mediaInfoBean.appIcon = this.getAppIcon();
                mediaInfoBean.albumArtIcon = this.getAlbumArtIcon();
                return mediaInfoBean;
            } else {
                // Fallback that returns a bean with default field values instead of throwing.
                return new MediaInfoBean();
            }
        } catch (CloneNotSupportedException e) {
            return new MediaInfoBean();
        }
    }
}
