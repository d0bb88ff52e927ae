/*
 * Builds the JSON list of map apps for the voice request context. getNavigationApps reads the
 * supported map apps and the current map app and turns each app that has a package name into a
 * NavigationAppItem. buildNavigationJson serializes that list with GsonUtils under "items" and
 * uses an empty array when there are none.
 */
package app.voice4;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.utils.LogUtil;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;

import galdera.support.GaldeRaSupportAppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航信息工具类
 *
 */
public class NavigationUtil {
    // 获取当前可用的导航应用列表
    private static List<NavigationAppItem> getNavigationApps() {
        List<NavigationAppItem> navigationAppItems = new ArrayList<>();
        List<AppItem> appItems = GaldeRaSupportAppManager.getInstance().getMapAppList();
        // With no map apps the result is an empty list, which the caller turns into an empty
        // "items" array.
        if (appItems == null || appItems.isEmpty()) {
            LogUtil.logWarn("NavigationUtil:", "map app is null.");
            return navigationAppItems;
        }
        AppItem currentMapApp = MapAppManager.getInstance().getCurrentMapApp();
        // When there is no current map app the default name is empty. Since apps with empty
        // package names are skipped below, no item is then marked.
        String defaultApp = currentMapApp == null ? "" : currentMapApp.getPackageName();
        for (AppItem appItem : appItems) {
            if (TextUtils.isEmpty(appItem.getPackageName())) {
                continue;
            }
            // Enabled, selected and default all use the same test, so only the current map app is
            // true for all three. For example, apps [x, y] with current app y give x all false and
            // y all true, and every item is unpinned.
            NavigationAppItem navigationAppItem = new NavigationAppItem();
            navigationAppItem.setPackageName(appItem.getPackageName());
            navigationAppItem.setLabel(appItem.getAppName());
            // 应用是否可以点击
            navigationAppItem.setEnabled(appItem.getPackageName().equals(defaultApp));
            // 当前焦点导航
            navigationAppItem.setSelected(appItem.getPackageName().equals(defaultApp));
            // 用户设置的默认导航
            navigationAppItem.setDefault(appItem.getPackageName().equals(defaultApp));
            // 是否固定
            navigationAppItem.setPinned(false);
            navigationAppItems.add(navigationAppItem);
        }
        return navigationAppItems;
    }

    /**
     * 组装是navigation api的json数据结构
     *
     * @return JsonObject
     */
    public static JsonObject buildNavigationJson() {
        List<NavigationAppItem> naviApps = getNavigationApps();
        JsonObject navigationObject = new JsonObject();
        if (!naviApps.isEmpty()) {
            // NavigationAppItem has no getters, so its values reach callers only through this
            // GsonUtils serialization of its fields.
            navigationObject.add("items", GsonUtils.toJsonElement(naviApps));
        } else {
            // Uses an empty array rather than leaving the key out, so the payload always has
            // "items".
            navigationObject.add("items", new JsonArray());
        }
        return navigationObject;
    }

    /**
     * 导航应用实体类
     *
     */
    public static class NavigationAppItem {
        // 应用包名
        private String packageName;

        // 名称
        private String label;

        // 应用当前是否可以点击
        private boolean isEnabled;

        // 是否选中，表示当前用户使用的导航
        private boolean selected;

        // 是否是用户默认设置的导航
        private boolean isDefault;

        // 是否固定
        private boolean isPinned;

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setEnabled(boolean enabled) {
            isEnabled = enabled;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public void setPinned(boolean isPinned) {
            this.isPinned = isPinned;
        }
    }
}
