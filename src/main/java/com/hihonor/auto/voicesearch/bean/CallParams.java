/*
 * Plain mutable holder for the parameters of a voice call command, from app and package names
 * through artist, voice details, album ids and search keyword to time and place. Each field has a
 * getter and setter that store and return values as given, with no checks or copies. Getters
 * return null for any unset field except the four that the constructor fills.
 */
package com.hihonor.auto.voicesearch.bean;

import java.util.Arrays;

public class CallParams {
    private String command;
    private String appName;
    private String packageName;
    private String artist;
    private String voiceCategory;
    private String voiceLabel;
    private String voiceName;
    private String sequence;
    private String originalText;
    private String[] albumIdList;
    private String category;
    private String keyword;
    private String time;
    private String country;
    private String province;
    private String city;
    /**
     * Read and written through getSource and setSource, and left out of toString.
     */
    private String mSource;

    /**
     * Only time, country, province and city start as empty strings; all other fields stay null
     * until set.
     */
    public CallParams() {
        this.time = "";
        this.country = "";
        this.province = "";
        this.city = "";
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it also change this object.
     */
    public String[] getAlbumIdList() {
        return albumIdList;
    }

    public String getAppName() {
        return appName;
    }

    public String getArtist() {
        return artist;
    }

    public String getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }

    public String getCommand() {
        return command;
    }

    public String getCountry() {
        return country;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getOriginalText() {
        return originalText;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProvince() {
        return province;
    }

    public String getSequence() {
        return sequence;
    }

    public String getSource() {
        return mSource;
    }

    public String getTime() {
        return time;
    }

    public String getVoiceCategory() {
        return voiceCategory;
    }

    public String getVoiceLabel() {
        return voiceLabel;
    }

    public String getVoiceName() {
        return voiceName;
    }

    /**
     * Stores the caller's array reference, not a copy.
     */
    public void setAlbumIdList(String[] albumIdList) {
        this.albumIdList = albumIdList;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * Null is accepted here; toString is unaffected because it omits this field.
     */
    public void setSource(String source) {
        this.mSource = source;
    }

    /**
     * Setting null replaces the empty-string default, after which getTime returns null and
     * toString shows time='null'.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setVoiceCategory(String voiceCategory) {
        this.voiceCategory = voiceCategory;
    }

    public void setVoiceLabel(String voiceLabel) {
        this.voiceLabel = voiceLabel;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    /**
     * Lists every field except the source, in declaration order. Null strings print as 'null' and
     * a null album array as null, so a fresh object shows command='null' but time=''.
     */
    @Override
    public String toString() {
        return "CallParams{"
            + "command='"
            + command
            + '\''
            + ", appName='"
            + appName
            + '\''
            + ", packageName='"
            + packageName
            + '\''
            + ", artist='"
            + artist
            + '\''
            + ", voiceCategory='"
            + voiceCategory
            + '\''
            + ", voiceLabel='"
            + voiceLabel
            + '\''
            + ", voiceName='"
            + voiceName
            + '\''
            + ", sequence='"
            + sequence
            + '\''
            + ", originalText='"
            + originalText
            + '\''
            + ", albumIdList="
            + Arrays.toString(albumIdList)
            + ", category='"
            + category
            + '\''
            + ", keyword='"
            + keyword
            + '\''
            + ", time='"
            + time
            + '\''
            + ", country='"
            + country
            + '\''
            + ", province='"
            + province
            + '\''
            + ", city='"
            + city
            + '\''
            + '}';
    }
}
