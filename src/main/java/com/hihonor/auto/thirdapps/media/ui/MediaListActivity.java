/*
 * Shows one media folder, an album or the current playing queue from a connected media app as a
 * paged list, with an optional header row that carries a play/pause control. initActivity parses
 * the intent and connects a media client with clientChangeListener; once UI data arrives,
 * onMediaConnected builds the views and setupRecyclerView requests the first page. Pages come back
 * through onLoadQueue, which turns each protocol's paging keys into a page index and a more-pages
 * flag, then feeds updateQueue and updateRecyclerData, which append rows to queueItems and the
 * adapter. Playback and song callbacks move the single playing mark and refresh the control button
 * and icon. Scroll position, pending refreshes and payment tasks are shared per package through
 * StatusCacheManager.
 */
package com.hihonor.auto.thirdapps.media.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.CommonUtils;

import app.media.MediaActivityManager;

import app.media.util.MediaActivityUtils;

import app.navi.AutoDisplayUtils;

import app.qqmusic.ObdeRexUtil;

import app.mediaplay.ScreenConfig;

import app.theme.ThemeConfigManager;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.bean.SelneTixUiData;
import com.hihonor.auto.bean.MediaItemData;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.bean.PlayStateData;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.focusview.BaseListRecyclerView;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.constant.CommonMediaConstants.MediaAlbumListLoadingState;
import com.hihonor.auto.constant.CommonMediaConstants.MediaPlayStateChangeType;
import com.hihonor.auto.constant.CommonMediaConstants.MediaProtocol;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClientChangeListener;
import com.hihonor.auto.thirdapps.media.ui.layout.RecyclerViewScrollImpl;
import com.hihonor.auto.thirdapps.media.ui.layout.adapter.SelneTixListAdapter;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheModel;
import com.hihonor.auto.thirdapps.media.ui.view.BaseFrameLayout;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.GlideImageLoader;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.auto.utils.UiModeUtil;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.auto.widget.CircleImageView;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.velvidex.bean.QqAlbumQueueItem;
import com.velvidex.bean.QqSongQueueItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mediaqueue.MediaQueueHolder;

public class MediaListActivity extends MediaActivity implements View.OnClickListener {
    /**
     * Folder type that updateQueue compares with ObdeRexUtil.getFolderTypeFromMediaId(parentId);
     * for such folders the first song's album URI becomes the cached page title.
     */
    private static final int FOLDER_CODE = 202;

    /**
     * Value of the mediaListActivityType extra that marks the playing-queue page;
     * parseIntentParams derives playListPage from it, and it also turns off trimming, footer
     * paging and position saving elsewhere.
     */
    private static final String MEDIA_LIST_PLAY_LIST_ACTIVITY = "mediaListPLayListActivity";

    /**
     * The startFromWhere value this class puts on intents it sends to SelneTixActivity; when this
     * page itself was started with it, onBackClick only finishes.
     */
    private static final String MEDIA_LIST_ACTIVITY = "mediaListActivity";

    /**
     * Activity type for album lists; only with this type is albumTitle put into the queue request
     * bundles built by reloadData, loadMoreData and setupRecyclerView.
     */
    private static final String ACTIVITY_LIST_ALBUM_LIST = "MediaListAlbumList";

    private static final String LOG_TAG = "CarMediaActivity_List: ";

    /**
     * Change type handed to the adapter whenever a row's playing mark changes; every playing-state
     * update in this class uses it, and updatePlayingQueueState rejects an empty one.
     */
    private static final String UPDATE_PLAY_STATE = "updatePlayState";

    public RelativeLayout rootView;

    public BaseListRecyclerView recyclerView;

    public HwImageView headerIcon;

    public HwTextView headerTitle;

    public HwTextView headerSummary;

    public BaseFrameLayout rightControlLayout;

    public HwImageView rightControlButton;

    public HwTextView rightControlText;

    /**
     * Created lazily by updateQueue on the first page whose parentId matches mediaId; until then
     * the refresh paths that need it return early.
     */
    public SelneTixListAdapter adapter = null;

    public LinearLayoutManager layoutManager;

    /**
     * Header row with album icon, title, summary and play control; null when the detail page style
     * is "1" or there is neither subtitle nor description, unless updateHeaderFromQueue builds it
     * later.
     */
    public View headerView = null;

    /**
     * Footer row created together with the adapter; empty before then, so every footer update goes
     * through ifPresent.
     */
    public Optional<View> footerView = Optional.empty();

    /**
     * Rows held by this page in adapter order; pages are appended here, and the playing mark sits
     * on at most one entry.
     */
    public List<MediaQueueItem> queueItems = new ArrayList<>(10);

    /**
     * Id of the folder this page lists; queue results are accepted only when their parentId equals
     * it, and doPlayMedia plays it. The playing-queue page uses "0".
     */
    public String mediaId = "";

    public String albumTitle = "";

    public String albumSubTitle = "";

    public String albumDescription = "";

    public Uri albumIconUri;

    /**
     * Extras of the opened item, forwarded with play and page requests; parseIntentParams sets an
     * empty Bundle when there is no item.
     */
    public Bundle bundleExtra;

    /**
     * Set on the playing-queue page so the next loaded list scrolls to its playing row;
     * scrollRecyclerView clears it only when a list arrives without a playing row.
     */
    public boolean needFindPlayPos = false;

    /**
     * Whether the last page loaded with code 0 reported more pages; onScrollToBottom uses it to
     * choose between loading more and hiding the footer.
     */
    public boolean hasMoreData;

    public MediaQueueItem mediaQueueItem;

    public String activityType;

    /**
     * Index of the last page loaded with code 0; loadMoreData asks for the one after it. A failed
     * load leaves it unchanged, so the same page is requested again.
     */
    public int pageIndex;

    /**
     * True only for the playing-queue page; it changes back navigation and skips the details-page
     * bookkeeping in onResume and the position saving in the scroll listener.
     */
    public boolean playListPage = false;

    // init loading view
    public LinearLayout loadingLayout;

    // list loading view
    public LinearLayout recyclerLoadingLayout;

    public LinearLayout noContentLayout;

    public LinearLayout noNetworkLayout;

    public RelativeLayout abnormalRequestLayout;

    public HwButton reloadButton;

    public RelativeLayout toolbarLayout;

    public LinearLayout toolbarButtonLayout;

    public HwImageView toolbarButton;

    public HwTextView toolbarText;

    public FrameLayout iconLayout;

    /**
     * Selects which of the loading, no-network, no-content, request-failed or list views
     * updateLoadingState shows; it starts as LOADING.
     */
    public MediaAlbumListLoadingState loadingState = MediaAlbumListLoadingState.LOADING;

    /**
     * Receives the media client callbacks for this activity; it is registered through
     * connectMediaClient in initActivity under the dialog tag and unregistered in onMediaStop.
     */
    public final IMediaClientChangeListener clientChangeListener = new IMediaClientChangeListener() {
        @Override
        public void onMediaDataChange(MediaItemData mediaItemData) {
        }

        @Override
        public void onMediaDestroy() {
            LogUtils.logInfo(LOG_TAG, "onMediaDestroy");
            destroyMedia();
        }

        @Override
        public void onMediaUiChanged(SelneTixUiData selneTixUiData) {
            // Navigation info is required before any view is built; an empty list is treated like
            // missing data, so the page keeps its initial loading view.
            if (selneTixUiData == null || selneTixUiData.getNavigationInfos().isEmpty()) {
                LogUtils.logWarn(LOG_TAG, "onMediaUiChanged, data is null");
                return;
            }

            if (MediaListActivity.this.mediaStarted) {
                LogUtils.logInfo(LOG_TAG, "onMediaUiChanged, already init");
                return;
            }
            // View setup is posted to the main handler, and handleMediaConnected checks
            // mediaStarted again because setup may already have run by the time the posted task
            // executes.
            AppExecutors.getInstance()
                    .getMainHandler()
                    .post(
                            () -> {
                                handleMediaConnected();
                            });
        }

        @Override
        public void onPlayStateChange(
                PlayStateData playStateData, MediaPlayStateChangeType changeType) {
            // The client is needed as well as the payload because the parent and media ids are
            // read from the client's current item, not from playStateData.
            if (playStateData == null || MediaListActivity.this.mediaClient == null) {
                LogUtils.logWarn(
                        LOG_TAG, "onPlayStateChange, playStateData or mediaClient is null");
                return;
            }

            LogUtils.logInfo(
                    LOG_TAG,
                    "onPlayStateChange playState: "
                            + playStateData.getState()
                            + " changeType: "
                            + changeType);

            int playState = playStateData.getState();
            // For one hard-coded package only PLAYING and PAUSED states reach the UI; any other
            // state, such as buffering, is dropped here.
            if (TextUtils.equals(MediaListActivity.this.packageName, "com.baidu.netdisk")
                    && playState != PlaybackState.STATE_PLAYING
                    && playState != PlaybackState.STATE_PAUSED) {
                return;
            }
            // Only play-back or all-data changes move the playing mark and refresh icon and
            // control; other change types are just logged.
            if (changeType == MediaPlayStateChangeType.CHANGE_PLAY_BACK_STATE
                    || changeType == MediaPlayStateChangeType.CHANGE_ALL) {
                // The parent id comes from resolveParentId, so on the folder-bundle protocol (the
                // one whose requests use ObdeRexUtil) the playing song is matched against this
                // page's own id.
                updatePlayState(
                        MediaListActivity.this,
                        getParentIdOf(MediaListActivity.this,
                                MediaListActivity.this.mediaClient.getMediaItemData()),
                        MediaListActivity.this.mediaClient.getMediaItemData().getMediaId2(),
                        UPDATE_PLAY_STATE);
                MediaListActivity.this.updateAppIconAnimation();
                updateControlStatus(MediaListActivity.this);
            }
        }

        @Override
        public void onMediaSongChange(MediaItemData mediaItemData) {
            // The ids come from the item passed in, while updateControlStatus reads the client's
            // current item and state through isNowPlayingInList.
            if (MediaListActivity.this.mediaClient == null || mediaItemData == null) {
                LogUtils.logWarn(LOG_TAG, "onMediaSongChange, mediaItemData is null!");
                return;
            }

            LogUtils.logInfo(LOG_TAG, "onMediaSongChange");
            updateControlStatus(MediaListActivity.this);
            updatePlayState(
                    MediaListActivity.this,
                    getParentIdOf(MediaListActivity.this, mediaItemData),
                    mediaItemData.getMediaId2(),
                    UPDATE_PLAY_STATE);
            // On the ICC protocol the icon and its animation are refreshed 500 ms later on the
            // main handler; other protocols refresh them at once.
            if (MediaListActivity.this.mediaClient.getMediaProtocol() == MediaProtocol.ICC) {
                AppExecutors.getInstance().getMainHandler().postDelayed(
                        this::refreshAppIconState, 500L);
            } else {
                MediaListActivity.this.updateAppIcon();
                MediaListActivity.this.updateAppIconAnimation();
            }
        }

        @Override
        public void onSongProgressChange(int duration) {
        }

        @Override
        public void onPlayQueueChange(List<MediaQueueItem> queue) {
            LogUtils.logInfo(LOG_TAG, "onPlayQueueChange, queue: " + queue);
            if (queue == null) {
                LogUtils.logWarn(LOG_TAG, "onPlayQueueChange, queue is null");
                return;
            }
            // Only the playing-queue page mirrors queue changes; other list pages ignore them.
            if (MEDIA_LIST_PLAY_LIST_ACTIVITY.equals(MediaListActivity.this.activityType)) {
                setPlayingQueue(MediaListActivity.this, queue);
            }
        }

        @Override
        public void onLoadQueue(
                String parentId, List<MediaQueueItem> queue, int code, Bundle bundle) {
            if (mediaClient == null) {
                LogUtils.logWarn(LOG_TAG, "onLoadQueue, mediaClient is null");
                return;
            }
            // A result without parentId cannot be matched to a page, so it is dropped before the
            // header is touched.
            if (TextUtils.isEmpty(parentId) || queue == null) {
                LogUtils.logWarn(LOG_TAG, "onLoadQueue, param is null");
                return;
            }
            // The header goes first: if it is built here while the adapter is still null,
            // updateQueue then creates the adapter and attaches this new headerView.
            applyQueueHeader(MediaListActivity.this, bundle);
            // Each protocol reports paging under its own bundle keys; they are normalized to a
            // page index and a more-pages flag before applyQueuePage. An unknown protocol drops
            // the result.
            switch (MediaListActivity.this.mediaClient.getMediaProtocol()) {
                case UCAR:
                    boolean hasMore =
                            BundleUtil.getBoolean(bundle, "ucar.media.bundle.HAS_MORE");
                    int pageIndex =
                            BundleUtil.getInt(bundle, "ucar.media.bundle.PAGE_INDEX");
                    applyQueuePage(MediaListActivity.this, parentId, queue, code, pageIndex,
                            hasMore);
                    break;
                case QQ_MUSIC:
                    hasMore = BundleUtil.getBoolean(bundle, "hasMore");
                    pageIndex = BundleUtil.getInt(bundle, "page");
                    applyQueuePage(MediaListActivity.this, parentId, queue, code, pageIndex,
                            hasMore);
                    break;
                case HCC:
                    hasMore = BundleUtil.getBoolean(bundle, "HonorAuto.media.bundle.HAS_MORE");
                    pageIndex = BundleUtil.getInt(bundle, "HonorAuto.media.bundle.PAGE_INDEX");
                    applyQueuePage(MediaListActivity.this, parentId, queue, code, pageIndex,
                            hasMore);
                    break;
                case ICC:
                    // ICC gives only a page index (default 1) and a total row count, so the page
                    // count is a ceiling division. With 45 rows and page size 20: 45 / 20 = 2, the
                    // remainder 5 adds 1, giving 3 pages; page 2 has more, page 3 does not.
                    pageIndex = BundleUtil.getIntWithDefault(bundle,
                            "hicar.media.bundle.QUEUE_PAGE_INDEX", 1);
                    int totalSize = BundleUtil.getIntWithDefault(bundle,
                            "hicar.media.bundle.QUEUE_TOTAL_SIZE", 0);
                    int totalPageSize = totalSize
                            / MediaListActivity.this.mediaClient.getSelneTixUiData().getPageSize()
                            + (totalSize
                            % MediaListActivity.this.mediaClient.getSelneTixUiData().getPageSize()
                            == 0
                            ? 0
                            : 1);
                    hasMore = pageIndex < totalPageSize;
                    applyQueuePage(MediaListActivity.this, parentId, queue, code, pageIndex,
                            hasMore);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFavoriteChange(String itemId, boolean favorite) {
        }

        @Override
        public void onUpdateQueue(String parentId) {
            if (TextUtils.isEmpty(parentId)) {
                LogUtils.logWarn(LOG_TAG, "onUpdateQueue, parentId is empty");
                return;
            }

            // Only a refresh of this page's own folder reloads now; other ids are stored in
            // StatusCacheManager, and onResume of the page showing that id reloads it.
            if (TextUtils.equals(parentId, getCreateMediaId(MediaListActivity.this))) {
                reloadQueueData(MediaListActivity.this, parentId);
            } else {
                StatusCacheManager.getInstance().addNeedToUpdateParentId(parentId);
            }
        }

        @Override
        public void onCheckPayment(boolean isAlreadyPay, String requestId) {
            if (TextUtils.isEmpty(requestId)) {
                LogUtils.logWarn(LOG_TAG, "onCheckPayment, requestId is empty");
                return;
            }
            LogUtils.logInfo(LOG_TAG, "onCheckPayment, isAlreadyPaid: "
                    + isAlreadyPay + " requestId: " + requestId);
            // Only a paid result runs the task cached under requestId in this package's
            // StatusCacheModel; an unpaid result leaves the cache as it is.
            if (isAlreadyPay) {
                Optional<Runnable> task =
                        StatusCacheManager.getInstance()
                                .getStatusCacheModel(MediaListActivity.this.packageName)
                                .getAndRemoveCheckPaymentTask(requestId);
                task.ifPresent(Runnable::run);
            }
        }

        private void refreshAppIconState() {
            MediaListActivity.this.updateAppIcon();
            MediaListActivity.this.updateAppIconAnimation();
        }

        private void handleMediaConnected() {
            // Second check of mediaStarted, made on the main thread when the posted task runs, so
            // onMediaConnected does not build the views twice.
            if (MediaListActivity.this.mediaStarted) {
                LogUtils.logInfo(LOG_TAG, "handleMediaConnected, already init");
                return;
            }
            MediaListActivity.this.onMediaConnected();
        }

        @Override
        public void onDialog(Bundle bundle) {
            MediaListActivity.this.showOrHideMediaDialog(bundle);
        }
    };

    @Override
    public void onResume() {
        LogUtils.logInfo(LOG_TAG, "onResume");
        super.onResume();
        needBlurBg = true;
        MediaActivityManager.getInstance().moveActivityToTop(this);
        // The client is re-read from the package cache on every resume because onMediaStop sets it
        // to null; views are resynced only when setup has already run.
        mediaClient = StatusCacheManager.getInstance().getStatusCacheModel(packageName)
                .getMediaClient();
        if (mediaClient != null) {
            if (mediaStarted) {
                updateControlButton();
                updateAppIcon();
                updateAppIconAnimation();
                updatePlayingQueueState(
                        resolveParentId(mediaClient.getMediaItemData()),
                        mediaClient.getMediaItemData().getMediaId2(),
                        UPDATE_PLAY_STATE);
                // Only the first pending id equal to mediaId is consumed; it is removed and the
                // method returns at once, so the loop does not go on after the list changes. That
                // return also skips the details-page bookkeeping below.
                List<String> needToUpdateList =
                        StatusCacheManager.getInstance().getNeedToUpdateParentIds();
                if (!CommonUtils.isListEmpty(needToUpdateList)) {
                    for (String parentId : needToUpdateList) {
                        if (TextUtils.equals(mediaId, parentId)) {
                            updateQueueData(parentId);
                            needToUpdateList.remove(parentId);
                            return;
                        }
                    }
                }
            }
        }
        // Except on the playing-queue page, the cache records that the details page is in front,
        // which item it shows, and that it is the page the play screen returns to.
        if (!playListPage) {
            StatusCacheManager.getInstance()
                    .setCurrentPageById(packageName, StatusCacheModel.FocusPage.DETAILS_PAGE);
            MediaQueueHolder mediaQueueHolder = new MediaQueueHolder();
            mediaQueueHolder.setItem(mediaQueueItem);
            StatusCacheManager.getInstance()
                    .setDetailPageParentInfo(packageName, mediaQueueHolder);
            StatusCacheManager.getInstance().setPreviousPageOfPlayPage(packageName,
                    StatusCacheModel.FocusPage.DETAILS_PAGE);
        }
    }

    /**
     * Back goes to the play screen from the playing-queue page and to SelneTixActivity when that
     * is the origin; a page started by another list page only finishes, and any other origin opens
     * SelneTixActivity reordered to front, marked as coming from here. Every path ends in
     * finish().
     */
    @Override
    public void onBackClick() {
        LogUtils.logInfo(LOG_TAG, "doClickBack, startFromWhere: "
                + startFromWhere + " mIsPlayListPage: " + playListPage);
        if (playListPage) {
            startTargetActivity(this, MediaPlayActivity.class);
        } else if ("selneTixActivity".equals(startFromWhere)) {
            startTargetActivity(this, SelneTixActivity.class);
        } else {
            if (MEDIA_LIST_ACTIVITY.equals(startFromWhere)) {
                finish();
                return;
            }
            Intent intent = new Intent(this, SelneTixActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("packageName", packageName);
            intent.putExtra("startFromWhere", MEDIA_LIST_ACTIVITY);
            ComponentUtils.startActivitySafely(this, intent);
        }
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        needBlurBg = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logInfo(
                LOG_TAG, "onNewIntent: " + mediaQueueItem + ", pkgName=" + packageName);
        if (intent == null) {
            return;
        }
        // The page is rebuilt only when the new intent carries an item whose id differs from the
        // current one, or there is no current item; an intent without the item extra changes
        // nothing.
        IntentUtil.<MediaQueueItem>getParcelableExtra(intent, "mediaQueueItem")
                .ifPresent(
                        mediaQueueItem -> {
                            if (this.mediaQueueItem == null || !TextUtils.equals(
                                    mediaQueueItem.getItemId(), this.mediaQueueItem.getItemId())) {
                                initActivity(intent);
                            }
                        });
    }

    @Override
    public void onClick(View view) {
        // Without a client every click is ignored, the toolbar back button included.
        if (mediaClient == null) {
            LogUtils.logWarn(LOG_TAG, "mediaClient is null");
            return;
        }
        if (view == null) {
            LogUtils.logWarn(LOG_TAG, "view is null");
            return;
        }
        int viewId = view.getId();
        LogUtils.logInfo(LOG_TAG, "doHandleClick, view: " + view);
        // Toolbar back goes back, the app icon opens the play screen, the header row and both
        // control views toggle play, and the reload button asks for the first page again.
        if (viewId == R.id.media_list_toolbar_button_layout) {
            onBackClick();
            return;
        } else if (viewId == R.id.media_list_icon_layout
                || viewId == R.id.media_list_icon) {
            startPlayActivity();
            return;
        } else if (viewId == R.id.media_list_first_view_layout
                || viewId == R.id.media_list_right_control_layout
                || viewId == R.id.media_list_right_control_layout_mask) {
            doPlayMedia();
            return;
        } else if (viewId == R.id.media_reload) {
            reloadData();
            return;
        } else {
            LogUtils.logWarn(LOG_TAG, "on click, no need handle, view: " + view);
        }
    }

    /**
     * Detaches from the client under the dialog tag and marks the page unstarted; onResume
     * re-reads the client, and with mediaStarted false a later onMediaUiChanged can run setup
     * again.
     */
    @Override
    public void onMediaStop() {
        LogUtils.logInfo(LOG_TAG, "doDestroyActivity...");
        if (mediaClient != null) {
            mediaClient.unregisterClientChangeListener(getDialogTag());
            mediaClient = null;
        }
        mediaStarted = false;
        MediaActivityManager.getInstance().removeActivity(this);
    }

    /**
     * Reapplies colors and drawables from the given display context to the views that exist; each
     * helper skips null views, so before onMediaConnected only the root and loading views change.
     */
    @Override
    public void onContextReady(final Context autoDisplayContext) {
        if (autoDisplayContext == null || mediaClient == null) {
            LogUtils.logWarn(LOG_TAG, "onThemeModeChanged, param is null");
            return;
        }

        if (rootView != null) {
            rootView.setBackgroundColor(autoDisplayContext.getColor(
                    R.color.magic_color_bg_cardview));
        }
        applyToolbarTheme(autoDisplayContext);
        applyHeaderColors(autoDisplayContext);
        if (adapter != null) {
            adapter.onThemeModeChanged();
        }
        applyEmptyStateColors(autoDisplayContext);
    }

    /**
     * The launch intent drives the first build once the media side is ready.
     */
    @Override
    public void onMediaReady() {
        initActivity(getIntent());
    }

    /**
     * Builds the list UI once the client has navigation data. The empty-state views and the
     * recycler view must exist before updateLoadingState, which toggles all of them, and
     * initToolbar must run before toolbarLayout schedules delayedTask.
     */
    @Override
    public void onMediaConnected() {
        LogUtils.logInfo(LOG_TAG, "initMediaView start...");
        if (mediaClient == null) {
            LogUtils.logWarn(LOG_TAG, "initMediaView, mediaClient is null");
            return;
        }
        if (mediaClient.getSelneTixUiData() == null
                || mediaClient.getSelneTixUiData().getNavigationInfos().isEmpty()) {
            LogUtils.logWarn(LOG_TAG, "initMediaView, ui data is null");
            return;
        }

        // The playing-queue page scrolls to its playing row when its first list is shown.
        if (TextUtils.equals(MEDIA_LIST_PLAY_LIST_ACTIVITY, activityType)) {
            needFindPlayPos = true;
        }

        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        backgroundView = (HwImageView) findViewById(R.id.media_activity_bg);
        initRecyclerLoadingView();
        initNoContentView();
        initNoNetworkView();
        initAbnormalRequestView();
        initReloadButton();
        initToolbar();
        initRecyclerView();
        updateLoadingState();
        // Set only after every view exists; the listener callbacks read it to avoid building
        // twice.
        mediaStarted = true;
        // Removing before posting leaves at most one delayedTask pending on toolbarLayout if setup
        // runs again.
        toolbarLayout.removeCallbacks(delayedTask);
        toolbarLayout.postDelayed(delayedTask, 1000L);
    }

    private void setMediaQueueItem(MediaQueueItem item) {
        this.mediaQueueItem = item;
    }

    private void setFooterView(View view) {
        adapter.setFooterView(view);
    }

    /**
     * Gives every row startMargin on both sides and gutter below with no top offset, so rows are
     * inset from both edges and separated by one gutter.
     */
    public class MediaListItemDecoration extends RecyclerView.ItemDecoration {
        public int startMargin;

        public int gutter;

        public MediaListItemDecoration(int startMargin, int gutter) {
            this.startMargin = startMargin;
            this.gutter = gutter;
            LogUtils.logInfo("MediaListItemDecoration: ",
                    "startMargin: " + startMargin + " mGutter: " + gutter);
        }

        @Override
        public void getItemOffsets(
                @NonNull Rect outRect,
                @NonNull View view,
                @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
            outRect.set(startMargin, 0, startMargin, gutter);
        }
    }

    /**
     * Play/pause toggle for the whole folder: pauses when this folder is playing, otherwise plays
     * mediaId with bundleExtra, going through MediaActivityUtils.doCheckPayment with playMedia as
     * callback when the item needs payment.
     */
    public final void doPlayMedia() {
        LogUtils.logInfo(LOG_TAG, "doPlayMedia, isNowPlayingInList: " + isNowPlayingInList()
                + " mMediaQueueItem: " + mediaQueueItem + " mCreateMediaId: " + mediaId);
        if (isNowPlayingInList()) {
            mediaClient.pauseMedia();
        } else {
            if (mediaQueueItem != null && mediaQueueItem.isNeedPayment()) {
                MediaActivityUtils.doCheckPayment(packageName, mediaId, bundleExtra, mediaClient,
                        this::playMedia);
            } else {
                mediaClient.playFromMediaId(mediaId, bundleExtra);
            }
        }
    }

    /**
     * Payment callback; the client is checked again because onMediaStop may have cleared it before
     * the callback runs.
     */
    private void playMedia() {
        if (mediaClient != null) {
            mediaClient.playFromMediaId(mediaId, bundleExtra);
        }
    }

    /**
     * True when the current item's parent id equals mediaId after every slash is removed from
     * both, and the state is PLAYING. For example "album/12" and "album12/" both become "album12"
     * and match. An empty mediaId never matches.
     */
    public final boolean isNowPlayingInList() {
        return mediaClient != null
                && mediaClient.getMediaItemData() != null
                && !TextUtils.isEmpty(mediaId)
                && TextUtils.equals(
                mediaId.replace("/", ""),
                mediaClient.getMediaItemData().getParentId().replace("/", ""))
                && mediaClient.getPlayStateData().getState() == PlaybackState.STATE_PLAYING;
    }

    /**
     * Asks for the first page again, using getMediaProtocolType() as the page index just as
     * setupRecyclerView does; the result arrives through onLoadQueue. No extras are sent on this
     * request.
     */
    public final void reloadData() {
        if (mediaClient == null) {
            LogUtils.logWarn(LOG_TAG, "reLoadData, mMediaClient is null");
            return;
        }
        LogUtils.logInfo(LOG_TAG, "reLoadData");
        mediaClient.loadQueue(
                MediaCommonUtil.createQueueBundle(
                        mediaId,
                        getMediaProtocolType(),
                        mediaClient.getSelneTixUiData().getPageSize(),
                        MediaListActivity.ACTIVITY_LIST_ALBUM_LIST.equals(activityType)
                                ? albumTitle : "",
                        null,
                        mediaClient.getMediaProtocol()));
    }

    /**
     * Requests the page after the last one that loaded with code 0.
     */
    public final void loadMoreData() {
        if (mediaClient == null) {
            LogUtils.logWarn(LOG_TAG, "loadMoreData, mMediaClient is null");
            return;
        }
        LogUtils.logInfo(LOG_TAG, "loadQueue loadMoreData Id: "
                + mediaId + " page: " + (pageIndex + 1));
        // The folder-bundle protocol takes only id and page; other protocols also get the page
        // size, the album title on album lists, and bundleExtra.
        if (mediaClient.getMediaProtocol() == MediaProtocol.QQ_MUSIC) {
            mediaClient.loadQueue(ObdeRexUtil.buildFolderBundle(mediaId, pageIndex + 1));
        } else {
            mediaClient.loadQueue(MediaCommonUtil.createQueueBundle(
                    mediaId,
                    pageIndex + 1,
                    mediaClient.getSelneTixUiData().getPageSize(),
                    MediaListActivity.ACTIVITY_LIST_ALBUM_LIST.equals(activityType)
                            ? albumTitle : "",
                    bundleExtra,
                    mediaClient.getMediaProtocol()));
        }
    }

    /**
     * Fills the header from the album fields; the icon falls back to the default media icon for
     * the current dark or light mode.
     */
    public final void refreshHeadViewData() {
        LogUtils.logInfo(LOG_TAG, " refreshHeadViewData start...");
        boolean isDarkMode = ThemeConfigManager.getInstance().isDarkMode();
        if (albumIconUri != null && headerIcon != null) {
            GlideImageLoader.loadImageToView(
                    this,
                    albumIconUri.toString(),
                    MediaCommonUtil.getDefaultMediaIcon(isDarkMode),
                    headerIcon);
        }

        headerTitle.setText(albumTitle);
        // An empty description hides the summary, and nothing in this method makes it visible
        // again.
        if (TextUtils.isEmpty(albumDescription)) {
            headerSummary.setVisibility(View.GONE);
        } else {
            headerSummary.setText(albumDescription);
        }
    }

    /**
     * Applies detail subtitle and description from a queue result, but only on the ICC protocol or
     * for one hard-coded package. Before setup the values are just stored, and initRecyclerView
     * later decides from them whether to build the header.
     */
    public final void updateHeaderFromQueue(Bundle bundle) {
        if (mediaClient.getMediaProtocol() != MediaProtocol.ICC
                && !TextUtils.equals(packageName, "com.baidu.netdisk")) {
            return;
        }
        String subTitle = BundleUtil.getString(bundle, "hicar.media.bundle.QUEUE_DETAIL_SUB_TITLE");
        String description =
                BundleUtil.getString(bundle, "hicar.media.bundle.QUEUE_DETAIL_DESCRIPTION");
        LogUtils.logInfo(LOG_TAG, "updateHeaderViewDataFromQueue, subTitle: " + subTitle
                + " description: " + description);
        // An empty subtitle keeps the current header, except for the hard-coded package, which
        // accepts empty values.
        if (TextUtils.isEmpty(subTitle) && !TextUtils.equals(packageName, "com.baidu.netdisk")) {
            LogUtils.logInfo(LOG_TAG, "updateHeaderViewDataFromQueue, subTitle is null");
            return;
        }
        albumSubTitle = subTitle;
        albumDescription = description;
        // After setup, a missing header is built now and attached to the adapter if it exists; an
        // existing header is refilled in place.
        if (mediaStarted) {
            if (headerView == null) {
                LogUtils.logInfo(LOG_TAG, "refreshHeadViewData, isInitSuccess and head view is null");
                createListHeaderView(recyclerView);
                if (adapter != null) {
                    adapter.setHeaderView(headerView);
                }
                return;
            }
            LogUtils.logInfo(LOG_TAG, "updateHeaderViewParams, isInitSuccess and head view has init");
            refreshHeadViewData();
        }
    }

    /**
     * Replaces all rows with the new playing queue and re-marks the playing row; queueItems gets
     * the same items in the same order as the adapter, so index-based row updates line up.
     */
    public final void refreshPlayingQueueData(List<MediaQueueItem> mediaQueueItemList) {
        if (mediaClient == null) {
            LogUtils.logWarn(LOG_TAG, "refreshPlayingQueueData, mediaClient is null");
            return;
        }
        if (adapter == null) {
            LogUtils.logWarn(
                    LOG_TAG, "refreshPlayingQueueData, this adapter is not exist or data is null");
            return;
        }
        queueItems.clear();
        queueItems.addAll(mediaQueueItemList);
        adapter.setRecyclerViewData(mediaQueueItemList);
        updatePlayingQueueState(
                resolveParentId(mediaClient.getMediaItemData()),
                mediaClient.getMediaItemData().getMediaId2(),
                UPDATE_PLAY_STATE);
    }

    /**
     * Restores a list position after a page arrives. On the playing-queue page the first playing
     * row wins and the method returns. Otherwise, while isNeedScroll holds, it scrolls to the
     * cached details position once enough rows are loaded and keeps requesting further pages; each
     * finishing path clears the cached flag so the restore happens once.
     */
    public final void scrollRecyclerView(
            List<MediaQueueItem> mediaQueueItemList,
            int code,
            int pageIndex,
            int pageSize,
            boolean isHasMoreData) {
        LogUtils.logInfo(
                LOG_TAG,
                "scrollRecyclerView, pageIndex: "
                        + pageIndex
                        + " pageSize: "
                        + pageSize
                        + " mIsNeedFindPlayPos: "
                        + needFindPlayPos
                        + " isHasMoreData: "
                        + isHasMoreData);
        // The flag stays set after a successful scroll, so the next list to arrive also jumps to
        // its playing row; it is cleared only when a list has no playing row.
        if (needFindPlayPos) {
            for (int i = 0; i < mediaQueueItemList.size(); i++) {
                if (isItemPlaying(mediaQueueItemList.get(i))) {
                    LogUtils.logInfo(LOG_TAG, "scrollRecyclerView scrollToPosition index: " + i);
                    layoutManager.scrollToPosition(i);
                    return;
                }
            }
            needFindPlayPos = false;
        }

        // Clearing the flag here also ends any pending restore when the page does not qualify.
        if (!isNeedScroll()) {
            StatusCacheManager.getInstance().getStatusCacheModel(packageName)
                    .setPaymentChecked(false);
            return;
        }
        int savePosition =
                StatusCacheManager.getInstance()
                        .getStatusCacheModel(packageName)
                        .getDetailPagePosition();
        // The scroll fires once the loaded rows reach the saved position. With pageSize 20 and a
        // saved position of 45, it fires when the page holding rows 40 to 59 arrives. A negative
        // saved position never scrolls.
        if (savePosition >= 0 && savePosition < mediaQueueItemList.size()) {
            LogUtils.logInfo(
                    LOG_TAG,
                    "scrollRecyclerView, pageSize: "
                            + pageSize
                            + " pageIndex: "
                            + pageIndex
                            + " scroll to position: "
                            + savePosition);
            layoutManager.scrollToPosition(savePosition);
            StatusCacheManager.getInstance().getStatusCacheModel(packageName)
                    .setPaymentChecked(false);
        }

        // Without further pages the restore stops here, even when the saved position was beyond
        // the loaded rows.
        if (!isHasMoreData) {
            StatusCacheManager.getInstance().getStatusCacheModel(packageName)
                    .setPaymentChecked(false);
            return;
        }
        String id = mediaId;
        LogUtils.logInfo(LOG_TAG,
                "scrollRecyclerView,loadQueue need scroll Id: " + id + " page: " + (pageIndex + 1));
        // The next page is requested only after a successful load (code 0). Pages thus chain until
        // the saved position is reached; once the scroll clears the flag, this call still asks for
        // one more page, and the chain ends when that page arrives.
        if (code == 0) {
            mediaClient.loadQueue(
                    MediaCommonUtil.createQueueBundle(
                            mediaId,
                            pageIndex + 1,
                            mediaClient.getSelneTixUiData().getPageSize(),
                            "",
                            bundleExtra,
                            mediaClient.getMediaProtocol()));
        }
    }

    /**
     * Opens the play screen reordered to front, marked as coming from a list page; on the
     * playing-queue page it also calls startTargetActivity for the play screen and finishes this
     * page.
     */
    public final void startPlayActivity() {
        LogUtils.logInfo(LOG_TAG, "startPlayActivity");
        Intent intent = new Intent(this, MediaPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("packageName", packageName);
        intent.putExtra("startFromWhere", "mediaListActivity");
        ComponentUtils.startActivitySafely(this, intent);
        if (playListPage) {
            startTargetActivity(this, MediaPlayActivity.class);
            finish();
        }
    }

    /**
     * Position restore applies only to a details page reopened from the play screen while the
     * package's cached paymentChecked flag is set.
     */
    public final boolean isNeedScroll() {
        LogUtils.logInfo(
                LOG_TAG,
                "isNeedScroll, mIsPlayListPage: "
                        + playListPage
                        + " isDetailPageScrollFlag: "
                        + StatusCacheManager.getInstance()
                        .getStatusCacheModel(packageName).isPaymentChecked()
                        + " mStartFromWhere: "
                        + startFromWhere);
        return !playListPage
                && StatusCacheManager.getInstance().getStatusCacheModel(packageName)
                .isPaymentChecked()
                && TextUtils.equals("mediaPlayActivity", startFromWhere);
    }

    /**
     * Copies the intent extras into the page fields. Without an item only the playing-queue type
     * gets values, the localized play-list title and id "0"; other types keep their previous
     * mediaId, which is "" on the first call.
     */
    public final void parseIntentParams(Intent intent) {
        packageName = IntentUtil.getStringExtra(intent, "packageName");
        activityType =
                IntentUtil.getStringExtra(intent, "mediaListActivityType");
        playListPage = MEDIA_LIST_PLAY_LIST_ACTIVITY.equals(activityType);
        startFromWhere = IntentUtil.getStringExtra(intent, "startFromWhere");
        IntentUtil.<MediaQueueItem>getParcelableExtra(intent, "mediaQueueItem")
                .ifPresent(this::setMediaQueueItem);
        LogUtils.logInfo(LOG_TAG, "mediaQueueItem: "
                + mediaQueueItem + ", pkgName=" + packageName);
        if (mediaQueueItem != null) {
            // A QqAlbumQueueItem gets its id from its folder info and its icon from a picture URL;
            // other items use their own id, title and optional icon URI.
            if (mediaQueueItem instanceof QqAlbumQueueItem) {
                QqAlbumQueueItem item = (QqAlbumQueueItem) mediaQueueItem;
                mediaId = ObdeRexUtil.createMediaId(item.getFolderInfo());
                albumTitle = item.getMainTitle();
                albumSubTitle = item.getSubTitle();
                albumIconUri = Uri.parse(item.getPicUrl());
            } else {
                mediaId = mediaQueueItem.getItemId();
                albumTitle = mediaQueueItem.getTitle();
                albumSubTitle = mediaQueueItem.getSubTitle();
                albumIconUri = mediaQueueItem.getIconUri().orElse(null);
            }
            bundleExtra = mediaQueueItem.getExtras();
            albumDescription = mediaQueueItem.getDescription();
            LogUtils.logInfo(
                    LOG_TAG, "mCreateMediaId: "
                            + mediaId
                            + " mAlbumTitle: "
                            + albumTitle
                            + " mAlbumDescription: "
                            + albumDescription
                            + " mAlbumIconUrl: "
                            + albumIconUri
                            + " mBundleExtra: "
                            + bundleExtra);
        } else {
            bundleExtra = new Bundle();
            if (TextUtils.isEmpty(activityType)) {
                LogUtils.logWarn(LOG_TAG, "updateBaseParams wrong, mActivityType is null");
                return;
            }
            LogUtils.logInfo(
                    LOG_TAG, "updateBaseParams, mMediaQueueItem is null, mActivityType: "
                            + activityType);
            // playing list page
            if (TextUtils.equals(MEDIA_LIST_PLAY_LIST_ACTIVITY, activityType)) {
                albumTitle = getString(R.string.media_play_list);
                mediaId = "0";
            }
        }
    }

    /**
     * Rebuilds the whole content view, reparses the intent and opens a client connection under a
     * new random ten-character dialog tag; it runs from onMediaReady and again from onNewIntent
     * when the item changes. A null intent finishes the page.
     */
    public void initActivity(Intent intent) {
        LogUtils.logInfo(LOG_TAG, "doCreateActivity start...");
        if (intent == null) {
            LogUtils.logWarn(LOG_TAG, "intent is null");
            finish();
            return;
        }

        // The layout must be set before the intent is parsed and before any findViewById below.
        setContentView(R.layout.activity_media_list);
        rootView = findViewById(R.id.media_list_root_view);
        parseIntentParams(intent);

        // init loading view
        loadingLayout = findViewById(R.id.media_loading_layout);
        MediaActivityUtils.initLoadingParams(
                findViewById(R.id.media_loading), findViewById(R.id.media_loading_text));

        String dialogTag = CommonUtils.randomString(10);
        setDialogTag(dialogTag);
        LogUtils.logInfo(LOG_TAG, "tag: " + dialogTag);
        MediaActivityManager.getInstance().addActivity(this);
        connectMediaClient(clientChangeListener, dialogTag);
    }

    /**
     * Finds the list, attaches the scrollbar and starts the first load before deciding on the
     * header.
     */
    public final void initRecyclerView() {
        loadingLayout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.media_list_recycler_view);
        HwScrollbarView scrollBar = findViewById(R.id.media_list_scrollbar_view);
        com.hihonor.uikit.hwscrollbarview.widget.a_2.e(recyclerView, scrollBar);
        setupRecyclerView();
        // The header is built only when the UI data's detail page style is not "1" and there is a
        // subtitle or description to show; otherwise headerView is reset so the adapter gets no
        // header.
        if (!TextUtils.equals("1",
                mediaClient.getSelneTixUiData().getDetailPageStyle())
                && (!TextUtils.isEmpty(albumSubTitle) || !TextUtils.isEmpty(albumDescription))) {
            this.headerView = createListHeaderView(recyclerView);
        } else {
            headerView = null;
        }
    }

    /**
     * Sets layout and decoration, then starts the first load. Every request here uses
     * getMediaProtocolType() as the first page index, and other pages get their result through
     * onLoadQueue.
     */
    public final void setupRecyclerView() {
        RecyclerView.ItemDecoration decoration =
                new MediaListItemDecoration(
                        ScreenConfig.getInstance().getLayoutConfig().getHorizontalMargin(),
                        ScreenConfig.getInstance().getLayoutConfig().getGutter());
        recyclerView.addItemDecoration(decoration);

        layoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // With a cache size of zero, rows scrolled off screen are not kept bound for reuse;
        // returning rows are rebound by the adapter.
        recyclerView.setItemViewCacheSize(0);

        LogUtils.logInfo(LOG_TAG, "loadQueue first page id: " + mediaId);
        // The playing-queue page sends no request: the client's current playing queue goes
        // straight into updateQueue as a successful first page with no more pages.
        if (TextUtils.equals(activityType, MEDIA_LIST_PLAY_LIST_ACTIVITY)) {
            List<MediaQueueItem> queueItemList = mediaClient.getPlayingQueue();
            LogUtils.logInfo(
                    LOG_TAG,
                    "queueItemList: "
                            + queueItemList
                            + " size: "
                            + (queueItemList == null ? null : queueItemList.size()));

            updateQueue(mediaId, mediaClient.getPlayingQueue(), 0, getMediaProtocolType(), false);
        } else {
            Bundle bundle;
            if (mediaClient.getMediaProtocol() == MediaProtocol.QQ_MUSIC) {
                bundle = ObdeRexUtil.buildFolderBundle(mediaId, getMediaProtocolType());
            } else {
                bundle = MediaCommonUtil.createQueueBundle(mediaId, getMediaProtocolType(),
                        mediaClient.getSelneTixUiData().getPageSize(),
                        MediaListActivity.ACTIVITY_LIST_ALBUM_LIST.equals(activityType)
                                ? albumTitle : "", bundleExtra,
                        mediaClient.getMediaProtocol());
            }
            // Protocols other than ICC and the folder-bundle one also get the opened item's media
            // description; this path needs mediaQueueItem to be set.
            if (mediaClient.getMediaProtocol() != MediaProtocol.ICC
                    && mediaClient.getMediaProtocol() != MediaProtocol.QQ_MUSIC) {
                bundle.putParcelable(
                        "HonorAuto.media.bundle.MEDIA_DESCRIPTION",
                        mediaQueueItem.getMediaDescription());
            }
            mediaClient.loadQueue(bundle);
        }
    }

    /**
     * Sizes the app icon from the layout config and loads it; it runs after initIconAnimation has
     * created iconAnimator, so the animator can target the icon.
     */
    public final void initIconView() {
        appIconView = (CircleImageView) findViewById(R.id.media_list_icon);
        placeholderIconView = (CircleImageView) findViewById(R.id.media_icon_layout_mask);
        if (appIconView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) appIconView.getLayoutParams();
            params.width = ScreenConfig.getInstance().getLayoutConfig().getIconSize();
            params.height = ScreenConfig.getInstance().getLayoutConfig().getIconSize();
            appIconView.setLayoutParams(params);
        }
        // Without a package name no icon is loaded and the animator gets no target.
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.logInfo(LOG_TAG, "initIconParams, package name is null");
            return;
        }

        updateAppIcon();
        if (iconAnimator != null) {
            iconAnimator.setTarget(appIconView);
        }
    }

    /**
     * Sizes the toolbar to full width inside the horizontal margin on each side, then sets up the
     * back button area, the title text and the icon animation.
     */
    public final void initToolbar() {
        toolbarLayout = findViewById(R.id.media_list_toolbar_layout);
        toolbarLayout.setVisibility(View.VISIBLE);
        if (toolbarLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) toolbarLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ScreenConfig.getInstance().getLayoutConfig().getToolbarHeight();
            params.setMargins(
                    ScreenConfig.getInstance().getLayoutConfig().getHorizontalMargin(),
                    0,
                    ScreenConfig.getInstance().getLayoutConfig().getHorizontalMargin(),
                    0);
            toolbarLayout.setLayoutParams(params);
        }

        toolbarButtonLayout = findViewById(R.id.media_list_toolbar_button_layout);
        if (toolbarButtonLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) toolbarButtonLayout.getLayoutParams();
            params.height = ScreenConfig.getInstance().getLayoutConfig().getToolbarButtonSize();
            params.width = ScreenConfig.getInstance().getLayoutConfig().getToolbarButtonSize();
            toolbarButtonLayout.setLayoutParams(params);
        }
        toolbarButtonLayout.setOnClickListener(this);

        toolbarButton = findViewById(R.id.media_list_toolbar_button);
        ViewGroup.LayoutParams layoutParams = toolbarButton.getLayoutParams();
        // The back image is half the button area: a 48 px button gets a 24 px image.
        layoutParams.width =
                ScreenConfig.getInstance().getLayoutConfig().getToolbarButtonSize() / 2;
        layoutParams.height =
                ScreenConfig.getInstance().getLayoutConfig().getToolbarButtonSize() / 2;
        toolbarButton.setLayoutParams(layoutParams);

        // toolbarText
        initToolbarText();

        initIconAnimation();
    }

    /**
     * Width and pixel text size come from ScreenConfig; the text is albumTitle as parsed from the
     * intent.
     */
    public final void initToolbarText() {
        toolbarText = findViewById(R.id.media_list_toolbar_text);
        if (toolbarText.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) toolbarText.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ScreenConfig.getInstance().getLayoutConfig().getTitleWidth();
            toolbarText.setLayoutParams(params);
        }
        toolbarText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ScreenConfig.getInstance().getLayoutConfig().getTitleTextSize());
        LogUtils.logInfo(LOG_TAG, "initToolbarTextLayout， mAlbumTitle： " + albumTitle);
        toolbarText.setText(albumTitle);
    }

    /**
     * Keeps the inflated animator only when it is an ObjectAnimator; it is loaded before
     * initIconView so that method can set appIconView as its target.
     */
    public final void initIconAnimation() {
        Animator animator = AnimatorInflater.loadAnimator(this, R.animator.media_pic_animator);
        if (animator instanceof ObjectAnimator) {
            iconAnimator = (ObjectAnimator) animator;
        }
        // init iconLayout
        iconLayout = findViewById(R.id.media_list_icon_layout);
        iconLayout.setOnClickListener(this);
        // Margins and corner clipping are applied only when the icon layout sits in a
        // RelativeLayout.
        if (iconLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) iconLayout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setMargins(
                    0, ScreenConfig.getInstance().getLayoutConfig().getTopMargin(), 0, 0);
            iconLayout.setLayoutParams(params);
            ViewUtil.clipViewRadius(
                    iconLayout, ScreenConfig.getInstance().getLayoutConfig().getCornerRadius());
        }

        // init icon and mask icon
        initIconView();
        updateAppIconAnimation();
    }

    /**
     * The list loading view starts hidden; updateLoadingState shows it for the LOADING state.
     */
    public final void initRecyclerLoadingView() {
        recyclerLoadingLayout = findViewById(R.id.media_recycler_list_loading_layout);
        MediaActivityUtils.initLoadingParams(
                findViewById(R.id.media_recycler_list_loading),
                findViewById(R.id.media_recycler_list_loading_text));
        recyclerLoadingLayout.setVisibility(View.GONE);
    }

    public final void initReloadButton() {
        reloadButton = findViewById(R.id.media_reload);
        reloadButton.setOnClickListener(this);
    }

    /**
     * This and the next two empty-state views keep their layout visibility until
     * updateLoadingState runs right after them in onMediaConnected.
     */
    public final void initAbnormalRequestView() {
        abnormalRequestLayout = findViewById(R.id.media_abnormal_request_layout);
        MediaActivityUtils.initLoadingParams(
                findViewById(R.id.media_abnormal_request),
                findViewById(R.id.media_abnormal_request_text));
    }

    public final void initNoNetworkView() {
        noNetworkLayout = findViewById(R.id.media_no_network_layout);
        MediaActivityUtils.initLoadingParams(
                findViewById(R.id.media_no_network), findViewById(R.id.media_no_network_text));
    }

    public final void initNoContentView() {
        noContentLayout = findViewById(R.id.media_no_content_layout);
        MediaActivityUtils.initLoadingParams(
                findViewById(R.id.media_no_content), findViewById(R.id.media_no_content_text));
    }

    /**
     * Inflates the header without attaching it, since the adapter places it as a row, wires its
     * three click targets to onClick and fills it.
     */
    public final View createListHeaderView(HwRecyclerView recyclerView) {
        LogUtils.logInfo(LOG_TAG, "createListHeaderView");
        // The view is stored in the field too, so callers that ignore the return value still see
        // it.
        headerView =
                LayoutInflater.from(this)
                        .inflate(R.layout.media_list_header_view, recyclerView, false);
        headerIcon = headerView.findViewById(R.id.media_list_first_icon);
        headerTitle = headerView.findViewById(R.id.media_list_first_title);
        headerSummary = headerView.findViewById(R.id.media_list_first_summary);
        rightControlLayout = headerView.findViewById(R.id.media_list_right_control_layout);
        // Half the control width as radius rounds the ends fully: a 120 px control gets 60 px
        // corners.
        ViewUtil.clipViewRadius(
                rightControlLayout,
                ScreenConfig.getInstance().getLayoutConfig().getControlWidth() / 2);
        rightControlLayout.setOnClickListener(this);
        rightControlButton = headerView.findViewById(R.id.media_list_right_control_button);
        rightControlText = headerView.findViewById(R.id.media_list_right_control_text);
        updateControlButton();
        LinearLayout headerLayout = headerView.findViewById(R.id.media_list_first_view_layout);
        HwImageView rightControlLayoutMask =
                headerView.findViewById(R.id.media_list_right_control_layout_mask);
        rightControlLayoutMask.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        refreshHeadViewData();
        return headerView;
    }

    /**
     * Matches the row's item id against the current item's getMediaId2() and needs state PLAYING;
     * a paused current item matches no row.
     */
    public final boolean isItemPlaying(MediaQueueItem item) {
        if (mediaClient == null || item == null) {
            LogUtils.logWarn(LOG_TAG, "isItemPlaying, param is null");
            return false;
        }
        return item.getItemId().equals(mediaClient.getMediaItemData().getMediaId2())
                && mediaClient.getPlayStateData().getState() == PlaybackState.STATE_PLAYING;
    }

    /**
     * Shows pause text and icon when this folder is playing, play otherwise; drawables come from
     * the auto display context when present, else from the activity. Does nothing before the
     * header exists.
     */
    public final void updateControlButton() {
        if (rightControlButton == null || rightControlText == null) {
            LogUtils.logWarn(LOG_TAG, "updateControlParams, param is null");
            return;
        }
        if (isNowPlayingInList()) {
            rightControlText.setText(R.string.media_list_pause_tip);
            rightControlButton.setBackground(
                    AppCompatResources.getDrawable(
                            AutoDisplayUtils.getAutoDisplayContext().orElse(this),
                            R.drawable.ic_svg_pause));
        } else {
            rightControlText.setText(R.string.media_list_play_tip);
            rightControlButton.setBackground(
                    AppCompatResources.getDrawable(
                            AutoDisplayUtils.getAutoDisplayContext().orElse(this),
                            R.drawable.ic_svg_play));
        }
    }

    /**
     * Exactly one of the five views is visible per state; any state without its own case,
     * LOADING_SUCCESS included, shows the list.
     */
    public final void updateLoadingState() {
        if (recyclerLoadingLayout == null || noContentLayout == null || noNetworkLayout == null) {
            LogUtils.logWarn(LOG_TAG, "updateLoadingState, view is null");
            return;
        }
        switch (loadingState) {
            case LOADING:
                recyclerLoadingLayout.setVisibility(View.VISIBLE);
                noNetworkLayout.setVisibility(View.GONE);
                noContentLayout.setVisibility(View.GONE);
                abnormalRequestLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                break;
            case NO_NETWORK:
                recyclerLoadingLayout.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.VISIBLE);
                noContentLayout.setVisibility(View.GONE);
                abnormalRequestLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                break;
            case NO_CONTENT:
                recyclerLoadingLayout.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.GONE);
                noContentLayout.setVisibility(View.VISIBLE);
                abnormalRequestLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                break;
            case REQUEST_FAILED:
                recyclerLoadingLayout.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.GONE);
                noContentLayout.setVisibility(View.GONE);
                abnormalRequestLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                break;
            default:
                recyclerLoadingLayout.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.GONE);
                noContentLayout.setVisibility(View.GONE);
                abnormalRequestLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Recolors the header views that exist; the control icon is chosen with isNowPlayingInList as
     * in updateControlButton, but from the given context's resources.
     */
    public final void applyHeaderColors(Context context) {
        if (headerTitle != null) {
            headerTitle.setTextColor(context.getColor(R.color.magic_color_text_primary));
        }
        if (headerSummary != null) {
            headerSummary.setTextColor(context.getColor(R.color.magic_color_text_secondary));
        }
        if (rightControlLayout != null) {
            rightControlLayout.setBackgroundColor(
                    context.getColor(R.color.magic_control_normal_2));
        }
        if (rightControlButton != null) {
            rightControlButton.setBackground(
                    isNowPlayingInList()
                            ? ResourcesCompat.getDrawable(
                                    context.getResources(), R.drawable.ic_svg_pause, null)
                            : ResourcesCompat.getDrawable(
                                    context.getResources(), R.drawable.ic_svg_play, null));
        }
        if (rightControlText != null) {
            rightControlText.setTextColor(context.getColor(R.color.magic_color_text_primary));
        }
    }

    /**
     * Each layout field only shows that its views exist; the child views are looked up again by id
     * before they are recolored.
     */
    public final void applyEmptyStateColors(Context context) {
        if (noNetworkLayout != null) {
            HwImageView noNetworkIcon = findViewById(R.id.media_no_network);
            noNetworkIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            context.getResources(), R.drawable.ic_svg_media_no_network, null));
            HwTextView noNetworkText = findViewById(R.id.media_no_network_text);
            noNetworkText.setTextColor(context.getColor(R.color.magic_color_text_secondary));
        }
        if (loadingLayout != null) {
            HwProgressBar loadingProgress = findViewById(R.id.media_loading);
            loadingProgress.setFillColor(context.getColor(R.color.magic_color_progress));
            HwTextView loadingText = findViewById(R.id.media_loading_text);
            loadingText.setTextColor(context.getColor(R.color.magic_color_text_secondary));
        }
        if (noContentLayout != null) {
            HwImageView noContentIcon = findViewById(R.id.media_no_content);
            noContentIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            context.getResources(), R.drawable.ic_svg_media_no_content, null));
            HwTextView noContentText = findViewById(R.id.media_no_content_text);
            noContentText.setTextColor(context.getColor(R.color.magic_color_text_secondary));
        }
        if (abnormalRequestLayout != null) {
            HwImageView abnormalRequestIcon = findViewById(R.id.media_abnormal_request);
            abnormalRequestIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            context.getResources(), R.drawable.ic_svg_media_abnormal_request, null));
            HwTextView abnormalRequestText = findViewById(R.id.media_abnormal_request_text);
            abnormalRequestText.setTextColor(context.getColor(R.color.magic_color_text_secondary));
            HwButton reloadBtn = findViewById(R.id.media_reload);
            reloadBtn.setBackground(
                    ResourcesCompat.getDrawable(
                            context.getResources(), R.drawable.hwbutton_default_magic, null));
            reloadBtn.setTextColor(context.getColor(R.color.magic_color_text_primary));
        }
        if (recyclerLoadingLayout != null) {
            HwProgressBar recyclerLoading = findViewById(R.id.media_recycler_list_loading);
            recyclerLoading.setFillColor(context.getColor(R.color.magic_color_progress));
            HwTextView recyclerLoadingText = findViewById(R.id.media_recycler_list_loading_text);
            recyclerLoadingText.setTextColor(context.getColor(R.color.magic_color_text_secondary));
        }
    }

    /**
     * Moves the playing mark and tells the adapter only about the indices that changed. Song rows
     * of type QqSongQueueItem match by song id; other rows match when their id equals either the
     * playing media id or its parent, so a folder row is marked while one of its tracks plays.
     */
    public final void updatePlayingQueueState(
            String parentId, String mediaId, String changeType) {
        if (TextUtils.isEmpty(mediaId) || TextUtils.isEmpty(changeType)) {
            LogUtils.logWarn(LOG_TAG, "updatePlayingQueueState, param is null");
            return;
        }
        if (mediaClient == null) {
            LogUtils.logWarn(LOG_TAG, "updatePlayingQueueState, mMediaClient is null");
            return;
        }

        if (CommonUtils.isListEmpty(queueItems)) {
            LogUtils.logWarn(LOG_TAG, "updatePlayingQueueState, mMediaQueueItemLists is null");
            return;
        }

        LogUtils.logInfo(
                LOG_TAG,
                "updatePlayingQueueState start mediaId: " + mediaId + " parentId: " + parentId);
        // The old mark is cleared first, so at most one row is marked after a match.
        cleanPlayingQueueState(changeType);
        for (int i = 0; i < queueItems.size(); i++) {
            MediaQueueItem item = queueItems.get(i);
            if (item == null) {
                LogUtils.logInfo(LOG_TAG, "updatePlayingQueueState, item is null");
                continue;
            }
            // The first match wins and the method returns, so later duplicates are never marked.
            if (item instanceof QqSongQueueItem) {
                String songId = ((QqSongQueueItem) item).getSongId();
                if (songId.equals(mediaId)) {
                    LogUtils.logInfo(LOG_TAG, "list play update, songId: " + mediaId);
                    queueItems.get(i).setPlaying(true);
                    if (adapter != null) {
                        adapter.updatePositionItem(i, item, changeType);
                    }
                    return;
                }
            } else {
                String itemMediaId = item.getItemId();
                if (itemMediaId.equals(mediaId) || itemMediaId.equals(parentId)) {
                    LogUtils.logInfo(LOG_TAG, "list play update, itemMediaId: " + itemMediaId);
                    queueItems.get(i).setPlaying(true);
                    if (adapter != null) {
                        adapter.updatePositionItem(i, item, changeType);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Stops at the first marked row, relying on updatePlayingQueueState marking at most one.
     */
    public final void cleanPlayingQueueState(String changeType) {
        LogUtils.logInfo(LOG_TAG, "cleanPlayingQueueState");
        for (int i = 0; i < queueItems.size(); i++) {
            MediaQueueItem item = queueItems.get(i);
            if (item == null) {
                LogUtils.logInfo(LOG_TAG, "cleanPlayingQueueState, item is null");
                continue;
            }
            if (item.isPlaying()) {
                LogUtils.logInfo(LOG_TAG, "cleanPlayingQueueState, index: " + i);
                item.setPlaying(false);
                if (adapter != null) {
                    adapter.updatePositionItem(i, item, changeType);
                }
                break;
            }
        }
    }

    /**
     * Reloads this page from scratch, for its own folder only: clears the rows, shows loading and
     * asks for the first page, whose rows arrive through onLoadQueue.
     */
    public final void updateQueueData(String parentId) {
        if (mediaClient == null) {
            LogUtils.logWarn(LOG_TAG, "updateQueueData, mMediaClient is null");
            return;
        }
        if (!TextUtils.equals(parentId, mediaId)) {
            LogUtils.logWarn(LOG_TAG, "updateQueueData, parentId is not this create mediaId");
            return;
        }
        if (adapter == null) {
            LogUtils.logWarn(LOG_TAG, "updateQueueData, adapter or data is null");
            return;
        }
        queueItems.clear();
        adapter.setRecyclerViewData(queueItems);
        loadingState = MediaAlbumListLoadingState.LOADING;
        updateLoadingState();
        LogUtils.logInfo(LOG_TAG, "updateQueueData, Id: " + mediaId);
        mediaClient.loadQueue(
                MediaCommonUtil.createQueueBundle(
                        parentId,
                        getMediaProtocolType(),
                        mediaClient.getSelneTixUiData().getPageSize(),
                        "",
                        bundleExtra,
                        mediaClient.getMediaProtocol()));
    }

    /**
     * Entry for every loaded page. Rows are added only when parentId is this page's mediaId, and
     * the playing mark is refreshed for any parentId.
     */
    public final void updateQueue(
            String parentId, List<MediaQueueItem> queue, int code, int pageIndex, boolean hasMore) {
        if (mediaClient == null) {
            LogUtils.logWarn(LOG_TAG, "updateQueue, mediaClient is null");
            return;
        }
        LogUtils.logInfo(
                LOG_TAG, "updateQueue, parentId: "
                        + parentId
                        + " mCreateMediaId: "
                        + mediaId
                        + " pageIndex: "
                        + pageIndex
                        + " hasMoreData: "
                        + hasMore
                        + " mMediaListAdapter: "
                        + adapter);
        // For one hard-coded package, a new first page of the "favorite" list replaces the held
        // rows instead of being appended.
        if (TextUtils.equals(packageName, "cmccwm.mobilemusic")
                && TextUtils.equals(parentId, "favorite")
                && pageIndex == getMediaProtocolType()) {
            LogUtils.logInfo(LOG_TAG, "migu favorite list changed, refresh");
            queueItems.clear();
        }

        // For folders of type FOLDER_CODE on the folder-bundle protocol, the first row is read as
        // a QqSongQueueItem and its album URI becomes the cached page title.
        if (!queue.isEmpty() && mediaClient.getMediaProtocol() == MediaProtocol.QQ_MUSIC
                && ObdeRexUtil.getFolderTypeFromMediaId(parentId) == FOLDER_CODE) {
            StatusCacheManager.getInstance()
                    .getStatusCacheModel(packageName)
                    .setPageTitle(((QqSongQueueItem) queue.get(0)).getAlbumUri());
        }

        // The first matching page builds the adapter with header, footer and scroll listener;
        // later pages reuse it.
        if (parentId.equals(mediaId)) {
            if (adapter == null) {
                adapter = new SelneTixListAdapter(
                        getBaseContext(),
                        packageName,
                        mediaClient,
                        0,
                        activityType);
                recyclerView.setAdapter(adapter);
                // The list stays unfocusable until refreshAdapterData sees a non-empty page;
                // descendants get focus only after the container declines it.
                recyclerView.setFocusable(false);
                recyclerView.setDescendantFocusability(
                        ViewGroup.FOCUS_AFTER_DESCENDANTS);
                adapter.setHeaderView(headerView);
                footerView =
                        MediaActivityUtils.createRecyclerViewFooterView(this, recyclerView);
                footerView.ifPresent(this::setFooterView);
                initScrollListener();
            }
            updateRecyclerData(
                    queue,
                    code,
                    pageIndex,
                    hasMore);
        }
        updatePlayingQueueState(
                resolveParentId(mediaClient.getMediaItemData()),
                mediaClient.getMediaItemData().getMediaId2(),
                UPDATE_PLAY_STATE);
    }

    /**
     * Appends one page and picks the final view state: loading, no network, request failed, no
     * content or the list.
     */
    public final void updateRecyclerData(
            List<MediaQueueItem> queueDataItems, int code, int pageIndex, boolean hasMore) {
        LogUtils.logInfo(
                LOG_TAG,
                "updateRecyclerData, index: "
                        + pageIndex
                        + " hasMoreData: "
                        + hasMore
                        + " requestRes: "
                        + code);

        // Falls back to 20 rows per page when there is no client.
        int pageSize =
                mediaClient != null
                        ? mediaClient.getSelneTixUiData().getPageSize() : 20;
        // The footer is hidden when no more pages follow, and always on the playing-queue page.
        if (!hasMore || TextUtils.equals(MEDIA_LIST_PLAY_LIST_ACTIVITY, activityType)) {
            footerView.ifPresent(MediaListActivity::hideView);
        }

        // A first page (index equal to getMediaProtocolType()) shows the loading view until the
        // outcome below is known.
        if (pageIndex == getMediaProtocolType()) {
            loadingState = MediaAlbumListLoadingState.LOADING;
            updateLoadingState();
        }

        List<MediaQueueItem> queueData = trimToPageSize(queueDataItems, pageSize, hasMore);
        // Read before the new rows are appended: the configured page size, or for one hard-coded
        // package the number of rows already held. refreshAdapterData uses it to place the new
        // page.
        int curPageSize =
                TextUtils.equals(packageName, "com.tencent.qqmusic")
                        ? queueItems.size()
                        : pageSize;
        queueItems.addAll(queueData);
        // The error views appear only when no rows are held at all; a failed later page keeps the
        // loaded rows on screen.
        if (queueItems.isEmpty()
                && code == CommonMediaConstants.ErrorCode.NO_NETWORK.getErrorCode()) {
            LogUtils.logInfo(LOG_TAG, "updateRecyclerData, no network, load failed");
            loadingState = MediaAlbumListLoadingState.NO_NETWORK;
            updateLoadingState();
            recyclerView.setFocusable(false);
            return;
        }
        if (queueItems.isEmpty()
                && code == CommonMediaConstants.ErrorCode.OTHER_WRONG_SITUATION.getErrorCode()) {
            LogUtils.logWarn(LOG_TAG, "updateRecyclerData, request data failed");
            loadingState = MediaAlbumListLoadingState.REQUEST_FAILED;
            updateLoadingState();
            return;
        }
        refreshAdapterData(queueData, pageIndex, curPageSize);
        // Paging state advances only on success, so the next loadMoreData requests a failed page
        // again.
        if (code == 0) {
            this.pageIndex = pageIndex;
            this.hasMoreData = hasMore;
        }

        // Runs after the adapter has the new rows, so positions it scrolls to exist.
        scrollRecyclerView(queueItems, code, pageIndex, curPageSize, hasMore);
        // A successful empty folder ends as NO_CONTENT, any held rows as LOADING_SUCCESS.
        loadingState =
                queueItems.isEmpty() ? MediaAlbumListLoadingState.NO_CONTENT
                        : MediaAlbumListLoadingState.LOADING_SUCCESS;
        updateLoadingState();
    }

    /**
     * Cuts a page down to pageSize rows when more pages follow: 25 rows with page size 20 and
     * hasMore keep rows 0 to 19. A list is kept whole on the last page, on the folder-bundle
     * protocol, on the playing-queue page or when it already fits.
     */
    public final List<MediaQueueItem> trimToPageSize(
            List<MediaQueueItem> queueDataItems, int pageSize, boolean hasMore) {
        if (!hasMore
                || (mediaClient != null
                && mediaClient.getMediaProtocol() == MediaProtocol.QQ_MUSIC)
                || queueDataItems.size() <= pageSize
                || TextUtils.equals(MEDIA_LIST_PLAY_LIST_ACTIVITY, activityType)) {
            return queueDataItems;
        }
        List<MediaQueueItem> newItems = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            newItems.add(queueDataItems.get(i));
        }
        return newItems;
    }

    /**
     * A first page replaces the adapter data with all held rows; later pages are inserted at an
     * offset.
     */
    public final void refreshAdapterData(
            List<MediaQueueItem> queueData, int pageIndex, int pageSize) {
        if (adapter != null) {
            if (pageIndex == getMediaProtocolType()) {
                adapter.setRecyclerViewData(queueItems);
            } else {
                // The offset is (pageIndex - first index) * pageSize: with first index 1 and page
                // size 20, page 3 starts at 40. An index below the first one starts at 0.
                int startPostion =
                        pageIndex < getMediaProtocolType()
                                ? 0 : (pageIndex - getMediaProtocolType()) * pageSize;
                adapter.updateRecyclerData(queueData, startPostion);
            }
            if (!queueData.isEmpty()) {
                recyclerView.setFocusable(true);
            }

            MediaActivityUtils.hideFooterIfEmpty(queueData, footerView);
        }
    }

    public static void hideView(View footer) {
        MediaActivityUtils.setFooterViewVisibility(footer, false);
    }

    /**
     * Attaches the listener that saves the scroll position and drives load-more; it runs once,
     * when updateQueue creates the adapter.
     */
    public final void initScrollListener() {
        RecyclerViewScrollImpl scrollImpl =
                new RecyclerViewScrollImpl() {
                    @Override
                    public void onScrollOver(
                            int firstItemPos,
                            int firstCompletePos,
                            int lastItemPos,
                            int lastCompletePos) {
                        LogUtils.logInfo(
                                LOG_TAG,
                                "onScrollOver, firstItemPos："
                                        + firstItemPos
                                        + " firstCompletePos: "
                                        + firstCompletePos
                                        + " lastItemPos: "
                                        + lastItemPos
                                        + " lastCompletePos: "
                                        + lastCompletePos);
                        // The playing-queue page does not store a position; other pages store the
                        // first visible row under the package name.
                        if (MediaListActivity.isPlayListPage(MediaListActivity.this)) {
                            return;
                        }
                        StatusCacheManager.getInstance()
                                .setDetailPageCurrentPosition(MediaListActivity.this.packageName,
                                        firstItemPos);
                    }

                    @Override
                    public void onScrollToBottom() {
                        // On the last page, or on the playing-queue page, reaching the bottom only
                        // hides the footer; otherwise the next page is requested.
                        if (!MediaListActivity.hasMorePages(MediaListActivity.this)) {
                            LogUtils.logInfo(LOG_TAG, "onScrollToBottom, this is the last page");
                            MediaListActivity.getFooterView(MediaListActivity.this)
                                    .ifPresent(MediaListActivity::hideFooterOnLastPage);
                            return;
                        }
                        if (TextUtils.equals(
                                MediaListActivity.getActivityType(MediaListActivity.this),
                                MEDIA_LIST_PLAY_LIST_ACTIVITY)) {
                            LogUtils.logInfo(LOG_TAG, "onScrollToBottom, this is the playList page");
                            MediaListActivity.getFooterView(MediaListActivity.this)
                                    .ifPresent(MediaListActivity::hideFooterOnPlayList);
                        } else {
                            LogUtils.logInfo(LOG_TAG, "onScrollToBottom, load more data");
                            MediaListActivity.triggerLoadMore(MediaListActivity.this);
                        }
                    }
                };
        // The threshold of 5 is handed to RecyclerViewScrollImpl, which decides when
        // onScrollToBottom fires.
        scrollImpl.setScrollToBottomThreshold(5);
        recyclerView.addOnScrollListener(scrollImpl);
    }

    /**
     * On the folder-bundle protocol this returns the page's own mediaId, so
     * updatePlayingQueueState compares rows with it; other protocols use the item's parent id.
     * Without a client it returns an empty string.
     */
    public final String resolveParentId(MediaItemData mediaItemData) {
        if (mediaClient == null) {
            LogUtils.logWarn(LOG_TAG, "getParentId, mediaClient is null");
            return "";
        }
        return mediaClient.getMediaProtocol() == MediaProtocol.QQ_MUSIC
                ? mediaId : mediaItemData.getParentId();
    }

    /**
     * Reapplies the back icon, toolbar background, title color and both icon backgrounds from the
     * given context, skipping views not yet built.
     */
    public final void applyToolbarTheme(Context context) {
        if (toolbarButton != null) {
            toolbarButton.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            context.getResources(), R.drawable.ic_svg_back, null));
        }
        if (toolbarButtonLayout != null) {
            LinearLayout layout = toolbarButtonLayout;
            layout.setBackground(
                    ResourcesCompat.getDrawable(
                            context.getResources(), R.drawable.car_settings_toolbar_bg, null));
        }
        if (toolbarText != null) {
            toolbarText.setTextColor(
                    context.getColor(R.color.magic_color_text_primary));
        }
        if (appIconView != null) {
            appIconView.setBackground(
                    ResourcesCompat.getDrawable(
                            context.getResources(), R.drawable.media_home_icon_bg, null));
        }
        if (placeholderIconView != null) {
            placeholderIconView.setBackground(
                    ResourcesCompat.getDrawable(
                            context.getResources(), R.drawable.media_toolbar_icon_mask, null));
        }
    }

    /**
     * A null context falls back to the auto display context, then to the application context.
     */
    @Override
    public void attachBaseContext(Context context) {
        LogUtils.logInfo(LOG_TAG, "attachBaseContext");
        if (context == null) {
            LogUtils.logWarn(LOG_TAG, "context is null");
            super.attachBaseContext(
                    AutoDisplayUtils.getAutoDisplayContext().orElseGet(GaldeRaManager::getAppContext));
            return;
        }
        // When UiModeUtil supplies a configuration, the base context is rebuilt with it; otherwise
        // the context is used as given.
        Optional<Configuration> configuration = UiModeUtil.getUiModeConfiguration(context);
        if (configuration.isPresent()) {
            super.attachBaseContext(context.createConfigurationContext(configuration.get()));
        } else {
            super.attachBaseContext(context);
        }
    }

    /**
     * These static forwarders let the listener and scroll classes reach instance state through an
     * explicit activity argument; none adds logic of its own.
     */
    public static void updateControlStatus(MediaListActivity activity) {
        activity.updateControlButton();
    }

    public static String getParentIdOf(MediaListActivity activity, MediaItemData mediaItemData) {
        return activity.resolveParentId(mediaItemData);
    }

    public static Optional<View> getFooterView(MediaListActivity activity) {
        return activity.footerView;
    }

    public static void triggerLoadMore(MediaListActivity activity) {
        activity.loadMoreData();
    }

    public static void hideFooterOnLastPage(View view) {
        MediaActivityUtils.setFooterViewVisibility(view, false);
    }

    public static void hideFooterOnPlayList(View view) {
        MediaActivityUtils.setFooterViewVisibility(view, false);
    }

    public static boolean isPlayListPage(MediaListActivity activity) {
        return activity.playListPage;
    }

    public static void updatePlayState(MediaListActivity activity, String parentId,
            String mediaId, String changeType) {
        activity.updatePlayingQueueState(parentId, mediaId, changeType);
    }

    public static String getActivityType(MediaListActivity activity) {
        return activity.activityType;
    }

    /**
     * Takes a raw List and passes it unchecked to refreshPlayingQueueData.
     */
    public static void setPlayingQueue(MediaListActivity activity,
            List mediaQueueItemList) {
        activity.refreshPlayingQueueData(mediaQueueItemList);
    }

    public static void applyQueueHeader(MediaListActivity activity, Bundle bundle) {
        activity.updateHeaderFromQueue(bundle);
    }

    /**
     * Takes a raw List and passes it unchecked, with the normalized page values, to updateQueue.
     */
    public static void applyQueuePage(MediaListActivity activity, String parentId,
            List queue, int code, int pageIndex, boolean hasMore) {
        activity.updateQueue(parentId, queue, code, pageIndex, hasMore);
    }

    public static String getCreateMediaId(MediaListActivity activity) {
        return activity.mediaId;
    }

    public static void reloadQueueData(MediaListActivity activity, String parentId) {
        activity.updateQueueData(parentId);
    }

    /**
     * Reports the more-pages flag saved by the last successful page load.
     */
    public static boolean hasMorePages(MediaListActivity activity) {
        return activity.hasMoreData;
    }
}
