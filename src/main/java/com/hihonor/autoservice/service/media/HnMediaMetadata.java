/*
 * Plain holder for one media item's display data: names, artist, album, app details, times, status
 * and two flags. Each field has a getter and setter, and toString is built for logs. @Keep keeps
 * the class and its capitalized field names through code shrinking and renaming.
 */
package com.hihonor.autoservice.service.media;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * 媒体焦点信息
 */
@Keep
public class HnMediaMetadata {
    /**
     * Fields are package-private, so classes in this package can also write them directly.
     */
    String Name;

    String Artist;

    String AppName;

    String AlbumName;

    String AlbumArtURL;

    String AlbumArtIcon;

    String AppIcon;

    /**
     * TotalTime and ElapsedTime are stored as given; the setters do no range or unit checks.
     */
    long TotalTime;

    long ElapsedTime;

    /**
     * Stored without validation; any int is accepted.
     */
    int Status;

    String AppPackageName;

    boolean IsAudioFromCar;

    boolean IsFromPlayStateChange;

    /**
     * Getters and setters are plain pass-throughs with no null handling, so null strings are kept
     * as null.
     */
    public String getAlbumArtIcon() {
        return AlbumArtIcon;
    }

    public String getAlbumArtURL() {
        return AlbumArtURL;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public String getAppIcon() {
        return AppIcon;
    }

    public String getAppName() {
        return AppName;
    }

    public String getAppPackageName() {
        return AppPackageName;
    }

    public String getArtist() {
        return Artist;
    }

    public long getElapsedTime() {
        return ElapsedTime;
    }

    public String getName() {
        return Name;
    }

    public int getStatus() {
        return Status;
    }

    public long getTotalTime() {
        return TotalTime;
    }

    /**
     * Boolean accessors drop the field's Is prefix in their names, for example isAudioFromCar
     * reading IsAudioFromCar.
     */
    public boolean isAudioFromCar() {
        return IsAudioFromCar;
    }

    public boolean isFromPlayStateChange() {
        return IsFromPlayStateChange;
    }

    public void setAlbumArtIcon(String albumArtIcon) {
        AlbumArtIcon = albumArtIcon;
    }

    public void setAlbumArtURL(String albumArtURL) {
        AlbumArtURL = albumArtURL;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    public void setAppIcon(String appIcon) {
        AppIcon = appIcon;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public void setAppPackageName(String appPackageName) {
        AppPackageName = appPackageName;
    }

    public void setArtist(String artist) {
        Artist = artist;
    }

    public void setAudioFromCar(boolean audioFromCar) {
        IsAudioFromCar = audioFromCar;
    }

    public void setElapsedTime(long elapsedTime) {
        ElapsedTime = elapsedTime;
    }

    public void setFromPlayStateChange(boolean fromPlayStateChange) {
        IsFromPlayStateChange = fromPlayStateChange;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setTotalTime(long totalTime) {
        TotalTime = totalTime;
    }

    /**
     * Prints one field per line, with null strings shown as null by StringBuilder.append.
     */
    @NonNull
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("HnMediaMetadata { ");
        stringBuilder.append("\n Name=").append(Name);
        stringBuilder.append("\n Artist=").append(Artist);

        stringBuilder.append("\n TotalTime=").append(TotalTime);
        stringBuilder.append("\n ElapsedTime=").append(ElapsedTime);

        stringBuilder.append("\n AlbumName=").append(AlbumName);
        stringBuilder.append("\n AlbumArtURL=").append(AlbumArtURL);

        stringBuilder.append("\n Status=").append(Status);

        stringBuilder.append("\n AppName=").append(AppName);
        // Icon strings are logged only by length and only when non-empty; for example, a
        // 5000-character AppIcon appears as AppIconLength=5000.
        if (!TextUtils.isEmpty(AppIcon)) {
            stringBuilder.append("\n AppIconLength=").append(AppIcon.length());
        }
        stringBuilder.append("\n AppPackageName=").append(AppPackageName);

        if (!TextUtils.isEmpty(AlbumArtIcon)) {
            stringBuilder.append("\n AlbumArtIconLength=").append(AlbumArtIcon.length());
        }

        // IsFromPlayStateChange is never printed, so the log does not show whether an update came
        // from a play-state change.
        stringBuilder.append("\n IsAudioFromCar=").append(IsAudioFromCar);
        return stringBuilder.toString();
    }
}
