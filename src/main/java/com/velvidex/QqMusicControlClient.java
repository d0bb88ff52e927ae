package com.velvidex;

import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

/**
 * Callbacks pushed to a client. Only updatePlayingSong, updatePlayState, updateLyricsData and
 * onQqServiceDestroy must be implemented. The other methods default to no-ops.
 */
public interface QqMusicControlClient {
    /**
     * updatePlayingSong
     *
     * @param song song
     */
    void updatePlayingSong(Data.Song song);

    /**
     * updatePlayState
     *
     * @param playbackState state
     */
    void updatePlayState(PlaybackState playbackState);

    /**
     * updatePlayList
     *
     */
    default void updatePlayList() {
    }

    /**
     * updatePlayMode
     *
     * @param playMode mode
     */
    default void updatePlayMode(int playMode){
    }

    /**
     * updateFavoriteState
     *
     * @param songId     songId
     * @param isFavorite isFavorite
     */
    default void updateFavoriteState(String songId, boolean isFavorite) {
    }

    /**
     * updateLoginState
     *
     * @param loginState loginState
     */
    default void updateLoginState(boolean loginState) {
    }

    /**
     * updateRootFolderList
     *
     * @param folderList folderList
     */
    default void updateRootFolderList(List<Data.FolderInfo> folderList) {
    }

    /**
     * updateSongListData
     *
     * @param songList songList
     * @param bundle   bundle
     */
    default void updateSongListData(List<Data.Song> songList, Bundle bundle) {
    }

    /**
     * updateFolderListData
     *
     * @param folderList folderList
     * @param bundle     bundle
     */
    default void updateFolderListData(List<Data.FolderInfo> folderList, Bundle bundle) {
    }

    /**
     * updateLyricsData
     *
     * @param lyrics    lyrics
     * @param translate translate
     */
    void updateLyricsData(String lyrics, String translate);

    /**
     * onQqServiceDestroy
     *
     */
    void onQqServiceDestroy();

    /**
     * onDialog
     *
     * @param code errCode
     * @param msg alertMsg
     */
    default void onDialog(int code, String msg) {
    }

    /**
     * isMainLoop
     *
     * @return boolean
     */
    default boolean isMainLoop() {
        // Returns false on any thread other than the main one, including threads without a Looper,
        // where myLooper() is null. Implementers can use it to decide whether UI work must be
        // posted to the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
