/*
 * Handles voice-assistant actions in the Media.Music, Media.News and Media.Voice namespaces,
 * returning an int status from each @Action method. Music playback commands become control intents
 * ("Next", "Pause", "Prev", "Continue") passed to the voice manager's invokeGalderaMethod.
 * Search-style commands fill a MediaSearchData and send it as a "playSearch" intent. The player
 * check reports the active media app back through VoiceRecognitionManager. musicVoice converts
 * payloads and musicVoiceData holds the most recent search data; every search or play handler
 * overwrites it. Most News and Voice control handlers have empty bodies and return 0 without
 * acting.
 */
package com.hihonor.auto.voice.recognition.domain;

import android.content.Intent;
import android.media.session.MediaController;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.MediaControllerUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.recognition.payload.AppCheckInfoPayload;
import com.hihonor.auto.voice.recognition.payload.AppSelectPayload;
import com.hihonor.auto.voice.recognition.payload.AppSelectResult;
import com.hihonor.auto.voice.recognition.payload.music.MusicPayload;
import com.hihonor.auto.voice.recognition.payload.music.MusicSearchPayload;
import com.hihonor.auto.voice.recognition.payload.music.MusicVoice;
import com.hihonor.auto.voice.recognition.payload.music.VoicePayload;
import com.hihonor.auto.voicesearch.bean.MediaSearchData;
import com.dorbebex.hiassistant.platform.base.action.Action;
import com.dorbebex.hiassistant.platform.base.action.BaseActionGroup;

import app.voice2.VoiceUtils;
import app.voice2.HonorAutoVoiceManager;

import app.voice4.RecognizeContextUtil;
import app.voice4.VoiceDataConvertUtil;

import app.voice5.VoiceRecognitionManager;

import app.melvenix.MelveNixManager;

public class MusicActionGroup extends BaseActionGroup {
    private static final String TAG = "MusicActionGroup:";
    /**
     * Converter from recognition payloads to MediaSearchData, shared by every play and search
     * handler.
     */
    private MusicVoice musicVoice = new MusicVoice();
    /**
     * Last search data built by any handler. Each search-type action replaces it, so it never
     * carries values from an earlier request into the next intent.
     */
    private MediaSearchData musicVoiceData = new MediaSearchData();

    /**
     * Builds {"mediaType": playerName, "playerCapability": [{"appName", "packageName"}]} with one
     * app entry, resolving the display name from the package, and sends it in the
     * Media/PlayerInfoResult context.
     */
    private void sendAppInfoToDm(String pkgName, String playerName) {
        String appName = PackageManagerUtil.getApplicationName(
                GaldeRaManager.getAppContext(), pkgName);
        JsonObject object = new JsonObject();
        object.addProperty("appName", appName);
        object.addProperty("packageName", pkgName);
        JsonArray playerCapabilityArray = new JsonArray();
        playerCapabilityArray.add(object);
        JsonObject playInfo = new JsonObject();
        playInfo.addProperty("mediaType", playerName);
        playInfo.add("playerCapability", playerCapabilityArray);
        String jsonStr = RecognizeContextUtil.buildVoiceContextJson(
                "Media", "PlayerInfoResult", playInfo);
        VoiceRecognitionManager.getInstance().sendResponse(jsonStr);
    }

    @Action(name = "MusicAppSelectResult", nameSpace = "Media.Music")
    public int appSelectResult(AppSelectResult appSelectResult) {
        LogUtils.logInfo(TAG, "appSelectResult");
        return 0;
    }

    @Action(name = "MusicAppCheckInfo", nameSpace = "Media.Music")
    public int checkMusicPlayerInfo(AppCheckInfoPayload appCheckInfoPayload) {
        LogUtils.logInfo(TAG, "checkMusicPlayerInfo");
        if (appCheckInfoPayload == null) {
            return 0;
        }
        // Takes the package of the first active media session, or "" when there is none.
        String pkgName = MediaControllerUtil.getFirstMediaController(
                GaldeRaManager.getAppContext())
                .map(MediaController::getPackageName).orElse("");
        // With no media session, the handler speaks a "never opened music" prompt and returns 3
        // instead of reporting an app.
        if (TextUtils.isEmpty(pkgName)) {
            MelveNixManager.getInstance().speakAndResume(
                    VoiceUtils.getStringRes(R.string.voice_never_open_music), true);
            return 3;
        }
        // The requested media type is echoed back alongside the detected player.
        sendAppInfoToDm(pkgName, appCheckInfoPayload.getMediaType());
        return 0;
    }

    @Action(name = "PlayerAppCheckInfo", nameSpace = "Media.Music")
    public int checkPlayerAppInfo(AppCheckInfoPayload appCheckInfoPayload) {
        LogUtils.logInfo(TAG, "checkPlayerAppInfo");
        return 0;
    }

    @Action(name = "MusicAppSelectCard", nameSpace = "Media.Music")
    public int displayAppSelectCard(AppSelectPayload appSelectPayload) {
        LogUtils.logInfo(TAG, "displayAppSelectCard");
        return 0;
    }

    @Action(name = "Close", nameSpace = "Media.Music")
    public int musicClose(MusicPayload musicPayload) {
        LogUtils.logInfo(TAG, "musicClose");
        // Looks up the dock item at the media slot. A null item returns 0 without sending a close
        // intent.
        AppItem mediaAppItem = DockAppManager.getInstance()
                .getDockItems().get(DockAppManager.getInstance().getMediaPosition());
        if (mediaAppItem == null) {
            return 0;
        }
        // The close intent is keyed by the app's name, not its package.
        Intent intent = VoiceDataConvertUtil.createCloseAppIntent(mediaAppItem.getAppName());
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "Next", nameSpace = "Media.Music")
    public int musicNext(MusicPayload musicPayload) {
        LogUtils.logInfo(TAG, "musicNext");
        // Next and Switch both send "Next"; Pause and Stop both send "Pause".
        Intent intent = VoiceDataConvertUtil.createMusicControlIntent("Next");
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "Pause", nameSpace = "Media.Music")
    public int musicPause(MusicPayload musicPayload) {
        LogUtils.logInfo(TAG, "musicPause");
        Intent intent = VoiceDataConvertUtil.createMusicControlIntent("Pause");
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "Play", nameSpace = "Media.Music")
    public int musicPlay(MusicSearchPayload musicSearchPayload) {
        LogUtils.logInfo(TAG, "musicPlay:"
                + musicSearchPayload.getCallParams()
                + ",pkg:" + musicSearchPayload.getPackageName());
        // A null result, or data not marked as abnormal play, falls back to plain "Continue". Only
        // abnormal-play data triggers a "playSearch" with the parsed search data. musicSearch uses
        // the same branching.
        musicVoiceData = musicVoice.setMusicCardDataFromPayload(musicSearchPayload);
        Intent intent;
        if (musicVoiceData == null || !musicVoiceData.isAbnormalPlay()) {
            intent = VoiceDataConvertUtil.createMusicControlIntent("Continue");
        } else {
            intent = VoiceDataConvertUtil.createMusicSearchIntent(
                    "playSearch", musicVoiceData);
        }
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "Previous", nameSpace = "Media.Music")
    public int musicPrevious(MusicPayload musicPayload) {
        LogUtils.logInfo(TAG, "musicPrevious");
        // The control string here is "Prev", not "Previous".
        Intent intent = VoiceDataConvertUtil.createMusicControlIntent("Prev");
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "Replay", nameSpace = "Media.Music")
    public int musicReplay(MusicPayload musicPayload) {
        LogUtils.logInfo(TAG, "musicReplay");
        // Replay, Resume and Normal all send the same "Continue" command; nothing restarts the
        // track from the start.
        Intent intent = VoiceDataConvertUtil.createMusicControlIntent("Continue");
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "Resume", nameSpace = "Media.Music")
    public int musicResume(MusicPayload musicPayload) {
        LogUtils.logInfo(TAG, "musicResume");
        Intent intent = VoiceDataConvertUtil.createMusicControlIntent("Continue");
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "Search", nameSpace = "Media.Music")
    public int musicSearch(MusicSearchPayload musicSearchPayload) {
        LogUtils.logInfo(TAG, "musicSearch");
        musicVoiceData = musicVoice.setMusicCardDataFromPayload(musicSearchPayload);
        Intent intent;
        if (musicVoiceData == null || !musicVoiceData.isAbnormalPlay()) {
            intent = VoiceDataConvertUtil.createMusicControlIntent("Continue");
        } else {
            intent = VoiceDataConvertUtil.createMusicSearchIntent(
                    "playSearch", musicVoiceData);
        }
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "SearchCollection", nameSpace = "Media.Music")
    public int musicSearchCollection(MusicPayload musicPayload) {
        LogUtils.logInfo(TAG, "musicSearchCollection:" + musicPayload.getCallParams());
        // Favorites, downloads, local and history each start from a fresh MediaSearchData that
        // carries only a specific search type. The payload is used only for logging.
        musicVoiceData = new MediaSearchData();
        musicVoiceData.setSpecificSearchType("SearchFavorite");
        Intent intent = VoiceDataConvertUtil.createMusicSearchIntent(
                "playSearch", musicVoiceData);
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "SearchDownload", nameSpace = "Media.Music")
    public int musicSearchDownload(MusicPayload musicPayload) {
        LogUtils.logInfo(TAG, "musicSearchDownload:" + musicPayload.getCallParams());
        musicVoiceData = new MediaSearchData();
        musicVoiceData.setSpecificSearchType("SearchDownload");
        Intent intent = VoiceDataConvertUtil.createMusicSearchIntent(
                "playSearch", musicVoiceData);
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "SearchLocal", nameSpace = "Media.Music")
    public int musicSearchLocal(MusicPayload musicPayload) {
        LogUtils.logInfo(TAG, "musicSearchLocal:" + musicPayload.getCallParams());
        musicVoiceData = new MediaSearchData();
        musicVoiceData.setSpecificSearchType("SearchLocal");
        Intent intent = VoiceDataConvertUtil.createMusicSearchIntent(
                "playSearch", musicVoiceData);
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "SearchHistory", nameSpace = "Media.Music")
    public int musicSearchRecent(MusicPayload musicPayload) {
        LogUtils.logInfo(TAG, "musicSearchRecent:" + musicPayload.getCallParams());
        musicVoiceData = new MediaSearchData();
        // The SearchHistory action maps to the "SearchRecent" search type.
        musicVoiceData.setSpecificSearchType("SearchRecent");
        Intent intent = VoiceDataConvertUtil.createMusicSearchIntent(
                "playSearch", musicVoiceData);
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "Stop", nameSpace = "Media.Music")
    public int musicStop(MusicPayload musicPayload) {
        LogUtils.logInfo(TAG, "musicStop");
        Intent intent = VoiceDataConvertUtil.createMusicControlIntent("Pause");
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "Switch", nameSpace = "Media.Music")
    public int musicSwitch(MusicPayload musicPayload) {
        LogUtils.logInfo(TAG, "musicSwitch");
        Intent intent = VoiceDataConvertUtil.createMusicControlIntent("Next");
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    /**
     * News control actions are accepted but do nothing; each handler returns 0.
     */
    @Action(name = "Close", nameSpace = "Media.News")
    public int newsClose(MusicPayload musicPayload) {
        return 0;
    }

    @Action(name = "Next", nameSpace = "Media.News")
    public int newsNext(MusicPayload musicPayload) {
        return 0;
    }

    @Action(name = "Pause", nameSpace = "Media.News")
    public int newsPause(MusicPayload musicPayload) {
        return 0;
    }

    @Action(name = "Previous", nameSpace = "Media.News")
    public int newsPrevious(MusicPayload musicPayload) {
        return 0;
    }

    @Action(name = "Resume", nameSpace = "Media.News")
    public int newsResume(MusicPayload musicPayload) {
        return 0;
    }

    @Action(name = "Stop", nameSpace = "Media.News")
    public int newsStop(MusicPayload musicPayload) {
        return 0;
    }

    @Action(name = "Switch", nameSpace = "Media.News")
    public int newsSwitchnext(MusicPayload musicPayload) {
        return 0;
    }

    @Action(name = "Normal", nameSpace = "Media.Music")
    public int normalPlay(MusicPayload musicPayload) {
        LogUtils.logInfo(TAG, "normalPlay");
        Intent intent = VoiceDataConvertUtil.createMusicControlIntent("Continue");
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "Play", nameSpace = "Media.News")
    public int searchAndPlayNewsContent(VoicePayload voicePayload) {
        LogUtils.logInfo(TAG, "searchAndPlayNewsContent:" + voicePayload.toString());
        // The converted data is forced to a fixed package name before the search intent is built,
        // so news playback always targets that one app.
        musicVoiceData = musicVoice.setMusicCardDataFromPayload(voicePayload);
        musicVoiceData.setPackageName("com.ifeng.fhdt");
        Intent intent = VoiceDataConvertUtil.createMusicSearchIntent(
                "playSearch", musicVoiceData);
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    @Action(name = "Play", nameSpace = "Media.Voice")
    public int searchAndPlayVoiceContent(VoicePayload voicePayload) {
        LogUtils.logInfo(TAG, "voice play" + voicePayload.toString());
        musicVoiceData = musicVoice.setMusicCardDataFromPayload(voicePayload);
        // As for news, a fixed package name is applied to the converted data before searching.
        musicVoiceData.setPackageName("com.ximalaya.ting.android");
        Intent intent = VoiceDataConvertUtil.createMusicSearchIntent(
                "playSearch", musicVoiceData);
        HonorAutoVoiceManager.getInstance().invokeGalderaMethod(intent);
        return 0;
    }

    /**
     * Voice search and the Voice control actions below are accepted as no-ops returning 0; only
     * Media.Voice Play acts.
     */
    @Action(name = "Search", nameSpace = "Media.Voice")
    public int searchVoiceContent(VoicePayload voicePayload) {
        return 0;
    }

    @Action(name = "Close", nameSpace = "Media.Voice")
    public int voiceClose(MusicPayload musicPayload) {
        return 0;
    }

    @Action(name = "Next", nameSpace = "Media.Voice")
    public int voiceNext(MusicPayload musicPayload) {
        return 0;
    }

    @Action(name = "Pause", nameSpace = "Media.Voice")
    public int voicePause(MusicPayload musicPayload) {
        return 0;
    }

    @Action(name = "Previous", nameSpace = "Media.Voice")
    public int voicePrevious(MusicPayload musicPayload) {
        return 0;
    }

    @Action(name = "Replay", nameSpace = "Media.Voice")
    public int voiceReplay(MusicPayload musicPayload) {
        return 0;
    }

    @Action(name = "Resume", nameSpace = "Media.Voice")
    public int voiceResume(MusicPayload musicPayload) {
        return 0;
    }

    @Action(name = "SearchHistory", nameSpace = "Media.Voice")
    public int voiceSearchHistory(VoicePayload voicePayload) {
        return 0;
    }

    @Action(name = "Stop", nameSpace = "Media.Voice")
    public int voiceStop(MusicPayload musicPayload) {
        return 0;
    }

    @Action(name = "Switch", nameSpace = "Media.Voice")
    public int voiceSwitch(MusicPayload musicPayload) {
        return 0;
    }
}
