/*
 * Shows a grid of apps the user can add, with a blurred-wallpaper background and a finish button.
 * onCreate registers dialog, theme and wallpaper callbacks, then builds the views, the background
 * and the grid. The grid is refilled from AppDataManager whenever the view model's app list
 * changes; some packages are filtered out and each item is marked as selected or clickable.
 * Tapping an item that is not yet added opens a download dialog tagged with mRequestId. Its button
 * result is handled on a background thread, which runs an operation and then recovers or installs
 * the app. Finish commits the adapter's changes and may sync them to the car; back clears them,
 * and onDestroy clears them and removes every registered callback.
 */
package com.hihonor.auto.carlifeplus.carui.moreapps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.appmanager.data.AppDataManager;
import app.install.result.CloneResult;
import app.navi.AutoDisplayUtils;
import operation.dispatch.OperationHelper;
import app.toast.CarToast;
import app.theme.ThemeConfigManager;
import app.ui.common.CommonUtils;
import app.viewstate.ViewState;
import galdera.launcher.LauncherParams;
import velririx.CarNavigationBarManager;
import viewmodel.holder.ViewModelHolder;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppDataViewModel;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.carfocus.CarKnobUtils;
import com.hihonor.auto.carlifeplus.carui.carsettings.focusview.BaseGridRecyclerView;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.carlifeplus.carui.theme.AbstractBaseThemeActivity;
import com.hihonor.auto.carlifeplus.carui.wallpaper.CarBlurWallPaper;
import com.hihonor.auto.carlifeplus.carui.wallpaper.CarWallPaperManager;
import com.hihonor.auto.dialog.DialogWindowManager;
import com.hihonor.auto.network.NetworkManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.AppMarketUtils;
import com.hihonor.auto.utils.BitmapScaler;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.service.cast.CastManager;
import com.hihonor.autoservice.service.desktop.DesktopFusionManager;
import com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView;
import com.hihonor.uikit.hwscrollbarview.widget.a_2;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class AddMoreAppsActivity extends AbstractBaseThemeActivity implements CarWallPaperManager.WallpaperLoadCallback {
    private static final String CLASS_NAME = "AddMoreApps_Activity: ";
    private static final String GALDERA_PACKAGE_NAME = "com.baidu.galdera.honor";
    private static final String CONTACT_PACKAGE_NAME = "com.hihonor.contacts";
    public AppDataViewModel mViewModel;
    public BaseGridRecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;
    public AddMoreAppsAdapter mAdapter;
    public LinearLayout mToolbar;
    public FrameLayout mToolbarContainer;
    public HwTextView mTitle;
    public LinearLayout mNoAppsLayout;
    public HwImageView mBgImage;
    public HwButton mFinishButton;
    /**
     * Saved when the window loses focus, together with its foreground, so both can be handed to
     * CarKnobUtils on later focus changes; they are cleared once that call returns true.
     */
    public View mFocusedView;

    /**
     * Random 10-character key created in onCreate. It registers mDialogCallback with
     * DialogWindowManager and is passed to each download dialog, so that dialog's button results
     * come back to this activity.
     */
    public String mRequestId = "";
    public Drawable mFocusedViewForeground;

    @Override
    public String getName() {
        return AddMoreAppsActivity.class.getName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        mRequestId = CommonUtils.randomString(10);
        // mDialogCallback is a field initializer, so it already exists here even though it is
        // declared further down in the class.
        DialogWindowManager.getInstance().registerCallback(mRequestId, mDialogCallback);
        ThemeConfigManager.getInstance().registerCallback(this);
        CarWallPaperManager.getInstance().addCallback(this);

        // The view model must be fetched before initRecyclerView, which starts observing its app
        // list.
        mViewModel = ViewModelHolder.getInstance().getViewModel(AppDataViewModel.class);
        initViews();
        initBackground();
        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(CLASS_NAME, "onDestroy");
        // Runs on every exit path, including finish after a commit and recreate after a blurred
        // wallpaper finishes loading.
        if (mAdapter != null) {
            mAdapter.clearChangedItems();
        }
        CastManager.getInstance().setUuid(null);
        GaldeRaManager.setGaldeRaActive(false);
        DockAppManager.getInstance().changeHomeTabStatus(true);
        DialogWindowManager.getInstance().unRegisterCallback(mRequestId);
        ThemeConfigManager.getInstance().unregisterCallback(this);
        CarWallPaperManager.getInstance().removeCallback(this);
    }

    public final void initViews() {
        mToolbar = findViewById(R.id.car_custom_toolbar);
        // The toolbar's own background is removed so the blurred wallpaper set in initBackground
        // shows through.
        mToolbar.setBackground(null);
        mTitle = findViewById(R.id.car_toolbar_title);
        mTitle.setText(getTitle());
        mNoAppsLayout = findViewById(R.id.no_apps_content_layout);
        mNoAppsLayout.setVisibility(View.GONE);
        mBgImage = findViewById(R.id.add_more_apps_layout_bg);
        mToolbarContainer = findViewById(R.id.car_tool_bar_container);

        if (mToolbarContainer != null) {
            mToolbarContainer.setOnClickListener(this::onBackClick);
        }
        mFinishButton = findViewById(R.id.finish);
        if (mFinishButton != null) {
            mFinishButton.setVisibility(View.VISIBLE);
            mFinishButton.setOnClickListener(this::onFinishClick);
        }
    }

    /**
     * Back discards the selections changed on this screen instead of committing them.
     */
    private void onBackClick(View view) {
        if (mAdapter != null) {
            mAdapter.clearChangedItems();
        }
        finish();
    }

    private void onFinishClick(View view) {
        // commitChanges reports whether anything changed. The car is only resynced when something
        // did change and the desktop service is available; otherwise the screen just closes.
        boolean isChanged = mAdapter != null && mAdapter.commitChanges();
        if (GaldeRaManager.getInstance().isDesktopServiceAvailable() && isChanged) {
            DesktopFusionManager.getInstance().syncAppListToCar(false);
        }
        finish();
    }

    /**
     * Scales the blurred wallpaper to the car display size, then cuts two tinted slices from it:
     * one for this screen's background and one handed to the navigation bar. Either failed check
     * returns before any background is changed.
     */
    public final void initBackground() {
        Bitmap blurWallPaper = CarBlurWallPaper.getInstance().getBlurBitmap();
        if (blurWallPaper == null || blurWallPaper.isRecycled()) {
            LogUtils.logWarn(CLASS_NAME, "initBackGround, blurWallpaper is invalid");
            return;
        }

        Optional<Bitmap> optionalBitmap = BitmapScaler.scaleBitmap(blurWallPaper,
                AutoDisplayUtils.getAutoDisplayWidth(), AutoDisplayUtils.getAutoDisplayHeight());
        if (!optionalBitmap.isPresent()) {
            LogUtils.logWarn(CLASS_NAME, "initBackGround, optionalBitmap is null");
            return;
        }
        // 设置布局背景为桌面背景半透明态（背景是整体）
        int dockWidth = AutoDisplayUtils.getAutoDockWidth(false);
        int dockHeight = AutoDisplayUtils.getAutoDockHeight(false);
        // The main slice starts dockWidth pixels from the left and is dockHeight shorter than the
        // scaled bitmap; e.g. a 1920×720 bitmap with a 120×80 dock gives an 1800×640 slice
        // starting at (120, 0).
        Bitmap leftMainBlurWallPaper = Bitmap.createBitmap(optionalBitmap.get(), dockWidth, 0,
                optionalBitmap.get().getWidth() - dockWidth, optionalBitmap.get().getHeight() - dockHeight);
        Canvas canvas = new Canvas();
        canvas.setBitmap(leftMainBlurWallPaper);
        // drawColor blends card_blur_color over the slice, which produces the semi-transparent
        // card look.
        canvas.drawColor(getResources().getColor(R.color.card_blur_color, null));
        mBgImage.setImageDrawable(new BitmapDrawable(getResources(), leftMainBlurWallPaper));

        // 设置底部导航栏背景为根据该模式下整体背景的裁切背景
        Bitmap bottomBlurWallPaper = Bitmap.createBitmap(optionalBitmap.get(), 0, dockHeight,
                optionalBitmap.get().getWidth() - dockWidth,
                optionalBitmap.get().getHeight() - dockHeight);
        // The navigation bar slice starts at x 0 and y dockHeight and has the same size as the
        // main slice; with the numbers above it is 1800×640 starting at (0, 80).
        canvas.setBitmap(bottomBlurWallPaper);
        canvas.drawColor(getResources().getColor(R.color.card_blur_color, null));
        CarNavigationBarManager.getInstance().refreshBackground(true, bottomBlurWallPaper);
    }

    public final void initRecyclerView() {
        // setCurrentType(1) is set before the side-calculation check, so it applies even when the
        // rest of setup is skipped.
        mRecyclerView = findViewById(R.id.more_apps_recycler_view);
        mRecyclerView.setCurrentType(1);
        // Without the side calculation from LauncherParams, no margins, columns, spacing or
        // adapter are set up, and the app list is never observed.
        if (LauncherParams.getInstance().getSideCal() == null) {
            LogUtils.logWarn(CLASS_NAME, "initRecyclerView, LauncherRecyclerViewCal is null");
            return;
        }

        // 设置RecyclerView左右margin
        if (mRecyclerView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams());
            layoutParams.setMargins(LauncherParams.getInstance().getSideCal().getStartOffset(), 0,
                    LauncherParams.getInstance().getSideCal().getStartOffset(), 0);
            mRecyclerView.setLayoutParams(layoutParams);
        }

        // 设置滚动条
        HwScrollbarView scrollbarView = findViewById(R.id.more_apps_scroll_view);
        a_2.e(mRecyclerView, scrollbarView);

        // The same column count is given to GridSpacingDecoration, so the spacing maths uses the
        // real number of grid columns.
        mLayoutManager = new GridLayoutManager(this, LauncherParams.getInstance().getSideCal().getAppColumnCount(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // 使用GridSpacingDecoration来设置间距
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(
                LauncherParams.getInstance().getSideCal().getMoreAppsVerticalSpace(),
                LauncherParams.getInstance().getSideCal().getItemHorizontalSpace(),
                LauncherParams.getInstance().getSideCal().getAppColumnCount()
        ));

        mAdapter = new AddMoreAppsAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // The listener receives whether the item is already added, its position and the item
        // itself; only items not yet added lead to a download prompt.
        mAdapter.setOnItemClickListener((isAdded, position, item) -> handleAppItemDownload(isAdded, position, item));
        mRecyclerView.setFocusable(false);
        if (mLayoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 获取ViewType，如果是类型1占满一行，否则占1列
                    return mAdapter.getItemViewType(position) == 1 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
        // Observation starts last, so the adapter exists before the first list arrives.
        observeAppList();
    }

    /**
     * The observed list is not used directly. It acts as a trigger, and the full list is read
     * again from AppDataManager. Filtering order: the GALDERA_PACKAGE_NAME app is removed only
     * under the ICCE protocol, then contacts, then items removed from the app store.
     */
    private void onAppListChanged(List<AppItem> list) {
        LogUtils.logInfo(CLASS_NAME, "app list change, setRecyclerViewData");
        Collection<AppItem> showList = AppDataManager.getInstance().getAllAppList();
        ArrayList<AppItem> showArrayList = new ArrayList<>(showList);
        // icce协议不展示车机互联
        if (GaldeRaManager.isIcceProtocol()) {
            showArrayList.removeIf(item -> isGalderaItem(item));
        }
        // carlife和icce协议都不展示通讯录
        showArrayList.removeIf(item -> isContactsItem(item));
        showArrayList.removeIf(item -> isFilteredItem(item));

        // Download package names go into a set for constant-time lookup, while membership in the
        // added list is checked by a linear package-name match for each shown item.
        Collection<AppItem> completeList = AppDataManager.getInstance().getAddedList();
        Collection<AppItem> downloadList = AppDataManager.getInstance().getNeedDownloadList();
        Set<String> downloadPackageSet = downloadList.stream()
                .map(AppItem::getPackageName)
                .collect(Collectors.toSet());
        // An item is selected when its package is already in the added list, and disabled while
        // its package is in the download list; e.g. a package in both lists shows as selected but
        // cannot be tapped.
        for (AppItem item : showArrayList) {
            boolean isInCompleteList = completeList.stream().anyMatch(item2 -> isSameApp(item, item2));
            // 根据条件设置应用是否已被选中（是否已在卡片）
            item.setSelected(isInCompleteList);
            // 根据条件设置应用是否可点击
            item.setEnable(!downloadPackageSet.contains(item.getPackageName()));
        }
        mAdapter.setRecyclerViewData(showArrayList);
    }

    /**
     * Each of the three filters returns false for a null item, so removeIf keeps null entries.
     */
    public static boolean isGalderaItem(AppItem item) {
        return item != null && GALDERA_PACKAGE_NAME.equals(item.getPackageName());
    }

    public static boolean isContactsItem(AppItem item) {
        return item != null && CONTACT_PACKAGE_NAME.equals(item.getPackageName());
    }

    public static boolean isFilteredItem(AppItem item) {
        return item != null && item.isRemovedInAppStore();
    }

    /**
     * Compares by package name only, and TextUtils.equals treats two null names as equal; the
     * items themselves must be non-null.
     */
    public static boolean isSameApp(AppItem item1, AppItem item2) {
        return TextUtils.equals(item1.getPackageName(), item2.getPackageName());
    }

    /**
     * The lifecycle owner comes from ViewModelHolder, not from this activity, so observation
     * follows that owner's lifecycle.
     */
    public final void observeAppList() {
        // 获取当前所有应用数据
        mViewModel.getShowAppList().observe(ViewModelHolder.getInstance().getLifecycleOwner(), list -> onAppListChanged(list));
    }

    // Grid spacing that leaves out the top spacing for items right below a header
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public int sideSpacing;
        public int topSpacing;

        /**
         * halfSideOffset is stored as sideSpacing, the horizontal gap that getItemOffsets splits
         * across each row's columns.
         */
        public GridSpacingDecoration(int topOffset, int halfSideOffset, int span) {
            this.topSpacing = topOffset;
            this.sideSpacing = halfSideOffset;
            this.spanCount = span;
        }

        /**
         * Looks back up to spanCount positions for a type-1 item; e.g. with spanCount 4, position
         * 6 checks positions 5, 4, 3 and 2.
         */
        public final boolean hasHeaderAbove(AddMoreAppsAdapter adapter, int position) {
            if (adapter == null) {
                return false;
            }
            for (int i = 1; i <= spanCount; ++i) {
                if (position - i >= 0 && adapter.getItemViewType(position - i) == 1) {
                    return true;
                }
            }
            return false; // 若没有Header项，则返回false
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            if (!(parent.getAdapter() instanceof AddMoreAppsAdapter)) {
                LogUtils.logWarn(CLASS_NAME, "getItemOffsets, getAdapter is null");
                return;
            }
            AddMoreAppsAdapter adapter = ((AddMoreAppsAdapter) parent.getAdapter());
            int column = position % spanCount;  // 当前项在该行的哪一列
            int row = position / spanCount; // 当前项在哪一行

            // Items in row 0 get the first-row margin. Later rows get topSpacing unless a type-1
            // item lies within the previous spanCount positions, in which case top stays 0.
            if (row == 0) {
                // 第一行顶部间距
                outRect.top = LauncherParams.getInstance().getSideCal().getMoreAppsFirstRowMarginTop();
            }

            // 设置上方间距
            // 如果不是第一行，并且没有Header，则设置上方间距
            if (row > 0 && !hasHeaderAbove(adapter, position)) {
                outRect.top = topSpacing;
            }

            // 设置水平间距（保持列边距）
            outRect.left = sideSpacing - column * sideSpacing / spanCount;
            outRect.right = (column + 1) * sideSpacing / spanCount;
        }
    }

    /**
     * Already added items are ignored. For the others, the dialog is shown only when an active
     * network is found; otherwise a short toast is shown.
     */
    private void handleAppItemDownload(boolean isAdded, int position, AppItem appItem) {
        if (!isAdded) {
            LogUtils.logInfo(CLASS_NAME, "handleAppItemDownloadEvent, position: " + position
                    + " appItem: " + appItem.getPackageName());
            if (NetworkManager.getInstance().fetchActiveNetwork()) {
                appItem.showDownloadDialog(mRequestId);
            } else {
                Toast.makeText(this, R.string.no_internnet_toast_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class DownloadDialogCallback implements DialogWindowManager.DialogCallback {
        @Override
        public void onDialogCancel() {
        }

        @Override
        public void onButtonClick(String action, Bundle bundle) {
            if (TextUtils.isEmpty(action) || bundle == null) {
                LogUtils.logWarn(CLASS_NAME, "onButtonClick, param is null");
                return;
            }
            // Only "show_download_app_dialog" results are handled. The package, download URL and
            // recover flag are read from the bundle, and the work moves to a background executor;
            // toasts come back through runOnUiThread.
            String dialogType = BundleUtil.getString(bundle, "dialog_type");
            if ("show_download_app_dialog".equals(dialogType)) {
                final String packageName = BundleUtil.getString(bundle, "APP_PACKAGENAME");
                final String downloadUrl = BundleUtil.getString(bundle, "key_download_url");
                if (TextUtils.isEmpty(packageName)) {
                    LogUtils.logWarn(CLASS_NAME, "package name is null");
                    return;
                }
                boolean isRecover = BundleUtil.getBoolean(bundle, "is_recover");
                AppExecutors.getInstance().executeBackground(()
                        -> handleDownloadDialog(packageName, action, isRecover, downloadUrl));
            } else {
                LogUtils.logWarn(CLASS_NAME, "unKnown dialogType: " + dialogType);
            }
        }

        private void handleDownloadDialog(String packageName, String action, boolean isRecover, String downloadUrl) {
            CloneResult result = OperationHelper.runOperation(AddMoreAppsActivity.this, packageName);
            // A null result leaves errorCode at Integer.MIN_VALUE, which takes the non-zero branch
            // and shows the network-unstable toast. A code of -3 opens downloadUrl in a browser
            // instead, and any non-zero code stops here.
            int errorCode = Integer.MIN_VALUE;
            if (result != null) {
                errorCode = result.getErrorCode();
            }
            LogUtils.logInfo(CLASS_NAME, "errorCode: " + errorCode);
            if (errorCode != 0) {
                if (errorCode == -3) {
                    GaldeRaAgreementUtil.openBrowserUrl(getApplicationContext(), downloadUrl);
                } else {
                    runOnUiThread(() -> showNetworkUnstableTip());
                }
                return;
            }

            // After a successful operation only the "button_one" action does anything. The recover
            // flag chooses between restoring a preset app and opening the install page with the
            // current protocol type number.
            if ("button_one".equals(action)) {
                if (isRecover) { // 恢复预置应用
                    GaldeRaAgreementUtil.recoverAppByPackageName(AddMoreAppsActivity.this, packageName);
                } else { // 跳转下载
                    LogUtils.logInfo(CLASS_NAME, "click position button, go to download app: "
                            + packageName);
                    AppMarketUtils.openAppInstall(GaldeRaManager.getAppContext(), packageName,
                            GaldeRaManager.getInstance().getProtocolTypeNumber());
                    // The toast goes through runOnUiThread because this method runs on the
                    // background executor.
                    runOnUiThread(() -> showDownloadTip());
                }
            }
        }

        private void showDownloadTip() {
            CarToast.showRes(R.string.download_application_tip);
        }

        private void showNetworkUnstableTip() {
            CarToast.showRes(R.string.net_work_unstable);
        }
    }

    /**
     * Created during construction, before onCreate registers it under mRequestId.
     */
    public DialogWindowManager.DialogCallback mDialogCallback = new DownloadDialogCallback();

    @Override
    public void onBlurWallpaperLoadFinish(Bitmap blurBitmap) {
        // recreate() destroys this activity, so onDestroy runs in full: unsaved selection changes
        // are cleared, the cast uuid is reset and GaldeRa is marked inactive before the new
        // instance starts.
        recreate();
    }

    @Override
    public void onWallpaperLoadFinish(Bitmap blurBitmap) {
    }

    /**
     * When focus is lost, the currently focused view and its foreground are saved. They are passed
     * to CarKnobUtils with the new focus state and cleared when that call returns true.
     */
    @Override
    public void onWindowFocusChanged(boolean isHasWindowFocus) {
        final String tagPrefix = ":Focus AddMoreAppsActivity ";
        View currentFocusView = getCurrentFocus();
        LogUtils.logInfo(tagPrefix, "onWindowFocusChanged, isHasWindowFocus: " + isHasWindowFocus
                + " currentFocusView: " + currentFocusView);
        if (!isHasWindowFocus && currentFocusView != null) {
            mFocusedView = currentFocusView;
            mFocusedViewForeground = mFocusedView.getForeground();
        }
        if (CarKnobUtils.handleWindowFocusChanged(this, tagPrefix,
                new ViewState(isHasWindowFocus, currentFocusView, mFocusedView,
                        mFocusedViewForeground))) {
            mFocusedView = null;
            mFocusedViewForeground = null;
        }
    }
}
