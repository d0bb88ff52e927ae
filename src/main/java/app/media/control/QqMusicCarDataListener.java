/*
 * Routes the proxy's listener callbacks to two clients: a card client for lyrics, song and
 * play-state data, and an activity client that also takes dialogs, favourites, folders, login,
 * play list and play mode. The constructor creates both. clear shuts the card client's executor
 * down and nulls both references, after which every callback is ignored until initClients creates
 * fresh instances. Each callback null-checks the client it uses, so calls arriving after clear do
 * nothing rather than throw.
 */
package app.media.control;

import android.media.session.PlaybackState;
import android.os.Bundle;

import com.hihonor.auto.thirdapps.media.client.QqMusicActivityControlClient;
import com.hihonor.auto.utils.LogUtil;
import com.velvidex.QqMusicApiProxy;
import com.tencent.qqmusic.third.api.contract.Data;

import app.media4.MediaControllerManager;
import recommend.RecommendMediaManager;

import java.util.List;

public class QqMusicCarDataListener implements QqMusicApiProxy.QqMusicListener {

    /**
     * Non-null from construction until clear runs.
     */
    public QqMusicCardControlClient dataClient;

    public QqMusicActivityControlClient controlClient;

    public QqMusicCarDataListener() {
        initClients();
    }

    public QqMusicActivityControlClient getControlClient() {
        return this.controlClient;
    }

    /**
     * Creates only the missing clients, so calling it on a live listener keeps the existing
     * instances and their state.
     */
    public final void initClients() {
        LogUtil.logInfo("QqMusicCarDataListenerImpl: ", "initQqMusicDataClient");
        if (this.dataClient == null) {
            this.dataClient = new QqMusicCardControlClient();
        }
        if (this.controlClient == null) {
            this.controlClient = new QqMusicActivityControlClient();
        }
    }

    /**
     * The executor is shut down before the reference is dropped; a later initClients builds a new
     * card client rather than reusing this one.
     */
    public void clear() {
        if (this.dataClient != null) {
            this.dataClient.executor.shutdown();
        }
        this.dataClient = null;
        this.controlClient = null;
    }

    @Override
    public void onDialog(int type, String content) {
        if (this.controlClient != null) {
            this.controlClient.onDialog(type, content);
        }
    }

    @Override
    public void onFavoriteStateChanged(String mediaId, boolean liked) {
        if (this.controlClient != null) {
            this.controlClient.updateFavoriteState(mediaId, liked);
        }
    }

    @Override
    public void onFolderListData(List<Data.FolderInfo> list, Bundle bundle) {
        if (this.controlClient != null) {
            this.controlClient.updateFolderListData(list, bundle);
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        if (this.controlClient != null) {
            this.controlClient.updateLoginState(isLogin);
        }
    }

    @Override
    public void onLyricsData(String mediaId, String lyrics) {
        // Lyrics go to both clients, card client first.
        if (this.dataClient != null) {
            this.dataClient.updateLyricsData(mediaId, lyrics);
        }
        if (this.controlClient != null) {
            this.controlClient.updateLyricsData(mediaId, lyrics);
        }
    }

    @Override
    public void onPlayListChanged() {
        if (this.controlClient != null) {
            this.controlClient.updatePlayList();
        }
    }

    @Override
    public void onPlayModeChanged(int mode) {
        if (this.controlClient != null) {
            this.controlClient.updatePlayMode(mode);
        }
    }

    @Override
    public void onPlaySongChanged(Data.Song song) {
        if (this.dataClient != null) {
            this.dataClient.updatePlayingSong(song);
        }
        if (this.controlClient != null) {
            this.controlClient.updatePlayingSong(song);
        }
    }

    @Override
    public void onPlayStateChanged(PlaybackState playbackState) {
        // 3 is PlaybackState.STATE_PLAYING; playing makes this package the focus in the controller
        // manager and releases recommended media before the clients update. A null state skips
        // this block but is still forwarded to both clients.
        if (playbackState != null && playbackState.getState() == 3) {
            MediaControllerManager.getInstance().setFocusPackage("com.tencent.qqmusic");
            RecommendMediaManager.getInstance().releaseIfMusicPlaying();
        }
        if (this.dataClient != null) {
            this.dataClient.updatePlayState(playbackState);
        }
        if (this.controlClient != null) {
            this.controlClient.updatePlayState(playbackState);
        }
    }

    @Override
    public void onQqServiceDestroy() {
        if (this.dataClient != null) {
            this.dataClient.onQqServiceDestroy();
        }
        if (this.controlClient != null) {
            this.controlClient.onQqServiceDestroy();
        }
    }

    @Override
    public void onRootFolderListData(List<Data.FolderInfo> list) {
        if (this.controlClient != null) {
            this.controlClient.updateRootFolderList(list);
        }
    }

    @Override
    public void onSongListData(List<Data.Song> songList, Bundle bundle) {
        if (this.controlClient != null) {
            this.controlClient.updateSongListData(songList, bundle);
        }
    }
}
