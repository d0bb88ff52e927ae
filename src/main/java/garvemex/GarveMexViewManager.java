/*
 * Builds the car-display home screen and keeps its pages in step with the active app list. `init`
 * takes the car display context, registers the dialog, theme and focus callbacks and inflates
 * `rootView`. `initGarveMexView` then observes the app-list LiveData and fills a pager laid out as
 * a card-list page, the map view and one grid page per slice of apps. Each later list change goes
 * through `buildAppList` and `refreshAppList`, which resize and refill the pages held in
 * `cardAdapters` and `pagerAdapter`. `addLauncherViewToWindow` attaches `rootView` once `init` has
 * built it, and `destroy` or `releaseInstance` undo the registrations.
 */
package garvemex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppDataViewModel;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.adapter.HomeCardRvAdapter;
import com.hihonor.auto.carlifeplus.carui.carfocus.FocusClearListener;
import com.hihonor.auto.carlifeplus.carui.carfocus.HorizontalLayoutManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.GarveMexView;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapCoverView;
import com.hihonor.auto.carlifeplus.carui.garvemex.widget.LauncherDotsPageIndicator;
import com.hihonor.auto.carlifeplus.carui.garvemex.widget.LauncherSpaceItemDecoration;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.carlifeplus.carui.theme.config.ThemeCallback;
import com.hihonor.auto.carlifeplus.carui.wallpaper.CarBlurWallPaper;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.dialog.DialogWindowManager;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.AppMarketUtils;
import com.hihonor.auto.utils.BitmapUtil;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.service.desktop.DesktopConfigManager;
import com.hihonor.autoservice.service.desktop.DesktopFusionManager;
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import app.appmanager.data.AppDataManager;
import app.appcontrol.AppOperationManager;
import app.database.AppDataBaseManager;
import app.channel.ChannelManager;
import app.media3.EncoderConfig;
import app.media3.ResultData;
import app.navi.AutoDisplayUtils;
import app.overlay.OverlayManager;
import app.prefs.PrefManager;
import app.car.params.GarveMexBaseParam;
import app.theme.ThemeConfigManager;
import app.ui.common.CommonUtils;
import galdera.support.GaldeRaSupportAppManager;
import galdera.launcher.LauncherParams;
import velririx.CarNavigationBarManager;
import car.floatnavigation.CarFloatNavigationViewManager;
import viewmodel.holder.ViewModelHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理车载主页布局，作为车载页面初始化入口
 *
 */
public class GarveMexViewManager implements ThemeCallback, FocusClearListener {
    private static final String TAG = "GarveMexViewManager: ";

    private static final String CAR_LIFE_PLUS_PKG_NAME = "com.baidu.galdera.honor";

    /**
     * Package keys looked up in AppDataManager for the three fixed entries that buildAppList
     * inserts around the user's apps.
     */
    private static final String BACK_TO_CAR_PKG = "BackToCarPackage";

    private static final String START_CAR_SETTING_PKG = "StartCarSettingPackage";

    private static final String APP_FOLDER = "com.hihonor.auto.app_folder";

    /**
     * Pager position 1 is the map view; position 0 is the card list and app pages start at 2, so
     * this value marks the home page everywhere below.
     */
    private static final int HOME_PAGE_INDEX_TWO = 1;

    /**
     * Bundle keys and values shared by the dialog builders and dialogCallback; DIALOG_TYPE written
     * here is read back in the callback to route a click.
     */
    private static final String DIALOG_TYPE = "dialog_type";

    private static final String DIALOG_UPDATE_APP = "show_update_app_dialog";

    private static final String DIALOG_RECOMMEND_TO_ADD = "show_recommend_to_add_dialog";

    private static final String DIALOG_SHOW_INTEGRATION = "show_unsupport_integration_dialog";

    private static final String DIALOG_CONTENT = "HonorAuto.Dialog.bundle.DIALOG_CONTENT";

    private static final String DIALOG_BUTTON_ONE_TYPE = "HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TYPE";

    private static final String DIALOG_BUTTON_ONE_TEXT = "HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TEXT";

    private static final String DIALOG_BUTTON_TWO_TEXT = "HonorAuto.Dialog.bundle.DIALOG_BUTTON_TWO_TEXT";

    private static final String DIALOG_BUTTON_TYPE_EMPHASIZE = "emphasize";

    /**
     * Carries the target package inside the dialog bundle so that dialogCallback knows which app a
     * button press refers to.
     */
    private static final String APP_PACKAGE_NAME = "APP_PACKAGENAME";

    /**
     * Value of clickWhat that dialogCallback treats as the confirming button; every other value
     * only runs the shared pre-steps.
     */
    private static final String BUTTON_ONE = "button_one";

    /**
     * Volatile so that a thread reading the field outside the synchronized getters sees a fully
     * built instance.
     */
    public static volatile GarveMexViewManager instance;

    /**
     * Key is the app-page index starting at 0, so the page for key k sits at pager position k + 2;
     * createPages, refreshAppList and removeExcessAdapters all keep this mapping.
     */
    public ConcurrentHashMap<Integer, HomeCardRvAdapter> cardAdapters = new ConcurrentHashMap<>(3);

    // 当前页面列表
    public List<AppItem> appItems = new ArrayList<>();

    // 当前车载主页的上下文
    public Context context;

    public View rootView;

    // 车载主页View
    public GarveMexView garveMexView;

    // 车载主页ViewPager
    public HwViewPager viewPager;

    // ViewPager适配器
    public HomePagerAdapter pagerAdapter;

    // 分页指示器
    public LauncherDotsPageIndicator pageIndicator;

    // 分页数据展示列表
    public LiveData<List<AppItem>> appListLiveData;

    // 数据展示ViewModel
    public AppDataViewModel dataViewModel;

    // 记录焦点变化监听列表
    public List<FocusClearListener> focusClearListeners = new CopyOnWriteArrayList<>();

    // 壁纸遮罩
    public View wallpaperMask;

    /**
     * Random tag set in init under which dialogCallback is registered; both app dialogs are shown
     * with it so their clicks come back to this callback.
     */
    public String dialogTag = "";

    /**
     * Changed only through setLauncherEnabled and read through isLauncherEnabled; nothing else in
     * this class reads or changes it.
     */
    public boolean isLauncherEnabled;

    /**
     * Car display size captured at the end of init; while both stay 0, updateLauncherViewVisible
     * decodes the wallpaper at full size.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Obtain an instance of GarveMexViewManager.
     *
     * @return GarveMexViewManager
     */
    public static synchronized GarveMexViewManager getInstance() {
        // Lazy creation inside a synchronized method, so concurrent first callers share one
        // instance.
        if (instance == null) {
            instance = new GarveMexViewManager();
        }
        return instance;
    }

    /**
     * 判断是否是CarLife+应用
     *
     * @param appItem appItem
     * @return boolean
     */
    public static boolean isGalderaApp(AppItem appItem) {
        // Null-safe match against the fixed package; buildAppList uses it to drop that app under
        // the ICCE protocol.
        return appItem != null && CAR_LIFE_PLUS_PKG_NAME.equals(appItem.getPackageName());
    }

    /**
     * 销毁资源
     */
    public final void destroy() {
        // This undoes the theme, focus and LiveData registrations made in init and
        // initGarveMexView.
        focusClearListeners.clear();
        GaldeRaManager.getInstance().removeFocusClearListener(this);
        ThemeConfigManager.getInstance().unregisterCallback(this);
        if (appListLiveData != null) {
            appListLiveData.removeObservers(ViewModelHolder.getInstance().getLifecycleOwner());
        }
        if (dataViewModel != null) {
            dataViewModel.releaseResources();
            dataViewModel = null;
        }
        // Resets the shared launcher sizing so that the next init recomputes it through
        // initParams.
        LauncherParams.resetInstance();
        GarveMexBaseParam.release();
    }

    /**
     * 释放实例
     *
     */
    public static synchronized void releaseInstance() {
        if (instance != null) {
            // destroy runs before the field is cleared, so the next getInstance builds a fresh
            // manager with empty adapters and lists.
            instance.destroy();
            instance = null;
        }
    }

    /**
     * 获取CarLauncherView
     *
     * @return Optional<GarveMexView> optional
     */
    public Optional<GarveMexView> getGarveMexViewOptional() {
        // Stays empty until initGarveMexView finds a GarveMexView at the root of its layout.
        return Optional.ofNullable(garveMexView);
    }

    /**
     * 获取主页当前的Page
     *
     * @return int
     */
    public int getCurrentPage() {
        // Without a pager the home index 1 is reported, so callers such as isHomePageShowing treat
        // the home page as current.
        return viewPager != null ? viewPager.getCurrentItem() : HOME_PAGE_INDEX_TWO;
    }

    // 获取目前的应用列表（已经添加过的应用列表）
    public final List<AppItem> buildAppList() {
        List<AppItem> applist = new ArrayList<>();
        // Requires initGarveMexView to have set appListLiveData; a null LiveData value yields a
        // list holding only the fixed entries.
        if (appListLiveData.getValue() != null) {
            applist.addAll(appListLiveData.getValue());
        }
        // Under the ICCE protocol the fixed-package app is removed before sorting, so it never
        // gets a grid slot or a stored position.
        if (GaldeRaManager.isIcceProtocol()) {
            applist.removeIf(
                item -> GarveMexViewManager.isGalderaApp(item)
            );
        }
        final List<AppItem> persistList;
        // Until the user has reordered apps once, the list is sorted by type and name; after that
        // the stored order from AppDataManager is applied.
        if (!PrefManager.getBooleanPref(context, PrefType.PREF_EDITOR_APP_ORDER)) {
            // 从来没有主动排过序，给一个默认排序
            persistList = GaldeRaSupportAppManager.getInstance().sortByTypeAndName(applist);
        } else {
            persistList = AppDataManager.getInstance().getOrderedAddedList(applist);
        }
        // The order is written to the database on a compute thread and without the three fixed
        // entries, so the stored order covers user apps only.
        AppExecutors.getInstance().executeCompute(() -> persistAppOrder(persistList));
        applist = new ArrayList<>(persistList);
        // Example with user apps A, B, C: after these two inserts and the folder insert below, the
        // result is back, settings, A, folder, B, C.
        applist.add(0, AppDataManager.getInstance().getAppItemByPackage(BACK_TO_CAR_PKG));
        applist.add(1, AppDataManager.getInstance().getAppItemByPackage(START_CAR_SETTING_PKG));
        AppItem folder = AppDataManager.getInstance().getAppItemByPackage(APP_FOLDER);
        // With no user apps the list holds only two entries at this point, so the folder is
        // appended at index 2 instead of inserted at 3.
        if (applist.size() >= 3) {
            applist.add(3, folder);
        } else {
            applist.add(folder);
        }
        return applist;
    }

    /**
     * Runs off the main thread from buildAppList and receives that call's persistList, which is
     * not changed after it is built.
     */
    private void persistAppOrder(List<AppItem> list) {
        AppDataBaseManager.updateAllItems(context, list);
    }

    /**
     * Returns the live list itself, so callers see the page adapters that createPages registered.
     */
    public List<FocusClearListener> getFocusClearListeners() {
        return focusClearListeners;
    }

    @NonNull
    public final HomePagerAdapter createPagerAdapter(ArrayList<View> pages) {
        return new HomePagerAdapter(pages);
    }

    public boolean isLauncherEnabled() {
        return isLauncherEnabled;
    }

    @NonNull
    public final ArrayList<View> createPages(
        List<AppItem> dataList, int column, View mapView, int pageSize, int pageCount) {
        ArrayList<View> pages = new ArrayList<>();
        // Positions 0 and 1 are always the card list and the map view; app pages are appended
        // after them in slice order.
        pages.add(View.inflate(context, R.layout.card_list_view, null));
        pages.add(mapView);
        // Cleared first so that keys restart at 0 and match the loop index i used for each slice.
        cardAdapters.clear();
        for (int i = 0; i < pageCount; i++) {
            // Slice i covers [i*pageSize, min((i+1)*pageSize, size)); with pageSize 8 and 19 apps
            // the slices are 0-8, 8-16 and 16-19.
            int fromIndex = i * pageSize;
            int toIndex = (i + 1) * pageSize;
            if (toIndex > dataList.size()) {
                toIndex = dataList.size();
            }
            ArrayList<AppItem> pageAppList =
                new ArrayList<>(dataList.subList(fromIndex, toIndex));
            HomeCardRvAdapter pageAdapter = new HomeCardRvAdapter(context);
            cardAdapters.put(i, pageAdapter);
            View page = View.inflate(context, R.layout.car_launcher_recycler_content, null);
            HwRecyclerView recyclerView = createRecyclerView(column, page);
            // A view cache of 0 makes scrolled-back items rebind through the adapter, so data set
            // by setData is not shown stale.
            recyclerView.setItemViewCacheSize(0);
            pageAdapter.setData(pageAppList);
            // Page adapters go into this manager's list, while touch handlers clear focus through
            // GaldeRaManager's list, which holds this manager.
            addFocusClearListener(pageAdapter);
            recyclerView.setAdapter(pageAdapter);
            // Items on pages built here start apps through onAppItemClick; pages added later in
            // refreshAppList use an inline listener with the same steps.
            pageAdapter.setOnItemClickListener(this::onAppItemClick);
            pages.add(page);
        }
        return pages;
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    public final HwRecyclerView createRecyclerView(int column, View page) {
        HwRecyclerView recyclerView = page.findViewById(R.id.car_launcher_recycler_view);
        // Touching a page clears focus in every listener registered with GaldeRaManager.
        // onRootTouch returns false, so the list still receives the touch.
        recyclerView.setOnTouchListener((v, event) -> onRootTouch(v, event));
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Sizes and margins from LauncherParams are applied only when the layout gives FrameLayout
        // params; otherwise the inflated sizes stay.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) layoutParams;
            p.width = LauncherParams.getInstance().getSideCal().getRecyclerViewWidth();
            p.height = LauncherParams.getInstance().getSideCal().getRecyclerViewHeight();
            p.setMargins(LauncherParams.getInstance().getSideCal().getStartOffset(),
                LauncherParams.getInstance().getSideCal().getMarginLeft(),
                LauncherParams.getInstance().getSideCal().getStartOffset(),
                LauncherParams.getInstance().getSideCal().getMarginRight());
            recyclerView.setLayoutParams(p);
        }
        recyclerView.setLayoutManager(new HorizontalLayoutManager(context, column,
            1, false));
        recyclerView.addItemDecoration(new LauncherSpaceItemDecoration(
            LauncherParams.getInstance().getSideCal().getItemHorizontalSpace(),
            LauncherParams.getInstance().getSideCal().getItemVerticalSpace(), column,
            LauncherParams.getInstance().getSideCal().getAppRowCount(),
            LauncherParams.getInstance().getSideCal().getGutter()));
        return recyclerView;
    }

    public View getRootView() {
        return rootView;
    }

    public final WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(HwPCUtilsEx.getTypeLauncherLike());
        params.setTitle("GarveMex");
        params.setFitInsetsIgnoringVisibility(true);
        // Gravity follows the same dock flag that picks the land layouts in init and
        // initGarveMexView.
        if (AutoDisplayUtils.isDockVisible()) {
            params.gravity = Gravity.END;
        } else {
            params.gravity = Gravity.TOP;
        }
        EncoderConfig config = AutoDisplayUtils.getCastManager();
        if (config != null) {
            params.width = config.getDisplayId();
        }
        return params;
    }

    /**
     * ICCE协议时，处理收到的命令
     *
     * @param resultData resultData
     */
    public void onCommand(ResultData resultData) {
        // Commands are ignored outside the ICCE protocol and when the data is null.
        if (!GaldeRaManager.isIcceProtocol()) {
            return;
        }
        if (resultData == null) {
            return;
        }
        LogUtils.logInfo(TAG, "onCommand received id=" + resultData.getCode());
        // Code 3 hides and code 4 shows the home view; both are posted to the main handler because
        // they change view visibility.
        switch (resultData.getCode()) {
            case 3:
                // Checked before posting because hideLauncherView and showLauncherView use
                // garveMexView without a null check.
                if (garveMexView != null) {
                    AppExecutors.getInstance().getMainHandler().post(this::hideLauncherView);
                }
                break;
            case 4:
                if (garveMexView != null) {
                    AppExecutors.getInstance().getMainHandler().post(this::showLauncherView);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新地图状态
     *
     * @param appItem appItem
     */
    public void refreshItem(AppItem appItem) {
        // Forwards the item only once initGarveMexView has set garveMexView; null items are
        // dropped.
        if (garveMexView != null && appItem != null) {
            garveMexView.handleMapStatusChangedEvent(appItem);
        }
    }

    /**
     * 设置车载主页状态
     *
     * @param launcherEnabled boolean
     */
    public void setLauncherEnabled(boolean launcherEnabled) {
        isLauncherEnabled = launcherEnabled;
    }

    /**
     * 地图状态变化
     *
     * @param pkgName pkgName
     * @param status  status
     */
    public void onMapStatusChanged(String pkgName, MapCoverView.MapStatusEnum status) {
        // INVISIBLE hides the cover; NEED_UPDATE and NEED_RELAUNCH show that status for the
        // matching map app; any other status is ignored.
        switch (status) {
            case INVISIBLE:
                hideMapCover();
                break;
            case NEED_UPDATE:
            case NEED_RELAUNCH:
                if (garveMexView != null) {
                    // The status is applied only if a map app with this package is found; an
                    // unknown package changes nothing.
                    GaldeRaSupportAppManager.getInstance()
                        .findMapAppByPackage(pkgName)
                        .ifPresent(
                            appItem -> updateMapStatus(status, appItem)
                        );
                }
                break;
            default:
                break;
        }
    }

    private void updateMapStatus(MapCoverView.MapStatusEnum status, AppItem appItem) {
        garveMexView.setMiniMapCoverStatus(context, appItem, status);
    }

    public final void hideMapCover() {
        if (garveMexView != null) {
            // A null item paired with INVISIBLE clears the mini map cover whatever app it showed.
            garveMexView.setMiniMapCoverStatus(context, null,
                MapCoverView.MapStatusEnum.INVISIBLE);
        }
    }

    /**
     * 让CarLife+主页获取焦点
     */
    public final void requestFocusToGaldeRa() {
        // Sends a named command over ChannelManager and logs the send result; nothing else depends
        // on that result.
        ResultData resultData = new ResultData();
        resultData.setName("galdera_other_obtain_focus");
        resultData.setCode(1);
        LogUtils.logInfo(TAG, "focus change to galdeRa+ result:"
            + ChannelManager.getInstance().sendCmd(resultData, null));
    }

    @Override
    public void onThemeModeChanged(boolean isDarkMode) {
        if (context == null) {
            LogUtils.logWarn(TAG, "onThemeModeChanged, context is null");
            return;
        }
        LogUtils.logInfo(TAG, "onThemeModeChanged, isDarkMode: " + isDarkMode
            + " size: " + cardAdapters.size());
        // Each adapter is logged and then told the new mode; nothing is applied before init has
        // set the context.
        cardAdapters.values().forEach(GarveMexViewManager::logAdapter);
        if (!cardAdapters.isEmpty()) {
            cardAdapters.values().forEach(adapter -> applyThemeMode(isDarkMode, adapter));
        }
        if (garveMexView != null) {
            // The dark-mode flag is passed unchanged to the map view.
            garveMexView.setMapInteractive(isDarkMode);
        }
    }

    private static void logAdapter(HomeCardRvAdapter adapter) {
        LogUtils.logInfo(TAG, "adapter: " + adapter);
    }

    private static void applyThemeMode(boolean isDarkMode, HomeCardRvAdapter adapter) {
        adapter.onThemeModeChanged(isDarkMode);
    }

    /**
     * 显示推荐添加到桌面列表的弹框
     *
     * @param packageName 包名
     */
    public void showRecommendAddDialog(String packageName) {
        // An empty package makes the dialog pointless, because the confirming click in
        // dialogCallback needs it to find the app.
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.logWarn(TAG, "showRecommendToAddDialog, params is null");
            return;
        }
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent()) {
            LogUtils.logWarn(TAG, "showRecommendToAddDialog, car context is null");
            return;
        }
        Bundle params = new Bundle();
        // The type value routes the later click into the recommend-to-add branch of
        // dialogCallback.
        params.putString(DIALOG_TYPE, DIALOG_RECOMMEND_TO_ADD);
        params.putString(DIALOG_CONTENT,
            contextOptional.get().getString(R.string.dialog_message_recommend_to_add));
        params.putString(DIALOG_BUTTON_ONE_TYPE, DIALOG_BUTTON_TYPE_EMPHASIZE);
        params.putString(DIALOG_BUTTON_ONE_TEXT,
            contextOptional.get().getString(R.string.confirm_label));
        params.putString(DIALOG_BUTTON_TWO_TEXT,
            contextOptional.get().getString(R.string.tips_cancel));
        params.putString(APP_PACKAGE_NAME, packageName);
        // Shown under dialogTag, so the click arrives at the dialogCallback that init registered
        // under the same tag.
        DialogWindowManager.getInstance().showDialogOfType(
            0, -1, dialogTag, params);
    }

    /**
     * Registered in init under dialogTag and picks its branch from the DIALOG_TYPE stored in the
     * bundle. A missing clickWhat or bundle, and an unknown type, end in a log only.
     */
    public final DialogWindowManager.DialogCallback dialogCallback =
        new DialogWindowManager.DialogCallback() {
            @Override
            public void onButtonClick(String clickWhat, Bundle params) {
                if (TextUtils.isEmpty(clickWhat) || params == null) {
                    LogUtils.logWarn(TAG, "onButtonClick, params is null");
                    return;
                }
                String dialogType = BundleUtil.getString(params, DIALOG_TYPE);
                LogUtils.logInfo(TAG, "onButtonClick, clickWhat: " + clickWhat + " dialogType: " + dialogType);
                if (DIALOG_UPDATE_APP.equals(dialogType)) {
                    // Runs for either button of the update dialog: the fusion desktop status or
                    // the navigation bar is restored before the package is checked.
                    if (GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
                        if (GaldeRaManager.getInstance().isDesktopFusionShown()) {
                            AppOperationManager.getInstance().setFusionDesktopStatus(true, false);
                        } else {
                            CarNavigationBarManager.getInstance().updateVisibility(true);
                        }
                    }
                    String packageName = BundleUtil.getString(params, APP_PACKAGE_NAME);
                    if (TextUtils.isEmpty(packageName)) {
                        LogUtils.logWarn(TAG, "open app market, packageName is null");
                        return;
                    }
                    // Only the confirming button opens the app-market install for the package;
                    // other buttons stop after the restore above.
                    if (BUTTON_ONE.equals(clickWhat)) {
                        AppMarketUtils.openAppInstall(
                            GaldeRaManager.getAppContext(), packageName,
                            GaldeRaManager.getInstance().getProtocolTypeNumber());
                    }
                } else if (DIALOG_RECOMMEND_TO_ADD.equals(dialogType)) {
                    String packageName = BundleUtil.getString(params, APP_PACKAGE_NAME);
                    if (TextUtils.isEmpty(packageName)) {
                        LogUtils.logWarn(TAG, "add to showList, packageName is null");
                        return;
                    }
                    if (BUTTON_ONE.equals(clickWhat)) {
                        Optional<AppItem> optionalAppItem =
                            AppDataManager.getInstance().getOptionalItem(packageName);
                        if (!optionalAppItem.isPresent()) {
                            LogUtils.logWarn(TAG, "add to showList, appItem is null");
                            return;
                        }
                        // The app is added through the shared AppDataViewModel; on success it is
                        // started as a card launch, and on failure only a log entry is written.
                        if (ViewModelHolder.getInstance().getViewModel(AppDataViewModel.class)
                            .addAppItem(optionalAppItem.get(),
                                GaldeRaManager.getInstance().getProtocolTypeNumber())) {
                            LogUtils.logWarn(TAG,
                                "add to showList success, start app: " + packageName);
                            optionalAppItem.get()
                                .clickAppItem(context, AppItem.AppStartType.START_FROM_CARD, null);
                            // After a successful add, the app list is synced to the car only when
                            // the desktop service is available.
                            if (GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
                                DesktopFusionManager.getInstance().syncAppListToCar(false);
                            }
                        } else {
                            LogUtils.logWarn(TAG,
                                "add to showList failed, pkg: " + packageName);
                        }
                    }
                } else {
                    LogUtils.logWarn(TAG, "unKnown dialogType: " + dialogType);
                }
            }

            @Override
            public void onDialogCancel() {

            }
        };

    /**
     * 显示更新的弹框
     *
     * @param packageName packageName
     * @param appName     appName
     */
    public void showUpdateAppDialog(String packageName, String appName) {
        // Both values are needed: the package for the later click and the app name for the message
        // text.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appName)) {
            LogUtils.logWarn(TAG, "showUpdateAppDialog, params is null");
            return;
        }
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent()) {
            LogUtils.logWarn(TAG, "showUpdateAppDialog, car context is null");
            return;
        }
        Bundle params = new Bundle();
        params.putString(DIALOG_TYPE, DIALOG_UPDATE_APP);
        // The message takes the app name plus a second name picked by protocol: new_app_name under
        // ICCE, app_name_galdera_plus otherwise.
        params.putString(DIALOG_CONTENT,
            contextOptional.get().getString(
                R.string.dialog_message_update_app, appName,
                contextOptional.get()
                    .getString(
                        GaldeRaManager.isIcceProtocol()
                            ? R.string.new_app_name
                            : R.string.app_name_galdera_plus)));
        params.putString(DIALOG_BUTTON_ONE_TYPE, DIALOG_BUTTON_TYPE_EMPHASIZE);
        params.putString(DIALOG_BUTTON_ONE_TEXT,
            contextOptional.get().getString(R.string.dialog_button_updata_app_label));
        params.putString(DIALOG_BUTTON_TWO_TEXT,
            contextOptional.get().getString(R.string.tips_cancel));
        params.putString(APP_PACKAGE_NAME, packageName);
        DialogWindowManager.getInstance().showDialogOfType(
            0, -1, dialogTag, params);
        // The installed version of the package is reported each time this dialog is built.
        BigDataReporter.reportPackageVersion(packageName,
            PackageUtil.getInstance(GaldeRaManager.getAppContext())
                .getVersionName(packageName), GaldeRaManager.getInstance().getProtocolTypeNumber());
    }

    /**
     * Pager adapter whose page objects are the views themselves: each page is added to and removed
     * from the container as-is, and looked up by identity.
     */
    public static class HomePagerAdapter extends HwPagerAdapter {
        public List<View> pages;

        // 分页适配器
        public HomePagerAdapter(ArrayList<View> pages) {
            // The given list is kept as-is rather than copied, so addPages also grows the list
            // that the caller passed in; null becomes an empty list.
            this.pages = pages == null ? new ArrayList<>() : pages;
        }

        public void removePages(int sizeToRemove) {
            // Accepts 0 up to size-1, so at least one page always stays; for example with 5 pages,
            // removing 2 keeps the first 3.
            if (sizeToRemove < 0 || sizeToRemove > pages.size() - 1) {
                LogUtils.logError(TAG, "updateViewDecrease decreaseSize " + sizeToRemove);
                return;
            }
            // Pages are cut from the end, matching removeExcessAdapters, which drops the highest
            // page keys.
            pages = pages.subList(0, pages.size() - sizeToRemove);
            notifyDataSetChanged();
        }

        public void addPages(ArrayList<View> newPages) {
            // Views are appended after existing pages, so new app pages get the next pager
            // positions.
            pages.addAll(newPages);
            notifyDataSetChanged();
        }

        /**
         * 销毁对应pager
         *
         * @param container ViewPager
         * @param position  页面位置
         * @param object    要销毁的对象
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view from the container; it stays in pages, so instantiateItem can
            // add it again later.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        /**
         * 获取pager的数量
         *
         * @return pager数量
         */
        @Override
        public int getCount() {
            return pages.isEmpty() ? 0 : pages.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Views still in the list report their current index; a view that removePages cut off
            // gets -2.
            return pages.contains(object) ? pages.indexOf(object) : -2;
        }

        /**
         * 将对应位置的页面添加到ViewPager
         *
         * @param container ViewPager
         * @param position  页面位置
         * @return object
         */
        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is attached with WRAP_CONTENT params, and the view itself becomes the
            // object that isViewFromObject matches.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = pages.get(position);
            container.addView(view, params);
            return view;
        }

        /**
         * 判断view是否与instantiateItem返回的对象对应
         *
         * @param view   页面
         * @param object instantiateItem的返回值
         * @return boolean
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem returns the page view itself.
            return view == object;
        }
    }

    /**
     * 初始化车载主页
     */
    public void init() {
        LogUtils.logInfo(TAG, "init");
        // Without a car display context nothing is set up and every later field stays null.
        Optional<Context> optional = AutoDisplayUtils.getAutoDisplayContext();
        if (!optional.isPresent()) {
            LogUtils.logWarn(TAG, "init, car context is null");
            return;
        }
        // Order matters here. The context must be set before anything is inflated, and dialogTag
        // before the callback is registered under it. Launcher params must be initialised before
        // initGarveMexView reads getSideCal, and rootView must exist before initViewPager looks
        // up the pager inside it.
        context = optional.get();
        // A fresh 10-character tag per init keeps this manager's dialog callback apart from other
        // registrations.
        dialogTag = CommonUtils.randomString(10);
        LauncherParams.getInstance().initParams();
        DialogWindowManager.getInstance().registerCallback(
            dialogTag, dialogCallback);
        ThemeConfigManager.getInstance().registerCallback(this);
        GaldeRaManager.getInstance().addFocusClearListener(this);
        // The same dock flag picks the layout here, the layout in initGarveMexView and the
        // window gravity, so all three agree.
        rootView = View.inflate(context,
            AutoDisplayUtils.isDockVisible()
                ? R.layout.fragment_view_pager_home_land
                : R.layout.fragment_view_pager_home,
            null);
        // The wallpaper mask is handed to OverlayManager as its header view once the layout
        // provides it.
        if (rootView != null) {
            wallpaperMask = rootView.findViewById(R.id.wallpaper_mask);
            if (wallpaperMask != null) {
                OverlayManager.getInstance().setHeaderView(wallpaperMask);
            }
        }
        initGarveMexView(context);
        // Read after the views are built; see screenWidth for how a 0 size changes wallpaper
        // decoding.
        screenWidth = AutoDisplayUtils.getAutoDisplayWidth();
        screenHeight = AutoDisplayUtils.getAutoDisplayHeight();
    }

    /**
     * 更新壁纸遮罩背景以及主页ViewPager和分页指示器的显示状态
     */
    public void updateLauncherViewVisible(boolean isShow, boolean isSpecialBlur) {
        // All work runs on the main handler because it sets view backgrounds and visibility; the
        // fields are read when the runnable runs, not when it is posted.
        AppExecutors.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    LogUtils.logInfo(TAG,
                        "updateLauncherViewVisible, mContext is null ,isShow:" + isShow);
                    return;
                }
                if (rootView == null) {
                    LogUtils.logInfo(TAG,
                        "updateLauncherViewVisible, mRootView is null ,isShow:" + isShow);
                    return;
                }
                // wallpaper_13 is the fallback resource that BitmapUtil may replace with the
                // wallpaper currently chosen.
                int wallpaperResId = BitmapUtil.getWallpaperResId(context, R.drawable.wallpaper_13);
                Bitmap wallpaperRes;
                // A known screen size allows a sampled decode sized to the display; otherwise the
                // full bitmap is decoded.
                if (screenWidth != 0 && screenHeight != 0) {
                    wallpaperRes = BitmapUtil.decodeSampledResource(
                            context.getResources(), wallpaperResId, screenWidth, screenHeight);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    wallpaperRes = BitmapFactory.decodeResource(context.getResources(), wallpaperResId, options);
                }
                // The blurred copy is built from the decoded bitmap and is used only when
                // isSpecialBlur is set; otherwise the mask shows the plain resource.
                Bitmap blurGroundWallPaper = CarBlurWallPaper.getInstance().generateBlurWallpaper(wallpaperRes, wallpaperResId);
                if (wallpaperMask != null) {
                    if (isSpecialBlur) {
                        wallpaperMask.setBackground(new BitmapDrawable(context.getResources(), blurGroundWallPaper));
                    } else {
                        wallpaperMask.setBackgroundResource(wallpaperResId);
                    }
                }
                if (viewPager != null && pageIndicator != null) {
                    int currentPage = getCurrentPage();
                    LogUtils.logInfo(TAG,
                            "updateLauncherViewVisible, isShow:" + isShow + ",currentPage:" + currentPage);
                    // The dots are hidden on the home page (index 1) or when hiding; for example
                    // isShow true on page 2 shows both the dots and the pager.
                    pageIndicator.setVisibility((currentPage == HOME_PAGE_INDEX_TWO || !isShow) ? View.INVISIBLE : View.VISIBLE);
                    viewPager.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                } else {
                    LogUtils.logInfo(TAG,
                            "updateLauncherViewVisible, backgroundView is null ,isShow:" + isShow);
                }
            }
        });
    }

    // 显示主页
    private void showLauncherView() {
        // Reached only through onCommand, which checks garveMexView before posting this.
        garveMexView.setVisibility(View.VISIBLE);
    }

    // 隐藏主页
    private void hideLauncherView() {
        garveMexView.setVisibility(View.GONE);
    }

    /**
     * 初始化桌面布局，加载所有Page到ViewPager
     *
     * @param context context
     */
    public final void initGarveMexView(Context context) {
        // Column count comes from the side calculator that init prepared through initParams.
        int column = LauncherParams.getInstance().getSideCal().getAppColumnCount();
        View homeLauncherView;
        if (AutoDisplayUtils.isDockVisible()) {
            homeLauncherView = View.inflate(context, R.layout.car_launcher_view_land, null);
        } else {
            homeLauncherView = View.inflate(context, R.layout.car_launcher_view, null);
        }
        // If the layout root is not a GarveMexView, setup stops before the view model, the
        // observer and the pager are created.
        if (homeLauncherView instanceof GarveMexView) {
            garveMexView = (GarveMexView) homeLauncherView;
        } else {
            LogUtils.logWarn(TAG, "initGarveMex, view is null");
            return;
        }
        // The shared AppDataViewModel from ViewModelHolder; destroy releases it and clears this
        // field.
        dataViewModel =
            ViewModelHolder.getInstance()
                .getViewModel(AppDataViewModel.class);
        appListLiveData = dataViewModel.getActiveAppList();
        // Each later list change calls refreshAppList; on a fresh instance an immediate delivery
        // returns early because cardAdapters is still empty.
        appListLiveData.observe(
            ViewModelHolder.getInstance().getLifecycleOwner(),
            this::onAppListChanged
        );
        // The built list includes the fixed entries and is kept as appItems, the baseline that
        // refreshAppList compares against.
        appItems = buildAppList();
        // The GarveMexView is passed in as the map view, which becomes pager position 1.
        initViewPager(appItems, column, garveMexView);
    }

    /**
     * 初始化中间ViewPager
     *
     * @param dataList 需要展示的数据
     * @param column   列数
     * @param mapView  地图view
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initViewPager(List<AppItem> dataList, int column, View mapView) {
        // An empty list leaves viewPager, pagerAdapter and pageIndicator unset.
        if (CommonUtils.isListEmpty(dataList)) {
            LogUtils.logWarn(TAG, "initViewPager, dataList is null");
            return;
        }
        // Logging runs on the background handler so that building the string does not delay the
        // main thread.
        AppExecutors
            .getInstance()
            .getBackgroundHandler()
            .post(() -> logAppListOnShow(dataList));
        // Page count rounds up: with 4 columns and 2 rows, pageSize is 8, and 17 apps give 17 / 8
        // = 2 plus 1 for the remainder, so 3 pages.
        int pageSize = column * LauncherParams.getInstance().getSideCal().getAppRowCount();
        int pageCount = dataList.size() / pageSize;
        if (dataList.size() % pageSize > 0) {
            pageCount++;
        }
        // Requires init to have inflated rootView, which holds the pager and the indicator.
        if (rootView == null) {
            LogUtils.logWarn(TAG, "mRootView is null!");
            return;
        }
        ArrayList<View> pages = createPages(dataList, column, mapView, pageSize, pageCount);
        // Pages are created before the pager is found, so cardAdapters is already filled when the
        // adapter is set.
        viewPager = rootView.findViewById(R.id.viewpager_service_show);
        // Any touch on the pager clears focus in all listeners registered with GaldeRaManager.
        viewPager.setOnTouchListener((v, event) -> onPagerTouch(v, event));
        pagerAdapter = createPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the map home page instead of position 0.
        viewPager.setCurrentItem(HOME_PAGE_INDEX_TWO);
        // Keeps this many pages either side of the current one attached; refreshAppList resets it
        // whenever the page count changes.
        viewPager.setOffscreenPageLimit(pageCount);

        pageIndicator = rootView.findViewById(R.id.indicator_dot);
        if (pageIndicator == null) {
            LogUtils.logWarn(TAG, "mIndicator is null!");
            return;
        }
        pageIndicator.setViewPager(viewPager);
        // Page changes drive the dots, the dock home-tab state and the floating navigation view.
        pageIndicator.setOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.logInfo("onPageScrollStateChanged",
                    "onPageScrollStateChanged: " + state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (pageIndicator != null) {
                    // Here the dots use GONE on the home page, while updateLauncherViewVisible
                    // uses INVISIBLE for the same case.
                    pageIndicator.setVisibility(position == HOME_PAGE_INDEX_TWO ? View.GONE : View.VISIBLE);
                }
                DockAppManager.getInstance().updateHomeTabState(position);
                // On the home page the floating navigation is unpaused and hidden; on any other
                // page it is shown.
                if (position == HOME_PAGE_INDEX_TWO) {
                    CarFloatNavigationViewManager.getInstance().setPaused(false);
                    CarFloatNavigationViewManager.getInstance().hideNavigationView();
                } else {
                    CarFloatNavigationViewManager.getInstance().showNavigationView(true);
                }
            }
        });
    }

    // 触摸ViewPager时清除焦点
    private static boolean onPagerTouch(View v, MotionEvent event) {
        // Clears focus on every registered listener and returns false, so the pager still handles
        // the swipe.
        GaldeRaManager.getInstance().getFocusClearListeners()
            .forEach(FocusClearListener::clearViewFocus);
        return false;
    }

    // 判断主页是否为当前显示页
    public boolean isHomePageShowing() {
        if (garveMexView == null) {
            LogUtils.logInfo(TAG, "mGarveMexView is null");
            return false;
        }
        // True only when the map splash is hidden and the pager is on position 1, or no pager
        // exists yet.
        return garveMexView.isMapSplashHidden()
            && getCurrentPage() == HOME_PAGE_INDEX_TWO;
    }

    // 判断主页是否被选中
    public boolean isHomePageSelected() {
        // Requires initViewPager to have set viewPager.
        return viewPager.getCurrentItem() == HOME_PAGE_INDEX_TWO;
    }

    @Override
    public void clearViewFocus() {
        // Called through GaldeRaManager's listener list after each pager or list touch, and clears
        // the focused view on every page.
        for (HomeCardRvAdapter adapter : cardAdapters.values()) {
            adapter.clearFocusedView();
        }
    }

    @Override
    public String getCurrentName() {
        // The class name serves as this listener's name.
        return GarveMexViewManager.class.getName();
    }

    /**
     * 点击Item拉起应用
     *
     * @param view    view
     * @param pos     pos
     * @param appItem appItem
     */
    private void onAppItemClick(View view, int pos, AppItem appItem) {
        // 拉起所点应用
        appItem.clickAppItem(context, AppItem.AppStartType.START_FROM_CAR_LAUNCHER, view);
        // Focus is handed to the other app only when the click did not come in touch mode and the
        // app matches the fixed package.
        if (!view.isInTouchMode() && appItem.getPackageName().equals(CAR_LIFE_PLUS_PKG_NAME)) {
            requestFocusToGaldeRa();
        }
    }

    // 触摸应用列表时清除焦点
    private static boolean onRootTouch(View v, MotionEvent event) {
        GaldeRaManager.getInstance()
            .getFocusClearListeners()
            .forEach(
                FocusClearListener::clearViewFocus
            );
        return false;
    }

    /**
     * The LiveData value is not used; refreshAppList rebuilds the list itself through
     * buildAppList.
     */
    private void onAppListChanged(List<AppItem> appItems) {
        refreshAppList();
    }

    private void logAppListOnUpdate(List<AppItem> appItems) {
        logAppList(appItems);
    }

    private void logAppListOnShow(List<AppItem> appItems) {
        logAppList(appItems);
    }

    public final void logAppList(List<AppItem> appItems) {
        StringBuilder appString = new StringBuilder();
        appString.append("showAppList{");
        // indexOf returns the first match, so an item listed twice is logged with the earlier
        // index both times.
        for (AppItem item : appItems) {
            appString
                .append("(")
                .append(appItems.indexOf(item))
                .append(":")
                .append(item.getAppName())
                .append(") ");
        }
        LogUtils.logInfo(TAG, "showAppList: " + appString.append("}"));
    }

    /**
     * Null and repeated listeners are skipped, so each listener is registered at most once.
     */
    public void addFocusClearListener(FocusClearListener listener) {
        if (listener != null && !focusClearListeners.contains(listener)) {
            focusClearListeners.add(listener);
        }
    }

    /**
     * 应用列表变化时刷新各分页
     */
    public final void refreshAppList() {
        LogUtils.logInfo(TAG, "upAppChanged");
        // Returns until initViewPager has built pages, which covers an observer call that arrives
        // during initGarveMexView.
        if (cardAdapters.isEmpty() || appItems == null) {
            return;
        }
        // Built on the calling thread; only the logging is moved to the background handler.
        List<AppItem> newAppItems = buildAppList();
        // 在后台线程打印应用列表
        AppExecutors
            .getInstance()
            .getBackgroundHandler()
            .post(
                () -> logAppListOnUpdate(newAppItems)
            );

        // Page size and target count follow the same rounding as initViewPager.
        int column = LauncherParams.getInstance().getSideCal().getAppColumnCount();
        int pageSize = column * LauncherParams.getInstance().getSideCal().getAppRowCount();
        int targetPageSize = newAppItems.size() / pageSize;
        if (newAppItems.size() % pageSize > 0) {
            targetPageSize++;
        }
        // Subtracting the card and map pages gives the current number of app pages, which is
        // compared with the target to pick a shrink, grow or same-size refresh.
        if (targetPageSize < pagerAdapter.getCount() - 2) {
            // 页数减少时走这个分支
            removeExcessAdapters(newAppItems, pageSize, targetPageSize);
        } else if (targetPageSize > pagerAdapter.getCount() - 2) {
            // 页数增加时走这个分支
            int addSize = targetPageSize - (pagerAdapter.getCount() - 2);
            // Example: 2 app pages (count 4) and a target of 3 give addSize 1, so one adapter with
            // key 2 is created and its page lands at pager position 4.
            ArrayList<View> newPages = new ArrayList<>();
            // New keys continue after the existing ones so that key k still maps to slice k.
            int existAdapterCount = cardAdapters.size();
            for (int i = 0; i < addSize; i++) {
                View recyclerParentView = View.inflate(context,
                    R.layout.car_launcher_recycler_content, null);
                HwRecyclerView recyclerView = createRecyclerView(column, recyclerParentView);
                HomeCardRvAdapter pageAdapter = new HomeCardRvAdapter(context);
                // Each new adapter is put into cardAdapters here so that updateAdapters below
                // fills it together with the existing ones.
                cardAdapters.put(i + existAdapterCount, pageAdapter);
                recyclerView.setAdapter(pageAdapter);
                // Same steps as onAppItemClick: start the app and, outside touch mode, pass focus
                // for the fixed package.
                pageAdapter.setOnItemClickListener(
                    new HomeCardRvAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int pos, AppItem appItem) {
                            // 拉起所点应用
                            appItem.clickAppItem(
                                context, AppItem.AppStartType.START_FROM_CAR_LAUNCHER, v);
                            if (!v.isInTouchMode()
                                && appItem.getPackageName().equals(CAR_LIFE_PLUS_PKG_NAME)) {
                                requestFocusToGaldeRa();
                            }
                        }
                    }
                );
                newPages.add(recyclerParentView);
            }
            // All adapters, new ones included, get their slices before the new pages join the
            // pager.
            updateAdapters(newAppItems, pageSize);
            // Pages are appended at the end, matching the keys given to the new adapters.
            pagerAdapter.addPages(newPages);
            // The limit follows the new page count so that all app pages stay attached.
            viewPager.setOffscreenPageLimit(targetPageSize);
        } else {
            // Same page count: every page is refilled in place and the pager is left unchanged.
            updateAdapters(newAppItems, pageSize);
        }
        // Updated only after a refresh; an early return keeps the previous list.
        appItems = newAppItems;
    }

    public final void updateAdapters(List<AppItem> newAppItems, int pageSize) {
        // Each key is refilled with its slice of the new list; the map itself is not changed.
        cardAdapters.forEach((pos, adapter) -> fillAdapterPage(pageSize, newAppItems, pos, adapter));
    }

    private static void fillAdapterPage(
        int pageSize, List<AppItem> newAppItems, Integer pos, HomeCardRvAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // With 10 items and pageSize 8, key 2 gives from 16 and to 10; the check below then skips
        // it and the adapter keeps its old data.
        int fromIndex = pos * pageSize;
        int toIndex = (pos + 1) * pageSize;
        if (toIndex > newAppItems.size()) {
            toIndex = newAppItems.size();
        }
        // The slice is copied into a new list, so the adapter does not hold a view into
        // newAppItems.
        if (fromIndex >= 0 && toIndex >= fromIndex) {
            adapter.setData(new ArrayList<>(newAppItems.subList(fromIndex, toIndex)));
        }
    }

    public final void removeExcessAdapters(List<AppItem> newAppItems, int pageSize, int targetPageSize) {
        // A new map is built so that only the pages still needed carry over; it replaces
        // cardAdapters at the end.
        ConcurrentHashMap<Integer, HomeCardRvAdapter> newAdapters =
            new ConcurrentHashMap<>(3);
        // Example: 3 pages of 8 and a new list of 12 give a target of 2; key 2 starts at 16, is
        // cleared and left out, and keys 0 and 1 are refilled.
        cardAdapters.forEach((pos, adapter) -> refillAdapterPage(pageSize, newAppItems, newAdapters, pos, adapter));
        // The number of dropped adapters equals the number of pages cut from the end of the pager.
        int removeSize = cardAdapters.size() - newAdapters.size();
        if (removeSize > 0) {
            // Adapters are dropped from the highest keys, and removePages cuts the same number of
            // pages from the end, so keys and positions stay aligned.
            pagerAdapter.removePages(removeSize);
        }
        viewPager.setOffscreenPageLimit(targetPageSize);
        // Replaced after the pages are removed, so the map and the pager agree once this returns.
        cardAdapters = newAdapters;
    }

    private static void refillAdapterPage(
        int pageSize,
        List<AppItem> newAppItems,
        ConcurrentHashMap<Integer, HomeCardRvAdapter> newAdapters, Integer pos, HomeCardRvAdapter adapter) {
        if (adapter == null) {
            return;
        }
        int fromIndex = pos * pageSize;
        int toIndex = (pos + 1) * pageSize;
        if (toIndex > newAppItems.size()) {
            toIndex = newAppItems.size();
        }
        // A slice starting past the end of the list means this page is no longer needed, so its
        // data is cleared and the adapter is dropped.
        if (fromIndex >= newAppItems.size()) {
            adapter.clearData();
        } else {
            if (fromIndex >= 0 && toIndex >= fromIndex) {
                adapter.setData(new ArrayList<>(newAppItems.subList(fromIndex, toIndex)));
            }
            // Only kept adapters enter the new map, under their old key.
            newAdapters.put(pos, adapter);
        }
    }

    /**
     * 将车载主页view添加到窗口
     */
    public void addLauncherViewToWindow() {
        // The window manager comes from the car display context, so nothing is added before that
        // display exists.
        Optional<Context> optional = AutoDisplayUtils.getAutoDisplayContext();
        if (!optional.isPresent()) {
            LogUtils.logWarn(TAG, "addGarveMexView, car context is null");
            return;
        }
        // A missing window manager is reported as a launcher-view add error, the same error
        // reported when the add fails below.
        WindowManager windowManager = AutoDisplayUtils.getWindowManager(optional.get()).orElse(null);
        if (windowManager == null) {
            LogUtils.logWarn(TAG, "addGarveMexView, windowManager is null");
            DfxReporter.reportDisplayCastError(GaldeRaManager.getInstance().getProtocolTypeNumber(),
                DfxReporter.DisplayCastError.LAUNCHERVIEW_ADD_ERROR.toNumber());
            return;
        }
        // Adds the rootView built by init, with params from createLayoutParams; any nonzero result
        // is reported.
        int errorCode = ComponentUtils.addViewSafely(windowManager, rootView, createLayoutParams());
        if (errorCode != 0) {
            DfxReporter.reportDisplayCastError(GaldeRaManager.getInstance().getProtocolTypeNumber(),
                DfxReporter.DisplayCastError.LAUNCHERVIEW_ADD_ERROR.toNumber());
        }
    }

    /**
     * 扩展屏主页切换
     *
     * @param targetPage 目标Page
     */
    public void changeViewPage(int targetPage) {
        LogUtils.logInfo(TAG, "changeViewPage, to page : " + targetPage);
        if (viewPager == null) {
            LogUtils.logWarn(TAG, "changeViewPage fail, mHomeViewPager is null");
            return;
        }
        // Target 1 moves to pager position 2, the first app page; any other value moves to
        // position 1, the map home page.
        viewPager.setCurrentItem(targetPage == 1 ? 2 : 1);
    }

    public void showUnsupportIntegrationDialog() {
        if (context == null) {
            return;
        }
        // Only shown under the ICCE protocol, and only when the integration option is selected.
        if (GaldeRaManager.isIcceProtocol()) {
            if (!DesktopConfigManager.getInstance().isIntegrationSelected()) {
                LogUtils.logWarn(TAG, "no need show");
                return;
            }
            Bundle params = new Bundle();
            params.putString(DIALOG_TYPE, DIALOG_SHOW_INTEGRATION);
            params.putString(
                DIALOG_CONTENT, context.getString(R.string.unsupport_integration_dialog_content));
            params.putString(
                DIALOG_BUTTON_ONE_TEXT, context.getString(R.string.dialog_button_understood));
            LogUtils.logWarn(TAG, "showUnSupportIntegrationDialog");
            // Shown under DIALOG_SHOW_INTEGRATION as its tag instead of dialogTag, and
            // dialogCallback has no branch for this dialog type.
            DialogWindowManager.getInstance().
                showDialogOfType(0, -1,
                    DIALOG_SHOW_INTEGRATION,
                    params);
        }
    }
}
