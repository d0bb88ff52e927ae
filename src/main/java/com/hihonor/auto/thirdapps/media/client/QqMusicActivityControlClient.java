/*
 * Forwards events from the music service client to one MediaCallback, which is itself a
 * QqMusicControlClient, so each event method has a same-named counterpart on the callback. Every
 * override returns when no callback is set, calls the callback directly when isMainLoop reports
 * the main loop, and otherwise posts to the shared main handler. The posted task re-enters the
 * public override, mostly through a private deliver helper, so the null check and the thread test
 * run again on the main thread. setCallback and clearCallback manage the only shared state.
 */
package com.hihonor.auto.thirdapps.media.client;

import android.media.session.PlaybackState;
import android.os.Bundle;

import com.hihonor.auto.utils.AppExecutors;
import com.velvidex.QqMusicControlClient;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

public class QqMusicActivityControlClient implements QqMusicControlClient {
    /**
     * Null until setCallback runs, and null again after clearCallback; it is read both on the
     * caller's thread and inside posted tasks.
     */
    public MediaCallback callback;

    /**
     * Declares no members of its own. A receiver implements the same event methods this class
     * overrides, which lets every override pass its arguments straight through.
     */
    public interface MediaCallback extends QqMusicControlClient {
    }

    /**
     * Accepts null, which has the same effect as clearCallback. A new callback replaces the old
     * one, and tasks already queued deliver to whichever callback is set when they run.
     */
    public void setCallback(MediaCallback callback) {
        this.callback = callback;
    }

    /**
     * Calls the public onDialog rather than the callback. When the queued task runs, it therefore
     * re-checks for a callback and drops the dialog if the callback was cleared in the meantime.
     */
    private void deliverDialog(int type, String msg) {
        this.onDialog(type, msg);
    }

    @Override
    public void onDialog(int type, String msg) {
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.onDialog(type, msg);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() ->
                    QqMusicActivityControlClient.this.deliverDialog(type, msg));
        }
    }

    @Override
    public void onQqServiceDestroy() {
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.onQqServiceDestroy();
        } else {
            // With no deliver helper, the posted task calls this same method, which repeats the
            // null check and the thread test on the main thread.
            AppExecutors.getInstance().getMainHandler().post(() ->
                    QqMusicActivityControlClient.this.onQqServiceDestroy());
        }
    }

    private void deliverPlayMode(int playMode) {
        this.updatePlayMode(playMode);
    }

    @Override
    public void updatePlayMode(int playMode) {
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.updatePlayMode(playMode);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() ->
                    QqMusicActivityControlClient.this.deliverPlayMode(playMode));
        }
    }

    private void deliverLyricsData(String iconUrl, String identifier) {
        this.updateLyricsData(iconUrl, identifier);
    }

    @Override
    public void updateLyricsData(String iconUrl, String identifier) {
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.updateLyricsData(iconUrl, identifier);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() ->
                    QqMusicActivityControlClient.this.deliverLyricsData(iconUrl, identifier));
        }
    }

    /**
     * The posted task captures the list and the Bundle by reference. The callback therefore sees
     * any change made to them before the task runs.
     */
    private void deliverSongListData(List<Data.Song> queue, Bundle requestInfo) {
        this.updateSongListData(queue, requestInfo);
    }

    @Override
    public void updateSongListData(List<Data.Song> queue, Bundle requestInfo) {
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.updateSongListData(queue, requestInfo);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() ->
                    QqMusicActivityControlClient.this.deliverSongListData(queue, requestInfo));
        }
    }

    private void deliverRootFolderList(List<Data.FolderInfo> list) {
        this.updateRootFolderList(list);
    }

    @Override
    public void updateRootFolderList(List<Data.FolderInfo> list) {
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.updateRootFolderList(list);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() ->
                    QqMusicActivityControlClient.this.deliverRootFolderList(list));
        }
    }

    private void deliverFolderListData(List<Data.FolderInfo> list, Bundle requestInfo) {
        this.updateFolderListData(list, requestInfo);
    }

    @Override
    public void updateFolderListData(List<Data.FolderInfo> list, Bundle requestInfo) {
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.updateFolderListData(list, requestInfo);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() ->
                    QqMusicActivityControlClient.this.deliverFolderListData(list, requestInfo));
        }
    }

    private void deliverPlayingSong(Data.Song song) {
        this.updatePlayingSong(song);
    }

    @Override
    public void updatePlayingSong(Data.Song song) {
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.updatePlayingSong(song);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() ->
                    QqMusicActivityControlClient.this.deliverPlayingSong(song));
        }
    }

    /**
     * songId and isFavorite travel together in one task, so the callback receives them as a
     * matching pair.
     */
    private void deliverFavoriteState(String songId, boolean isFavorite) {
        this.updateFavoriteState(songId, isFavorite);
    }

    @Override
    public void updateFavoriteState(String songId, boolean isFavorite) {
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.updateFavoriteState(songId, isFavorite);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() ->
                    QqMusicActivityControlClient.this.deliverFavoriteState(songId, isFavorite));
        }
    }

    private void deliverPlayState(PlaybackState state) {
        this.updatePlayState(state);
    }

    @Override
    public void updatePlayState(PlaybackState state) {
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.updatePlayState(state);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() ->
                    QqMusicActivityControlClient.this.deliverPlayState(state));
        }
    }

    @Override
    public void updatePlayList() {
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.updatePlayList();
        } else {
            // Like onQqServiceDestroy, this carries no data and posts a call back into itself.
            AppExecutors.getInstance().getMainHandler().post(() ->
                    QqMusicActivityControlClient.this.updatePlayList());
        }
    }

    private void deliverLoginState(boolean isQqLogined) {
        this.updateLoginState(isQqLogined);
    }

    @Override
    public void updateLoginState(boolean isQqLogined) {
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.updateLoginState(isQqLogined);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() ->
                    QqMusicActivityControlClient.this.deliverLoginState(isQqLogined));
        }
    }

    /**
     * Tasks already posted still run, but they find no callback and return without delivering.
     */
    public void clearCallback() {
        this.callback = null;
    }
}
