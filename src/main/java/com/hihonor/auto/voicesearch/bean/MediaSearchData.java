/*
 * Holds the parsed fields of one voice media search request as a mutable bean: many nullable
 * String slots, two String lists, a nested MusicSearchCallParams and an abnormal-play flag. Values
 * arrive either through the nested Builder, which covers only action, command, app name and
 * package name, or through the plain setters, which cover every field. Getters hand the stored
 * values back unchanged. No method validates or normalises input, so whatever a caller stores,
 * including null, is what later readers and toString see. Instances carry no locking, so sharing
 * one across threads needs outside coordination.
 */
package com.hihonor.auto.voicesearch.bean;

import java.util.ArrayList;
import java.util.List;

public class MediaSearchData {
    /**
     * Defaults to false until setAbnormalPlay is called; being a primitive, it is printed by
     * toString without quotes.
     */
    private boolean isAbnormalPlay;

    private String mAction;

    /**
     * Starts as an empty ArrayList, so getAlbumIdList returns a non-null list until setAlbumIdList
     * replaces the reference, possibly with null.
     */
    private List<String> mAlbumIdList = new ArrayList();

    private String mAlbumName;

    private String mAppName;

    private String mArtist;

    private String mBillBoard;

    private String mCategory;

    private String mCity;

    private String mCommand;

    private String mCountry;

    private String mDecade;

    private String mDirectiveUrl;

    private String mGenre;

    private String mInstrument;

    private String mIntentName;

    private String mIsPlayList;

    private String mLanguage;

    private String mMood;

    /**
     * Null until setMusicCallParams is called, because neither the field initialiser nor the
     * Builder creates one.
     */
    private MusicSearchCallParams mMusicCallParams;

    private String mMusicType;

    private String mOperation;

    private String mOriginalPackage;

    private String mOriginalText;

    private String mPackageName;

    private String mPlayIndex;

    private String mProvince;

    private String mScene;

    private String mSequence;

    /**
     * Same starting rule as mAlbumIdList: empty and non-null at construction, and replaced
     * wholesale by setSlotList rather than merged.
     */
    private List<String> mSlotList = new ArrayList();

    private String mSongName;

    private String mSongSheet;

    private String mSource;

    private String mSpecificSearchType;

    private String mStyle;

    private String mTemplateType;

    private String mTime;

    private String mVoiceCategory;

    private String mVoiceLabel;

    private String mVoiceName;
    /**
     * Reachable only through getProgrammeName and setProgrammeName; toString prints every other
     * field but not this one.
     */
    private String programmeName;

    /**
     * Declared above its backing field, which Java allows. The field initialiser still runs at
     * construction, so on a fresh instance this returns an empty string, not null.
     */
    public String getLastOpenedPkgName() {
        return this.lastOpenedPkgName;
    }

    public void setLastOpenedPkgName(String lastOpenedPkgName) {
        this.lastOpenedPkgName = lastOpenedPkgName;
    }

    public String getKeyWord() {
        return this.keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * keyWord, location and lastOpenedPkgName start as empty strings, while the other String
     * fields start null. Callers can therefore test these three for emptiness without a null
     * check, unless a setter has stored null.
     */
    private String keyWord = "";

    private String location = "";
    private String lastOpenedPkgName = "";

    /**
     * Wraps one MediaSearchData created when the Builder is constructed, and writes straight into
     * its private fields, which a nested class may do. Only four fields have builder methods;
     * everything else must be set on the result through the setters.
     */
    public static class Builder {
        private MediaSearchData mMediaSearchData = new MediaSearchData();

        public Builder action(String action) {
            this.mMediaSearchData.mAction = action;
            return this;
        }

        public Builder command(String command) {
            this.mMediaSearchData.mCommand = command;
            return this;
        }

        public Builder appName(String appName) {
            this.mMediaSearchData.mAppName = appName;
            return this;
        }

        public Builder packageName(String packageName) {
            this.mMediaSearchData.mPackageName = packageName;
            return this;
        }

        /**
         * Returns the same wrapped instance every time rather than a copy. Two create calls on one
         * Builder therefore return the same object, and calling a builder method after create
         * changes the object already handed out. For example, b.action("x").create() followed by
         * b.action("y") leaves the first result's getAction() as "y".
         */
        public MediaSearchData create() {
            return this.mMediaSearchData;
        }
    }

    /**
     * Builds a one-line dump labelled MusicVoiceData. String fields are wrapped in single quotes,
     * lists and the nested params are printed through their own toString, and null values appear
     * as the text null through Java string concatenation. The nested params' toString reads its
     * fields directly, so logging this object never triggers the keyword or slot-list generation
     * in MusicSearchCallParams.
     */
    @Override
    public String toString() {
        return "MusicVoiceData{mAction='" + this.mAction + "', mDirectiveUrl='" + this.mDirectiveUrl + "', mCommand='" + this.mCommand + "', mAppName='" + this.mAppName + "', mPackageName='" + this.mPackageName + "', mOriginalPackage='" + this.mOriginalPackage + "', mOriginalText='" + this.mOriginalText + "', mSlotList=" + this.mSlotList + ", mAlbumIdList=" + this.mAlbumIdList + ", mIntentName='" + this.mIntentName + "', mMusicCallParams=" + this.mMusicCallParams + ", mSpecificSearchType='" + this.mSpecificSearchType + "', mArtist='" + this.mArtist + "', mAlbumName='" + this.mAlbumName + "', mPlayIndex='" + this.mPlayIndex + "', mSongName='" + this.mSongName + "', mTemplateType='" + this.mTemplateType + "', mMusicType='" + this.mMusicType + "', mBillBoard='" + this.mBillBoard + "', mGenre='" + this.mGenre + "', mLanguage='" + this.mLanguage + "', mInstrument='" + this.mInstrument + "', mScene='" + this.mScene + "', mMood='" + this.mMood + "', mDecade='" + this.mDecade + "', mIsPlayList='" + this.mIsPlayList + "', mSongSheet='" + this.mSongSheet + "', mStyle='" + this.mStyle + "', mVoiceCategory='" + this.mVoiceCategory + "', mVoiceLabel='" + this.mVoiceLabel + "', mVoiceName='" + this.mVoiceName + "', mSequence='" + this.mSequence + "', mOperation='" + this.mOperation + "', mCountry='" + this.mCountry + "', mProvince='" + this.mProvince + "', mCity='" + this.mCity + "', mSource='" + this.mSource + "', mTime='" + this.mTime + "', mCategory='" + this.mCategory + "', keyWord='" + this.keyWord + "', location='" + this.location + "', lastOpenedPkgName='" + this.lastOpenedPkgName + "', isAbnormalPlay=" + this.isAbnormalPlay + '}';
    }

    public String getIntentName() {
        return this.mIntentName;
    }

    /**
     * May return null, since the Builder never sets this field.
     */
    public MusicSearchCallParams getMusicCallParams() {
        return this.mMusicCallParams;
    }

    public String getArtist() {
        return this.mArtist;
    }

    public String getSpecificSearchType() {
        return this.mSpecificSearchType;
    }

    public String getAlbumName() {
        return this.mAlbumName;
    }

    public String getPlayIndex() {
        return this.mPlayIndex;
    }

    public String getSongName() {
        return this.mSongName;
    }

    public String getAction() {
        return this.mAction;
    }

    public String getCommand() {
        return this.mCommand;
    }

    /**
     * Builder.command writes the same field, so whichever of the two runs later wins.
     */
    public void setCommand(String command) {
        this.mCommand = command;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds to it changes this object's state
     * and what toString prints.
     */
    public List<String> getSlotList() {
        return this.mSlotList;
    }

    public String getDirectiveUrl() {
        return this.mDirectiveUrl;
    }

    /**
     * Like getSlotList, this returns the stored list itself, which may be null after
     * setAlbumIdList(null).
     */
    public List<String> getAlbumIdList() {
        return this.mAlbumIdList;
    }

    public String getAppName() {
        return this.mAppName;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public String getOriginalPackage() {
        return this.mOriginalPackage;
    }

    public String getTemplateType() {
        return this.mTemplateType;
    }

    public String getMusicType() {
        return this.mMusicType;
    }

    public String getBillBoard() {
        return this.mBillBoard;
    }

    public String getGenre() {
        return this.mGenre;
    }

    public String getLanguage() {
        return this.mLanguage;
    }

    public String getInstrument() {
        return this.mInstrument;
    }

    public String getScene() {
        return this.mScene;
    }

    public String getMood() {
        return this.mMood;
    }

    public String getDecade() {
        return this.mDecade;
    }

    public String getIsPlayList() {
        return this.mIsPlayList;
    }

    public String getSongSheet() {
        return this.mSongSheet;
    }

    public String getStyle() {
        return this.mStyle;
    }

    public String getVoiceCategory() {
        return this.mVoiceCategory;
    }

    public String getVoiceLabel() {
        return this.mVoiceLabel;
    }

    public String getVoiceName() {
        return this.mVoiceName;
    }

    public String getSequence() {
        return this.mSequence;
    }

    public String getOriginalText() {
        return this.mOriginalText;
    }

    public String getOperation() {
        return this.mOperation;
    }

    public String getCountry() {
        return this.mCountry;
    }

    public String getProvince() {
        return this.mProvince;
    }

    public String getCity() {
        return this.mCity;
    }

    public String getSource() {
        return this.mSource;
    }

    public String getTime() {
        return this.mTime;
    }

    public String getCategory() {
        return this.mCategory;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isAbnormalPlay() {
        return this.isAbnormalPlay;
    }

    public void setAbnormalPlay(boolean abnormalPlay) {
        this.isAbnormalPlay = abnormalPlay;
    }

    public void setIntentName(String intentName) {
        this.mIntentName = intentName;
    }

    /**
     * Stores the reference as given. Later changes made through that MusicSearchCallParams,
     * including its lazily generated keyword and slot list, show up through getMusicCallParams.
     */
    public void setMusicCallParams(MusicSearchCallParams musicSearchCallParams) {
        this.mMusicCallParams = musicSearchCallParams;
    }

    public void setOriginalPackage(String originalPackage) {
        this.mOriginalPackage = originalPackage;
    }

    public void setOriginalText(String originalText) {
        this.mOriginalText = originalText;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    /**
     * Replaces the list reference outright; the previous list, including the initial empty one, is
     * dropped rather than merged.
     */
    public void setSlotList(List<String> list) {
        this.mSlotList = list;
    }

    public void setDirectiveUrl(String directiveUrl) {
        this.mDirectiveUrl = directiveUrl;
    }

    public void setAlbumIdList(List<String> list) {
        this.mAlbumIdList = list;
    }

    public void setMusicType(String musicType) {
        this.mMusicType = musicType;
    }

    public void setAlbumName(String albumName) {
        this.mAlbumName = albumName;
    }

    public void setSpecificSearchType(String specificSearchType) {
        this.mSpecificSearchType = specificSearchType;
    }

    public void setArtist(String artist) {
        this.mArtist = artist;
    }

    public void setPlayIndex(String playIndex) {
        this.mPlayIndex = playIndex;
    }

    public void setSongName(String songName) {
        this.mSongName = songName;
    }

    public void setTemplateType(String templateType) {
        this.mTemplateType = templateType;
    }

    public void setBillBoard(String billBoard) {
        this.mBillBoard = billBoard;
    }

    public void setGenre(String genre) {
        this.mGenre = genre;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public void setInstrument(String instrument) {
        this.mInstrument = instrument;
    }

    public void setScene(String scene) {
        this.mScene = scene;
    }

    public void setMood(String mood) {
        this.mMood = mood;
    }

    public void setIsPlayList(String isPlayList) {
        this.mIsPlayList = isPlayList;
    }

    public void setDecade(String decade) {
        this.mDecade = decade;
    }

    public void setSongSheet(String songSheet) {
        this.mSongSheet = songSheet;
    }

    public void setStyle(String style) {
        this.mStyle = style;
    }

    public void setVoiceCategory(String voiceCategory) {
        this.mVoiceCategory = voiceCategory;
    }

    public void setVoiceLabel(String voiceLabel) {
        this.mVoiceLabel = voiceLabel;
    }

    public void setVoiceName(String voiceName) {
        this.mVoiceName = voiceName;
    }

    public void setSequence(String sequence) {
        this.mSequence = sequence;
    }

    public void setOperation(String operation) {
        this.mOperation = operation;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public void setProvince(String province) {
        this.mProvince = province;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public String getProgrammeName() {
        return this.programmeName;
    }

    public void setProgrammeName(String programmeName) {
        this.programmeName = programmeName;
    }
}
