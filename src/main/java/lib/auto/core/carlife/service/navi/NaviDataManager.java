package lib.auto.core.carlife.service.navi;

import app.overlay.OverlayManager;
import lib.auto.core.carlife.card.display.image.cache.NaviImageCache;

/**
 * Navigation data the car-life screens keep while a navigation runs.
 */
public class NaviDataManager {
    private static final NaviDataManager INSTANCE = new NaviDataManager();

    private NaviDataManager() {
    }

    public static NaviDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the navigation images: those published by the navigation overlay and the one the
     * navigation card shows.
     */
    public void clear() {
        OverlayManager.getInstance().setBitmaps(null);
        NaviImageCache.getInstance().setCurrentImage(null);
    }
}
