package l.h.c.x0.b.s;

import android.content.Context;
import android.view.View;

import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;

/**
 * An app the car screen can show and start, backed by the app list entry it was made from.
 */
public class AppInfo {
    private final AppItem appItem;

    /**
     * Where a start request comes from.
     */
    public enum StartType {
        START_FROM_CARD(AppItem.AppStartType.START_FROM_CARD);

        private final AppItem.AppStartType appStartType;

        StartType(AppItem.AppStartType appStartType) {
            this.appStartType = appStartType;
        }
    }

    public AppInfo(AppItem appItem) {
        this.appItem = appItem;
    }

    public AppItem getAppItem() {
        return appItem;
    }

    public String getPackageName() {
        return appItem.getPackageName();
    }

    /**
     * Whether the installed version of the app supports the car.
     */
    public boolean isVersionSupported() {
        return appItem.isSupportCarVersion();
    }

    /**
     * Starts the app on the car screen; an app that cannot run there is refused with a tip.
     *
     * @param view the view that was clicked, or null
     */
    public void startApp(Context context, StartType startType, View view) {
        appItem.clickAppItem(context, startType.appStartType, view);
    }
}
