package app.modules.main.ui.card.map.provider;

import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;

import l.h.c.x0.b.s.AppInfo;

/**
 * Hands out the map app the car cards navigate with.
 */
public class MapAppManager {
    private static volatile MapAppManager instance;

    private MapAppManager() {
    }

    public static MapAppManager getInstance() {
        if (instance == null) {
            synchronized (MapAppManager.class) {
                if (instance == null) {
                    instance = new MapAppManager();
                }
            }
        }
        return instance;
    }

    /**
     * The map app in use on the car, or null when none is chosen.
     */
    public AppInfo getCurrentMapItem() {
        AppItem mapApp = com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager.getInstance().getCurrentMapApp();
        return mapApp == null ? null : new AppInfo(mapApp);
    }
}
