/*
 * Media car UI part that connects MediaServiceManager while it runs. start registers the two
 * listener fields first, then initializes the manager with a protocol string chosen from the
 * current connection type and desktop service availability, and then registers the theme callback.
 * destroy disconnects and removes the media listener, tears down the manager and several media
 * singletons, and finally clears the QQ Music listener. The two listener objects are created once
 * per instance and shared by start and destroy, so the same objects that were added are the ones
 * detached.
 */
package media;

import com.hihonor.auto.carlifeplus.carui.CarUi;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.velvidex.QqMusicApiProxy;

import app.mediaplay.ScreenConfig;

import app.devicemgr.HonorAutoDeviceManager;

import app.media.control.QqMusicCarDataListener;
import app.media.control.MediaDataListenerGaldeRa;

import app.media.MediaActivityManager;

public class MediaCarUi extends CarUi {
    /**
     * Created with the instance, so start and destroy always act on this same listener object.
     */
    public MediaDataListenerGaldeRa mediaServiceListener = new MediaDataListenerGaldeRa();

    public QqMusicCarDataListener qqMusicListener = new QqMusicCarDataListener();

    /**
     * Exposes the QQ Music listener field as the QqMusicApiProxy listener type.
     */
    public QqMusicApiProxy.QqMusicListener getQqMusicListener() {
        return qqMusicListener;
    }

    @Override
    public void destroy() {
        // onDisconnect runs before the listener is removed from MediaServiceManager.
        mediaServiceListener.onDisconnect();
        MediaServiceManager.getInstance().removeMediaDataListener(mediaServiceListener);
        MediaServiceManager.getInstance().destroy("cast");
        // Singletons are released after the manager is destroyed. Later calls to their accessors
        // therefore depend on whatever recreation those classes provide.
        ScreenConfig.destroyInstance();
        StatusCacheManager.releaseInstance();
        MediaActivityManager.destroy();
        qqMusicListener.clear();
    }

    @Override
    public void start() {
        MediaServiceManager.getInstance().addMediaDataListener(mediaServiceListener);
        MediaServiceManager.getInstance().addQqMusicDataListener(qqMusicListener);
        // The protocol type comes from HonorAutoDeviceManager and is compared as a number with
        // GALDERA.toNumber().
        int protocolType = HonorAutoDeviceManager.getInstance().getCurrentProtocolType();
        boolean isDesktopServiceAvailable = GaldeRaManager.getInstance().isDesktopServiceAvailable();
        // "ICCE" is chosen only when the current protocol is not GaldeRa and the desktop service
        // is available. In every other case, including an active GaldeRa connection, "galdeRa" is
        // used.
        String rhinoProtocol = ProtocolManager.ProtocolType.GALDERA.toNumber()
                != protocolType && isDesktopServiceAvailable
                ? "ICCE"
                : "galdeRa";
        // The chosen string and the CarUi context are passed to init only after both listeners
        // have been added.
        MediaServiceManager.getInstance().init(getContext(), rhinoProtocol);
        MediaActivityManager.getInstance().registerThemeCallback();
    }
}
