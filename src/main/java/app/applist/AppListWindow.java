/*
 * Shows a floating overlay window on the car display that lists up to four recently used apps,
 * newest first, read from a preference string set. show() runs init() the first time, which takes
 * the display context and registers theme, configuration and package callbacks. createWindow()
 * then inflates the layout, initAppListView() builds the adapter and sizes the content, and
 * addWindowView() positions and adds the window. Theme, locale and package changes, an outside
 * touch and destroy() all go through closeWindow(). saveCurrentUseApp() writes the entries that
 * getRecentAppList() later parses.
 */
package app.applist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Outline;
import android.os.Binder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.carsettings.focusview.BaseListRecyclerView;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.carlifeplus.carui.dock.switchapp.AppListAdapter;
import com.hihonor.auto.carlifeplus.carui.dock.switchapp.AppListItemDecoration;
import com.hihonor.auto.carlifeplus.carui.theme.config.ThemeCallback;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.ConfigurationStatusManager;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

import app.appmanager.data.AppDataManager;
import app.navi.AutoDisplayUtils;
import app.prefs.PrefManager;
import app.theme.ThemeConfigManager;

public class AppListWindow
        implements
            ThemeCallback,
            ConfigurationStatusManager.ConfigurationCallback,
            PackageStatusListener {
    private static final String TAG = "CarAppListWindow: ";

    /**
     * Shared through getInstance() and cleared by destroyInstance(). Both methods are synchronized
     * on the class.
     */
    public static AppListWindow instance;
    /**
     * Set when the view is added and cleared in closeWindow(). show() returns early while it is
     * true, so it never adds a second window on top of an open one.
     */
    public boolean showing = false;
    /**
     * Set only after init() obtains a display context. If that lookup fails, each later show()
     * calls init() again.
     */
    public boolean initialized = false;
    public Context context;
    public WindowManager windowManager;
    public View rootView;
    public View anchorView;
    /**
     * Set by show(). getRecentAppsByType() fills the list only for type 3; any other value gives
     * an empty list.
     */
    public int listType;
    public BaseListRecyclerView appListView;
    public AppListAdapter adapter;
    public WindowManager.LayoutParams layoutParams;
    public List<String> pkgNames = new ArrayList<>(16);
    public List<RecentAppBean> recentApps = new ArrayList<>(16);
    /**
     * Both sizes are computed in initAppListView(). They feed the layout params and the clamping
     * in getAnchorX() and getAnchorY(), so they must be set before addWindowView() runs.
     */
    public int contentHeight;
    public int contentWidth;
    /**
     * Read by the outside-touch handler. closeWindow() and destroy() reset it to true.
     */
    public boolean touchCloseEnabled = true;

    public static synchronized AppListWindow getInstance() {
        if (instance == null) {
            instance = new AppListWindow();
        }
        return instance;
    }

    /**
     * Closes the window on a touch outside it, but only while it is shown and touch closing is
     * enabled. It returns false, so the event is never consumed.
     */
    private boolean onOutsideTouch(View view, MotionEvent motionEvent) {
        if (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE && showing
                && touchCloseEnabled) {
            LogUtil.logDebug(TAG, "OnTouch and close");
            closeWindow();
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void addWindowView() {
        // The params are rebuilt on each add. The size comes from contentWidth and contentHeight,
        // so initAppListView() must have run first.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = 2038;
        layoutParams.flags = 262176;
        layoutParams.token = new Binder();
        layoutParams.format = 1;
        layoutParams.setTitle("AppListWindow ");
        layoutParams.width = contentWidth;
        layoutParams.height = contentHeight;
        // With the dock visible, x is the dock width plus a margin, which places the window just
        // past the dock, and y is centred on the anchor. Otherwise the gravity is bottom-start, x
        // is centred on the anchor and y lifts the window by the dock height plus a margin.
        if (AutoDisplayUtils.isDockVisible()) {
            layoutParams.gravity = 8388659;
            layoutParams.x = getRightPosX();
            layoutParams.y = getAnchorY();
        } else {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
            layoutParams.x = getAnchorX();
            layoutParams.y = getRightPosY();
        }
        WindowManagerEx.LayoutParamsEx lpEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
        lpEx.addHwFlags(128);

        rootView.setElevation(context.getResources().getDimensionPixelSize(R.dimen.floating_window_z));
        ComponentUtils.addViewSafely(windowManager, rootView, layoutParams);
        showing = true;
        rootView.setOnTouchListener((view,
                motionEvent) -> onOutsideTouch(view, motionEvent));
    }

    /**
     * Centres the window horizontally on the anchor, then keeps it inside the display with a
     * margin. Example: anchor at x=100, width 80, content width 400, margin 24 gives left = 100 +
     * 40 − 200 = −60. Then right = 364 fits the display, so the result is max(−60, 24) = 24. If
     * right passes the display width, left becomes display width − margin − content width.
     */
    public final int getAnchorX() {
        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);
        int margin = context.getResources().getDimensionPixelSize(
                R.dimen.magic_dimens_element_horizontal_large);
        int left = loc[0] + anchorView.getWidth() / 2 - contentWidth / 2;
        int right = left + contentWidth + margin;
        if (right > AutoDisplayUtils.getAutoDisplayWidth()) {
            left = AutoDisplayUtils.getAutoDisplayWidth() - margin - contentWidth;
        }
        return Math.max(left, margin);
    }

    /**
     * Same clamping as getAnchorX(), applied vertically. Example: display height 720, margin 24,
     * content 500, anchor centre at 600 gives top = 350. Then bottom = 874 exceeds 720, so top =
     * 720 − 24 − 500 = 196, and max(196, 24) keeps 196.
     */
    public final int getAnchorY() {
        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);
        int margin = context.getResources().getDimensionPixelSize(
                R.dimen.magic_dimens_element_horizontal_large);
        int top = loc[1] + anchorView.getHeight() / 2 - contentHeight / 2;
        int bottom = top + contentHeight + margin;
        if (bottom > AutoDisplayUtils.getAutoDisplayHeight()) {
            top = AutoDisplayUtils.getAutoDisplayHeight() - margin - contentHeight;
        }
        return Math.max(top, margin);
    }

    /**
     * Horizontal offset for the docked layout: the dock width plus a medium margin.
     */
    public final int getRightPosX() {
        return AutoDisplayUtils.getAutoDockWidth(true) + context.getResources().getDimensionPixelSize(
                R.dimen.magic_dimens_element_horizontal_middle);
    }

    /**
     * Vertical offset used when the dock is hidden: the dock height plus the same medium margin,
     * measured from the bottom edge given by the gravity.
     */
    public final int getRightPosY() {
        return AutoDisplayUtils.getAutoDockHeight(true) + context.getResources().getDimensionPixelSize(
                R.dimen.magic_dimens_element_horizontal_middle);
    }

    /**
     * Does nothing unless a root view exists, the window is showing and an adapter exists. This
     * makes repeated calls from the callbacks harmless.
     */
    public void closeWindow() {
        LogUtil.logInfo(TAG, "close app list window");
        if (rootView == null || !showing || adapter == null) {
            return;
        }
        removeWindowView();
        showing = false;
        touchCloseEnabled = true;
        // Called on the adapter only after the view has been removed and the flags reset.
        adapter.startClickedApp();
    }

    /**
     * Stops before inflating anything if no window manager is available for the context or overlay
     * permission is missing. In that case rootView keeps its previous value.
     */
    public final void createWindow() {
        LogUtil.logInfo(TAG, "createAndAddWindows");
        windowManager = AutoDisplayUtils.getWindowManager(context).orElse(null);
        if (windowManager == null || !Settings.canDrawOverlays(context)) {
            LogUtil.logWarn(TAG, "get WindowManager fail");
            return;
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.app_list_window, null);
        // The inflated layout must be a ViewGroup; otherwise nothing is added.
        if (!(inflate instanceof ViewGroup)) {
            LogUtil.logWarn(TAG, "inflate view fail");
            return;
        }
        // rootView is replaced only after the list has been set up, because addWindowView()
        // depends on the sizes that initAppListView() has just computed.
        if (initAppListView(inflate)) {
            rootView = inflate;
            addWindowView();
        }
    }

    /**
     * Closes any open window, then undoes each registration made in init().
     */
    public void destroy() {
        LogUtil.logInfo(TAG, "destroy");
        closeWindow();
        windowManager = null;
        touchCloseEnabled = true;
        ThemeConfigManager.getInstance().unregisterCallback(this);
        ConfigurationStatusManager.getInstance().removeCallback(this);
        GaldeRaManager.getInstance().unregisterPackageStatusListener(this);
    }

    /**
     * For type 3, the dock item at the media position is looked up and passed on, so its package
     * is left out of the media recents. Any other type returns a new, empty list.
     */
    public List<RecentAppBean> getRecentAppsByType(int type) {
        if (type == 3) {
            AppItem appItem = DockAppManager.getInstance().getDockItems().get(
                    DockAppManager.getInstance().getMediaPosition());
            return getRecentAppList(PrefType.PREF_RECENT_MEDIA_APP_LIST.getPrefKey(), appItem);
        }
        return new ArrayList<>();
    }

    /**
     * Builds the adapter from the recents for listType, wires up the RecyclerView, and computes
     * contentWidth and contentHeight. The shown code returns true on every path.
     */
    @SuppressLint("RestrictedApi")
    public final boolean initAppListView(View view) {
        LogUtil.logInfo(TAG, "initAppListView start");
        List<RecentAppBean> recentAppList = getRecentAppsByType(listType);
        adapter = new AppListAdapter(context, recentAppList);

        HwTextView tvTitle = view.findViewById(R.id.title);
        tvTitle.setText(context.getString(R.string.recently_used));

        appListView = view.findViewById(R.id.appListView);
        appListView.setFocusable(false);
        // Vertical scrolling is turned off; the window height is derived from the item count
        // instead.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        appListView.setLayoutManager(layoutManager);
        appListView.setAdapter(adapter);
        AppListItemDecoration decoration = new AppListItemDecoration(context, RecyclerView.VERTICAL,
                appListView, context.getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_large));
        appListView.addItemDecoration(decoration);

        // Clips the list to its own bounds with a zero corner radius. The outline uses
        // appListView's size rather than the view passed in.
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (outline == null) {
                    return;
                }
                outline.setRoundRect(0, 0, appListView.getWidth(), appListView.getHeight(),
                        0f);
            }
        };
        appListView.setOutlineProvider(viewOutlineProvider);
        appListView.setClipToOutline(true);
        contentWidth = adapter.calculateWindowWidth();
        // One row more than the item count. Example: item height 60 px with 4 apps gives 60 × (4 +
        // 1) = 300 px.
        contentHeight = context.getResources().getDimensionPixelSize(R.dimen.app_list_item_height)
                * (adapter.getItemCount() + 1);
        return true;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Ignored while already showing. listType and anchorView are set before createWindow() because
     * the list contents and the window position are both derived from them.
     */
    public void show(View anchor, int type) {
        if (showing) {
            return;
        }
        if (!initialized) {
            init();
        }
        // context stays null when init() found no car display context, so nothing is shown.
        if (context == null) {
            LogUtil.logError(TAG, "display context is null.");
            return;
        }
        listType = type;
        this.anchorView = anchor;
        createWindow();
    }

    /**
     * Callbacks are registered only after a context has been obtained. Setting initialized
     * afterwards stops later shows from registering them again.
     */
    public final void init() {
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent()) {
            LogUtil.logWarn(TAG, "init, car context is null");
            return;
        }
        this.context = contextOptional.get();
        ThemeConfigManager.getInstance().registerCallback(this);
        ConfigurationStatusManager.getInstance().addCallback(this);
        GaldeRaManager.getInstance().registerPackageStatusListener(this);
        initialized = true;
    }

    /**
     * Takes the current display context, so the next window inflates with it, then closes any open
     * window.
     */
    @Override
    public void onThemeModeChanged(boolean isNight) {
        LogUtil.logInfo(TAG, "onThemeModeChanged.");
        if (AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            this.context = AutoDisplayUtils.getAutoDisplayContext().get();
        }
        closeWindow();
    }

    /**
     * Same handling as a theme change: refresh the context and close the window, so the next
     * show() rebuilds it.
     */
    @Override
    public void onLocaleChanged() {
        LogUtil.logInfo(TAG, "onLocalChanged.");
        if (AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            this.context = AutoDisplayUtils.getAutoDisplayContext().get();
        }
        closeWindow();
    }

    /**
     * The list is built once per show, so closing it on any package change means the next show()
     * reads the current package set.
     */
    @Override
    public void onPackageAdded(String pkgName) {
        closeWindow();
    }

    @Override
    public void onPackageRemoved(String pkgName) {
        closeWindow();
    }

    @Override
    public void onPackageUpdated(String pkgName) {
        closeWindow();
    }

    /**
     * Clearing a package's data leaves the window open.
     */
    @Override
    public void onPackageDataCleared(String pkgName) {}

    /**
     * Records a use of packageName as "<package>#-time-#<now millis>", replacing the first stored
     * entry that contains "<package>#-time-#". Example: with {"a#-time-#100"} stored, saving "a"
     * at time 200 writes {"a#-time-#200"}. Empty or null names are ignored.
     */
    public void saveCurrentUseApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Set<String> oldRecentKeys = PrefManager.getStringSetPref(GaldeRaManager.getAppContext(),
                PrefType.PREF_RECENT_MEDIA_APP_LIST.getPrefKey(), null);
        String filter = packageName + "#-time-#";
        Set<String> newRecentKeys;
        // If nothing is stored yet, a new set is started.
        if (oldRecentKeys != null) {
            String sameTimeStampKey = oldRecentKeys.stream().filter(
                    pkg -> pkg != null && pkg.contains(filter)).findFirst().orElse("");

            if (!TextUtils.isEmpty(sameTimeStampKey)) {
                oldRecentKeys.remove(sameTimeStampKey);
            }
            newRecentKeys = oldRecentKeys;
        } else {
            newRecentKeys = new HashSet<>();
        }
        String recentKey = packageName + "#-time-#" + System.currentTimeMillis();
        newRecentKeys.add(recentKey);
        PrefManager.putStringSet(GaldeRaManager.getAppContext(),
                PrefType.PREF_RECENT_MEDIA_APP_LIST.getPrefKey(), newRecentKeys);
        for (String str : newRecentKeys) {
            LogUtil.logDebug(TAG, "saveCurrentUseApp: " + str);
        }
    }

    /**
     * Matches on package name alone; appItem must not be null.
     */
    public static boolean isSamePackage(String packageName, AppItem appItem) {
        return TextUtils.equals(appItem.getPackageName(), packageName);
    }

    /**
     * Returns an empty list when nothing is stored or currentItem is null. Otherwise it parses
     * each entry and skips the current item's package and any package not in AppDataManager's
     * added list. The remaining entries are kept sorted, and the four newest are returned.
     */
    public final List<RecentAppBean> getRecentAppList(String prefKey, AppItem currentItem) {
        Set<String> recentAppList = PrefManager.getStringSetPref(GaldeRaManager.getAppContext(),
                prefKey, null);
        LogUtil.logDebug(TAG, "recentAppList from sp: " + recentAppList);
        if (recentAppList == null || currentItem == null) {
            return new ArrayList<>();
        }
        List<RecentAppBean> sortList = new ArrayList<>();
        // Each entry has the form "<package>#-time-#<last use time>"
        for (String key : recentAppList) {
            LogUtil.logDebug(TAG, " getRecentAppList for each " + key);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String[] array = null;
            try {
                // An entry with the separator missing or repeated splits into a number of parts
                // other than two, and is skipped.
                array = key.split("#-time-#");
            } catch (PatternSyntaxException e) {
                LogUtil.logError(TAG, "getRecentAppList PatternSyntaxException" + key);
            }
            if (array == null || array.length != 2) {
                continue;
            }
            String packageName = array[0];
            if (TextUtils.equals(packageName, currentItem.getPackageName())) {
                continue;
            }
            // A time that fails to parse defaults to 0 and is skipped in the same way as a stored
            // zero.
            long recentUseTime = StringUtils.parseLongOrDefault(array[1], 0L);
            if (recentUseTime == 0) {
                continue;
            }

            Optional<AppItem> showItem = AppDataManager.getInstance().getAddedList().stream().filter(
                    item -> isSamePackage(packageName, item)).findAny();
            if (!showItem.isPresent()) {
                LogUtil.logInfo(TAG, "not in show list, pkg: " + packageName);
                continue;
            }
            insertSortedRecent(sortList, packageName, recentUseTime, showItem.get());
        }
        // The list is kept newest first, so the first four entries are the most recent. The result
        // is a subList view over sortList.
        if (sortList.size() > 4) {
            sortList = sortList.subList(0, 4);
        }
        LogUtil.logDebug(TAG, "getRecentAppList: " + sortList);
        return sortList;
    }

    /**
     * Keeps the list in descending time order by inserting before the first entry whose time is
     * not later, or appending at the end. Example: [300, 100] plus 200 becomes [300, 200, 100]. A
     * time equal to an existing one goes before it. The breaks stop the loop once the list has
     * grown.
     */
    public final void insertSortedRecent(List<RecentAppBean> recentAppsList, String packageName,
            long recentUseTime, AppItem showItem) {
        if (!recentAppsList.isEmpty()) {
            for (int i = 0; i < recentAppsList.size(); i++) {
                if (recentUseTime >= recentAppsList.get(i).getRecentUseTime()) {
                    recentAppsList.add(i, new RecentAppBean(recentUseTime, packageName, showItem));
                    break;
                }
                if (i == recentAppsList.size() - 1) {
                    recentAppsList.add(new RecentAppBean(recentUseTime, packageName, showItem));
                    break;
                }
            }
        } else {
            recentAppsList.add(new RecentAppBean(recentUseTime, packageName, showItem));
        }
    }

    /**
     * Only removes the view. The showing flag is cleared by closeWindow().
     */
    public final void removeWindowView() {
        if (windowManager == null || rootView == null) {
            LogUtil.logWarn(TAG, " removeView(): WindowManager or view is null");
            return;
        }
        ComponentUtils.removeViewSafely(windowManager, rootView, false);
    }

    /**
     * Identifies this callback by its class name.
     */
    @Override
    public String getCurrentName() {
        return AppListWindow.class.getName();
    }

    /**
     * Runs destroy() to release the callbacks before dropping the singleton, so the next
     * getInstance() call builds a new, uninitialised object.
     */
    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }
}
