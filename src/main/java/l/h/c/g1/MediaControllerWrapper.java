package l.h.c.g1;

import android.media.session.MediaController;

import com.hihonor.auto.IMediaClientControl;

/**
 * Playback controls of one media app's session.
 */
public class MediaControllerWrapper {
    private final IMediaClientControl control;

    public MediaControllerWrapper(IMediaClientControl control) {
        this.control = control;
    }

    /**
     * The app's media session controller, or null while none is attached.
     */
    public MediaController getMediaController() {
        return control.getMediaController();
    }

    public String getPackageName() {
        return control.getPackageName();
    }

    public void play() {
        control.play();
    }

    public void pause() {
        control.pauseMedia();
    }

    public void skipToNext() {
        control.skipToNext();
    }

    public void skipToPrevious() {
        control.skipToPrev();
    }
}
