package recommend2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * RecommendMediaItem
 */
public class RecommendMediaItem {
    /**
     * Fields are public and read directly, so the setters are optional; author and mediaId have
     * setters but no getters and can only be read through the field.
     */
    public String pkg;
    public String albumTitle;
    public String songTitle;
    public Bitmap cover;
    public String author;
    public String description;
    public String mediaId;

    /**
     * getAlbumTitle
     *
     * @return 专辑
     */
    public String getAlbumTitle() {
        return albumTitle;
    }

    /**
     * setAlbumTitle
     *
     * @param albumTitle 专辑
     */
    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    /**
     * getCover
     *
     * @return 封面
     */
    public Bitmap getCover() {
        return cover;
    }

    /**
     * setCover
     *
     * @param cover 封面
     */
    public void setCover(Bitmap cover) {
        this.cover = cover;
    }

    /**
     * getSongTitle
     *
     * @return 标题
     */
    public String getSongTitle() {
        return songTitle;
    }

    /**
     * setSongTitle
     *
     * @param songTitle 标题
     */
    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    /**
     * setPkg
     *
     * @param pkg 包
     */
    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    /**
     * setAuthor
     *
     * @param author 歌手
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * setDescription
     *
     * @param description 描述
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * setMediaId
     *
     * @param mediaId 媒体ID
     */
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * getPkg
     *
     * @return 包
     */
    public String getPkg() {
        return pkg;
    }

    /**
     * getDescription
     *
     * @return 描述
     */
    public String getDescription() {
        return description;
    }

    @NonNull
    @Override
    public String toString() {
        // Any unset field prints as "null"; cover prints through Bitmap.toString and carries no
        // pixel data.
        return "RecommendMediaItem{"
            + "pkg: " + pkg
            + ", albumTitle: " + albumTitle
            + ", songTitle: " + songTitle
            + ", author: " + author
            + " description: " + description
            + ", mediaId: " + mediaId
            + ", cover: " + cover
            + "}";
    }
}
