/*
 * Builds the car-launcher home screen: a mini map drawn on a virtual display inside a rounded
 * container, next to a small and a big stack of cards. onFinishInflate registers this view with
 * the wallpaper, task and cruise managers and lays out the map and card views. When the map
 * surface is created, a one-shot layout listener creates the virtual display sized to that
 * surface. When the remote controller reports the display and the app list is ready, the chosen
 * map app starts there, or a cover asks the user to install, update or relaunch it. Shared state
 * here includes currentMapItem, coverMapStatus, currentTaskId and the saved focus fields. Key
 * events that no child consumes go to executeKeyEvent, and focusSearch sets custom left/right
 * moves between the map buttons and the card stacks; onDetachedFromWindow undoes the registrations
 * and releases the display.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.LiveData;

import cruise.MapCruiseManager;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.card.CardDataViewModel;
import com.hihonor.auto.carlifeplus.carui.card.common.AbstractCard;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHost;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostManager;
import com.hihonor.auto.carlifeplus.carui.card.view.CardStackItemView;
import com.hihonor.auto.carlifeplus.carui.card.view.HnCardStackView;
import com.hihonor.auto.carlifeplus.carui.carfocus.CarKnobUtils;
import com.hihonor.auto.carlifeplus.carui.carfocus.FocusClearListener;
import com.hihonor.auto.carlifeplus.carui.garvemex.addresscard.AddressRecommendView;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapCoverView;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapCoverView.MapStatusEnum;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapSplashCardView;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapStartSplashView;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapSurfaceView;
import com.hihonor.auto.carlifeplus.carui.common.DockChangeCallback;
import com.hihonor.auto.carlifeplus.carui.common.MapDisplayAppChangeCallback;
import com.hihonor.auto.carlifeplus.carui.common.MapSplashViewChangeListener;
import com.hihonor.auto.carlifeplus.carui.common.OnMapDisplayAddedCallback;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.carlifeplus.carui.wallpaper.CarBlurWallPaper;
import com.hihonor.auto.carlifeplus.carui.wallpaper.CarWallPaperManager;
import com.hihonor.auto.carlifeplus.carui.wallpaper.CarWallPaperManager.WallpaperLoadCallback;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.AppMarketUtils;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.service.cast.CastManager;

import galdera.support.GaldeRaSupportAppManager;

import app.toast.CarToast;

import velririx.CarNavigationBarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import app.voice2.AmapVoiceControlManager;

import app.devicemgr.HonorAutoDeviceManager;

import app.media3.EncoderConfig;

import app.ui.common.CommonUtils;

import garvemex.GarveMexViewManager;

import app.viewstate.ViewState;

import app.navi.AutoDisplayUtils;

import app.appcontrol.AppOperationManager;

import galdera.launcher.LauncherParams;

import viewmodel.holder.ViewModelHolder;

/**
 * 车机launcher view类
 *
 */
public class GarveMexView extends RelativeLayout implements OnMapDisplayAddedCallback, DockChangeCallback, MapDisplayAppChangeCallback, MapSplashViewChangeListener {
    private static final String TAG = "GarveMex_View: ";
    /**
     * Sized and given margins in initMapViews; SurfaceCallback also uses its view tree observer to
     * wait for layout before creating the map display.
     */
    public RelativeLayout mapContainer;
    /**
     * Set by initMapItem and replaced by setMiniMapCoverStatus for NEED_UPDATE and NEED_RELAUNCH;
     * when it is null, showMapCoverIfNeeded shows the NEED_INSTALL cover.
     */
    public AppItem currentMapItem;
    // 地图封面
    public MapCoverView mapCoverView;
    // 地图展现的view
    public MapSurfaceView mapSurfaceView;
    // 地图展现的虚拟屏幕
    public VirtualDisplay mapVirtualDisplay;
    // 推荐目的地卡片展示
    public AddressRecommendView addressRecommendView;
    /**
     * Saved when the window loses focus while a descendant holds it, and reset to null once
     * CarKnobUtils reports it handled the focus change.
     */
    public View lastFocusedView = null;

    // 地图占位卡片
    public MapSplashCardView splashCardView;
    /**
     * Filled to the parent's size in initStartSplashView; its visibility is driven by onViewChange
     * from the cruise manager's splash listener.
     */
    public MapStartSplashView startSplashView;
    /**
     * Updated on every requestChildFocus with the deepest focused view; requestFocus then sends
     * later focus requests to it.
     */
    public View focusedChild = null;
    /**
     * Foreground drawable of lastFocusedView at the moment focus was lost, passed with it to
     * CarKnobUtils.
     */
    public Drawable focusForeground = null;

    /**
     * Fetched and initialised in the constructor; destroyed and set to null in
     * onDetachedFromWindow.
     */
    public CardDataViewModel cardDataViewModel;
    /**
     * Wait before the address recommendation replaces the splash card: 2000 ms the first time,
     * then showAddressRecommend lowers it to 400 ms, so a second map switch shows the
     * recommendation after 400 ms.
     */
    public long delayMillis = 2000L;

    /**
     * Index order matters: initCardContentLayout adds the small stack first (index 0) and the big
     * stack second (index 1), and addCardHolderObserver uses each index as the card-host position.
     * The 3 is only the initial capacity.
     */
    public final List<HnCardStackView> cardStackViews = new ArrayList<>(3);
    /**
     * Stays -1 until notifyTopActivityAppChange reports a task; notifyBackToGarveMex compares
     * incoming task ids against it.
     */
    public int currentTaskId = -1;
    /**
     * Mirrors the last status passed to setMiniMapCoverStatus, read through getCoverMapStatus.
     */
    public int coverMapStatus = MapStatusEnum.INVISIBLE.getStatus();

    /**
     * Held in a field so the same instance added in onFinishInflate can be removed in
     * onDetachedFromWindow.
     */
    public final WallpaperLoadCallback wallpaperLoadCallback = new WallpaperLoadCallback() {
        @Override
        public void onWallpaperLoadFinish(Bitmap wallpaper) {
            LogUtil.i(TAG, "onWallpaperLoadFinish,wallpaper: " + wallpaper);
            applyWallpaper(GarveMexView.this, wallpaper);
        }
    };

    public GarveMexView(Context context) {
        // Delegates so both constructors share the view-model setup.
        this(context, null);
    }

    public GarveMexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view model comes from the shared holder and is initialised right away, before
        // inflation finishes and addCardHolderObserver reads card hosts from it.
        cardDataViewModel = ViewModelHolder.getInstance().getViewModel(CardDataViewModel.class);
        cardDataViewModel.init();
    }

    /**
     * Static so it can be passed as a method reference in updateCardHost.
     */
    public static void logCardBusiness(CardStackItemView view) {
        LogUtil.i(TAG, view.getCardInfo().getBusiness());
    }

    /**
     * Maps every card in the host to its view, in the order the host's map returns its values, and
     * replaces the whole content of the stack at viewNumber; viewNumber is the index registered in
     * addCardHolderObserver.
     */
    private void updateCardHost(int viewNumber, CardHost cardHost) {
        LogUtil.i(TAG, "card host update, idx: " + viewNumber);
        List<CardStackItemView> views = cardHost.getAllCards().values().stream()
                .map(AbstractCard::getCardView).collect(Collectors.toList());

        views.forEach(GarveMexView::logCardBusiness);
        cardStackViews.get(viewNumber).updateCardViews(views);
    }

    private void setCurrentMapItem(AppItem appItem) {
        currentMapItem = appItem;
    }

    private void moveMiniMapToFront(String pkgName, AppItem appItem) {
        // The package counts as the occupied map only when it is non-empty and equals the current
        // mini map app's package.
        AppItem miniMapAppItem = MapAppManager.getInstance().getCurrentMapApp();
        // 判断是否为当前小地图的应用
        boolean isOccupiedMap = !TextUtils.isEmpty(pkgName) && miniMapAppItem != null
                && pkgName.equals(miniMapAppItem.getPackageName());
        // Cruise mode sent for a package that is not the current mini map; the occupied map gets
        // the manager's own start mode.
        int cruiseStatus = -1;
        MapCruiseManager.getInstance().setCruiseState(pkgName,
                MapCruiseManager.getInstance().isCruising(pkgName), isOccupiedMap
                        ? MapCruiseManager.getInstance().getCruiseStartMode() : cruiseStatus);
        LogUtil.i(TAG, "mini map move to front, pkg: " + pkgName);
        // The splash card gets a blurred background while it is still shown, before the delayed
        // switch to the address recommendation.
        CarBlurWallPaper.getInstance().setBlurBackground(splashCardView);
        // Posted on the main handler after delayMillis; each call posts its own switch, so several
        // fast calls each run showAddressRecommend.
        AppExecutors.getInstance().getMainHandler().postDelayed(
                this::showAddressRecommend, delayMillis);
    }

    private void showAddressRecommend() {
        // Swaps the splash card for the recommendation view and shortens the delay for every later
        // move to the front.
        addressRecommendView.setVisibility(View.VISIBLE);
        splashCardView.setVisibility((View.GONE));
        this.delayMillis = 400L;
    }

    /**
     * 滑动清除焦点样式
     *
     * @param view  view
     * @param event 滑动事件
     * @return 事件是否被消费
     */
    private boolean onTouchDismiss(View view, MotionEvent event) {
        // Returns false so the touch still reaches normal handling; the listener only clears the
        // card focus styling.
        clearCardFocus();
        return false;
    }

    /**
     * Precedence: voice handling first, then a cover if one is needed, and only otherwise the map
     * app is started on the map display. The get() call relies on onMapDisplayAdded posting this
     * only when the context is present.
     */
    private void handleMapDisplayAdded(Optional<Context> autoMapDisplayContextOptional) {
        // The map choice is made again here, after the app list has finished loading, so a newly
        // installed map can be picked.
        initMapItem();
        LogUtil.i(TAG, "initMapItem, mCurrentMapItem: " + currentMapItem);
        if (AmapVoiceControlManager.getInstance().handleAmapVoice()) {
            LogUtil.i(TAG, "onMapDisplayAdded, dealWithAmapVoice");
        } else if (showMapCoverIfNeeded(autoMapDisplayContextOptional.get())) {
            LogUtil.i(TAG, "onMapDisplayAdded, hasAddMapCover");
        } else {
            if (currentMapItem != null) {
                // start map
                currentMapItem.startMiniMapActivity(AutoDisplayUtils.getAutoMapDisplayContext());
                // Records the started package as the occupied map so the card hosts know which map
                // holds the mini display.
                CardHostManager.getInstance().setOccupiedMap(currentMapItem.getPackageName());
            }
        }

    }

    private void postMapDisplayAdded(Optional<Context> autoMapDisplayContextOptional) {
        // Moves the work onto the main handler, because it changes view visibility and listeners.
        AppExecutors.getInstance().getMainHandler().post(() -> handleMapDisplayAdded(autoMapDisplayContextOptional));
    }

    /**
     * 打开地图的下载页面
     *
     * @param view view
     */
    public static void openMapDownload(View view) {
        // Static with a View parameter so it can serve as the cover's click listener for
        // NEED_INSTALL; the view is not used.
        CarToast.showRes(R.string.toast_map_download);
        AppMarketUtils.openAppInstall(GaldeRaManager.getAppContext(), "com.baidu.BaiduMap",
                GaldeRaManager.getInstance().getProtocolTypeNumber());
        BigDataReporter.reportCardType(0, GaldeRaManager.getInstance().getProtocolTypeNumber());
    }

    private void launchCurrentMapApp(Context context, View view) {
        // Click target of the NEED_UPDATE cover; with no map item the click does nothing.
        if (currentMapItem != null) {
            currentMapItem.clickAppItem(context, AppItem.AppStartType.START_FROM_CAR_LAUNCHER, null);
        }
    }

    private void launchMapAndHideCover(Context context, View view) {
        // Click target of the NEED_RELAUNCH cover: hides the cover, shows the surface and splash
        // card, resets the cover to INVISIBLE and then opens the map app.
        mapCoverView.setVisibility(View.GONE);
        mapSurfaceView.setVisibility(View.VISIBLE);
        splashCardView.setVisibility((View.VISIBLE));
        mapCoverView.updateStatus(MapStatusEnum.INVISIBLE, null);
        if (currentMapItem != null) {
            currentMapItem.clickAppItem(context, AppItem.AppStartType.START_FROM_CAR_LAUNCHER, null);
        }
        BigDataReporter.reportCardType(0, GaldeRaManager.getInstance().getProtocolTypeNumber());
    }

    public static void applyWallpaper(GarveMexView garveMexView, Bitmap wallpaper) {
        // Static bridge used by the wallpaper callback field to reach this view's instance method.
        garveMexView.initBackground(wallpaper);
    }

    public static RelativeLayout getMapContainer(GarveMexView garveMexView) {
        // Static accessor used by the nested SurfaceCallback and GlobalLayoutListener to reach the
        // container.
        return garveMexView.mapContainer;
    }

    public static void startDefaultMapFor(GarveMexView garveMexView, DisplayMetrics metrics) {
        // Static bridge used by GlobalLayoutListener to start the map display once layout is done.
        garveMexView.startDefaultMap(metrics);
    }

    public final void initCoverMapView() {
        // The cover gets the same width and height as the map container and the same large corner
        // radius, so it covers the map exactly.
        mapCoverView = findViewById(R.id.cover_map_view);
        if (mapCoverView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapCoverView.getLayoutParams();
            layoutParams.width = LauncherParams.getInstance().getHomeCal().getMapWidth();
            layoutParams.height = LauncherParams.getInstance().getHomeCal().getMapHeight();
            mapCoverView.setLayoutParams(layoutParams);
        }
        ViewUtil.clipViewRadius(mapCoverView, LauncherParams.getInstance().getHomeCal().getCornerRadiusLarge());
    }

    public final void initMapItem() {
        // With an empty list the method returns early and leaves currentMapItem as it was, which
        // may be null.
        List<AppItem> mapAppList = GaldeRaSupportAppManager.getInstance().getMapAppList();
        if (mapAppList.isEmpty()) {
            return;
        }
        String lastUsedMapApp = MapAppManager.getInstance().getLastUsedMapApp();
        LogUtil.i(TAG, "initMapItem, lastUsedMapApp: " + lastUsedMapApp);
        // On first use the first hard-coded package is looked up in the loaded list; if it is
        // absent the second one is looked up, and if neither exists the item stays null.
        if (TextUtils.isEmpty(lastUsedMapApp)) {
            Optional<AppItem> baiDuMapOptional =
                    GaldeRaSupportAppManager.getInstance().findAppItemByPackageName("com.baidu.BaiduMap", mapAppList);
            // 首次使用优先找百度地图，然后找高德
            currentMapItem = baiDuMapOptional.orElse(GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.autonavi.minimap").orElse(null));
        } else {
            // If the lookup finds nothing, the item becomes null and the fallback below runs.
            currentMapItem = GaldeRaSupportAppManager.getInstance().findMapAppByPackage(lastUsedMapApp)
                    .orElse(null);
            // Fallback when the last used map is gone: if it was the first hard-coded package, try
            // the second; for any other package, try the first. For example, a last used package
            // that is no longer installed leads to a lookup of the first hard-coded package, and a
            // null result leads to the NEED_INSTALL cover.
            if (currentMapItem == null) {
                if (TextUtils.equals(lastUsedMapApp, "com.baidu.BaiduMap")) {
                    // 上次使用的百度地图不可用时，使用高德地图
                    currentMapItem = GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.autonavi.minimap").orElse(null);
                } else {
                    // 上次使用的地图不可用时，找百度地图
                    currentMapItem = GaldeRaSupportAppManager.getInstance().findMapAppByPackage("com.baidu.BaiduMap").orElse(null);
                }
            }
        }
    }

    public final void initMapViews() {
        // The container is sized from the home layout values so the map keeps the launcher's
        // computed size and margins.
        mapContainer = findViewById(R.id.map_content_container_layout);

        // 布局map的宽高
        if (mapContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapContainer.getLayoutParams();
            layoutParams.width = LauncherParams.getInstance().getHomeCal().getMapWidth();
            layoutParams.height = LauncherParams.getInstance().getHomeCal().getMapHeight();
            layoutParams.setMargins(LauncherParams.getInstance().getHomeCal().getPagerLeftMargin(),
                    LauncherParams.getInstance().getHomeCal().getMapTopMargin(),
                    LauncherParams.getInstance().getHomeCal().getMapRightMargin(),
                    LauncherParams.getInstance().getHomeCal().getMapBottomMargin());
            mapContainer.setLayoutParams(layoutParams);

        }
        ViewUtil.clipViewRadius(mapContainer, LauncherParams.getInstance().getHomeCal().getCornerRadiusLarge());
        // Must be found before startMapSurfaceView, which adds the surface callback to this view's
        // holder.
        mapSurfaceView = findViewById(R.id.map_surface_view);
        initCoverMapView();
        initAddressRecommendView();
        initSplashCardView();
        initStartSplashView();
        // Called last because it needs mapSurfaceView and ends in creating the virtual display
        // after the surface exists.
        startMapSurfaceView();
    }

    public final void initSplashCardView() {
        // Same size and corner radius as the map container, so the splash card sits exactly over
        // the map.
        splashCardView = findViewById(R.id.splash_card_view);
        if (splashCardView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) splashCardView.getLayoutParams();
            layoutParams.width = LauncherParams.getInstance().getHomeCal().getMapWidth();
            layoutParams.height = LauncherParams.getInstance().getHomeCal().getMapHeight();
            splashCardView.setLayoutParams(layoutParams);
        }
        ViewUtil.clipViewRadius(splashCardView, LauncherParams.getInstance().getHomeCal().getCornerRadiusLarge());
    }

    public final void initStartSplashView() {
        // Fills the whole parent rather than only the map area; the LinearLayout constants are the
        // inherited ViewGroup MATCH_PARENT values.
        startSplashView = findViewById(R.id.start_map_splash_view);
        if (startSplashView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) startSplashView.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            startSplashView.setLayoutParams(layoutParams);
        }
    }

    public final void initSmallCardView() {
        // Resized only when its parent uses LinearLayout params; the indicator and attribute calls
        // run in either case.
        HnCardStackView smallCardView = findViewById(R.id.small_card_view);
        if (smallCardView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) smallCardView.getLayoutParams();
            layoutParams.width = LauncherParams.getInstance().getHomeCal().getCardWidth();
            layoutParams.height = LauncherParams.getInstance().getHomeCal().getSmallCardHeight();
            smallCardView.setLayoutParams(layoutParams);
        }
        smallCardView.setStackViewIndicator(findViewById(R.id.small_card_indicator));
        // Passes false here and true for the big stack; the flag's meaning lies inside
        // HnCardStackView.
        smallCardView.setStackViewAttribute(false);
        // Added before the big stack, so it holds index 0 and observes card-host position 0.
        cardStackViews.add(smallCardView);
    }

    public final void initMapAndCards() {
        // The map views are built before the cards, so the map surface callback is registered
        // first.
        initMapViews();
        initCardContentLayout();
    }

    /**
     * Home-tab changes need no action in this view.
     */
    @Override
    public void onHomeTabStatusPossibleChange(boolean isHomeTab) {
    }

    /**
     * 地图SurfaceView展现完成回调，开始加载默认地图
     */
    @Override
    public void onMapDisplayAdded() {
        LogUtil.i(TAG, "OnMapDisplayAdded");
        // Without a car display context nothing is registered, and the map stays unstarted until
        // the next display-added call.
        Optional<Context> autoMapDisplayContextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoMapDisplayContextOptional.isPresent()) {
            LogUtil.w(TAG, "onMapDisplayAdded, car context is null");
            return;
        }
        // Waits until the supported-app list is complete, so initMapItem in the posted handler
        // sees the loaded map apps.
        GaldeRaSupportAppManager.getInstance().addCompletedListener(() -> postMapDisplayAdded(autoMapDisplayContextOptional));
    }

    public boolean isMapSplashHidden() {
        // Returns false before initialisation, so callers treat a missing splash card as shown.
        if (splashCardView == null) {
            LogUtil.i(TAG, "mMapSplashCardView is null:");
            return false;
        }
        // Both INVISIBLE and GONE count as hidden.
        return splashCardView.getVisibility() == INVISIBLE || splashCardView.getVisibility() == GONE;
    }

    public final boolean isMapFocusableId(int focusedId) {
        // Ids of the map area and its buttons, for which focusSearch picks the next view to the
        // right by hand.
        return focusedId == R.id.map_content_container_layout
                || focusedId == R.id.auto_cruise_btn
                || focusedId == R.id.show_recommend_address_btn
                || focusedId == R.id.frequently_visited_btn;
    }

    /**
     * 夜天模式变化时，调用此方法
     * 主要用于地图封面的样式改变
     *
     * @param isNight true-夜晚模式
     */
    public void setMapInteractive(boolean isNight) {
        // Forwards the night flag to the cover, splash card and start splash views; all three must
        // already be initialised by initMapViews.
        mapCoverView.onThemeModeChange(isNight);
        splashCardView.setNightMode(isNight);
        startSplashView.setNightMode(isNight);
    }

    /**
     * 显示迷你地图封面
     *
     * @param context
     * @param mapAppItem 地图应用
     * @param mapStatus  地图状态，@see MapStatusEnum
     */
    public void setMiniMapCoverStatus(Context context, AppItem mapAppItem, MapStatusEnum mapStatus) {
        // Visibility per status: INVISIBLE hides the cover and recommendation and shows the splash
        // card; the other three show the cover and hide both other views, each with its own click
        // action.
        LogUtil.i(TAG, "setMiniMapCoverStatus, status： " + mapStatus.getStatus() + " mapAppItem: " + mapAppItem);
        // Stored before the switch, so even the default branch records the status.
        coverMapStatus = mapStatus.getStatus();
        // Cleared first so that only the NEED_RELAUNCH branch leaves the navigation flag set.
        MapAppManager.getInstance().setNaviOnGoing(false);
        switch (mapStatus) {
            case INVISIBLE:
                // INVISIBLE keeps whatever click listener the cover already had, since the cover
                // is hidden.
                mapCoverView.updateStatus(mapStatus, null);
                mapCoverView.setVisibility(GONE);
                addressRecommendView.setVisibility(GONE);
                splashCardView.setVisibility((View.VISIBLE));
                break;
            case NEED_INSTALL:
                mapCoverView.updateStatus(mapStatus, null);
                mapCoverView.setVisibility(VISIBLE);
                addressRecommendView.setVisibility(GONE);
                splashCardView.setVisibility(GONE);
                // The cover opens the market install page; mapAppItem may be null in this branch.
                mapCoverView.setOnClickListener(GarveMexView::openMapDownload);
                break;
            case NEED_UPDATE:
                // NEED_UPDATE reads the app name from mapAppItem, so callers must pass a non-null
                // item for this status.
                currentMapItem = mapAppItem;
                mapCoverView.updateStatus(mapStatus, mapAppItem.getAppName());
                mapCoverView.setVisibility(VISIBLE);
                addressRecommendView.setVisibility(GONE);
                splashCardView.setVisibility(GONE);
                mapCoverView.setOnClickListener(view -> launchCurrentMapApp(context, view));
                break;
            case NEED_RELAUNCH:
                // The cover click for this status restarts this stored item through
                // launchMapAndHideCover.
                currentMapItem = mapAppItem;
                mapCoverView.updateStatus(mapStatus, null);
                mapCoverView.setVisibility(VISIBLE);
                addressRecommendView.setVisibility(GONE);
                splashCardView.setVisibility(GONE);
                MapAppManager.getInstance().setNaviOnGoing(true);
                mapCoverView.setOnClickListener(view -> launchMapAndHideCover(context, view));
                break;
            default:
                LogUtil.w(TAG, "setMiniMapCoverStatus, unKnown status, mapStatus: " + mapStatus);
        }
    }

    /**
     * 开启默认地图导航
     *
     * @param metrics display实际尺寸
     */
    public final void startDefaultMap(DisplayMetrics metrics) {
        LogUtil.i(TAG, "startDefaultMap");
        // The display uses the surface view's measured size and the screen density, so it must run
        // after layout; for a surface measured at 1200x800 on a 240 dpi screen the display is
        // 1200x800 at 240 dpi and draws straight into that surface.
        EncoderConfig mapEncoderConfig = new EncoderConfig(mapSurfaceView.getMeasuredWidth(),
                mapSurfaceView.getMeasuredHeight(),
                metrics.densityDpi, mapSurfaceView.getHolder().getSurface(), "HonorAutoMapDisplay",
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC);
        // Any earlier display is released first, so a recreated surface does not leave an old
        // display alive.
        if (mapVirtualDisplay != null) {
            mapVirtualDisplay.release();
            mapVirtualDisplay = null;
        }
        mapVirtualDisplay = CastManager.getInstance().createVirtualDisplay(mapEncoderConfig);
        // When creation fails the method returns, and AutoDisplayUtils keeps whatever display it
        // had before.
        if (mapVirtualDisplay == null) {
            LogUtil.w(TAG, "startDefaultMap, mMapVirtualDisplay is null");
            return;
        }
        LogUtil.i(TAG, "startDefaultMap, displayId: " + mapVirtualDisplay.getDisplay().getDisplayId());
        // Publishes the display so getAutoMapDisplayContext can target it when map activities are
        // started.
        AutoDisplayUtils.setAutoMapDisplay(mapVirtualDisplay.getDisplay());
    }

    public final void startMapSurfaceView() {
        LogUtil.i(TAG, "startMapSurfaceView...");
        // Without a WindowManager no surface callback is added, so the map display is never
        // created.
        Object windowManager = getContext().getSystemService(Context.WINDOW_SERVICE);
        if (!(windowManager instanceof WindowManager)) {
            LogUtil.w(TAG, "startMapSurfaceView, WindowManager is null");
            return;
        }
        WindowManager wm = (WindowManager) windowManager;
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics give the full physical display; only densityDpi is later used by
        // startDefaultMap.
        wm.getDefaultDisplay().getRealMetrics(dm);
        // 监听windowSurface是否创建成功
        mapSurfaceView.getHolder().addCallback(new SurfaceCallback(this, dm));
    }

    public final boolean showMapCoverIfNeeded(Context context) {
        // Checks run in order and the first match wins: no map app gives NEED_INSTALL, an app
        // without car support gives NEED_UPDATE, and an app that already has running tasks gives
        // NEED_RELAUNCH; true means a cover was shown.
        if (currentMapItem == null) {
            setMiniMapCoverStatus(context, null, MapStatusEnum.NEED_INSTALL);
            return true;
        }
        if (!currentMapItem.isSupportCarVersion()) {
            setMiniMapCoverStatus(context, currentMapItem, MapStatusEnum.NEED_UPDATE);
            return true;
        }
        if (PackageManagerUtil.hasRunningTasks(context, currentMapItem.getPackageName())) {
            setMiniMapCoverStatus(context, currentMapItem, MapStatusEnum.NEED_RELAUNCH);
            // Cruising is switched off for the relaunch case before the user taps the cover.
            MapCruiseManager.getInstance().setCruising(null, false);
            return true;
        }
        // False tells handleMapDisplayAdded it may start the map app directly.
        return false;
    }

    /**
     * 先交给子view分发按键事件，未处理时执行车机桌面的按键逻辑
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event) || executeKeyEvent(event);
    }

    /**
     * 通过当前聚焦view查找下一个需要聚焦view
     *
     * @param focused   触发焦点查询的view
     * @param direction 查找方向可以是上下左右
     * @return 要聚焦的 view
     */
    @Nullable
    @Override
    public View focusSearch(View focused, int direction) {
        // Only FOCUS_LEFT and FOCUS_RIGHT get custom routes; handleDpadKeyEvent maps up and down
        // onto these two as well.
        LogUtil.i(TAG, "focusSearch, focused: " + focused + " direction: " + direction);
        // With no focused view there is nothing to search from, and the key stays unhandled.
        if (focused == null) {
            return null;
        }

        if (direction == View.FOCUS_RIGHT) {
            if (isMapFocusableId(focused.getId())) {
                return findNextFocusViewForSpecificView(focused.getId());
            }
            // For these two media buttons moving right, findNextFocusViewForMediaSpecificView
            // returns null, so the search yields no target.
            if (focused.getId() == R.id.skip_next_btn || focused.getId() == R.id.recommend_media_change_btn) {
                return findNextFocusViewForMediaSpecificView(focused.getId(), direction);
            }
        } else if (direction == View.FOCUS_LEFT) {
            if ((focused.getParent() instanceof ViewGroup)) {
                ViewGroup parentView = (ViewGroup) (focused.getParent());
                if ((parentView.getParent() instanceof ViewGroup)) {
                    ViewGroup ancestorView = (ViewGroup) (parentView.getParent());
                    // Matches a focused view two levels below the small card stack, such as a
                    // control inside a stack item, and routes left into the map area.
                    if (ancestorView.getId() == R.id.small_card_view) {
                        return findPreFocusViewForSmallCardView();
                    }
                    // Moving left from skip_pre_btn goes to the big card stack; from
                    // recommend_media_control_btn the helper returns null.
                    if (focused.getId() == R.id.skip_pre_btn || focused.getId() == R.id.recommend_media_control_btn) {
                        return findNextFocusViewForMediaSpecificView(focused.getId(), direction);
                    }
                }

            }
        }
        // All other cases use the normal RelativeLayout focus search.
        return super.focusSearch(focused, direction);
    }

    public int getCoverMapStatus() {
        return coverMapStatus;
    }

    /**
     * 切换到车机桌面
     *
     * @param taskType taskType
     * @param taskId   当前车机界面的taskId
     */
    @Override
    public void notifyBackToGarveMex(int taskType, int taskId) {
        // Rules out stale switch-backs first, then skips all work while the device is
        // disconnected.
        LogUtil.i(TAG, "back to garveMex, taskType:" + taskType + " taskId:" + taskId + " mCurrentTaskId:" + currentTaskId);
        // For task type 17, a switch-back is accepted only when its task id matches the one
        // recorded by notifyTopActivityAppChange.
        if (taskType == 17 && currentTaskId != taskId) {
            return;
        }
        if (!HonorAutoDeviceManager.getInstance().isConnectedState()) {
            LogUtil.w(TAG, "has already disconnected, no need to update status.");
            return;
        }

        // Fusion desktop status is set only when the desktop service is available and the fusion
        // desktop is shown.
        if (GaldeRaManager.getInstance().isDesktopServiceAvailable()
                && GaldeRaManager.getInstance().isDesktopFusionShown()) {
            AppOperationManager.getInstance().setFusionDesktopStatus(true, false);
        }

        AppItem appItem = MapAppManager.getInstance().getCurrentMapApp();
        // The current map app is restarted on the map display only when it supports the car
        // version; otherwise the cover handles it.
        if (appItem != null && appItem.isSupportCarVersion()) {
            appItem.startMiniMapActivity(AutoDisplayUtils.getAutoMapDisplayContext());
        }
        // The navigation bar is refreshed and made visible on every accepted switch-back.
        CarNavigationBarManager.getInstance().refreshBackground(true, null);
        CarNavigationBarManager.getInstance().updateVisibility(true);
    }

    /**
     * 切换到地图桌面
     *
     * @param taskType 顶层应用任务类型
     * @param taskId 应用taskId
     */
    @Override
    public void notifyBackToMapLauncher(int taskType, int taskId) {
    }

    /**
     * 迷你地图top应用发生了切换
     *
     * @param pkg    当前的app pkg
     * @param taskId 当前的taskId
     */
    @Override
    public void notifyTopActivityAppChange(String pkg, int taskId) {
        // The splash card is shown only when no cover is visible, so a cover state is not hidden
        // behind it.
        LogUtil.i(TAG, "topAppChanged, pkg: " + pkg + " taskId: " + taskId);
        // Stored so notifyBackToGarveMex can compare later task ids against the current top
        // task.
        currentTaskId = taskId;
        // 地图封面未显示时，显示地图占位卡片
        if (splashCardView != null && mapCoverView.getVisibility() != VISIBLE) {
            splashCardView.setVisibility((View.VISIBLE));
        }
    }

    /**
     * 监听迷你地图top应用包名发生变化
     *
     * @param pkgName 当前的app pkg
     */
    @Override
    public void notifyTopMapAppChanged(String pkgName, int taskType) {
        // Only packages found among the supported map apps trigger moveMiniMapToFront; taskType is
        // not used here.
        GaldeRaSupportAppManager.getInstance().findMapAppByPackage(pkgName)
            .ifPresent(appItem -> moveMiniMapToFront(pkgName, appItem));
    }

    public final void addCardHolderObserver() {
        // Must run after initSmallCardView and initBigCardView, since it registers one observer
        // per stack already in the list.
        if (CommonUtils.isListEmpty(cardStackViews)) {
            LogUtil.w(TAG, "addCardHolderObserver wrong, list is empty");
            return;
        }
        for (int i = 0; i < cardStackViews.size(); i++) {
            // A null LiveData for a position leaves that stack without updates.
            LiveData<CardHost> liveData = cardDataViewModel.getCardHostByPosition(i);
            if (liveData != null) {
                final int viewNumber = i;
                // Observers are bound to the holder's lifecycle owner, so updates stop when that
                // owner is destroyed, not when this view detaches.
                liveData.observe(ViewModelHolder.getInstance().getLifecycleOwner(), cardHost ->
                        updateCardHost(viewNumber, cardHost));
                // 只在第一个监听注册后请求卡片数据
                if (i == 0) {
                    // Only one card fetch is requested, right after the first observer exists, so
                    // its result has a receiver.
                    CardHostManager.getInstance().fetchYoYoCard(2000L);
                }
            }
        }
    }

    /**
     * GarveMexView挂载到Window
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public void onAttachedToWindow() {
        // Cruise setup pairs with deInit in onDetachedFromWindow.
        LogUtil.i(TAG, "onAttachedToWindow: ");
        super.onAttachedToWindow();
        MapCruiseManager.getInstance().init();
    }

    /**
     * GarveMexView从Window脱离
     */
    @Override
    public void onDetachedFromWindow() {
        LogUtil.i(TAG, "onDetachedFromWindow: ");
        // Mirrors the registrations in onFinishInflate, so the managers stop calling back into
        // this view during teardown.
        AppTaskRemoteController.getInstance().removeMapDisplayAddedCallback(this);
        AppTaskRemoteController.getInstance().removeDockChangeCallback(this);
        AppTaskRemoteController.getInstance().removeMapDisplayAppChangeCallback(this);
        CarWallPaperManager.getInstance().removeCallback(wallpaperLoadCallback);
        // The view model is destroyed and nulled once; a second detach skips this block.
        if (cardDataViewModel != null) {
            cardDataViewModel.destroy();
            cardDataViewModel = null;
        }
        // Releasing the display ends the surface the map was drawing on.
        if (mapVirtualDisplay != null) {
            mapVirtualDisplay.release();
            mapVirtualDisplay = null;
        }
        MapAppManager.release();
        MapCruiseManager.getInstance().deInit();
        // The superclass call comes last, after all the view's own teardown.
        super.onDetachedFromWindow();
    }

    /**
     * 加载布局完成时操作
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onFinishInflate() {
        LogUtil.i(TAG, "onFinishInflate: ");
        super.onFinishInflate();
        // Registration order: wallpaper, display-added, dock and map-app callbacks, then the
        // splash listener, before the card client connects and the views are built.
        CarWallPaperManager.getInstance().addCallback(wallpaperLoadCallback);
        AppTaskRemoteController.getInstance().addMapDisplayAddedCallback(this);
        AppTaskRemoteController.getInstance().addDockChangeCallback(this);
        AppTaskRemoteController.getInstance().addMapDisplayAppChangeCallback(this);
        MapCruiseManager.getInstance().setSplashViewChangeListener(this);
        // The card client is connected before initMapAndCards, whose addCardHolderObserver
        // requests the first card fetch.
        CardHostManager.getInstance().connectYoYoCardClient();
        initMapAndCards();
        // Uses the method reference because this view has no click handling of its own; touches
        // only clear card focus.
        setOnTouchListener(this::onTouchDismiss);
    }

    @Override
    public void onViewChange(boolean isVisible) {
        // INVISIBLE rather than GONE, so hiding the start splash keeps its place in the layout.
        int visibility = isVisible ? VISIBLE : INVISIBLE;
        if (startSplashView != null) {
            startSplashView.setVisibility(visibility);
        }
    }

    /**
     * 车机桌面持有的焦点发生变化，进入/退出车界面退出时调用；
     *
     * @param isHasWindowFocus 车机桌面进入/退出车界面 true/false
     */
    @Override
    public void onWindowFocusChanged(boolean isHasWindowFocus) {
        // On focus loss, card focus styling and every registered focus-clear listener are reset
        // before the focused view is saved.
        super.onWindowFocusChanged(isHasWindowFocus);
        LogUtil.d(TAG, "onWindowFocusChanged, isHasWindowFocus: " + isHasWindowFocus);
        if (!isHasWindowFocus) {
            clearCardFocus();
            GarveMexViewManager.getInstance().getFocusClearListeners()
                    .forEach(FocusClearListener::clearViewFocus);
        }
        // 若当前view含焦点，记住上次的焦点及其前景
        if (!isHasWindowFocus && this.hasFocus()) {
            lastFocusedView = findFocus();
            if (lastFocusedView != null) {
                focusForeground = lastFocusedView.getForeground();
            } else {
                focusForeground = null;
            }
        }
        // On gain, the saved view and foreground go to CarKnobUtils so it can restore them; on
        // loss, they describe what was just saved.
        ViewState viewState = new ViewState(isHasWindowFocus, this, lastFocusedView, focusForeground);
        // When the helper reports it handled the change, the saved focus is dropped so it is not
        // restored twice.
        if (CarKnobUtils.handleWindowFocusChanged(getContext(), ":Focus GarveMexView ", viewState)) {
            lastFocusedView = null;
            focusForeground = null;
        }

        LogUtil.d(TAG, "isHasWindowFocus: =" + isHasWindowFocus
            + ",this.hasFocus=" + this.hasFocus()
            + ",mMapView.hasFocus()=" + mapContainer.hasFocus());
    }

    /**
     * 清除卡片聚焦逻辑
     */
    public void clearCardFocus() {
        // Resets every stack in cardStackViews; called on touches and on window focus loss.
        for (HnCardStackView cardStackView : cardStackViews) {
            cardStackView.resetFocusState();
        }
    }

    /**
     * 车机桌面 执行键盘操作事件
     *
     * @param event 事件
     */
    public final boolean executeKeyEvent(KeyEvent event) {
        // Runs only after no child consumed the key in dispatchKeyEvent; a null event is not
        // handled.
        if (event == null) {
            LogUtil.w(TAG, "event is null");
            return false;
        }
        boolean handled = false;
        View curFocus = findFocus();
        LogUtil.i(TAG, "executeKeyEvent, event: " + event + " currentFocusView: " + curFocus);
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // Only key-down events are acted on, so each press moves focus once and key-up returns
        // false.
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // All four arrows go through handleDpadKeyEvent, which reduces them to left or
                    // right searches.
                    handled = handleDpadKeyEvent(keyCode);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Center on the map container opens the dock item at the navigation position;
                    // center on any other view is left unhandled.
                    if (curFocus.getId() == R.id.map_content_container_layout) {
                        AppItem item = DockAppManager.getInstance().getDockItems().get(DockAppManager.getInstance().getNavigationPosition());
                        if (item != null) {
                            item.clickAppItem(getContext(), AppItem.AppStartType.START_FROM_CAR_LAUNCHER, null);
                        }
                        // The key counts as handled even when the dock slot holds no item.
                        handled = true;
                    }
                    break;
                default:
                    break;
            }
            if (handled) {
                LogUtil.i(TAG, "executeKeyEvent event.getAction: " + event.getAction() + " event.getKeyCode: " + event.getKeyCode() + " handled");
            }
        }
        return handled;
    }

    @Nullable
    public final View findNextFocusViewForMediaSpecificView(int focusId, int direction) {
        View nextFocusView = null;
        // Only skip_pre_btn moving left has a target, the big card stack; every other id and
        // direction gives null.
        if (focusId == R.id.skip_pre_btn && direction == View.FOCUS_LEFT) {
            nextFocusView = findViewById(R.id.big_card_view);
        }
        LogUtil.i(TAG, "findNextFocusViewForMediaSpecificView, direction: " + direction + " nextFocusView: " + nextFocusView);
        return nextFocusView;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Records focused, the actual focused descendant, rather than the direct child that
        // contains it.
        this.focusedChild = focused;
    }

    /**
     * 有焦点的子view的时候，再次requestFocus，则焦点在有焦点的view上
     *
     * @param direction the direction to look when searching for a
     *                  descendant that wants focus
     * @param previouslyFocusedRect The rectangle of the view that had focus
     * @return true if one of its children successfully took focus
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Once a descendant has been focused, any later focus request on this view is redirected
        // to that descendant, and its result is returned to the caller.
        if (this.focusedChild != null) {
            return this.focusedChild.requestFocus();
        } else {
            return super.requestFocus(direction, previouslyFocusedRect);
        }
    }

    public final View findNextFocusViewForSpecificView(int fromViewId) {
        // Local names do not match the ids: autoCruiseBtnLayout is the address recommendation
        // card, and isGoToDryingButtonActive is the cruise button's visibility.
        View autoCruiseBtnLayout = findViewById(R.id.address_recommend_card);
        View showRecommendAddressBtn = findViewById(R.id.show_recommend_address_btn);
        View autoCruisButton = findViewById(R.id.auto_cruise_btn);
        boolean isMapCoverVisible = mapCoverView != null && mapCoverView.getVisibility() == View.VISIBLE;
        boolean isAutoCruiseBtnVisible = autoCruiseBtnLayout.getVisibility() == View.VISIBLE;
        boolean isShowCardBtnVisible = showRecommendAddressBtn.getVisibility() == View.VISIBLE;
        boolean isGoToDryingButtonActive = autoCruisButton.getVisibility() == View.VISIBLE;
        LogUtil.i(TAG, "findNextFocusViewForSpecificView, isAddressCardVisible: " + isAutoCruiseBtnVisible
                + " isShowCardBtnVisible: " + isShowCardBtnVisible
                + " isAutoCruiseBtnVisible: " + isGoToDryingButtonActive);
        // From the map container the first match wins: address card shown goes to
        // navigation_btn_layout, then the recommend button, then the cruise button, and otherwise
        // the small card stack. For example, with the cover hidden, no address card and the
        // recommend button visible, focus moves to the recommend button. A visible cover always
        // sends focus to the small card stack.
        if (fromViewId == R.id.map_content_container_layout) {
            // 地图封面隐藏时：地址卡片显示，下一聚焦view为路线按钮；
            // 推荐地址按钮显示，下一聚焦view为该按钮；巡航按钮显示，下一聚焦view为巡航按钮；
            // 否则下一焦点view为小卡片；
            if (!isMapCoverVisible && isAutoCruiseBtnVisible) {
                return findViewById(R.id.navigation_btn_layout);
            }
            if ((!isMapCoverVisible && isShowCardBtnVisible)) {
                return showRecommendAddressBtn;
            }
            if (!isMapCoverVisible && isGoToDryingButtonActive) {
                return autoCruisButton;
            } else {
                return findViewById(R.id.small_card_view);
            }
        } else if (fromViewId == R.id.frequently_visited_btn || fromViewId == R.id.show_recommend_address_btn) {
            // 巡航按钮可见时，下一聚焦view为巡航按钮；
            // 若巡航按钮不可见时，下一聚焦view为小卡片；
            if (!isGoToDryingButtonActive) {
                return findViewById(R.id.small_card_view);
            }
            return autoCruisButton;
        }
        // Any other id from isMapFocusableId, such as the cruise button, moves straight to the
        // small card stack.
        return findViewById(R.id.small_card_view);
    }

    public final View findPreFocusViewForSmallCardView() {
        // The same views and local names as findNextFocusViewForSpecificView, checked in reverse
        // order.
        View autoCruiseBtnLayout = findViewById(R.id.address_recommend_card);
        View showRecommendAddressBtn = findViewById(R.id.show_recommend_address_btn);
        View autoCruisButton = findViewById(R.id.auto_cruise_btn);
        boolean isMapCoverVisible = mapCoverView != null && mapCoverView.getVisibility() == View.VISIBLE;
        boolean isAutoCruiseBtnVisible = autoCruiseBtnLayout.getVisibility() == View.VISIBLE;
        boolean isShowCardBtnVisible = showRecommendAddressBtn.getVisibility() == View.VISIBLE;
        boolean isGoToDryingButtonActive = autoCruisButton.getVisibility() == View.VISIBLE;

        LogUtil.i(TAG, "findPreFocusViewForSmallCardView, isAddressCardVisible: " + isAutoCruiseBtnVisible
                + " isShowCardBtnVisible: " + isShowCardBtnVisible
                + " isAutoCruiseBtnVisible: " + isGoToDryingButtonActive);

        // Moving left out of the small card stack: cruise button first, then the recommend button,
        // then navigation_btn_layout when the address card shows, else the map container. For
        // example, with the cover hidden and only the address card visible, focus lands on
        // navigation_btn_layout. A visible cover always sends focus to the map container.
        if (!isMapCoverVisible && isGoToDryingButtonActive) {
            return autoCruisButton;
        }
        if (!isMapCoverVisible && isShowCardBtnVisible) {
            return showRecommendAddressBtn;
        }
        if (!isMapCoverVisible && isAutoCruiseBtnVisible) {
            return findViewById(R.id.navigation_btn_layout);
        } else {
            return findViewById(R.id.map_content_container_layout);
        }
    }

    public final boolean handleDpadKeyEvent(int keyCode) {
        View currentFocusView = findFocus();
        // Left and down become FOCUS_LEFT, while right and up become FOCUS_RIGHT; for example,
        // down on a control inside the small card stack searches left and reaches the map side.
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                ? View.FOCUS_LEFT : View.FOCUS_RIGHT;
        View nextFocusView = focusSearch(currentFocusView, direction);
        boolean handled = false;
        LogUtil.i(TAG, "handleDpadKeyEvent, currentFocus: " + currentFocusView + " nextFocus: " + nextFocusView);

        // A null result returns false, so the key stays unconsumed.
        if (nextFocusView == null) {
            // 上下左右，不能请求焦点，将该按键视为滑动翻页事件
            LogUtil.i(TAG, "executeKeyEvent, as scroll page, set handle is true");
        } else if (nextFocusView != currentFocusView) {
            nextFocusView.requestFocus();
            handled = true;
        }
        return handled;
    }

    /**
     * 处理地图状态变化事件.
     *
     * @param appItem 地图应用信息.
     */
    public void handleMapStatusChangedEvent(AppItem appItem) {
        LogUtil.i(TAG, "handleMapStatusChangedEvent, appItem: " + appItem);
        // This sentinel package name is checked before the display check, so the install cover can
        // show even before the map display exists.
        if (TextUtils.equals(appItem.getPackageName(), "GoToDownloadMapPackage")) {
            setMiniMapCoverStatus(getContext(), appItem, MapStatusEnum.NEED_INSTALL);
            return;
        }
        // Without a virtual display the map cannot start, so the cover state is left as it was.
        if (mapVirtualDisplay == null) {
            LogUtil.e(TAG, "handleMapStatusChangedEvent error, startMapview VirtualDisplay is null");
            return;
        }
        if (!appItem.isSupportCarVersion()) {
            setMiniMapCoverStatus(getContext(), appItem, MapStatusEnum.NEED_UPDATE);
            return;
        }
        // Hides the cover and shows the splash card, marks the package as the occupied map, then
        // starts its mini map activity on the map display.
        setMiniMapCoverStatus(getContext(), appItem, MapStatusEnum.INVISIBLE);
        CardHostManager.getInstance().setOccupiedMap(appItem.getPackageName());
        appItem.startMiniMapActivity(AutoDisplayUtils.getAutoMapDisplayContext());
    }

    public final void initAddressRecommendView() {
        // Starts hidden and becomes visible only through showAddressRecommend after a map moves to
        // the front.
        addressRecommendView = findViewById(R.id.address_recommend_layout);
        addressRecommendView.setVisibility(View.GONE);
    }

    public final void initBackground(Bitmap wallpaper) {
        LogUtil.i(TAG, "initBackground, wallpaper: " + wallpaper);
        // The wallpaper is set on the root view kept by GarveMexViewManager, not on this view; any
        // missing piece leaves the old background.
        if (wallpaper == null) {
            LogUtil.w(TAG, "wallpaper is null!");
            return;
        }
        View view = GarveMexViewManager.getInstance().getRootView();
        if (view == null) {
            LogUtil.w(TAG, "rootView is null!");
            return;
        }
        Resources resources = getResources();
        if (resources == null) {
            LogUtil.w(TAG, "resources is null!");
            return;
        }
        Drawable background = new BitmapDrawable(resources, wallpaper);
        view.setBackground(background);
    }

    public final void initBigCardView() {
        // The extra top gap is added only when the dock is visible.
        if (AutoDisplayUtils.isDockVisible()) {
            LinearLayout bigCardLinear = findViewById(R.id.big_card_linear);
            ViewGroup.LayoutParams bigCardLinearLayoutParams = bigCardLinear.getLayoutParams();
            if (bigCardLinearLayoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bigCardLinearLayoutParams;
                layoutParams.setMargins(0, LauncherParams.getInstance().getHomeCal().getVerticalGap(),
                        0, 0);
                bigCardLinear.setLayoutParams(layoutParams);
            }
        }
        HnCardStackView bigCardView = findViewById(R.id.big_card_view);
        ViewGroup.LayoutParams bigCardViewLayoutParams = bigCardView.getLayoutParams();
        if (bigCardViewLayoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bigCardViewLayoutParams;
            layoutParams.width = LauncherParams.getInstance().getHomeCal().getCardWidth();
            layoutParams.height = LauncherParams.getInstance().getHomeCal().getBigCardHeight();
            bigCardView.setLayoutParams(layoutParams);
        }
        // The big stack has horizontal scrolling turned off, and it is added second, so it holds
        // index 1 and observes card-host position 1.
        bigCardView.setStackViewIndicator(findViewById(R.id.big_card_indicator));
        bigCardView.setStackViewAttribute(true);
        bigCardView.setCanHorizontalScroller(false);
        cardStackViews.add(bigCardView);
    }

    public final void initCardContentLayout() {
        // The outer container's width and height are changed on its existing params object.
        FrameLayout mapCardContentLayoutContainer = findViewById(R.id.card_content_layout_container);
        mapCardContentLayoutContainer.getLayoutParams().width = LauncherParams.getInstance().getHomeCal().getCardWidthOffset();
        mapCardContentLayoutContainer.getLayoutParams().height = LauncherParams.getInstance().getHomeCal().getCardParentHeight();
        LinearLayout linearLayout = findViewById(R.id.card_content_layout);
        ViewGroup.LayoutParams cardContentLayoutParams = linearLayout.getLayoutParams();
        if (cardContentLayoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardContentLayoutParams;
            // The inner card layout wraps its content in width and shares the left and top margins
            // used for the map container.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LauncherParams.getInstance().getHomeCal().getCardParentHeight();
            layoutParams.setMargins(LauncherParams.getInstance().getHomeCal().getPagerLeftMargin(), LauncherParams.getInstance().getHomeCal().getMapTopMargin(),
                    LauncherParams.getInstance().getHomeCal().getPagerRightMargin(), LauncherParams.getInstance().getHomeCal().getMapBottomMargin());
            linearLayout.setLayoutParams(layoutParams);
        }
        // Small stack then big stack, then the observers, which need both stacks already in
        // cardStackViews.
        initSmallCardView();
        initBigCardView();
        addCardHolderObserver();
    }

    /**
     * Static nested class holding an explicit reference to the view; each surface creation waits
     * for the next global layout before creating the display, so the surface view has measured
     * sizes.
     */
    private static final class SurfaceCallback implements SurfaceHolder.Callback {
        private final GarveMexView garveMexView;
        private final DisplayMetrics metrics;

        private SurfaceCallback(GarveMexView garveMexView, DisplayMetrics metrics) {
            this.garveMexView = garveMexView;
            this.metrics = metrics;
        }

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            LogUtil.i(TAG, "surfaceCreated");
            // A new listener is added on every surface creation; each one removes itself after its
            // first run, so a recreated surface gives one new display.
            GarveMexView.getMapContainer(garveMexView).getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        }

        /**
         * Size changes of the surface do not rebuild the virtual display.
         */
        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            LogUtil.i(TAG, "surfaceDestroyed");
        }

        private static final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
            private final SurfaceCallback surfaceCallback;

            private GlobalLayoutListener(SurfaceCallback surfaceCallback) {
                this.surfaceCallback = surfaceCallback;
            }

            @Override
            public void onGlobalLayout() {
                // With a dead or missing observer the listener returns without starting the map.
                if (GarveMexView.getMapContainer(
                        surfaceCallback.garveMexView).getViewTreeObserver() == null
                        || !GarveMexView.getMapContainer(surfaceCallback.garveMexView).getViewTreeObserver().isAlive()) {
                    return;
                }
                // Removes itself before starting the map, so the display is created once per added
                // listener even though layout passes repeat.
                GarveMexView.getMapContainer(surfaceCallback.garveMexView).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                GarveMexView.startDefaultMapFor(surfaceCallback.garveMexView, surfaceCallback.metrics);
            }
        }
    }
}
