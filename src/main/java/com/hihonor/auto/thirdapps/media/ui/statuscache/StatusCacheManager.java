/*
 * Keeps one process-wide registry of per-package UI state: a StatusCacheModel and a
 * SelneTixFragmentAdapter for each package name, plus a list of parent ids marked for refresh and
 * a bitmap. Callers reach the shared instance through getInstance. Every setter first looks up or
 * creates the package's model through getStatusCacheModel and then writes into it, so writing any
 * value for a new package also registers that package. releaseInstance tears everything down
 * through destroy and drops the instance, so the next getInstance builds a fresh, empty manager.
 */
package com.hihonor.auto.thirdapps.media.ui.statuscache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.hihonor.auto.thirdapps.media.core.client.IMediaClient;
import com.hihonor.auto.utils.LogUtil;

import app.selnetix.SelneTixFragmentAdapter;
import mediaqueue.MediaQueueHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatusCacheManager {
    /**
     * The single shared instance, read and replaced only inside the class-locked getInstance and
     * releaseInstance.
     */
    public static StatusCacheManager sInstance;
    public Map<String, StatusCacheModel> mModels;
    public Map<String, SelneTixFragmentAdapter> mFragmentManagers;
    /**
     * Parent ids in insertion order with no duplicates, as kept by addNeedToUpdateParentId;
     * destroy sets it to null.
     */
    public List<String> mNeedToUpdateParentIds;
    public Bitmap mBitmap;

    public StatusCacheManager() {
        this.mModels = new ConcurrentHashMap<>(4);
        this.mFragmentManagers = new ConcurrentHashMap<>(4);
        this.mNeedToUpdateParentIds = new ArrayList<>(4);
    }

    /**
     * Creates the instance on first use; synchronized so two threads making the first call
     * together receive the same object.
     */
    public static synchronized StatusCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatusCacheManager();
        }
        return sInstance;
    }

    /**
     * Destroys the current instance, if there is one, and then clears the reference so the next
     * getInstance starts from empty state.
     */
    public static synchronized void releaseInstance() {
        StatusCacheManager statusCacheManager = sInstance;
        if (statusCacheManager != null) {
            statusCacheManager.destroy();
        }
        sInstance = null;
    }

    public void addNeedToUpdateParentId(String parentId) {
        if (TextUtils.isEmpty(parentId)) {
            LogUtil.logWarn("StatusCacheManager: ", "addNeedToUpdateParentIds, parentId is empty");
        } else if (!this.mNeedToUpdateParentIds.contains(parentId)) {
            this.mNeedToUpdateParentIds.add(parentId);
        }
    }

    public void clearNeedToUpdateParentIds() {
        List<String> list = this.mNeedToUpdateParentIds;
        // The null check covers the state after destroy, which sets the list to null.
        if (list != null) {
            list.clear();
        }
    }

    public final void destroy() {
        LogUtil.logInfo("StatusCacheManager: ", "destroy");
        // Clients are reached only through the models, so they must be destroyed before the models
        // are cleared; otherwise they would be left running.
        destroyAllClients();
        this.mModels.clear();
        clearNeedToUpdateParentIds();
        // From here on getNeedToUpdateParentIds returns null.
        this.mNeedToUpdateParentIds = null;
        Bitmap bitmap = this.mBitmap;
        // A bitmap that was already recycled is left alone.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public final void destroyAllClients() {
        for (Map.Entry<String, StatusCacheModel> entry : this.mModels.entrySet()) {
            IMediaClient mediaClient = entry.getValue().getMediaClient();
            // Models that never had a client set are skipped.
            if (mediaClient != null) {
                mediaClient.destroy();
            }
        }
    }

    public SelneTixFragmentAdapter getFragmentManager(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn("StatusCacheManager: ", "getFragmentManager, package name is null");
            // An empty name gets a fresh adapter that is not stored, so each such call returns a
            // different object and nothing set on it is kept.
            return new SelneTixFragmentAdapter();
        }
        SelneTixFragmentAdapter selneTixFragmentAdapter = this.mFragmentManagers.get(packageName);
        // The first request for a package creates and stores its adapter; later requests with the
        // same name return that same object.
        if (selneTixFragmentAdapter == null) {
            selneTixFragmentAdapter = new SelneTixFragmentAdapter();
            this.mFragmentManagers.put(packageName, selneTixFragmentAdapter);
        }
        return selneTixFragmentAdapter;
    }

    public StatusCacheModel getStatusCacheModel(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn("StatusCacheManager: ", "getStatusCacheModel, package name is null");
            // As with adapters, an empty name gets an unstored default model, so values written to
            // it are not cached.
            return new StatusCacheModel();
        }
        StatusCacheModel statusCacheModel = this.mModels.get(packageName);
        if (statusCacheModel == null) {
            statusCacheModel = new StatusCacheModel();
            this.mModels.put(packageName, statusCacheModel);
        }
        return statusCacheModel;
    }

    public List<String> getNeedToUpdateParentIds() {
        return this.mNeedToUpdateParentIds;
    }

    public void removeStatusCacheModel(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn("StatusCacheManager: ", "removeStatusCacheModel, pkgName is null");
        } else {
            // The next getStatusCacheModel for this name creates a new default model.
            this.mModels.remove(packageName);
        }
    }

    public void setCurrentPageById(String packageName, StatusCacheModel.FocusPage focusPage) {
        if (TextUtils.isEmpty(packageName) || focusPage == null) {
            LogUtil.logWarn("StatusCacheManager: ", "setCurrentPage, params is null");
        } else {
            // Goes through getStatusCacheModel, so a model is created when the package has none
            // yet.
            getStatusCacheModel(packageName).setCurrentPage(focusPage);
        }
    }

    public void setDetailPageCurrentPosition(String packageName, int position) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn("StatusCacheManager: ", "setDetailPageCurrentPosition, params is null");
        } else {
            getStatusCacheModel(packageName).setDetailPagePosition(position);
        }
    }

    public void setDetailPageParentInfo(String packageName, MediaQueueHolder mediaQueueHolder) {
        // A holder whose item Optional is empty is rejected too, so any parent info stored here
        // had an item present when it was set.
        if (TextUtils.isEmpty(packageName) || mediaQueueHolder == null || !mediaQueueHolder.getItemOptional().isPresent()) {
            LogUtil.logWarn("StatusCacheManager: ", "setDetailPageParentInfo, params is null");
        } else {
            getStatusCacheModel(packageName).setDetailPageParentInfo(mediaQueueHolder);
        }
    }

    public void setFocusTabId(String packageName, String tabId) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(tabId)) {
            LogUtil.logWarn("StatusCacheManager: ", "setFocusTabId, params is null");
        } else {
            getStatusCacheModel(packageName).setFocusTabId(tabId);
        }
    }

    public void setPreviousPageOfPlayPage(String packageName, StatusCacheModel.FocusPage focusPage) {
        if (TextUtils.isEmpty(packageName) || focusPage == null) {
            LogUtil.logWarn("StatusCacheManager: ", "setPreviousPageOfPlayPage, params is null");
        } else {
            getStatusCacheModel(packageName).setPreviousPage(focusPage);
        }
    }
}
