/*
 * Carries a music-search payload: the target app's name and package, MusicSearchCallParams holding
 * the search slots, a responses list, and an artist and song name. MusicVoice builds its search
 * card from the app name, package name and call params. It takes artist and song name from the
 * call params rather than from the fields here.
 */
package com.hihonor.auto.voice.recognition.payload.music;

import com.hihonor.auto.voice.recognition.payload.common.Response;
import com.hihonor.auto.voicesearch.bean.MusicSearchCallParams;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchPayload  extends Payload {
    private String appName;
    /**
     * Defaults to the empty string, so an artist or song name that was never set reads as ""
     * rather than null. setArtist and setSongName still accept null.
     */
    private String artist = "";
    private MusicSearchCallParams callParams;
    private String packageName;
    private List<Response> responses = new ArrayList();
    private String songName = "";

    public String getAppName() {
        return this.appName;
    }

    public String getArtist() {
        return this.artist;
    }

    public MusicSearchCallParams getCallParams() {
        return this.callParams;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public List<Response> getResponses() {
        return this.responses;
    }

    public String getSongName() {
        return this.songName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCallParams(MusicSearchCallParams musicSearchCallParams) {
        this.callParams = musicSearchCallParams;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResponses(List<Response> responses) {
        this.responses = responses;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }
}
