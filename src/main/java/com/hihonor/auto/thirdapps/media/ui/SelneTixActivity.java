/*
 * Drives the home screen for one connected media app. It builds a bottom tab bar and an app icon
 * from the client's navigation data, loads each tab's queue page by page, and forwards client
 * callbacks to the fragment adapter that holds the per-tab lists. onMediaReady inflates the layout
 * and registers clientChangeListener. When UI data arrives, onMediaUiChanged posts to the main
 * thread and onMediaConnected builds the tabs, setting mediaStarted so this setup runs once. The
 * first selection of a tab requests page 0 and arms a two-stage timeout; onLoadQueue turns each
 * protocol's paging bundle into an onQueueUpdated call, which cancels the timeout, fills the
 * adapter and asks for further pages. tabInitMap, timeoutMediaId and the per-package
 * StatusCacheModel are the state these paths share, and onMediaStop clears the activity's part of
 * it.
 */
package com.hihonor.auto.thirdapps.media.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import app.media.MediaActivityManager;
import app.media.util.MediaActivityUtils;
import app.selnetix.SelneTixFragmentAdapter;
import app.mediaplay.ScreenConfig;
import app.navi.AutoDisplayUtils;
import app.overlay.OverlayManager;
import app.prefs.PrefManager;
import app.qqmusic.ObdeRexUtil;
import app.ui.common.CommonUtils;
import mediaqueue.CommandInfo;
import obderex.ObdeRexNavigationInfo;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.bean.SelneTixUiData;
import com.hihonor.auto.bean.MediaItemData;
import com.hihonor.auto.bean.MediaNavigationInfo;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.bean.PlayStateData;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.constant.CommonMediaConstants.MediaPlayStateChangeType;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClient;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClientChangeListener;
import com.hihonor.auto.thirdapps.media.ui.layout.fragment.SelneTixBaseFragment;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheModel;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.auto.utils.UiModeUtil;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.auto.widget.CircleImageView;
import com.hihonor.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 首页Activity
 */
public class SelneTixActivity extends MediaActivity implements HwBottomNavigationView.BottomNavListener, View.OnClickListener {
    private static final String TAG = "CarMediaActivity_Home: ";
    /**
     * Caps the tabs built in onMediaConnected: with six navigation infos, tabCount = min(6, 4) =
     * 4, and only the first four get tabs and tabInitMap entries.
     */
    private static final int MAX_TAB_COUNT = 4;
    /**
     * Bounds the row-counting loops in computeMaxItemCount. The test is <=, so a loop body can run
     * with 25 and the count can reach 26.
     */
    private static final int MAX_ITEM_COUNT = 25;
    /**
     * Delay in milliseconds from the end of onMediaConnected until delayedTask runs on iconLayout.
     */
    private static final int LAUNCH_MEDIA_GAP = 1000;
    /**
     * Both delays are measured from the same scheduleLoadTimeout call: the retry fires after 6000
     * ms on the background handler, and the failure fires 6000 ms after that on the main handler,
     * unless a matching onQueueUpdated cancels both first.
     */
    private static final long LOAD_RETRY_DELAY_TIME = 6000;
    private static final long LOAD_FAIL_DELAY_TIME = 12000;
    /**
     * Found and hidden by hideTabLayout in onMediaReady. initIconLayout later reads this field
     * without a lookup of its own, so hideTabLayout has to run before it.
     */
    public FrameLayout tabLayout;
    public com.hihonor.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView tabNavView;
    public FrameLayout iconLayout;
    public LinearLayout loadingLayout;
    /**
     * The client's full navigation list; only the first tabCount entries become tabs. onMediaStop
     * sets it to null, and initHomeTabView indexes into it, so tab setup needs onMediaConnected to
     * have filled it.
     */
    public List<MediaNavigationInfo> tabItems;
    public RelativeLayout rootView;
    /**
     * Per-package adapter taken from StatusCacheManager in onMediaConnected. It stays null until
     * then, which is why most callbacks check it before use.
     */
    public SelneTixFragmentAdapter fragmentManager;

    /**
     * 区分初始化还是重新点击的记录
     */
    public Map<String, Boolean> tabInitMap;

    /**
     * 标记确认tab的总数
     */
    public int tabCount = 1;

    /**
     * Registered through connectMediaClient under the dialog tag, and unregistered with that same
     * tag in onMediaStop. The empty overrides ignore those events on this screen.
     */
    public IMediaClientChangeListener clientChangeListener = new IMediaClientChangeListener() {
        @Override
        public void onCheckPayment(boolean isAlreadyPaid, String requestId) {
            // A requestId is needed as the key of the pending payment task, so an empty one ends
            // the callback without touching the cache.
            if (TextUtils.isEmpty(requestId)) {
                LogUtils.logWarn(TAG, "onCheckPayment, requestId is empty");
                return;
            }

            LogUtils.logInfo(TAG, "onCheckPayment, isAlreadyPaid: " + isAlreadyPaid + " requestId: " + requestId);
            // Only a paid result runs the task stored for this requestId. When the result is not
            // paid, the status cache is not touched at all.
            if (isAlreadyPaid) {
                StatusCacheManager.getInstance()
                    .getStatusCacheModel(packageName)
                    .getAndRemoveCheckPaymentTask(requestId)
                    .ifPresent(Runnable::run);
            }
        }

        @Override
        public void onFavoriteChange(String mediaId, boolean isFavorite) {}

        @Override
        public void onUpdateQueue(String parentId) {
            // Without an adapter there are no tab lists to refresh. The mediaClient check also
            // keeps queue updates from running after onMediaStop has cleared the client.
            if (mediaClient == null || fragmentManager == null) {
                LogUtils.logWarn(TAG, "onUpdateQueue, mediaClient is null");
                return;
            }
            fragmentManager.updateQueueData(parentId);
        }

        @Override
        public void onSongProgressChange(int progress) {}

        @Override
        public void onPlayStateChange(PlayStateData playStateData, MediaPlayStateChangeType changeType) {
            if (playStateData == null || mediaClient == null) {
                LogUtils.logWarn(TAG, "onPlayStateChange, playStateData or mediaClient is null");
                return;
            }
            LogUtils.logInfo(TAG, "onPlayStateChange playState: " + playStateData.getState() + " changeType: " + changeType);
            // The adapter refreshes its playing-row highlight, and the icon animation is brought
            // in line with the new playback state.
            dispatchPlayStateChange(SelneTixActivity.this, changeType, mediaClient);
            updateAppIconAnimation();
        }

        @Override
        public void onMediaUiChanged(SelneTixUiData uiData) {
            // An empty navigation list cannot build any tab, so it is treated like missing data.
            if (uiData == null || uiData.getNavigationInfos().isEmpty()) {
                LogUtils.logWarn(TAG, "onMediaUiChanged, data is null");
                return;
            }
            // This is the first of two mediaStarted checks. It skips posting once the home UI is
            // built.
            if (mediaStarted) {
                LogUtils.logInfo(TAG, "onMediaUiChanged, already init");
                return;
            }
            // The build is posted to the main handler because it creates views and fragments.
            AppExecutors.getInstance().getMainHandler().post(this::connectMediaUi);
        }

        private void connectMediaUi() {
            // Checked again because several posts can queue up before the first runs. Only the
            // first one to run calls onMediaConnected, which sets mediaStarted.
            if (mediaStarted) {
                LogUtils.logInfo(TAG, "connectMediaUi, already init");
                return;
            }
            onMediaConnected();
        }

        @Override
        public void onLoadQueue(String parentId, List<MediaQueueItem> queueItems, int requestRes, Bundle bundle) {
            if (mediaClient == null) {
                LogUtils.logWarn(TAG, "onLoadQueue, mediaClient is null");
                return;
            }
            if (TextUtils.isEmpty(parentId) || queueItems == null) {
                LogUtils.logWarn(TAG, "param is null");
                return;
            }
            // Turns each protocol's paging bundle into the same (pageIndex, hasMore) pair for
            // onQueueUpdated. HCC, UCAR and QQ_MUSIC report both values directly under their own
            // keys.
            switch (mediaClient.getMediaProtocol()) {
                case HCC:
                    boolean isIccMore = BundleUtil.getBoolean(bundle, "HonorAuto.media.bundle.HAS_MORE");
                    int iccPageIndex = BundleUtil.getInt(bundle, "HonorAuto.media.bundle.PAGE_INDEX");
                    dispatchQueueUpdate(SelneTixActivity.this, parentId, queueItems, requestRes, iccPageIndex, isIccMore);
                    break;
                case ICC:
                    // ICC reports a page index (default 1) and a total item count (default 0)
                    // instead of a has-more flag.
                    int iccPageIndexN = BundleUtil.getIntWithDefault(bundle, "hicar.media.bundle.QUEUE_PAGE_INDEX", 1);
                    int queueTotalSize = BundleUtil.getIntWithDefault(bundle, "hicar.media.bundle.QUEUE_TOTAL_SIZE", 0);
                    // The page count is a ceiling division and needs a positive page size. For
                    // example, a total of 45 with a page size of 20 gives 2 + 1 = 3 pages, so page
                    // 2 reports more data and page 3 does not. A total of 0 gives 0 pages, so
                    // there is never more data.
                    int totalPage = queueTotalSize / mediaClient.getSelneTixUiData().getPageSize()
                        + (queueTotalSize % mediaClient.getSelneTixUiData().getPageSize() == 0 ? 0 : 1);
                    dispatchQueueUpdate(SelneTixActivity.this, parentId, queueItems, requestRes, iccPageIndexN, iccPageIndexN < totalPage);
                    break;
                case UCAR:
                    boolean isUcarMore = BundleUtil.getBoolean(bundle, "ucar.media.bundle.HAS_MORE");
                    int ucarPageIndex = BundleUtil.getInt(bundle, "ucar.media.bundle.PAGE_INDEX");
                    dispatchQueueUpdate(SelneTixActivity.this, parentId, queueItems, requestRes, ucarPageIndex, isUcarMore);
                    break;
                case QQ_MUSIC:
                    boolean isQQMusicHasMore = BundleUtil.getBoolean(bundle, "hasMore");
                    int qqMusicPageIndex = BundleUtil.getInt(bundle, "page");
                    dispatchQueueUpdate(SelneTixActivity.this, parentId, queueItems, requestRes, qqMusicPageIndex, isQQMusicHasMore);
                    break;
                // Any other protocol dispatches nothing, so a pending load timeout for that tab is
                // not cancelled by this callback.
                default:
                    break;
            }
        }

        @Override
        public void onMediaSongChange(MediaItemData mediaItemData) {
            if (mediaItemData == null || fragmentManager == null) {
                LogUtils.logWarn(TAG, "onMediaSongChange, mediaItemData is null!");
                return;
            }
            LogUtils.logInfo(TAG, "onMediaSongChange");
            // Moves the playing highlight to the new item's parent and id. mediaClient is read
            // here without the null check used by the other callbacks.
            fragmentManager.updatePlayingQueueState(mediaItemData.getParentId(), mediaItemData.getMediaId2());
            if (mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.ICC) {
                // For ICC, the icon refresh runs 500 ms later on the main handler; other protocols
                // refresh at once.
                AppExecutors.getInstance().getMainHandler().postDelayed(() -> refreshAppIcon(), 500L);
            } else {
                refreshAppIcon();
            }
        }

        @Override
        public void onDialog(Bundle args) {
            // Passes the client's dialog arguments to the shared dialog handling in the base
            // activity.
            showOrHideMediaDialog(args);
        }

        @Override
        public void onMediaDataChange(MediaItemData mediaItemData) {}

        @Override
        public void onPlayQueueChange(List<MediaQueueItem> queueItems) {}

        @Override
        public void onMediaDestroy() {
            LogUtils.logInfo(TAG, "onMediaDestroy");
            // Tears down through the base activity's destroyMedia when the media side reports that
            // it has gone.
            destroyMedia();
        }

        // Both steps run together so the icon image and its animation state stay in step after a
        // song change.
        private void refreshAppIcon() {
            updateAppIcon();
            updateAppIconAnimation();
        }
    };

    /**
     * The retry and failure runnables armed by scheduleLoadTimeout. They are kept so
     * cancelLoadTimeout can remove them from the handlers they were posted to.
     */
    public Runnable queueTimeoutRunnable = null;
    public Runnable queueFailRunnable = null;
    /**
     * Id of the tab whose load is being timed. "" means no timeout is pending. Only one tab is
     * timed at a time because each schedule cancels the previous one.
     */
    public String timeoutMediaId = "";

    /**
     * Static entry points used by clientChangeListener, which passes SelneTixActivity.this to
     * reach the instance methods.
     */
    public static SelneTixFragmentAdapter getFragmentAdapter(SelneTixActivity activity) {
        return activity.fragmentManager;
    }

    public static void dispatchPlayStateChange(SelneTixActivity activity, MediaPlayStateChangeType changeType,
        IMediaClient client) {
        activity.updateFragmentPlayState(changeType, client);
    }

    public static void dispatchQueueUpdate(SelneTixActivity activity, String parentId, List<MediaQueueItem> queueItems,
        int requestRes, int pageIndex, boolean isHasMoreData) {
        activity.onQueueUpdated(parentId, queueItems, requestRes, pageIndex, isHasMoreData);
    }

    /**
     * Used by onResume for each parent id that StatusCacheManager marked as needing an update.
     */
    private void refreshFragmentMedia(String parentId) {
        fragmentManager.updateQueueData(parentId);
    }

    /**
     * Runs on the background handler 6 s after a first load. It re-requests page 0 with the
     * navigation extra at the tab's index. It does not reschedule anything, so the 12 s failure
     * runnable stays the final deadline.
     */
    private void reloadQueueOnTimeout(String mediaId, int index) {
        if (mediaClient == null) {
            LogUtils.logWarn(TAG, "load data time out, media client is null");
            return;
        }
        LogUtils.logInfo(TAG, "reload data, load data time out, mediaId: " + mediaId);
        // Index is the tab position passed to scheduleLoadTimeout from onBottomNavItemSelected, so
        // it refers to the same navigation info that started the load.
        mediaClient.loadQueue(MediaCommonUtil.createQueueBundle(mediaId, 0, mediaClient.getSelneTixUiData().getPageSize(), "",
            mediaClient.getSelneTixUiData().getNavigationInfos().get(index).getExtra(), mediaClient.getMediaProtocol()));
    }

    /**
     * Makes an empty, failed page-1 update. Through onQueueUpdated it cancels the timeout
     * (parentId equals timeoutMediaId), sends the error to the adapter so loading state can end,
     * and disables the tab model because requestRes is not 0. Since the request failed, the tab is
     * not marked as initialized.
     */
    private void onQueueLoadFailed(String mediaId) {
        LogUtils.logInfo(TAG, "reload data failed, update loading state");
        onQueueUpdated(mediaId, new ArrayList<>(), CommonMediaConstants.ErrorCode.OTHER_WRONG_SITUATION.getErrorCode(), 1, false);
    }

    /**
     * 清除view的内边距
     *
     * @param view 需要处理的view
     */
    public static void clearViewPadding(View view) {
        // Called from styleTabItems through View.post, so it runs after the layout-param changes
        // made there.
        view.setPadding(0, 0, 0, 0);
    }

    /**
     * 需要重写，主题变化时进入
     *
     * @param context context
     */
    @Override
    public void onContextReady(Context context) {
        // mediaClient is needed because applyThemeBackground reads the highlight color from its UI
        // data in the default branch.
        if (context == null || mediaClient == null) {
            LogUtils.logWarn(TAG, "onThemeModeChanged, param is null");
            return;
        }
        if (rootView != null) {
            rootView.setBackgroundColor(context.getColor(R.color.magic_color_bg_cardview));
        }
        // Restyles the tab bar and icons first, then the loading views, then lets the adapter
        // restyle its fragments.
        applyThemeBackground(context);
        applyLoadingTheme(context);
        if (fragmentManager != null) {
            fragmentManager.onThemeModeChanged();
        }
    }

    /**
     * 粗略计算当前tab需要展示的item数量
     *
     * @param parentId 当前tapID
     * @return 需要展示的item列表最大数量
     */
    public final int computeMaxItemCount(String parentId) {
        // Returns -1 when there is no auto display context; onQueueUpdated treats -1 as a reason
        // to stop its fill-the-screen request.
        Optional<Context> ctxOpt = AutoDisplayUtils.getAutoDisplayContext();
        if (!ctxOpt.isPresent()) {
            return -1;
        }
        List<MediaNavigationInfo> tabItems = mediaClient.getSelneTixUiData().getNavigationInfos();
        // The first navigation info is treated as the recommend page, which lays out two items per
        // counted row.
        boolean isRecommendPage = TextUtils.equals(parentId, tabItems.get(0).getMediaId());
        int screenHeight = ScreenConfig.getInstance().getCurrentConfig().getScreenHeight();
        int tabHeight = ScreenConfig.getInstance().getCurrentConfig().getTabHeight();
        int margin = ctxOpt.get().getResources().getDimensionPixelSize(R.dimen.common_magic_dimens_element_vertical_small);
        // The height available for the list is the screen height minus the tab height and a small
        // vertical margin.
        int actualHeight = screenHeight - tabHeight - margin;
        int offset = ScreenConfig.getInstance().getCurrentConfig().getFirstItemOffset();
        int recommendAlbumSize = StatusCacheManager.getInstance().getStatusCacheModel(packageName).getPageIndex();
        LogUtils.logInfo(TAG, "isRecommendPage: " + isRecommendPage + " recommendAlbumSize: " + recommendAlbumSize);
        int padding = ScreenConfig.getInstance().getCurrentConfig().getHeaderPadding();
        // Recommend-page example: actualHeight 600, itemHeight 100, marginEnd 20, offset 40. The
        // test 120*n + 40 < 600 holds for n = 0..4 (n = 4 gives 520), so the count ends at 5 and
        // the result is 5*2 + padding = 10 + padding.
        if (isRecommendPage && recommendAlbumSize != 0) {
            int itemHeight = ScreenConfig.getInstance().getListConfig().getItemHeight();
            int marginEnd = ctxOpt.get().getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_middle_2);
            int listItemCount = 0;
            while (listItemCount <= MAX_ITEM_COUNT && (itemHeight + marginEnd) * listItemCount + offset < actualHeight) {
                listItemCount++;
            }
            LogUtils.logInfo(TAG, "listItemCount: " + listItemCount);
            int recommendItemCount = listItemCount * 2;
            return recommendItemCount + padding;
        } else {
            margin = ctxOpt.get().getResources().getDimensionPixelSize(R.dimen.common_magic_dimens_element_vertical_small);
            actualHeight = screenHeight - tabHeight - margin;
            int offsetBottom = ctxOpt.get().getResources().getDimensionPixelSize(R.dimen.common_magic_dimens_element_vertical_large);
            int listItemCount = 0;
            // Other pages step by offset + offsetBottom. With offset 40, offsetBottom 24 and
            // actualHeight 600, the test 64*n + 40 < 600 holds up to n = 8 (552), so the count is
            // 9 and the result is (9 + 1) * padding.
            while (listItemCount <= MAX_ITEM_COUNT && (offset + offsetBottom) * listItemCount + offset < actualHeight) {
                listItemCount++;
            }
            LogUtils.logInfo(TAG, "listItemCount: " + listItemCount);
            return (listItemCount + 1) * padding;
        }
    }

    /**
     * The extra bundle is copied into a new Bundle, so adding the tab id and flags does not change
     * the navigation info's own extras.
     */
    public final Bundle buildClickTabBundle(String mediaId, boolean isFirstClick, boolean isReClick, Bundle extra) {
        Bundle bundle = extra == null ? new Bundle() : new Bundle(extra);
        bundle.putString("hicar.media.action.CLICK_TAB_ID", mediaId);
        bundle.putBoolean("hicar.media.action.CLICK_IS_INIT", isFirstClick);
        bundle.putBoolean("hicar.media.action.CLICK_IS_RE_CLICK", isReClick);
        return bundle;
    }

    /**
     * 处理键盘点击右or下，设置参数focus到中间的focusView上
     */
    public final boolean handleKeyRightOrDown() {
        // Acts only when focus sits on the icon layout. It then moves focus into the list of the
        // cached focus tab. A false result lets onKeyDown fall back to the default key handling.
        boolean hasFocus = false;
        View view = getCurrentFocus();
        if (view == null) {
            return false;
        } else if (view == iconLayout && iconLayout.isFocused() && fragmentManager != null) {
            String focusTabId = StatusCacheManager.getInstance().getStatusCacheModel(packageName).getFocusTabId();
            Optional<SelneTixBaseFragment> fragmentOpt = fragmentManager.getSpecificFragment(focusTabId);
            if (!fragmentOpt.isPresent()) {
                LogUtils.logWarn(TAG, "handleKeyRightOrDownEvent, mediaFragment is null, focusTabIndex: " + focusTabId);
                return false;
            }

            View recyclerView = fragmentOpt.get().getRecyclerView();
            if (recyclerView == null) {
                LogUtils.logWarn(TAG, "handleKeyRightOrDownEvent, recyclerView is null");
                return false;
            }
            hasFocus = recyclerView.requestFocus();
        }
        return hasFocus;
    }

    /**
     * Only playback-state and full changes affect the list highlight. Other change types leave the
     * fragments alone.
     */
    public final void updateFragmentPlayState(MediaPlayStateChangeType changeType, IMediaClient client) {
        // 刷新列表中的播放状态
        if (changeType == MediaPlayStateChangeType.CHANGE_PLAY_BACK_STATE ||
            changeType == MediaPlayStateChangeType.CHANGE_ALL) {
            if (fragmentManager != null) {
                String parentId = client.getMediaItemData().getParentId();
                String mediaId = client.getMediaItemData().getMediaId2();
                fragmentManager.updatePlayingQueueState(parentId, mediaId);
            }
        }
    }

    /**
     * Sizes the icon as a square of the configured icon size. It needs a non-null mediaClient. The
     * icon image and the animator target are set only when the package has app info. iconAnimator
     * is loaded by initIconLayout just before this call.
     */
    public final void initIconView() {
        appIconView = (CircleImageView) findViewById(R.id.media_home_icon);
        placeholderIconView = (CircleImageView) findViewById(R.id.media_icon_layout_mask);
        if (appIconView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) appIconView.getLayoutParams();
            linearLayoutParams.width = ScreenConfig.getInstance().getCurrentConfig().getIconSize();
            linearLayoutParams.height = ScreenConfig.getInstance().getCurrentConfig().getIconSize();
            appIconView.setLayoutParams(linearLayoutParams);
        }
        if (TextUtils.isEmpty(packageName) || mediaClient.getMediaAppInfo(packageName) == null) {
            LogUtils.logWarn(TAG, "mPackageName or getMediaAppInfo is null");
        } else {
            updateAppIcon();
            if (iconAnimator != null) {
                iconAnimator.setTarget(appIconView);
            }
        }
    }

    /**
     * Hides the tab bar until onMediaConnected builds it; initIconLayout makes it visible again.
     */
    public final void hideTabLayout() {
        tabLayout = findViewById(R.id.media_home_tab_layout);
        tabLayout.setVisibility(View.GONE);
    }

    // Tab按钮初始化，默认选中缓存的焦点tab，没有则选中第一个tab
    public final void initHomeTabView() {
        // Needs tabItems and tabCount from onMediaConnected. It adds one tab per entry, styles the
        // tabs, then selects the cached focus tab.
        LogUtils.logInfo(TAG, "initHomeTabView start...");
        tabNavView = findViewById(R.id.media_home_tab);
        tabNavView.setBottomNavListener(this);
        tabNavView.W();

        ViewGroup.LayoutParams layoutParam = tabNavView.getLayoutParams();
        layoutParam.width = ScreenConfig.getInstance().getCurrentConfig().getTabWidth();
        layoutParam.height = ScreenConfig.getInstance().getCurrentConfig().getTabHeight();
        tabNavView.setPortLayout(true);
        tabNavView.setLayoutParams(layoutParam);
        for (int i = 0; i < tabCount; i++) {
            // Each tab starts with the playlist drawable. For one hard-coded package, the drawable
            // is chosen by the tab's media id; for other packages, the navigation info's bitmap
            // replaces it when one is present.
            Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.media_playlist);
            MediaNavigationInfo mediaNavigationInfo = tabItems.get(i);
            if (TextUtils.equals(packageName, "com.baidu.netdisk")) {
                String mediaId = mediaNavigationInfo.getMediaId();
                switch (mediaId) {
                    case "__ALL__":
                        drawable = AppCompatResources.getDrawable(this, R.drawable.media_file);
                        break;
                    case "__PLAYING__":
                        drawable = AppCompatResources.getDrawable(this, R.drawable.media_list);
                        break;
                    case "__RECENT__":
                        drawable = AppCompatResources.getDrawable(this, R.drawable.media_history);
                        break;
                    case "__COLLECTION__":
                        drawable = AppCompatResources.getDrawable(this, R.drawable.media_albums);
                        break;
                    default:
                        // An unrecognised id keeps the default playlist drawable.
                        LogUtils.logWarn(TAG, "unknow album");
                        break;
                }
            } else if (mediaNavigationInfo.getIconBitmap().isPresent()) {
                Bitmap bitmap = mediaNavigationInfo.getIconBitmap().get();
                drawable = new BitmapDrawable(getResources(), bitmap);
            }
            tabNavView.y(mediaNavigationInfo.getTitle(), drawable);
        }
        // Runs after the items are added, so styleTabItems can find the new child views.
        styleTabItems();
        // The same three-way color choice appears in applyThemeBackground, so a theme change gives
        // the same active colors as first setup.
        if (TextUtils.equals("com.tencent.qqmusic", packageName)) {
            tabNavView.setActiveColor(getResources().getColor(R.color.magic_color_4_700_dark, null));
            tabNavView.setTitleActiveColor(getResources().getColor(R.color.magic_color_4_700_dark, null));
        } else if (TextUtils.equals("com.baidu.netdisk", packageName)) {
            tabNavView.setActiveColor(getResources().getColor(R.color.magic_activated, null));
            tabNavView.setTitleActiveColor(getResources().getColor(R.color.magic_functional_blue, null));
        } else {
            tabNavView.setActiveColor(mediaClient.getSelneTixUiData().getHighLightColor());
            tabNavView.setTitleActiveColor(mediaClient.getSelneTixUiData().getHighLightColor());
        }
        // Loading ends here because the tabs now exist; each tab's list shows its own load state.
        loadingLayout.setVisibility(View.GONE);

        // The first tab whose media id equals the cached focus id is checked. If none of the first
        // tabCount tabs match, including when no focus id is cached, tab 0 is checked.
        for (int i = 0; i < tabCount; i++) {
            if (tabItems.get(i).getMediaId().equals(StatusCacheManager.getInstance().getStatusCacheModel(packageName).getFocusTabId())) {
                tabNavView.setItemChecked(i);
                return;
            }
        }
        tabNavView.setItemChecked(0);
    }

    /**
     * Loads the icon animator before initIconView, so the animator already exists when
     * initIconView sets its target. It also sizes, sets margins and clips the icon container from
     * ScreenConfig.
     */
    public final void initIconLayout() {
        LogUtils.logInfo(TAG, "initIconLayout start...");
        tabLayout.setVisibility(View.VISIBLE);
        Animator animator = AnimatorInflater.loadAnimator(this, R.animator.media_pic_animator);
        if (animator instanceof ObjectAnimator) {
            iconAnimator = (ObjectAnimator) animator;
        }
        iconLayout = findViewById(R.id.media_home_icon_layout);
        iconLayout.setOnClickListener(this);
        if (iconLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconLayout.getLayoutParams();
            layoutParams.width = ScreenConfig.getInstance().getCurrentConfig().getIconSize();
            layoutParams.height = ScreenConfig.getInstance().getCurrentConfig().getIconSize();
            layoutParams.setMargins(ScreenConfig.getInstance().getCurrentConfig().getIconMargin(),
                ScreenConfig.getInstance().getCurrentConfig().getIconMargin(),
                ScreenConfig.getInstance().getCurrentConfig().getIconMarginEnd(),
                ScreenConfig.getInstance().getCurrentConfig().getIconMargin());
            iconLayout.setLayoutParams(layoutParams);
            ViewUtil.clipViewRadius(iconLayout, ScreenConfig.getInstance().getCurrentConfig().getIconRadius());
        }
        // The icon container is handed to OverlayManager as the top container.
        OverlayManager.getInstance().setTopContainer(iconLayout);
        initIconView();
        updateAppIconAnimation();
    }

    /**
     * With a null context, the base is the auto display context when one exists, otherwise the app
     * context. Otherwise, a UI-mode configuration from UiModeUtil, when present, is applied
     * through a configuration context.
     */
    @Override
    public void attachBaseContext(Context context) {
        if (context == null) {
            LogUtils.logWarn(TAG, "context is null");
            super.attachBaseContext(AutoDisplayUtils.getAutoDisplayContext().orElseGet(GaldeRaManager::getAppContext));
            return;
        }
        Optional<Configuration> configuration = UiModeUtil.getUiModeConfiguration(context);
        if (configuration.isPresent()) {
            super.attachBaseContext(context.createConfigurationContext(configuration.get()));
        } else {
            super.attachBaseContext(context);
        }
    }

    /**
     * 移除加载超时的回调
     */
    public final void cancelLoadTimeout() {
        // Each runnable is removed from the handler it was posted to. Resetting timeoutMediaId to
        // "" stops later updates from matching the old tab, since onLoadQueue rejects empty parent
        // ids.
        AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(queueTimeoutRunnable);
        AppExecutors.getInstance().getMainHandler().removeCallbacks(queueFailRunnable);
        timeoutMediaId = "";
    }

    /**
     * 超时后先尝试重新加载，如果仍未取消则最终下发错误
     *
     * @param index   当前tabId所在的index
     * @param mediaId tabId
     */
    public final void scheduleLoadTimeout(int index, String mediaId) {
        LogUtils.logInfo(TAG, "set load data time out, mediaId: " + mediaId);
        // Cancelling first keeps at most one retry/failure pair pending. Selecting a second tab
        // within 12 s therefore drops the timeout of the first.
        cancelLoadTimeout();
        timeoutMediaId = mediaId;
        // The lambdas capture this call's mediaId and index, so a later schedule cannot change
        // what an already-posted pair does.
        queueTimeoutRunnable = () -> reloadQueueOnTimeout(mediaId, index);
        queueFailRunnable = () -> onQueueLoadFailed(mediaId);
        AppExecutors.getInstance().getBackgroundHandler().postDelayed(queueTimeoutRunnable, LOAD_RETRY_DELAY_TIME);
        AppExecutors.getInstance().getMainHandler().postDelayed(queueFailRunnable, LOAD_FAIL_DELAY_TIME);
    }

    /**
     * For each tab child: padding is cleared later through post, the height fills the bar, the
     * width wraps content, a focus frame is added and the configured text size is applied. For one
     * hard-coded package, the top icon is also emptied and given zero size, which leaves a
     * text-only tab.
     */
    public final void styleTabItems() {
        if (tabNavView == null) {
            LogUtils.logDebug(TAG, "selneTixTab is null");
            return;
        }
        for (int i = 0; i < tabNavView.getChildCount(); i++) {
            View childView = tabNavView.getChildAt(i);
            childView.post(() -> clearViewPadding(childView));
            if (childView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
                linearLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                linearLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                childView.setLayoutParams(linearLayoutParams);
            }
            childView.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.focus_rectangle_with_no_corners, null));
            HwTextView content = childView.findViewById(R.id.content);
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenConfig.getInstance().getCurrentConfig().getTabTextSize());
            View topIcon = childView.findViewById(R.id.top_icon);
            if (TextUtils.equals(packageName, "com.tencent.qqmusic")) {
                ((ImageView) topIcon).setImageDrawable(null);
                if (topIcon.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) topIcon.getLayoutParams();
                    linearLayoutParams.width = 0;
                    linearLayoutParams.height = 0;
                    topIcon.setLayoutParams(linearLayoutParams);
                }
            }
        }
    }

    /**
     * 启动播放页
     */
    public final void startMediaPlayActivity() {
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing play-screen instance forward instead
        // of stacking a new one. The extras name the package and mark this screen as the origin.
        LogUtils.logInfo(TAG, "startMediaPlayActivity...");
        Intent intent = new Intent(this, MediaPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("packageName", packageName);
        intent.putExtra("startFromWhere", "selneTixActivity");
        ComponentUtils.startActivitySafely(this, intent);
    }

    /**
     * Reapplies every theme-dependent color and background when the context changes. Each view is
     * null-checked because this can run before onMediaConnected has created the tab bar and icons.
     */
    public final void applyThemeBackground(Context context) {
        styleTabItems();
        if (tabLayout != null) {
            tabLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.media_navigation_view_gradient_bg, null));
        }
        if (tabNavView != null) {
            // 不区分日夜间
            if (TextUtils.equals("com.tencent.qqmusic", packageName)) {
                tabNavView.setActiveColor(getResources().getColor(R.color.magic_color_4_700_dark, null));
                tabNavView.setTitleActiveColor(getResources().getColor(R.color.magic_color_4_700_dark, null));
            } else if (TextUtils.equals("com.baidu.netdisk", packageName)) {
                tabNavView.setActiveColor(getResources().getColor(R.color.magic_activated, null));
                tabNavView.setTitleActiveColor(getResources().getColor(R.color.magic_functional_blue, null));
            } else {
                tabNavView.setActiveColor(mediaClient.getSelneTixUiData().getHighLightColor());
                tabNavView.setTitleActiveColor(mediaClient.getSelneTixUiData().getHighLightColor());
            }
            tabNavView.setTitleDefaultColor(context.getColor(R.color.magic_color_text_primary));
            tabNavView.setDefaultColor(context.getColor(R.color.magic_color_text_primary));
        }
        if (appIconView != null) {
            appIconView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.media_home_icon_bg, null));
        }
        if (placeholderIconView != null) {
            placeholderIconView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.media_toolbar_icon_mask, null));
        }
    }

    /**
     * The loading views are restyled only after onMediaReady has found loadingLayout.
     */
    public final void applyLoadingTheme(Context context) {
        if (loadingLayout != null) {
            HwProgressBar hwProgressBar = findViewById(R.id.media_home_loading);
            hwProgressBar.setFillColor(context.getColor(R.color.magic_color_progress));
            HwTextView hwTextView = findViewById(R.id.media_home_loading_text);
            hwTextView.setTextColor(context.getColor(R.color.magic_color_text_secondary));
        }
    }

    @Override
    public void onBackClick() {
        // Back goes home through CommonUtils instead of finishing this screen.
        CommonUtils.toggleHome();
    }

    /**
     * The int parameter named isHasMore carries the page index passed in by dispatchQueueUpdate. A
     * failed response disables the tab model and stops. A successful one may request the next
     * page, either to fill the screen or because the model is still enabled, and never both.
     */
    public final void onQueueUpdated(String parentId, List<MediaQueueItem> queueItems, int requestRes, int isHasMore, boolean isHasMoreData) {
        if (mediaClient == null || fragmentManager == null) {
            LogUtils.logWarn(TAG, "updateQueue, media client is null");
            return;
        }
        // Only a response for the tab being timed cancels the timeout; responses for other tabs
        // leave it running.
        if (TextUtils.equals(parentId, timeoutMediaId)) {
            LogUtils.logInfo(TAG, "load data suc, remove load data time out, mediaId: " + parentId);
            cancelLoadTimeout();
        }
        LogUtils.logInfo(TAG, "updateQueue, parentId: " + parentId + " size: " + queueItems.size() + " pageIndex: " + isHasMore +
            " isHasMoreData: " + isHasMoreData + " requestRes: " + requestRes);
        fragmentManager.updateRecyclerViewData(parentId, queueItems, requestRes, isHasMore, isHasMoreData);
        // The playing highlight is reapplied after the list data is replaced, so the current item
        // stays marked.
        fragmentManager.updatePlayingQueueState(mediaClient.getMediaItemData().getParentId(), mediaClient.getMediaItemData().getMediaId2());
        // A successful response that reports page index 1 marks the tab as initialized, so later
        // selections of it skip the first-load request.
        if (tabInitMap != null && isHasMore == 1 && requestRes == 0) {
            tabInitMap.put(parentId, true);
        }
        CommandInfo queueModel = StatusCacheManager.getInstance().getStatusCacheModel(packageName).getOrCreateTabModel(parentId);
        if (requestRes != 0) {
            queueModel.setEnabled(false);
            return;
        }
        int queueSize = queueItems.size();
        boolean isMoreRequested = false;
        // The fill-the-screen check runs only when the page index equals getMediaProtocolType()
        // and the source reports more data.
        if (isHasMore == getMediaProtocolType() && isHasMoreData) {
            // 需要多拉起一次去请求后续队列
            int maxNum = computeMaxItemCount(parentId);
            if (maxNum == -1) {
                LogUtils.logWarn(TAG, "updateQueue, invalid max num");
                return;
            }
            // Example: maxNum 26 with 20 items on this page requests page index + 1 and sets
            // isMoreRequested; with 30 items, no request is made here.
            if (queueSize < maxNum) {
                LogUtils.logInfo(TAG, "updateQueue, maxNum: " + maxNum + ", need load more data");
                isMoreRequested = true;
                // QQ_MUSIC builds its own folder bundle, as in onBottomNavItemSelected; other
                // protocols use the shared queue bundle with the tab model's saved extras.
                if (mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
                    mediaClient.loadQueue(ObdeRexUtil.buildFolderBundle(parentId, isHasMore + 1));
                } else {
                    mediaClient.loadQueue(MediaCommonUtil.createQueueBundle(parentId, isHasMore + 1, mediaClient.getSelneTixUiData().getPageSize(), "",
                        queueModel.getExtras(), mediaClient.getMediaProtocol()));
                }
            }
        }
        // An enabled tab model asks for the next page after every successful page that reports
        // more data. In this class only a failed response disables it. It is skipped when the
        // fill-the-screen request above already asked for the next page.
        if (queueModel.isEnabled() && isHasMoreData && !isMoreRequested) {
            // Example: page 2 that reports more data, with the model still enabled, requests page
            // 3.
            int targetPage = isHasMore + 1;
            LogUtils.logInfo(TAG, "updateQueue, load more data, mediaId: " + parentId + " nextPageIndex: " + targetPage);
            mediaClient.loadQueue(MediaCommonUtil.createQueueBundle(parentId, targetPage, mediaClient.getSelneTixUiData().getPageSize(), "",
                queueModel.getExtras(), mediaClient.getMediaProtocol()));
        }
    }

    @Override
    public void onMediaReady() {
        LogUtils.logInfo(TAG, "doCreateActivity, this: " + this);
        Intent intent = getIntent();
        // Without an intent there is no package name to connect to, so the activity finishes.
        if (intent == null) {
            LogUtils.logWarn(TAG, "doCreateActivity, intent is null");
            finish();
            return;
        }
        // The content view is set before every findViewById below. tabInitMap is cleared so a
        // reused instance starts with no tab marked as initialized.
        setContentView(R.layout.activity_media_home);
        if (tabInitMap != null) {
            tabInitMap.clear();
        }
        rootView = findViewById(R.id.media_home_root_view);
        // packageName has to be read before connectMediaClient and before any StatusCacheManager
        // lookup keyed by package.
        packageName = IntentUtil.getStringExtra(intent, "packageName");
        startFromWhere = IntentUtil.getStringExtra(intent, "startFromWhere");
        loadingLayout = findViewById(R.id.media_home_loading_layout);
        MediaActivityUtils.initLoadingParams(findViewById(R.id.media_home_loading), (HwTextView) findViewById(R.id.media_home_loading_text));
        hideTabLayout();
        // One random ten-character tag serves as the dialog tag and as the listener key.
        // onMediaStop unregisters with getDialogTag(), so both have to stay the same value.
        String tag = CommonUtils.randomString(10);
        LogUtils.logInfo(TAG, "tag: " + tag);
        setDialogTag(tag);
        MediaActivityManager.getInstance().addActivity(this);
        connectMediaClient(clientChangeListener, tag);
    }

    @Override
    public void onMediaStop() {
        // Unregisters the listener, releases the adapter and resets mediaStarted and the tab
        // state, so a later onMediaUiChanged builds the home screen again.
        LogUtils.logInfo(TAG, "doDestroyActivity start...");
        if (mediaClient != null) {
            mediaClient.unregisterClientChangeListener(getDialogTag());
            mediaClient = null;
        }
        if (fragmentManager != null) {
            fragmentManager.destroy();
        }
        if (tabInitMap != null) {
            tabInitMap.clear();
            tabInitMap = null;
        }
        mediaStarted = false;
        tabItems = null;
        MediaActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void onBottomNavItemSelected(MenuItem menuItem, int index) {
        // Ignores selections with no client or an index past the navigation list.
        if (mediaClient == null) {
            LogUtils.logWarn(TAG, "onBottomNavItemSelected, mMediaClient is null");
            return;
        }
        if (index >= mediaClient.getSelneTixUiData().getNavigationInfos().size()) {
            LogUtils.logWarn(TAG, "onBottomNavItemSelected, out of bounds");
            return;
        }
        MediaNavigationInfo navInfo = mediaClient.getSelneTixUiData().getNavigationInfos().get(index);
        // Navigation infos of the ObdeRexNavigationInfo type use a media id built from their
        // folder info instead of getMediaId().
        String mediaId = navInfo instanceof ObdeRexNavigationInfo
            ? ObdeRexUtil.createMediaId(((ObdeRexNavigationInfo) navInfo).getFolderInfo())
            : navInfo.getMediaId();
        Bundle bundle = navInfo.getExtra();
        if (tabInitMap == null) {
            LogUtils.logWarn(TAG, "isTabInitMap is null");
            return;
        }
        // isTabInit is only logged; the check below looks it up again.
        boolean isTabInit = tabInitMap.getOrDefault(mediaId, false);
        LogUtils.logInfo(TAG, "onBottomNavItemSelected, menuItem: " + menuItem + " index: " + index + " mediaId: " + mediaId + " isTabInit: " + isTabInit);
        // First selection of a tab: the tab model is re-enabled when its priority is not 0, page 0
        // is requested, the load timeout is armed and the tab's extras are cached for later page
        // requests.
        if (!tabInitMap.getOrDefault(mediaId, false)) {
            CommandInfo queueModel = StatusCacheManager.getInstance().getStatusCacheModel(packageName).getOrCreateTabModel(mediaId);
            if (queueModel.getPriority() != 0) {
                queueModel.setEnabled(true);
            }
            LogUtils.logInfo(TAG, "loadQueue tabId: " + mediaId + " pageIndex: 0");
            if (mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
                mediaClient.loadQueue(ObdeRexUtil.buildFolderBundle(mediaId, 0));
            } else {
                mediaClient.loadQueue(MediaCommonUtil.createQueueBundle(mediaId, 0, mediaClient.getSelneTixUiData().getPageSize(),
                    "", bundle, mediaClient.getMediaProtocol()));
            }
            scheduleLoadTimeout(index, mediaId);
            StatusCacheManager.getInstance().getStatusCacheModel(packageName).setTabExtraBundle(mediaId, bundle);
        }
        // ICC also receives a click-tab bundle. Its init flag repeats the tabInitMap state, and
        // the re-click flag is always false here.
        if (mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.ICC) {
            mediaClient.clickTab(buildClickTabBundle(mediaId, Boolean.TRUE.equals(tabInitMap.getOrDefault(mediaId, false)), false,
                mediaClient.getSelneTixUiData().getNavigationInfos().get(index).getExtra()));
        }
        if (fragmentManager != null) {
            // The adapter shows the fragment for this tab, creating it if needed, whether or not a
            // load was started.
            fragmentManager.startOrCreateFragment(index, mediaId);
        }
        // The cached focus id is what initHomeTabView reselects on rebuild and what
        // handleKeyRightOrDown and onResume read.
        StatusCacheManager.getInstance().setFocusTabId(packageName, mediaId);
    }

    @Override
    public void onBottomNavItemUnselected(MenuItem menuItem, int index) {
    }

    @Override
    public void onBottomNavItemReselected(MenuItem menuItem, int index) {
    }

    @Override
    public void onClick(View view) {
        // Clicks on the icon layout open the play screen, but only while a client is connected.
        if (view == null) {
            LogUtils.logWarn(TAG, "onClick, view is null");
            return;
        }
        if (mediaClient == null) {
            LogUtils.logWarn(TAG, "onClick, media client is null");
            return;
        }
        if (view.getId() == R.id.media_home_icon_layout) {
            startMediaPlayActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Before the home UI is built there is no focus target to move to, so keys go straight to
        // the default handling.
        if (!mediaStarted) {
            LogUtils.logWarn(TAG, "onKeyDown, not init yet");
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            result = handleKeyRightOrDown();
        }
        if (result) {
            LogUtils.logInfo(":Focus SelneTixActivity ", "onKeyDown keyCode: " + keyCode + " handled");
        }
        // A key that moved focus is consumed; otherwise the default handling still gets it.
        return result || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        LogUtils.logInfo(TAG, "onResume");
        super.onResume();
        // The background blur is turned on while the screen is visible; onStop turns it off.
        needBlurBg = true;
        MediaActivityManager.getInstance().moveActivityToTop(this);
        // The client is re-read from the status cache on every resume.
        mediaClient = StatusCacheManager.getInstance().getStatusCacheModel(packageName).getMediaClient();
        // List and icon refreshes happen only after onMediaConnected has built the UI.
        if (mediaClient != null && mediaStarted && fragmentManager != null) {
            updateAppIcon();
            updateAppIconAnimation();
            // Other protocols refresh the playing highlight and reload each parent id marked for
            // update. QQ_MUSIC instead reloads the focus tab when its folder type is 1.
            if (mediaClient.getMediaProtocol() != CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
                fragmentManager.updatePlayingQueueState(mediaClient.getMediaItemData().getParentId(), mediaClient.getMediaItemData().getMediaId2());
                List<String> mediaIdsNeedToUpdate = StatusCacheManager.getInstance().getNeedToUpdateParentIds();
                if (!CommonUtils.isListEmpty(mediaIdsNeedToUpdate)) {
                    mediaIdsNeedToUpdate.forEach(parentId -> refreshFragmentMedia(parentId));
                }
            } else {
                // QQ音乐，进入专辑内，退后。刷新专辑内的列表
                String focusTabId = StatusCacheManager.getInstance().getStatusCacheModel(packageName).getFocusTabId();
                if (ObdeRexUtil.getFolderTypeFromMediaId(focusTabId) == 1) {
                    fragmentManager.updateQueueData(focusTabId);
                }
            }
        }
        // The marked ids are cleared on every resume, including when the UI was not built, so ids
        // marked before setup are dropped.
        StatusCacheManager.getInstance().clearNeedToUpdateParentIds();
        // Records the content page as both the current page and the page to return to from the
        // play screen.
        StatusCacheManager.getInstance().setCurrentPageById(packageName, StatusCacheModel.FocusPage.CONTENT_PAGE);
        StatusCacheManager.getInstance().setPreviousPageOfPlayPage(packageName, StatusCacheModel.FocusPage.CONTENT_PAGE);
        // For one hard-coded package, a preference records that the user has used it; it is
        // written only while still false.
        if (TextUtils.equals(packageName, "com.netease.cloudmusic")) {
            if (!PrefManager.getBooleanPref(this, PrefType.PREF_USER_USED_NETEASE_CLOUDMUSIC)) {
                PrefManager.putBooleanPref(this, PrefType.PREF_USER_USED_NETEASE_CLOUDMUSIC, true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onResume, which sets needBlurBg to true.
        needBlurBg = false;
    }

    @Override
    public void onMediaConnected() {
        LogUtils.logInfo(TAG, "initMediaView start...");
        if (mediaClient == null) {
            LogUtils.logWarn(TAG, "initMediaView, mediaClient is null");
            return;
        }
        if (mediaClient.getSelneTixUiData() == null || mediaClient.getSelneTixUiData().getNavigationInfos().isEmpty()) {
            LogUtils.logWarn(TAG, "initMediaView, ui data is null");
            return;
        }
        backgroundView = findViewById(R.id.media_activity_bg);
        tabItems = mediaClient.getSelneTixUiData().getNavigationInfos();
        tabCount = Math.min(tabItems.size(), MAX_TAB_COUNT);
        tabInitMap = new HashMap<>(tabCount);
        for (int i = 0; i < tabCount; i++) {
            tabInitMap.put(tabItems.get(i).getMediaId(), false);
        }
        fragmentManager = StatusCacheManager.getInstance().getFragmentManager(packageName);
        fragmentManager.init(getSupportFragmentManager(), packageName, tabItems);
        initIconLayout();
        initHomeTabView();
        mediaStarted = true;
        iconLayout.removeCallbacks(delayedTask);
        iconLayout.postDelayed(delayedTask, LAUNCH_MEDIA_GAP);
    }
}
