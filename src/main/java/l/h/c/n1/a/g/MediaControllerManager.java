package l.h.c.n1.a.g;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.IMediaClientControl;

import java.util.Optional;

import l.h.c.g1.MediaControllerWrapper;

/**
 * Media sessions of the car's media card, taken from the app's media controller manager.
 */
public class MediaControllerManager {
    private static final MediaControllerManager INSTANCE = new MediaControllerManager();

    private MediaControllerManager() {
    }

    public static MediaControllerManager getInstance() {
        return INSTANCE;
    }

    /**
     * The session that holds the media focus, or null when none does.
     */
    public MediaControllerWrapper getActiveController() {
        IMediaClientControl control = app.media4.MediaControllerManager.getInstance().getFocusController();
        return control == null ? null : new MediaControllerWrapper(control);
    }

    /**
     * The session of the package, empty when the package has none.
     */
    public Optional<MediaControllerWrapper> getController(String packageName) {
        return app.media4.MediaControllerManager.getInstance().getSpecController(packageName)
                .map(MediaControllerWrapper::new);
    }

    /**
     * Sends a press of the media key to the system, for the app that handles media keys.
     *
     * @param keyCode a KeyEvent.KEYCODE_MEDIA_* value
     */
    public void sendMediaKeyEvent(int keyCode) {
        app.media4.MediaControllerManager.getInstance().dispatchMediaKeyEvent(GaldeRaManager.getAppContext(), keyCode);
    }
}
