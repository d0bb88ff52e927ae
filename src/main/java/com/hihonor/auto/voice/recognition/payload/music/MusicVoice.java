/*
 * Builds a MediaSearchData card from one of three recognized payload types for playing or
 * searching audio. Each overload replaces the shared musicCardData with a fresh card and copies
 * fields from the payload's call params, using "" for any missing value. It then resolves the
 * target package in order: the payload's own package, the call-params package, a lookup of the app
 * name in MUSIC_PLAYER_APP, and finally a default that differs per overload. The card returned is
 * the same object left in musicCardData until the next call replaces it.
 */
package com.hihonor.auto.voice.recognition.payload.music;

import android.text.TextUtils;

import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.voicesearch.bean.CallParams;
import com.hihonor.auto.voicesearch.bean.MediaSearchData;
import com.hihonor.auto.voicesearch.bean.MusicSearchCallParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Optional;

import app.media4.MediaControllerManager;

public class MusicVoice {
    public static final String PACKAGE_NAME_BODIAN_MUSIC = "cn.wenyu.bodian";
    public static final String PACKAGE_NAME_FENGHUANGFM = "com.ifeng.fhdt";
    public static final String PACKAGE_NAME_HONOR_CLOUD_MUSIC = "com.hihonor.cloudmusic";
    public static final String PACKAGE_NAME_KUGOULITE_MUSIC = "com.zaltatro.android.lite";
    public static final String PACKAGE_NAME_KUGOU_MUSIC = "com.zaltatro.android";
    public static final String PACKAGE_NAME_KUWO_MUSIC = "cn.kuwo.player";
    public static final String PACKAGE_NAME_LUNA_MUSIC = "com.luna.music";
    public static final String PACKAGE_NAME_MIGU_MUSIC = "cmccwm.mobilemusic";
    public static final String PACKAGE_NAME_NETEASE_MUSIC = "com.netease.cloudmusic";
    public static final String PACKAGE_NAME_QQ_MUSIC = "com.tencent.qqmusic";
    public static final String PACKAGE_NAME_XIMALAYA = "com.ximalaya.ting.android";
    /**
     * Maps app-name strings to player package names. getPlayerPackageName looks names up here by
     * exact match, so any spelling or spacing difference misses. Several keys share one package.
     * The map is built with double-brace initialization as an anonymous HashMap subclass.
     */
    private static final HashMap<String, String> MUSIC_PLAYER_APP = new HashMap<String, String>() {
        {
            put("\u97f3\u4e50", "com.hihonor.cloudmusic");
            put("\u8363\u8000\u97f3\u4e50", "com.hihonor.cloudmusic");
            put("\u8000\u4e91\u97f3\u4e50", "com.hihonor.cloudmusic");
            put("QQ\u97f3\u4e50", "com.tencent.qqmusic");
            put("\u7f51\u6613\u4e91\u97f3\u4e50", "com.netease.cloudmusic");
            put("\u9177\u72d7\u97f3\u4e50", "com.zaltatro.android");
            put("\u6c7d\u6c34\u97f3\u4e50", "com.luna.music");
            put("\u9177\u6211\u97f3\u4e50", "cn.kuwo.player");
            put("\u54aa\u5495\u97f3\u4e50", "cmccwm.mobilemusic");
            put("\u6ce2\u70b9\u97f3\u4e50", "cn.wenyu.bodian");
            put("\u9177\u72d7\u6982\u5ff5\u7248", "com.zaltatro.android.lite");
        }
    };
    private static final String TAG = "MusicVoice";
    /**
     * Shared card state. Each setMusicCardDataFromPayload overload overwrites this with a new
     * instance before filling it, so nothing from an earlier call carries over. A card returned
     * earlier stops being this field once another call runs.
     */
    private MediaSearchData musicCardData = new MediaSearchData();

    /**
     * Last-resort target for the VoicePayload overload. Sets the package to the same value as
     * PACKAGE_NAME_XIMALAYA and overwrites the app name with a fixed name, even when an app name
     * had already been resolved.
     */
    private void fillVoiceAppInfo() {
        this.musicCardData.setPackageName("com.ximalaya.ting.android");
        this.musicCardData.setAppName("喜马拉雅");
    }

    /**
     * Returns the most specific non-empty location: city, else province, else country, else "".
     * For example, city "" and province "P" gives "P". callParams must be non-null; the only
     * caller reaches this through Optional.map, which skips null.
     */
    private static String getMinLocation(CallParams callParams) {
        return TextUtils.isEmpty(callParams.getCity()) ? !TextUtils.isEmpty(callParams.getProvince()) ? callParams.getProvince() : !TextUtils.isEmpty(callParams.getCountry()) ? callParams.getCountry() : "" : callParams.getCity();
    }

    /**
     * Returns null when appName is not a key. Callers test the result with TextUtils.isEmpty,
     * which treats null as empty, so an unknown name falls through to the next fallback.
     */
    private static String getPlayerPackageName(String appName) {
        return MUSIC_PLAYER_APP.get(appName);
    }

    /**
     * Fills a card from a VoicePayload, copying location, time, voice and keyword fields from its
     * CallParams.
     */
    public MediaSearchData setMusicCardDataFromPayload(VoicePayload voicePayload) {
        MediaSearchData mediaSearchData = new MediaSearchData();
        this.musicCardData = mediaSearchData;
        // The command is set before the null check, so a null payload yields an otherwise empty
        // card whose command is "".
        mediaSearchData.setCommand(Optional.ofNullable(voicePayload).map(VoicePayload::getCallParams).map(CallParams::getCommand).orElse(""));
        if (voicePayload == null) {
            return this.musicCardData;
        }
        CallParams callParams = voicePayload.getCallParams();
        this.musicCardData.setPackageName(Optional.ofNullable(callParams).map(CallParams::getPackageName).orElse(""));
        // Collects slot values in a fixed order: artist, voice category, voice label, voice name,
        // sequence. Null values are skipped, so the list holds zero to five entries; empty strings
        // are kept.
        ArrayList arrayList = new ArrayList();
        Optional.ofNullable(callParams).map(CallParams::getArtist).ifPresent(arrayList::add);
        Optional.ofNullable(callParams).map(CallParams::getVoiceCategory).ifPresent(arrayList::add);
        Optional.ofNullable(callParams).map(CallParams::getVoiceLabel).ifPresent(arrayList::add);
        Optional.ofNullable(callParams).map(CallParams::getVoiceName).ifPresent(arrayList::add);
        Optional.ofNullable(callParams).map(CallParams::getSequence).ifPresent(arrayList::add);
        this.musicCardData.setSlotList(arrayList);
        this.musicCardData.setOperation(Optional.ofNullable(callParams).map(CallParams::getCommand).orElse(""));
        this.musicCardData.setCountry(Optional.ofNullable(callParams).map(CallParams::getCountry).orElse(""));
        this.musicCardData.setProvince(Optional.ofNullable(callParams).map(CallParams::getProvince).orElse(""));
        this.musicCardData.setCity(Optional.ofNullable(callParams).map(CallParams::getCity).orElse(""));
        this.musicCardData.setSource(Optional.ofNullable(callParams).map(CallParams::getSource).orElse(""));
        this.musicCardData.setTime(Optional.ofNullable(callParams).map(CallParams::getTime).orElse(""));
        this.musicCardData.setVoiceCategory(Optional.ofNullable(callParams).map(CallParams::getVoiceCategory).orElse(""));
        this.musicCardData.setVoiceCategory(Optional.ofNullable(callParams).map(CallParams::getVoiceCategory).orElse(""));
        this.musicCardData.setVoiceCategory(Optional.ofNullable(callParams).map(CallParams::getVoiceCategory).orElse(""));
        this.musicCardData.setVoiceCategory(Optional.ofNullable(callParams).map(CallParams::getVoiceCategory).orElse(""));
        this.musicCardData.setVoiceCategory(Optional.ofNullable(callParams).map(CallParams::getVoiceCategory).orElse(""));
        this.musicCardData.setVoiceLabel(Optional.ofNullable(callParams).map(CallParams::getVoiceLabel).orElse(""));
        this.musicCardData.setVoiceName(Optional.ofNullable(callParams).map(CallParams::getVoiceName).orElse(""));
        this.musicCardData.setSequence(Optional.ofNullable(callParams).map(CallParams::getSequence).orElse(""));
        this.musicCardData.setArtist(Optional.ofNullable(callParams).map(CallParams::getArtist).orElse(""));
        this.musicCardData.setOriginalText(Optional.ofNullable(callParams).map(CallParams::getOriginalText).orElse(""));
        this.musicCardData.setCategory(Optional.ofNullable(callParams).map(CallParams::getCategory).orElse(""));
        this.musicCardData.setKeyWord(Optional.ofNullable(callParams).map(CallParams::getKeyword).orElse(""));
        // Location uses getMinLocation rather than a single field, so it falls back from city to
        // province to country.
        this.musicCardData.setLocation(Optional.ofNullable(callParams).map(params -> getMinLocation(params)).orElse(""));
        // From here the payload's own app name and package take priority. The CallParams values
        // are used only when those are null or empty.
        this.musicCardData.setAppName(voicePayload.getAppName());
        if (TextUtils.isEmpty(this.musicCardData.getAppName())) {
            this.musicCardData.setAppName(Optional.of(voicePayload).map(VoicePayload::getCallParams).map(CallParams::getAppName).orElse(""));
        }
        this.musicCardData.setPackageName(Optional.of(voicePayload).map(VoicePayload::getPackageName).orElse(""));
        if (TextUtils.isEmpty(this.musicCardData.getPackageName())) {
            this.musicCardData.setPackageName(Optional.of(voicePayload).map(VoicePayload::getCallParams).map(CallParams::getPackageName).orElse(""));
        }
        // With no package but a known app name, the name is looked up in MUSIC_PLAYER_APP. An app
        // name that is not a key leaves the package null.
        if (TextUtils.isEmpty(this.musicCardData.getPackageName()) && !TextUtils.isEmpty(this.musicCardData.getAppName())) {
            MediaSearchData cardData = this.musicCardData;
            cardData.setPackageName(getPlayerPackageName(cardData.getAppName()));
        }
        // Still no package, so fillVoiceAppInfo sets both package and app name to the fixed
        // fallback.
        if (TextUtils.isEmpty(this.musicCardData.getPackageName())) {
            fillVoiceAppInfo();
        }
        return this.musicCardData;
    }

    /**
     * Fills a card from a MusicPayload, with the command given by the caller instead of taken from
     * call params. Only command, app name and package are set; no slot or location fields are
     * filled.
     */
    public MediaSearchData setMusicCardDataFromPayload(String command, MusicPayload musicPayload) {
        MediaSearchData mediaSearchData = new MediaSearchData();
        this.musicCardData = mediaSearchData;
        mediaSearchData.setCommand(command);
        // A null payload returns a card holding just the command, which may itself be null as
        // passed.
        if (musicPayload == null) {
            return this.musicCardData;
        }
        this.musicCardData.setAppName(musicPayload.getAppName());
        if (TextUtils.isEmpty(this.musicCardData.getAppName())) {
            this.musicCardData.setAppName(Optional.of(musicPayload).map(MusicPayload::getCallParams).map(CallParams::getAppName).orElse(""));
        }
        this.musicCardData.setPackageName(Optional.of(musicPayload).map(MusicPayload::getPackageName).orElse(""));
        if (TextUtils.isEmpty(this.musicCardData.getPackageName())) {
            this.musicCardData.setPackageName(Optional.of(musicPayload).map(MusicPayload::getCallParams).map(CallParams::getPackageName).orElse(""));
        }
        if (TextUtils.isEmpty(this.musicCardData.getPackageName()) && !TextUtils.isEmpty(this.musicCardData.getAppName())) {
            this.musicCardData.setPackageName(getPlayerPackageName(this.musicCardData.getAppName()));
        }
        // The final fallback is the default media app reported by MediaControllerManager, not the
        // fixed app used by the VoicePayload overload. The app name is left as already resolved.
        if (TextUtils.isEmpty(this.musicCardData.getPackageName())) {
            this.musicCardData.setPackageName(MediaControllerManager.getInstance().getDefaultMediaApp());
        }
        return this.musicCardData;
    }

    /**
     * Fills a search card from a MusicSearchPayload. It resolves the package like the other
     * overloads, copies every search slot with "" defaults, stores the raw MusicSearchCallParams
     * and sets the abnormal-play flag.
     */
    public MediaSearchData setMusicCardDataFromPayload(MusicSearchPayload musicSearchPayload) {
        boolean isAbnormalPlay;
        MediaSearchData mediaSearchData = new MediaSearchData();
        this.musicCardData = mediaSearchData;
        // The command comes from the search call params. A null payload returns a card whose only
        // set field is command "".
        mediaSearchData.setCommand(Optional.ofNullable(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getCommand).orElse(""));
        if (musicSearchPayload == null) {
            return this.musicCardData;
        }
        this.musicCardData.setAppName(musicSearchPayload.getAppName());
        if (TextUtils.isEmpty(this.musicCardData.getAppName())) {
            this.musicCardData.setAppName(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getAppName).orElse(""));
        }
        this.musicCardData.setPackageName(Optional.of(musicSearchPayload).map(MusicSearchPayload::getPackageName).orElse(""));
        if (TextUtils.isEmpty(this.musicCardData.getPackageName())) {
            this.musicCardData.setPackageName(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getPackageName).orElse(""));
        }
        if (TextUtils.isEmpty(this.musicCardData.getPackageName()) && !TextUtils.isEmpty(this.musicCardData.getAppName())) {
            this.musicCardData.setPackageName(getPlayerPackageName(this.musicCardData.getAppName()));
        }
        this.musicCardData.setOriginalText(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getOriginalText).orElse(""));
        // Captured before the DockAppManager fallback below, so only a package named by the
        // payload or found by app name counts toward the abnormal-play flag.
        boolean hasPackageName = !TextUtils.isEmpty(this.musicCardData.getPackageName());
        this.musicCardData.setSlotList(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getSlotList).orElse(new ArrayList()));
        // Stores the MusicSearchCallParams reference itself, which may be null, alongside the
        // copied string fields.
        this.musicCardData.setMusicCallParams(musicSearchPayload.getCallParams());
        this.musicCardData.setArtist(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getArtist).orElse(""));
        this.musicCardData.setAlbumName(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getAlbumName).orElse(""));
        this.musicCardData.setMusicType(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getMusicType).orElse(""));
        this.musicCardData.setSongName(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getSongName).orElse(""));
        this.musicCardData.setBillBoard(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getBillBoard).orElse(""));
        this.musicCardData.setGenre(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getGenre).orElse(""));
        this.musicCardData.setLanguage(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getLanguage).orElse(""));
        this.musicCardData.setInstrument(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getInstrument).orElse(""));
        this.musicCardData.setScene(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getScene).orElse(""));
        this.musicCardData.setMood(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getMood).orElse(""));
        this.musicCardData.setDecade(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getDecade).orElse(""));
        this.musicCardData.setIsPlayList(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getIsPlayList).orElse(""));
        this.musicCardData.setSongSheet(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getSongSheet).orElse(""));
        this.musicCardData.setStyle(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getStyle).orElse(""));
        this.musicCardData.setKeyWord(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getKeyword).orElse(""));
        this.musicCardData.setSlotList(Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getSlotList).orElse(new ArrayList()));
        // isPresent tests only for null, so a slot holding "" counts as present and makes the flag
        // true. The flag is false only when all eleven slots are null and no package was resolved:
        // song, album, artist, billboard, genre, language, instrument, scene, mood, decade and
        // song sheet. Music type, style, keyword and isPlayList play no part.
        MediaSearchData cardData = this.musicCardData;
        // Cleared only when neither a search slot nor a player package is known
        if (!Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getSongName).isPresent() && !Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getAlbumName).isPresent() && !Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getArtist).isPresent() && !Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getBillBoard).isPresent() && !Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getGenre).isPresent() && !Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getLanguage).isPresent() && !Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getInstrument).isPresent() && !Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getScene).isPresent() && !Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getMood).isPresent() && !Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getDecade).isPresent() && !Optional.of(musicSearchPayload).map(MusicSearchPayload::getCallParams).map(MusicSearchCallParams::getSongSheet).isPresent() && !hasPackageName) {
            isAbnormalPlay = false;
        } else {
            isAbnormalPlay = true;
        }
        cardData.setAbnormalPlay(isAbnormalPlay);
        // The final fallback is DockAppManager's media package. It runs after the flag is set, so
        // it never changes isAbnormalPlay.
        if (TextUtils.isEmpty(this.musicCardData.getPackageName())) {
            this.musicCardData.setPackageName(DockAppManager.getInstance().getMediaPackageName());
        }
        return this.musicCardData;
    }
}
