/*
 * Relays QqMusicApiProxy callbacks to a single QqMusicCardControlClient that the constructor
 * creates. Song, lyrics, play-state and service-destroy events are each forwarded to it, and
 * attachCardClient binds the card it draws on. A playing state also sets the focus package in
 * MediaControllerManager and releases the recommend media card before the client is told.
 */
package media.drivemode;

import android.media.session.PlaybackState;

import app.media4.MediaControllerManager;

import com.hihonor.auto.card.BusinessCardManager;
import com.hihonor.auto.card.client.MediaCardClient;
import com.hihonor.auto.card.client.RecommendMediaCardClient;
import com.hihonor.auto.utils.LogUtils;
import com.velvidex.QqMusicApiProxy;
import com.tencent.qqmusic.third.api.contract.Data;

import media.card.QqMusicCardControlClient;

public class QqMusicDriveModeListener implements QqMusicApiProxy.QqMusicListener {
    /**
     * Set once by initQqMusicClient; release() leaves it in place.
     */
    public QqMusicCardControlClient qqMusicClient;

    public QqMusicDriveModeListener() {
        initQqMusicClient();
    }

    /**
     * The null check means a repeated call keeps the existing client and its state.
     */
    public final void initQqMusicClient() {
        LogUtils.logInfo("QqMusicDriveModeDataListenImpl: ", "initQqMusicDataClient");
        if (this.qqMusicClient == null) {
            this.qqMusicClient = new QqMusicCardControlClient();
        }
    }

    public void release() {
    }

    public void attachCardClient(MediaCardClient mediaCardClient) {
        QqMusicCardControlClient qqMusicCardControlClient = this.qqMusicClient;
        if (qqMusicCardControlClient != null) {
            qqMusicCardControlClient.setMediaClient(mediaCardClient);
        }
    }

    @Override
    public void onPlaySongChanged(Data.Song song) {
        QqMusicCardControlClient qqMusicCardControlClient = this.qqMusicClient;
        if (qqMusicCardControlClient != null) {
            qqMusicCardControlClient.updatePlayingSong(song);
        }
    }

    @Override
    public void onLyricsData(String songId, String lyrics) {
        QqMusicCardControlClient qqMusicCardControlClient = this.qqMusicClient;
        if (qqMusicCardControlClient != null) {
            qqMusicCardControlClient.updateLyricsData(songId, lyrics);
        }
    }

    @Override
    public void onPlayStateChanged(PlaybackState playbackState) {
        // 3 is PlaybackState.STATE_PLAYING
        if (playbackState != null && playbackState.getState() == 3) {
            MediaControllerManager.getInstance().setFocusPackage("com.tencent.qqmusic");
            BusinessCardManager.getInstance().getRecommendMediaCardClient().ifPresent(RecommendMediaCardClient::releaseWhenPlaying);
        }
        QqMusicCardControlClient qqMusicCardControlClient = this.qqMusicClient;
        if (qqMusicCardControlClient != null) {
            qqMusicCardControlClient.updatePlayState(playbackState);
        }
    }

    @Override
    public void onQqServiceDestroy() {
        QqMusicCardControlClient qqMusicCardControlClient = this.qqMusicClient;
        if (qqMusicCardControlClient != null) {
            qqMusicCardControlClient.onQqServiceDestroy();
        }
    }
}
