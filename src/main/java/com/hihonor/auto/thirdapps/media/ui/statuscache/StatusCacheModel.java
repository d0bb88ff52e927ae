/*
 * Holds the cached UI state of one media package: which page has focus and which page came before
 * the play page, the focused tab, the detail page's parent item and position, a page title and
 * index, the package's media client, and per-tab CommandInfo entries. The getters for pages, tab
 * id and parent info substitute defaults for null. Per-tab entries are created on demand under
 * mLock. Pending payment-check runnables are stored by request id and handed out once each through
 * getAndRemoveCheckPaymentTask.
 */
package com.hihonor.auto.thirdapps.media.ui.statuscache;

import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.auto.thirdapps.media.core.client.IMediaClient;
import com.hihonor.auto.utils.LogUtil;

import mediaqueue.CommandInfo;
import mediaqueue.MediaQueueHolder;

import obderex.ObdeRexItemData;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class StatusCacheModel {
    /**
     * Guards mTabModels, a plain HashMap; outside the constructor every read and write of it
     * happens inside a block synchronized on this object.
     */
    public final Object mLock = new Object();
    public MediaQueueHolder mDetailPageParentInfo;
    public FocusPage mCurrentPage;
    public String mFocusTabId;
    public boolean mIsPaymentChecked;
    public IMediaClient mMediaClient;
    public FocusPage mPreviousPage;
    public int mDetailPagePosition;
    public String mPageTitle;
    public int mPageIndex;
    public Map<String, CommandInfo> mTabModels;
    /**
     * Request id to pending task; fetching a task removes it, so each stored task is returned by
     * at most one getAndRemoveCheckPaymentTask call.
     */
    public Map<String, Runnable> mCheckPaymentTasks;
    public int mRecommendQueueSize;

    public StatusCacheModel() {
        this.mTabModels = new HashMap<>(4);
        // Starts on the content page; mPreviousPage and mFocusTabId start null but read back as
        // CONTENT_PAGE and "".
        this.mCurrentPage = FocusPage.CONTENT_PAGE;
        this.mIsPaymentChecked = false;
        this.mMediaClient = null;
        this.mDetailPagePosition = 0;
        this.mCheckPaymentTasks = new ConcurrentHashMap<>(4);
        this.mPageTitle = "";
    }

    public void addCheckPaymentTask(String requestId, Runnable runnable) {
        if (TextUtils.isEmpty(requestId) || runnable == null) {
            LogUtil.logWarn("StatusCacheModel: ", "addCheckPaymentTask, the param is null");
        } else {
            // A second task under the same request id replaces the first.
            this.mCheckPaymentTasks.put(requestId, runnable);
        }
    }

    public Optional<Runnable> getAndRemoveCheckPaymentTask(String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            LogUtil.logWarn("StatusCacheModel: ", "getAndRemoveCheckPaymentTask, the requestId is null");
            return Optional.empty();
        }
        // remove returns and deletes the task in one step, so a second call with the same id
        // yields an empty Optional.
        return Optional.ofNullable(this.mCheckPaymentTasks.remove(requestId));
    }

    public int getDetailPagePosition() {
        return this.mDetailPagePosition;
    }

    public MediaQueueHolder getDetailPageParentInfo() {
        MediaQueueHolder mediaQueueHolder = this.mDetailPageParentInfo;
        // With nothing set, a new empty holder is returned but not stored, so changes made to it
        // are not cached.
        return mediaQueueHolder == null ? new MediaQueueHolder() : mediaQueueHolder;
    }

    public MediaQueueHolder getParentInfo() {
        MediaQueueHolder mediaQueueHolder = this.mDetailPageParentInfo;
        // Returns the same object as getDetailPageParentInfo.
        return mediaQueueHolder == null ? new MediaQueueHolder() : mediaQueueHolder;
    }

    public FocusPage getCurrentPage() {
        FocusPage focusPage = this.mCurrentPage;
        return focusPage == null ? FocusPage.CONTENT_PAGE : focusPage;
    }

    public String getFocusTabId() {
        String focusTabId = this.mFocusTabId;
        return focusTabId == null ? "" : focusTabId;
    }

    public IMediaClient getMediaClient() {
        return this.mMediaClient;
    }

    public FocusPage getPreviousPage() {
        FocusPage focusPage = this.mPreviousPage;
        return focusPage == null ? FocusPage.CONTENT_PAGE : focusPage;
    }

    public String getPageTitle() {
        return this.mPageTitle;
    }

    public int getPageIndex() {
        return this.mPageIndex;
    }

    /**
     * The album cover of the song now loaded in this package's QQ Music client, or "" when there
     * is none. The recently played folder shows it as its own cover.
     */
    public String getCoverUrl() {
        // An empty string is returned when there is no client or its current item is not an
        // ObdeRexItemData.
        if (this.mMediaClient == null || !(this.mMediaClient.getMediaItemData() instanceof ObdeRexItemData)) {
            return "";
        }
        return ((ObdeRexItemData) this.mMediaClient.getMediaItemData()).getAlbumCoverUri();
    }

    public CommandInfo getOrCreateTabModel(String tabId) {
        CommandInfo commandInfo;
        // Lookup and insert run under one lock, so two callers asking for the same new tab receive
        // the same CommandInfo.
        synchronized (this.mLock) {
            commandInfo = this.mTabModels.get(tabId);
            if (commandInfo == null) {
                commandInfo = new CommandInfo();
                this.mTabModels.put(tabId, commandInfo);
            }
        }
        return commandInfo;
    }

    public boolean isPaymentChecked() {
        return this.mIsPaymentChecked;
    }

    public void setDetailPagePosition(int position) {
        this.mDetailPagePosition = position;
    }

    public void setDetailPageParentInfo(MediaQueueHolder mediaQueueHolder) {
        this.mDetailPageParentInfo = mediaQueueHolder;
    }

    public void setCurrentPage(FocusPage focusPage) {
        this.mCurrentPage = focusPage;
    }

    public void setFocusTabId(String focusTabId) {
        this.mFocusTabId = focusTabId;
    }

    public void setPaymentChecked(boolean isPaymentChecked) {
        this.mIsPaymentChecked = isPaymentChecked;
    }

    public void setMediaClient(IMediaClient iMediaClient) {
        this.mMediaClient = iMediaClient;
    }

    public void setPreviousPage(FocusPage focusPage) {
        this.mPreviousPage = focusPage;
    }

    public void setPageTitle(String pageTitle) {
        this.mPageTitle = pageTitle;
    }

    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    public void setRecommendQueueSize(int recommendQueueSize) {
        this.mRecommendQueueSize = recommendQueueSize;
    }

    public int getRecommendQueueSize() {
        return this.mRecommendQueueSize;
    }

    public void setTabExtraBundle(String tabId, Bundle bundle) {
        // An empty tab id or a null bundle is logged and ignored, leaving the tab's entry
        // unchanged.
        if (TextUtils.isEmpty(tabId) || bundle == null) {
            LogUtil.logWarn("StatusCacheModel: ", "setTabExtraBundle, param is null");
            return;
        }
        synchronized (this.mLock) {
            CommandInfo commandInfo = this.mTabModels.get(tabId);
            // Only an entry created here is named after the tab id; an entry made earlier by
            // getOrCreateTabModel keeps its existing name and only has its extras replaced.
            if (commandInfo == null) {
                commandInfo = new CommandInfo();
                commandInfo.setExtras(bundle);
                commandInfo.setName(tabId);
                this.mTabModels.put(tabId, commandInfo);
            } else {
                commandInfo.setExtras(bundle);
            }
        }
    }

    /**
     * Each constant's value string is the same as its name.
     */
    public enum FocusPage {
        CONTENT_PAGE("CONTENT_PAGE"),
        DETAILS_PAGE("DETAILS_PAGE"),
        PLAY_CONTROL_PAGE("PLAY_CONTROL_PAGE");

        private final String mValue;

        FocusPage(String value) {
            this.mValue = value;
        }

        public String getValue() {
            return this.mValue;
        }
    }
}
