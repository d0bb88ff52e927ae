/*
 * Base fragment for one media tab on the car display. It shows a paged list of queue items from a
 * media client, plus loading, no-network, no-content and request-failed panels, and only one of
 * these five is visible at a time. A subclass inflates mView and supplies mLayoutManager and
 * mAdapter, then calls onCreateView, which builds the panels, wires the recycler view and applies
 * mMediaLoadingState. Page requests go out through loadQueue: the first page from updateQueueData
 * or reloadData, and later pages from onLoadMore when scrolling reaches the bottom. Results handed
 * to updateRecyclerViewData are appended to mMediaItemList, advance mPageIndex and select the next
 * panel, while per-tab request extras are shared through the StatusCacheManager model for the
 * package.
 */
package com.hihonor.auto.thirdapps.media.ui.layout.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.media.util.MediaActivityUtils;

import app.qqmusic.ObdeRexUtil;

import app.ui.common.CommonUtils;

import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.bean.MediaNavigationInfo;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClient;
import com.hihonor.auto.thirdapps.media.ui.layout.RecyclerViewScrollImpl;
import com.hihonor.auto.thirdapps.media.ui.layout.adapter.AbstractSelneTixAdapter;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import mediaqueue.CommandInfo;

import app.mediaplay.ScreenConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

/**
 * SelneTixBaseFragment
 *
 */
public class SelneTixBaseFragment extends Fragment {
    /**
     * Package whose cached status model and media client this tab uses; read from the
     * "packageName" argument in initParams.
     */
    public String mPackageName;

    /**
     * Tab key sent with every queue request and matched against navigation entries in reloadData;
     * read from the "tabMediaId" argument.
     */
    public String mTabId;

    public String mLogTag;

    /**
     * Items accumulated across every page loaded so far; updatePlayingQueueState and
     * cleanPlayingQueueState pass positions in this list to the adapter as item positions.
     */
    public List<MediaQueueItem> mMediaItemList = new ArrayList<>(8);

    public LinearLayout mMediaLoadingLayout;

    public LinearLayout mNoContentLayout;

    public LinearLayout mNoNetworkLayout;

    public RelativeLayout mAbnormalRequestLayout;

    public HwRecyclerView mHwRecyclerView;

    public AbstractSelneTixAdapter mAdapter;

    public IMediaClient mMediaClient;

    public LinearLayoutManager mLayoutManager;

    public View mView;

    /**
     * Starts as LOADING, so the updateLoadingState call at the end of initStateViews shows the
     * spinner until a response is applied.
     */
    public CommonMediaConstants.MediaAlbumListLoadingState mMediaLoadingState =
        CommonMediaConstants.MediaAlbumListLoadingState.LOADING;

    /**
     * Read from the "recyclerViewStyle" argument in initParams.
     */
    public int mPatternStyle;

    /**
     * Set from a recorded response; onScrollToBottom requests another page only while this is
     * true.
     */
    public boolean mHasMoreData = false;

    /**
     * Last page recorded from a response; onLoadMore asks for mPageIndex + 1, and this value
     * changes only when updateRecyclerViewData records a page.
     */
    public int mPageIndex = 0;

    /**
     * Whether the footer may be shown; this class only ever clears it, and setupFooter keeps a
     * newly created footer hidden once it is false.
     */
    public boolean mHasShowFooter = true;

    /**
     * Empty until initRecyclerView creates the footer, which is why every hide goes through
     * ifPresent.
     */
    public Optional<View> mFooterView = Optional.empty();

    /**
     * isSameMediaId
     *
     * @param mediaIdOne mediaIdOne
     * @param mediaIdTwo mediaIdTwo
     * @return boolean
     */
    public final boolean isSameMediaId(String mediaIdOne, String mediaIdTwo) {
        // Every '/' is stripped from both ids before comparing, so "a/b" and "ab" match; a null on
        // either side never matches, not even null against null.
        if (mediaIdOne == null || mediaIdTwo == null) {
            return false;
        }
        return TextUtils.equals(mediaIdOne.replace("/", ""), mediaIdTwo.replace("/", ""));
    }

    /**
     * onLoadMore
     */
    public final void onLoadMore() {
        if (mMediaClient == null) {
            LogUtils.logError(mLogTag, "doLoadMoreData, mMediaClient is null");
            return;
        }
        // The logged page is the one about to be requested, i.e. one past the last recorded page.
        LogUtils.logInfo(mLogTag, "loadMoreData, tabId: " + mTabId + " pageIndex: " + (mPageIndex + 1));
        // The tab model is created on demand if the cache has none; its extras go with the
        // request.
        final CommandInfo info =
            StatusCacheManager.getInstance().getStatusCacheModel(mPackageName).getOrCreateTabModel(mTabId);
        // The protocol checked here builds its request from tab id and page only; every other
        // protocol also passes the client's page size, an empty string, the tab extras and the
        // protocol itself.
        if (mMediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            mMediaClient.loadQueue(ObdeRexUtil.buildFolderBundle(mTabId, mPageIndex + 1));
        }
        else {
            mMediaClient.loadQueue(
                MediaCommonUtil.createQueueBundle(mTabId, mPageIndex + 1,
                    mMediaClient.getSelneTixUiData().getPageSize(), "", info.getExtras(),
                    mMediaClient.getMediaProtocol()));
        }
    }

    /**
     * onThemeModeChanged
     */
    public void onThemeModeChanged() {
        // Resources come from the car display context rather than getContext(); without that
        // context nothing is restyled.
        Optional<Context> optContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optContext.isPresent()) {
            LogUtils.logError(mLogTag, "onThemeModeChanged, car context is null");
            return;
        }
        // A panel is restyled only after its init method has assigned the field, and its child
        // views are looked up in mView each time.
        if (mNoNetworkLayout != null) {
            HwImageView noNetworkImg = mView.findViewById(R.id.media_no_network);
            noNetworkImg.setImageDrawable(ResourcesCompat.getDrawable(optContext.get().getResources(),
                R.drawable.ic_svg_media_no_network, null));
            HwTextView noNetworkText = mView.findViewById(R.id.media_no_network_text);
            noNetworkText.setTextColor(optContext.get().getColor(R.color.magic_color_text_secondary));
        }
        if (mMediaLoadingLayout != null) {
            HwProgressBar mediaLoadingProgressBar = mView.findViewById(R.id.media_loading);
            mediaLoadingProgressBar.setFillColor(optContext.get().getColor(R.color.magic_color_progress));
            HwTextView mediaLoadingText = mView.findViewById(R.id.media_loading_text);
            mediaLoadingText.setTextColor(optContext.get().getColor(R.color.magic_color_text_secondary));
        }
        if (mNoContentLayout != null) {
            HwImageView mediaEmptyImg = mView.findViewById(R.id.media_no_content);
            mediaEmptyImg.setImageDrawable(ResourcesCompat.getDrawable(optContext.get().getResources(),
                R.drawable.ic_svg_media_no_content, null));
            HwTextView mediaEmptyText = mView.findViewById(R.id.media_no_content_text);
            mediaEmptyText.setTextColor(optContext.get().getColor(R.color.magic_color_text_secondary));
        }
        if (mAbnormalRequestLayout != null) {
            HwImageView mediaAbnormalRequestImg = mView.findViewById(R.id.media_abnormal_request);
            mediaAbnormalRequestImg.setImageDrawable(ResourcesCompat.getDrawable(optContext.get().getResources(),
                R.drawable.ic_svg_media_abnormal_request, null));
            HwTextView mediaAbnormalRequestText = mView.findViewById(R.id.media_abnormal_request_text);
            mediaAbnormalRequestText.setTextColor(optContext.get().getColor(R.color.magic_color_text_secondary));
            HwButton mediaUpdate = mView.findViewById(R.id.media_reload);
            mediaUpdate.setBackground(ResourcesCompat.getDrawable(optContext.get().getResources(),
                R.drawable.hwbutton_default_magic, null));
            mediaUpdate.setTextColor(optContext.get().getColor(R.color.magic_color_text_primary));
            // The reload button's click handler is bound only here, whereas updateLoadingState
            // binds the retry listeners for the no-network and no-content panels.
            mediaUpdate.setOnClickListener(this::onAbnormalRetry);
        }
    }

    /**
     * reLoadData
     */
    public final void reloadData() {
        if (mMediaClient == null) {
            LogUtils.logError("CarMediaFrag_HomeBase(", "reLoadData, mediaClient is null");
            return;
        }
        // Looks up the navigation entry whose media id equals mTabId. Its extras are used instead
        // of the cached tab-model extras that onLoadMore and updateQueueData send.
        Optional<MediaNavigationInfo> navigationInfo =
            mMediaClient.getSelneTixUiData().getNavigationInfos().stream()
                .filter(item -> matchesTab(item)).findFirst();
        if (!navigationInfo.isPresent()) {
            LogUtils.logError("CarMediaFrag_HomeBase(", "reLoadData, navigationInfo is null");
            return;
        }
        MediaNavigationInfo info = navigationInfo.get();
        LogUtils.logInfo(mLogTag, "reLoadData, tabId: " + mTabId + " navigationInfo: " + info);
        Bundle extra = info.getExtra();
        // Always asks for the first page; unlike updateQueueData it neither clears mMediaItemList
        // nor switches to the loading panel first.
        if (mMediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            mMediaClient.loadQueue(ObdeRexUtil.buildFolderBundle(mTabId, getFirstPageNum()));
        }
        else {
            mMediaClient.loadQueue(
                MediaCommonUtil.createQueueBundle(mTabId, getFirstPageNum(),
                    mMediaClient.getSelneTixUiData().getPageSize(), "", extra, mMediaClient.getMediaProtocol()));
        }
    }

    public void initParams() {
        // Without arguments the fields keep their current values and no client is fetched, but the
        // log tag is still built, e.g. "CarMediaFrag_HomeBase(null): ".
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPatternStyle = BundleUtil.getInt(bundle, "recyclerViewStyle");
            mPackageName = BundleUtil.getString(bundle, "packageName");
            mTabId = BundleUtil.getString(bundle, "tabMediaId");
            // The client is taken from the status cache for the package, so every caller using the
            // same package name gets the client held there.
            mMediaClient = StatusCacheManager.getInstance().getStatusCacheModel(mPackageName).getMediaClient();
        }
        mLogTag = "CarMediaFrag_HomeBase(" + mTabId + "): ";
        LogUtils.logInfo(mLogTag, "onCreateView, update params, mPackageName: " + mPackageName + " mTabId: " + mTabId
            + " mPatternStyle: " + mPatternStyle);
    }

    public final void updateLoadingState() {
        LogUtils.logInfo(mLogTag, "updateLoadingState, mediaLoadingState: " + mMediaLoadingState);
        // The panel fields and the recycler view are dereferenced below without checks, so this
        // must only run after initViews and initRecyclerView have assigned them.
        if (mView == null) {
            LogUtils.logError(mLogTag, "updateLoadingState, view is not init");
            return;
        }
        // Each case shows exactly one of the four panels or the recycler view and hides the rest;
        // the default case covers LOADING_SUCCESS and any other state by showing the list.
        switch (mMediaLoadingState) {
            case LOADING:
                mMediaLoadingLayout.setVisibility(View.VISIBLE);
                mNoContentLayout.setVisibility(View.GONE);
                mNoNetworkLayout.setVisibility(View.GONE);
                mHwRecyclerView.setVisibility(View.GONE);
                mAbnormalRequestLayout.setVisibility(View.GONE);
                break;
            case NO_NETWORK:
                mMediaLoadingLayout.setVisibility(View.GONE);
                mNoNetworkLayout.setVisibility(View.VISIBLE);
                // Tapping anywhere on the no-network panel calls reloadData; the listener is set
                // again each time this state is entered.
                mNoNetworkLayout.setOnClickListener(this::onNoNetworkRetry);
                mNoContentLayout.setVisibility(View.GONE);
                mHwRecyclerView.setVisibility(View.GONE);
                mAbnormalRequestLayout.setVisibility(View.GONE);
                break;
            case NO_CONTENT:
                mMediaLoadingLayout.setVisibility(View.GONE);
                mNoNetworkLayout.setVisibility(View.GONE);
                mNoContentLayout.setVisibility(View.VISIBLE);
                // Tapping the empty panel also retries through reloadData.
                mNoContentLayout.setOnClickListener(this::onNoContentRetry);
                mHwRecyclerView.setVisibility(View.GONE);
                mAbnormalRequestLayout.setVisibility(View.GONE);
                break;
            case REQUEST_FAILED:
                mMediaLoadingLayout.setVisibility(View.GONE);
                mNoNetworkLayout.setVisibility(View.GONE);
                mNoContentLayout.setVisibility(View.GONE);
                mHwRecyclerView.setVisibility(View.GONE);
                mAbnormalRequestLayout.setVisibility(View.VISIBLE);
                break;
            default:
                LogUtils.logInfo(mLogTag, "updateLoadingState, show recycler view, mMediaLoadingLayout: "
                    + mMediaLoadingLayout);
                mMediaLoadingLayout.setVisibility(View.GONE);
                mNoNetworkLayout.setVisibility(View.GONE);
                mNoContentLayout.setVisibility(View.GONE);
                mAbnormalRequestLayout.setVisibility(View.GONE);
                mHwRecyclerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void onAbnormalRetry(View view) {
        reloadData();
    }

    private boolean matchesTab(MediaNavigationInfo navigationInfo) {
        return TextUtils.equals(navigationInfo.getMediaId(), mTabId);
    }

    /**
     * updatePlayingQueueState
     *
     * @param parentId parentId
     * @param mediaId mediaId
     * @param updateView updateView
     */
    public void updatePlayingQueueState(String parentId, String mediaId, String updateView) {
        // Guards: an empty media id or view tag, a missing client or an empty list returns with
        // nothing changed.
        if (TextUtils.isEmpty(mediaId) || TextUtils.isEmpty(updateView)) {
            LogUtils.logError(mLogTag, "updatePlayingQueueState, param is null");
            return;
        }
        if (mMediaClient == null) {
            LogUtils.logError(mLogTag, "updatePlayingQueueState, mMediaClient is null");
            return;
        }
        if (CommonUtils.isListEmpty(mMediaItemList)) {
            LogUtils.logError(mLogTag, "updatePlayingQueueState, mMediaItemList is null");
            return;
        }
        LogUtils.logInfo(mLogTag, "updatePlayingQueueState, parentId: " + parentId + " mediaId: " + mediaId
            + " updateAction: " + updateView);
        // The previously flagged item is cleared before the play-state check, so the highlight is
        // removed even when the state is not one of the three accepted values below.
        cleanPlayingQueueState(updateView);
        int status = mMediaClient.getPlayStateData().getState();
        // Only these three play-state values go on to flag a new item.
        if (status != 3 && status != 4 && status != 5) {
            LogUtils.logInfo(mLogTag, "not music play");
            return;
        }
        // Items before the match are marked not playing. The first item whose id equals mediaId or
        // parentId (ignoring '/') is flagged and redrawn with updateView, and the loop then stops,
        // so at most one item is flagged and later items are left untouched.
        for (int index = 0; index < mMediaItemList.size(); index++) {
            MediaQueueItem item = mMediaItemList.get(index);
            if (item == null) {
                LogUtils.logError(mLogTag, "updatePlayingQueueState, item is null");
                continue;
            }
            if (isSameMediaId(item.getItemId(), mediaId) || isSameMediaId(item.getItemId(), parentId)) {
                LogUtils.logInfo(mLogTag, "updatePlayingQueueState play update index: " + index);
                item.setPlaying(true);
                if (mAdapter != null) {
                    mAdapter.updatePositionItem(index, item, updateView);
                }
                break;
            }
            item.setPlaying(false);
        }
    }

    /**
     * updateQueueData
     */
    public void updateQueueData() {
        LogUtils.logInfo(mLogTag, "updateQueueData, mTabId: " + mTabId);
        if (mMediaClient == null) {
            LogUtils.logError(mLogTag, "updateQueueData, mMediaClient is null");
            return;
        }
        if (mAdapter == null || mMediaItemList == null) {
            LogUtils.logError(mLogTag, "updateQueueData, adapter or data is null");
            return;
        }
        // For every package except this one, the list is emptied, the adapter gets the empty list
        // and the loading panel shows before the request. For this package the old items stay on
        // screen until a non-empty first page clears them in updateRecyclerViewData.
        if (!TextUtils.equals(mPackageName, "com.baidu.netdisk")) {
            mMediaItemList.clear();
            mAdapter.setRecyclerViewData(mMediaItemList);
            mMediaLoadingState = CommonMediaConstants.MediaAlbumListLoadingState.LOADING;
            updateLoadingState();
        }
        CommandInfo info = StatusCacheManager.getInstance().getStatusCacheModel(mPackageName).getOrCreateTabModel(mTabId);

        // Requests the first page as given by getFirstPageNum, with the same request shape as
        // onLoadMore.
        if (mMediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            mMediaClient.loadQueue(ObdeRexUtil.buildFolderBundle(mTabId, getFirstPageNum()));
        }
        else {
            mMediaClient.loadQueue(
                MediaCommonUtil.createQueueBundle(mTabId, getFirstPageNum(),
                    mMediaClient.getSelneTixUiData().getPageSize(), "", info.getExtras(),
                    mMediaClient.getMediaProtocol()));
        }
    }

    /**
     * onNoNetworkRetry
     *
     * @param view view
     */
    private void onNoNetworkRetry(View view) {
        reloadData();
    }

    /**
     * onNoContentRetry
     *
     * @param view view
     */
    private void onNoContentRetry(View view) {
        reloadData();
    }

    /**
     * updateAdapterData
     *
     * @param mediaItemList mediaItemList
     * @param responseQueueIndex responseQueueIndex
     * @param pageSize pageSize
     */
    public final void updateAdapterData(
        List<MediaQueueItem> mediaItemList, int responseQueueIndex, int pageSize) {
        // With no adapter, neither the data nor the footer is touched.
        if (mAdapter != null) {
            // A first-page response replaces the adapter data. A later page is placed at offset
            // (page - first page) * pageSize, or at 0 for a page below the first. For example,
            // with first page 1, page 3 and page size 20 the offset is 40.
            if (responseQueueIndex == getFirstPageNum()) {
                mAdapter.setRecyclerViewData(mediaItemList);
            }
            else {
                mAdapter.updateRecyclerData(mediaItemList, responseQueueIndex < getFirstPageNum()
                    ? 0
                    : (responseQueueIndex - getFirstPageNum()) * pageSize);
            }
            // When hideFooterIfEmpty returns true, mHasShowFooter is cleared so setupFooter keeps
            // any rebuilt footer hidden.
            if (MediaActivityUtils.hideFooterIfEmpty(mediaItemList, mFooterView)) {
                mHasShowFooter = false;
            }
        }
    }

    public void updateRecyclerViewData(
        List<MediaQueueItem> mediaItemList, int requestRes, int queueIndex, boolean isHasMoreData) {
        LogUtils.logInfo(mLogTag, "updateRecyclerViewData, pageIndex: " + queueIndex
            + " isHasMoreData: " + isHasMoreData
            + " requestRes: " + requestRes + " mMediaItemList.size: " + mMediaItemList.size());
        CommandInfo info = StatusCacheManager.getInstance().getStatusCacheModel(mPackageName).getOrCreateTabModel(mTabId);
        // A non-empty response of the same size whose titles equal the current ones position by
        // position is a duplicate and returns with no change. For example, current [A, B] with
        // incoming [A, B] stops here, while incoming [A, C] continues, and for the one named
        // package the list is cleared so the new items replace the old.
        if (mediaItemList != null && !mediaItemList.isEmpty()
            && mediaItemList.size() == mMediaItemList.size()) {
            boolean isSame = true;
            for (int i = 0; i < mediaItemList.size(); i++) {
                if (!TextUtils.equals(mediaItemList.get(i).getTitle(), mMediaItemList.get(i).getTitle())) {
                    isSame = false;
                    break;
                }
            }
            if (isSame) {
                return;
            }
            else {
                if (TextUtils.equals(mPackageName, "com.baidu.netdisk")) {
                    mMediaItemList.clear();
                }
            }
        }
        // For that package a non-empty first page also clears the list, so it is rebuilt rather
        // than appended to; other packages rely on updateQueueData having cleared it.
        if (mediaItemList != null && !mediaItemList.isEmpty() && queueIndex == getFirstPageNum()
            && TextUtils.equals(mPackageName, "com.baidu.netdisk")) {
            mMediaItemList.clear();
        }
        // Without more data the footer is hidden, mHasShowFooter stays false, and the tab model's
        // enabled flag is turned off.
        if (!isHasMoreData) {
            LogUtils.logInfo(mLogTag, "no more data, set footerView gone");
            mHasShowFooter = false;
            mFooterView.ifPresent(SelneTixBaseFragment::hideView);
            info.setEnabled(false);
        }
        // A first-page response passes through LOADING before the final panel is chosen below.
        if (queueIndex == getFirstPageNum()) {
            mMediaLoadingState = CommonMediaConstants.MediaAlbumListLoadingState.LOADING;
            updateLoadingState();
        }
        if (mediaItemList != null) {
            // Incoming items are always appended, so later pages extend the list built from
            // earlier ones.
            mMediaItemList.addAll(mediaItemList);
        }
        // An empty list with the no-network code or result 200 shows the no-network panel and
        // disables the tab model. An empty list with OTHER_WRONG_SITUATION shows the
        // request-failed panel instead.
        if (mMediaItemList.isEmpty()
            && (requestRes == CommonMediaConstants.ErrorCode.NO_NETWORK.getErrorCode()
            || requestRes == 200)) {
            LogUtils.logInfo(mLogTag, "updateRecyclerViewData, no network, load failed");
            mMediaLoadingState = CommonMediaConstants.MediaAlbumListLoadingState.NO_NETWORK;
            updateLoadingState();
            info.setEnabled(false);
        }
        else if (mMediaItemList.isEmpty()
            && requestRes == CommonMediaConstants.ErrorCode.OTHER_WRONG_SITUATION.getErrorCode()) {
            LogUtils.logError(mLogTag, "updateRecyclerViewData, request data failed");
            mMediaLoadingState = CommonMediaConstants.MediaAlbumListLoadingState.REQUEST_FAILED;
            updateLoadingState();
        }
        else {
            // Falls back to 20 without a client; the page size only affects the offset computed in
            // updateAdapterData.
            int pageSize = mMediaClient != null ? mMediaClient.getSelneTixUiData().getPageSize()
                : 20;
            // The list is non-empty here. On OTHER_WRONG_SITUATION the whole accumulated list is
            // pushed at the offset for queueIndex and the page counters advance; otherwise only
            // the incoming page is pushed.
            if (requestRes == CommonMediaConstants.ErrorCode.OTHER_WRONG_SITUATION.getErrorCode()) {
                updateAdapterData(mMediaItemList, queueIndex, pageSize);
                mPageIndex = queueIndex;
                mHasMoreData = isHasMoreData;
            }
            else {
                updateAdapterData(mediaItemList, queueIndex, pageSize);
            }

            // Counters also advance on result 0. For any other result the items are shown but
            // mPageIndex and mHasMoreData keep their old values, so the next onLoadMore asks for
            // the same page number.
            if (requestRes == 0) {
                mPageIndex = queueIndex;
                mHasMoreData = isHasMoreData;
            }
            // Leaves the empty panel when nothing accumulated, otherwise the list.
            mMediaLoadingState = mMediaItemList.isEmpty()
                ? CommonMediaConstants.MediaAlbumListLoadingState.NO_CONTENT
                : CommonMediaConstants.MediaAlbumListLoadingState.LOADING_SUCCESS;
            updateLoadingState();
        }
    }

    /**
     * 取消播放状态
     */
    public void cleanPlayingQueueState(String updateView) {
        // An empty view tag or an empty list returns without touching any item.
        if (TextUtils.isEmpty(updateView)) {
            LogUtils.logError(mLogTag, "cleanPlayingQueueState, updateView is null");
            return;
        }
        if (CommonUtils.isListEmpty(mMediaItemList)) {
            LogUtils.logError(mLogTag, "updatePlayingQueueState, mMediaItemList is null");
            return;
        }
        // Only the first flagged item is cleared and redrawn before the loop stops, which matches
        // updatePlayingQueueState flagging at most one item.
        for (int index = 0; index < mMediaItemList.size(); index++) {
            MediaQueueItem item = mMediaItemList.get(index);
            if (item == null) {
                LogUtils.logError(mLogTag, "cleanPlayingQueueState, item is null");
                continue;
            }
            if (item.isPlaying()) {
                LogUtils.logInfo(mLogTag, "cleanPlayingQueueState, index: " + index);
                item.setPlaying(false);
                if (mAdapter != null) {
                    mAdapter.updatePositionItem(index, item, updateView);
                }
                break;
            }
        }
    }

    public int getFirstPageNum() {
        // Pages start at 0 for the two protocols checked below and at 1 for all others, and the
        // count falls back to 0 with no client. Every first-page test and page offset in this
        // class uses this value.
        if (mMediaClient == null) {
            LogUtils.logError("CarMediaFrag_HomeBase(", "getFirstPageNum, media client is null");
            return 0;
        }
        return mMediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.UCAR
            || mMediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.QQ_MUSIC ? 0 : 1;
    }

    public HwRecyclerView getRecyclerView() {
        return mHwRecyclerView;
    }

    @NonNull
    public final RecyclerViewScrollImpl createScrollListener() {
        RecyclerViewScrollImpl recyclerViewScrollImpl = new RecyclerViewScrollImpl() {
            @Override
            public void onScrollOver(int firstVisibleItemPosition, int firstCompletelyVisibleItemPosition, int lastVisibleItemPosition, int lastCompletelyVisibleItemPosition) {
                // Only logs; it has no effect on paging.
                LogUtils.logInfo(mLogTag, "onScrollOver");
            }

            @Override
            public void onScrollToBottom() {
                // On the last page the footer is hidden instead of sending a request; otherwise
                // onLoadMore asks for mPageIndex + 1.
                if (!mHasMoreData) {
                    LogUtils.logInfo(mLogTag, "onScrollToBottom ---> last page");
                    mFooterView.ifPresent(SelneTixBaseFragment::hideView);
                    mHasShowFooter = false;
                    return;
                }
                LogUtils.logInfo(mLogTag, "onScrollToBottom, load more data");
                onLoadMore();
            }
        };
        // The bottom counts as reached within twice the default screen margin; for example, a
        // margin of 24 gives a threshold of 48.
        recyclerViewScrollImpl.setScrollToBottomThreshold(
            ScreenConfig.getInstance().getDefaultConfig().getMargin() * 2);
        return recyclerViewScrollImpl;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo(mLogTag, "onCreateView...");
        // mView must already hold the inflated layout from the subclass; this builds the panels
        // and list inside it and returns it.
        initStateViews();
        return mView;
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo(mLogTag, "onDestroy...");
        super.onDestroy();
    }

    public final void initViews() {
        initLoadingLayout();
        initNoNetworkLayout();
        initNoContentLayout();
        initAbnormalRequestLayout();
    }

    public final void initLoadingLayout() {
        mMediaLoadingLayout = mView.findViewById(R.id.media_loading_layout);
        MediaActivityUtils.initLoadingParams(mView.findViewById(R.id.media_loading),
            mView.findViewById(R.id.media_loading_text));
        // Only the loading panel is hidden here; the other panels keep their layout visibility
        // until updateLoadingState runs.
        mMediaLoadingLayout.setVisibility(View.GONE);
    }

    public final void initNoContentLayout() {
        mNoContentLayout = mView.findViewById(R.id.media_no_content_layout);
        MediaActivityUtils.initLoadingParams(mView.findViewById(R.id.media_no_content),
            mView.findViewById(R.id.media_no_content_text));
    }

    public final void initNoNetworkLayout() {
        mNoNetworkLayout = mView.findViewById(R.id.media_no_network_layout);
        MediaActivityUtils.initLoadingParams(mView.findViewById(R.id.media_no_network),
            mView.findViewById(R.id.media_no_network_text));
    }

    private static void hideView(View view) {
        MediaActivityUtils.setFooterViewVisibility(view, false);
    }

    public final void initStateViews() {
        // updateLoadingState dereferences every panel and the recycler view, so it must come after
        // both init steps.
        initViews();
        initRecyclerView();
        updateLoadingState();
    }

    public void initRecyclerView() {
        LogUtils.logInfo(mLogTag, "initRecyclerView ......., this: " + this);
        // mLayoutManager and mAdapter must be assigned before this runs, as SelneTixListFragment
        // does.
        mHwRecyclerView = mView.findViewById(R.id.media_home_recycler_view);
        HwScrollbarView scrollbarView = mView.findViewById(R.id.media_home_scrollbar_view);
        com.hihonor.uikit.hwscrollbarview.widget.a_2.e(mHwRecyclerView, scrollbarView);
        mHwRecyclerView.setLayoutManager(mLayoutManager);
        // With a view cache size of 0, rows that scroll off go straight to the recycled pool and
        // are rebound when they come back.
        mHwRecyclerView.setItemViewCacheSize(0);
        mHwRecyclerView.setAdapter(mAdapter);
        // The adapter receives the current mMediaItemList, so items already loaded appear in a
        // newly created view.
        mAdapter.setRecyclerViewData(mMediaItemList);
        // A footer is built for this recycler view; if one is created, setupFooter attaches it to
        // the adapter.
        mFooterView = MediaActivityUtils.createRecyclerViewFooterView(getContext(),
            mHwRecyclerView);
        mFooterView.ifPresent(this::setupFooter);
        mHwRecyclerView.setFocusable(false);
        RecyclerViewScrollImpl recyclerViewScrollImpl = createScrollListener();
        // Connects bottom-of-list detection to paging through onLoadMore.
        mHwRecyclerView.addOnScrollListener(recyclerViewScrollImpl);
    }

    private void setupFooter(View footer) {
        // Attaches the footer, and hides it immediately if an earlier response or scroll already
        // cleared mHasShowFooter.
        mAdapter.setFooterView(mFooterView.get());
        if (!mHasShowFooter) {
            MediaActivityUtils.setFooterViewVisibility(mFooterView.get(), false);
        }
    }

    public final void initAbnormalRequestLayout() {
        mAbnormalRequestLayout = mView.findViewById(R.id.media_abnormal_request_layout);
        MediaActivityUtils.initLoadingParams(mView.findViewById(R.id.media_abnormal_request),
            mView.findViewById(R.id.media_abnormal_request_text));
    }
}
