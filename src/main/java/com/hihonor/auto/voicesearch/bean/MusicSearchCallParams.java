/*
 * Carries the music search slots for one request and turns them, on demand, into the two query
 * shapes callers read: a single keyword string and a list of key=value slot strings. Each is
 * produced lazily inside its getter when the stored value is empty, written back into the field,
 * and from then on returned as stored. Later setter calls on songName, artist or the other slots
 * therefore do not change an already generated keyword or a non-empty slot list. setKeyword and
 * setSlotList bypass generation when given non-empty values.
 */
package com.hihonor.auto.voicesearch.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchCallParams {

    private String albumName;

    private String appName;

    private String artist;

    private String billBoard;

    private String command;

    private String decade;

    /**
     * Backs the genre getter and setter, and is emitted under the key genre in both the slot list
     * and toString.
     */
    private String gender;

    private String instrument;

    private String isPlayList;

    private String keyword;

    private String language;

    private String mood;

    private String musicType;

    private String originalText;

    private String packageName;

    private String scene;

    /**
     * Starts empty, so the first getSlotList call runs generation unless setSlotList stored a
     * non-empty list first.
     */
    private List<String> slotList = new ArrayList();

    private String songName;

    private String songSheet;

    private String style;

    public String getCommand() {
        return this.command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getSongName() {
        return this.songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getBillBoard() {
        return this.billBoard;
    }

    public void setBillBoard(String billBoard) {
        this.billBoard = billBoard;
    }

    public String getGenre() {
        return this.gender;
    }

    public void setGenre(String genre) {
        this.gender = genre;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getInstrument() {
        return this.instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public String getScene() {
        return this.scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getMood() {
        return this.mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getDecade() {
        return this.decade;
    }

    public void setDecade(String decade) {
        this.decade = decade;
    }

    public String getIsPlayList() {
        return this.isPlayList;
    }

    public void setIsPlayList(String isPlayList) {
        this.isPlayList = isPlayList;
    }

    public String getSongSheet() {
        return this.songSheet;
    }

    public void setSongSheet(String songSheet) {
        this.songSheet = songSheet;
    }

    public String getStyle() {
        return this.style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getOriginalText() {
        return this.originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public String getMusicType() {
        return this.musicType;
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty. If every slot is empty, generation
     * leaves the keyword as "", so each later call runs generation again and still returns "".
     */
    public String getKeyword() {
        if (TextUtils.isEmpty(this.keyword)) {
            generateNeteaseSearchKeyword();
        }
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * A null or empty list triggers generation, which creates a list when needed and appends to
     * it. If no slot field is set, the list stays empty and generation reruns on each call, adding
     * nothing.
     */
    public List<String> getSlotList() {
        List<String> list = this.slotList;
        if (list == null || list.isEmpty()) {
            generateQqMusicSlotList();
        }
        return this.slotList;
    }

    public void setSlotList(List<String> list) {
        this.slotList = list;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setMusicType(String musicType) {
        this.musicType = musicType;
    }

    /**
     * Appends one entry per non-empty slot in a fixed order: song, singer (from artist), album,
     * billBoard, language, instrument, scene, genre, mood, decade, isPlayList, songSheet. The
     * fields style, musicType, command and keyword are not emitted. For example, songName "A" and
     * artist "B" give ["song=A", "singer=B"].
     */
    private void generateQqMusicSlotList() {
        // Needed because setSlotList may have stored null; when the list already exists, even
        // empty, entries are appended to the caller's own list object.
        if (this.slotList == null) {
            this.slotList = new ArrayList();
        }
        if (!TextUtils.isEmpty(this.songName)) {
            this.slotList.add("song=" + this.songName);
        }
        if (!TextUtils.isEmpty(this.artist)) {
            this.slotList.add("singer=" + this.artist);
        }
        if (!TextUtils.isEmpty(this.albumName)) {
            this.slotList.add("album=" + this.albumName);
        }
        if (!TextUtils.isEmpty(this.billBoard)) {
            this.slotList.add("billBoard=" + this.billBoard);
        }
        if (!TextUtils.isEmpty(this.language)) {
            this.slotList.add("language=" + this.language);
        }
        if (!TextUtils.isEmpty(this.instrument)) {
            this.slotList.add("instrument=" + this.instrument);
        }
        if (!TextUtils.isEmpty(this.scene)) {
            this.slotList.add("scene=" + this.scene);
        }
        if (!TextUtils.isEmpty(this.gender)) {
            this.slotList.add("genre=" + this.gender);
        }
        if (!TextUtils.isEmpty(this.mood)) {
            this.slotList.add("mood=" + this.mood);
        }
        if (!TextUtils.isEmpty(this.decade)) {
            this.slotList.add("decade=" + this.decade);
        }
        if (!TextUtils.isEmpty(this.isPlayList)) {
            this.slotList.add("isPlayList=" + this.isPlayList);
        }
        if (!TextUtils.isEmpty(this.songSheet)) {
            this.slotList.add("songSheet=" + this.songSheet);
        }
    }

    /**
     * Prefers song and artist joined by one space, so songName "A" with artist "B" gives "A B". If
     * either is empty, it falls back to the first non-empty slot.
     */
    private void generateNeteaseSearchKeyword() {
        if (!TextUtils.isEmpty(this.songName) && !TextUtils.isEmpty(this.artist)) {
            this.keyword = this.songName + " " + this.artist;
        }
        if (TextUtils.isEmpty(this.keyword)) {
            this.keyword = getFirstSlot();
        }
    }

    /**
     * Scans twelve slots in the listed order and returns the first non-empty one, or "" when all
     * are empty. The order differs from the slot list: isPlayList is not scanned, and style is
     * included last. For example, an empty songName with artist "B" yields "B", so a lone artist
     * becomes the keyword.
     */
    private String getFirstSlot() {
        String[] strArr = new String[12];
        strArr[0] = this.songName;
        strArr[1] = this.artist;
        strArr[2] = this.albumName;
        strArr[3] = this.billBoard;
        strArr[4] = this.language;
        strArr[5] = this.instrument;
        strArr[6] = this.scene;
        strArr[7] = this.gender;
        strArr[8] = this.mood;
        strArr[9] = this.decade;
        strArr[10] = this.songSheet;
        strArr[11] = this.style;
        for (String str : strArr) {
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        return "";
    }

    /**
     * Reads the keyword and slotList fields directly rather than through their getters, so
     * printing never triggers generation and shows the values as currently stored.
     */
    @Override
    public String toString() {
        return "MusicSearchCallParams{command='" + this.command + "', appName='" + this.appName + "', packageName='" + this.packageName + "', originalText='" + this.originalText + "', musicType='" + this.musicType + "', songName='" + this.songName + "', albumName='" + this.albumName + "', artist='" + this.artist + "', billBoard='" + this.billBoard + "', genre='" + this.gender + "', language='" + this.language + "', instrument='" + this.instrument + "', scene='" + this.scene + "', mood='" + this.mood + "', decade='" + this.decade + "', isPlayList='" + this.isPlayList + "', songSheet='" + this.songSheet + "', style='" + this.style + "', keyword='" + this.keyword + "', slotList=" + this.slotList + '}';
    }
}
