/*
 * Holds one parsed recent-use entry: the package, its last use time in milliseconds and the
 * matching app item. AppListWindow builds these and orders them by getRecentUseTime().
 */
package app.applist;

import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;

public class RecentAppBean {
    public long recentUseTime;
    public String packageName;

    public AppItem appItem;

    public RecentAppBean(long recentUseTime, String packageName, AppItem appItem) {
        this.recentUseTime = recentUseTime;
        this.packageName = packageName;
        this.appItem = appItem;
    }

    public AppItem getAppItem() {
        return appItem;
    }

    public long getRecentUseTime() {
        return recentUseTime;
    }

    @Override
    public String toString() {
        return "RecentAppBean{" + "recentUseTime=" + recentUseTime + ", packageName='" + packageName
                + '\'' + '}';
    }
}
