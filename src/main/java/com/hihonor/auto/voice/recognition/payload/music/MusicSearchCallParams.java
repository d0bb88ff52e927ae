/*
 * Carries the slots of a parsed music search request and derives two search forms from them on
 * demand: one keyword string and a list of key=value slot strings. Both getters build their value
 * lazily, and only when the stored value is empty. A value set explicitly, or built by an earlier
 * call, is therefore returned unchanged, and later setter calls on song, artist or other slots do
 * not refresh it. Every field starts null except slotList, which starts as an empty list.
 */
package com.hihonor.auto.voice.recognition.payload.music;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MusicSearchCallParams
 */
public class MusicSearchCallParams {
    private String albumName;

    private String appName;

    private String artist;

    private String command;

    private String keyword;

    private String billBoard;

    private String language;

    private String instrument;

    private String scene;

    private String genre;

    private String mood;

    private String decade;

    private String isPlayList;

    private String songSheet;

    private String musicType;

    /**
     * Starts as an empty list rather than null, so the first getSlotList call can append to it.
     */
    private List<String> slotList = new ArrayList<>();

    private String originalText;

    private String songName;

    private String packageName;

    private String style;

    /**
     * 把语音解析出来的song和artist拼接成keword
     */
    private void generateNeteaseSearchKeyword() {
        // Song and artist are joined only when both are present, and this replaces any current
        // keyword. For example, songName "Hello" and artist "Adele" give "Hello Adele".
        if (!TextUtils.isEmpty(songName) && !TextUtils.isEmpty(artist)) {
            keyword = songName + " " + artist;
        }
        // Falls back to the first non-empty slot. If only albumName "X" is set, the keyword
        // becomes "X"; if no slot is set, it becomes the empty string.
        if (TextUtils.isEmpty(keyword)) {
            keyword = getFirstSlot();
        }
    }

    /**
     * 把语音解析出来的歌曲相关的key value关联成字符串
     */
    private void generateQqMusicSlotList() {
        // Covers a null list installed through setSlotList.
        if (slotList == null) {
            slotList = new ArrayList<>();
        }
        // Entries are appended in this fixed order: song, singer, album, billBoard, language,
        // instrument, scene, genre, mood, decade, isPlayList, songSheet. The artist is emitted
        // under the key "singer", so songName "A" with artist "B" gives [song=A, singer=B]. Style
        // and musicType never appear.
        if (!TextUtils.isEmpty(songName)) {
            slotList.add("song=" + songName);
        }
        if (!TextUtils.isEmpty(artist)) {
            slotList.add("singer=" + artist);
        }
        if (!TextUtils.isEmpty(albumName)) {
            slotList.add("album=" + albumName);
        }
        if (!TextUtils.isEmpty(billBoard)) {
            slotList.add("billBoard=" + billBoard);
        }
        if (!TextUtils.isEmpty(language)) {
            slotList.add("language=" + language);
        }
        if (!TextUtils.isEmpty(instrument)) {
            slotList.add("instrument=" + instrument);
        }
        if (!TextUtils.isEmpty(scene)) {
            slotList.add("scene=" + scene);
        }
        if (!TextUtils.isEmpty(genre)) {
            slotList.add("genre=" + genre);
        }
        if (!TextUtils.isEmpty(mood)) {
            slotList.add("mood=" + mood);
        }
        if (!TextUtils.isEmpty(decade)) {
            slotList.add("decade=" + decade);
        }
        if (!TextUtils.isEmpty(isPlayList)) {
            slotList.add("isPlayList=" + isPlayList);
        }
        if (!TextUtils.isEmpty(songSheet)) {
            slotList.add("songSheet=" + songSheet);
        }
    }

    /**
     * Scans the slots in priority order and returns the first non-empty one, or "" rather than
     * null. Style is checked here, while isPlayList is not.
     */
    private String getFirstSlot() {
        String[] slots = {songName, artist, albumName, billBoard, language, instrument, scene, genre, mood, decade, songSheet, style};
        for (String slot : slots) {
            if (!TextUtils.isEmpty(slot)) {
                return slot;
            }
        }
        return "";
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAppName() {
        return appName;
    }

    public String getArtist() {
        return artist;
    }

    public String getBillBoard() {
        return billBoard;
    }

    public String getCommand() {
        return command;
    }

    public String getDecade() {
        return decade;
    }

    public String getGenre() {
        return genre;
    }

    public String getInstrument() {
        return instrument;
    }

    public String getIsPlayList() {
        return isPlayList;
    }

    /**
     * Derives the keyword only while it is null or empty. Because the fallback can yield "", an
     * object with no slots rebuilds on every call and keeps returning "".
     */
    public String getKeyword() {
        if (TextUtils.isEmpty(keyword)) {
            generateNeteaseSearchKeyword();
        }
        return keyword;
    }

    public String getLanguage() {
        return language;
    }

    public String getMood() {
        return mood;
    }

    public String getMusicType() {
        return musicType;
    }

    public String getOriginalText() {
        return originalText;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Generation runs only while the list is empty, so an object with no slots set retries on
     * every call. A non-empty list is returned as the internal list itself, not a copy.
     */
    public List<String> getSlotList() {
        if (slotList == null || slotList.isEmpty()) {
            generateQqMusicSlotList();
        }
        return slotList;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongSheet() {
        return songSheet;
    }

    public String getStyle() {
        return style;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setBillBoard(String billBoard) {
        this.billBoard = billBoard;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setDecade(String decade) {
        this.decade = decade;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public void setIsPlayList(String isPlayList) {
        this.isPlayList = isPlayList;
    }

    /**
     * A non-empty keyword set here stops getKeyword from deriving one from the slots.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public void setMusicType(String musicType) {
        this.musicType = musicType;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * The given list is stored as is. If it is empty, getSlotList will later append generated
     * entries into that same list.
     */
    public void setSlotList(List<String> slotList) {
        this.slotList = slotList;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSongSheet(String songSheet) {
        this.songSheet = songSheet;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
