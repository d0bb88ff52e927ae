/*
 * Keeps one cached fragment per navigation tab of a media app, keyed by the tab's mediaId, and
 * sends queue, list, play-state and theme updates to the matching cached fragments. init checks
 * its inputs, stores them and adds up to four fragments in one transaction. startOrCreateFragment
 * later adds a missing tab fragment when asked, and shows only the requested one by hiding every
 * cached fragment in the same transaction. The map, fragment manager, tab list and package name
 * are set by init and read by the instance methods, so init must have succeeded first. destroy
 * removes every cached fragment and drops these references.
 */
package app.selnetix;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hihonor.auto.bean.MediaNavigationInfo;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.thirdapps.media.core.servlet.IMediaServlet;
import com.hihonor.auto.thirdapps.media.ui.layout.fragment.SelneTixAlbumFragment;
import com.hihonor.auto.thirdapps.media.ui.layout.fragment.SelneTixAlbumGridFragment;
import com.hihonor.auto.thirdapps.media.ui.layout.fragment.SelneTixBaseFragment;
import com.hihonor.auto.thirdapps.media.ui.layout.fragment.SelneTixListFragment;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.hihonor.auto.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import app.qqmusic.ObdeRexUtil;
import app.ui.common.CommonUtils;
import obderex.ObdeRexNavigationInfo;

/**
 * SelneTixFragmentAdapter
 *
 */
public class SelneTixFragmentAdapter {
    /**
     * Fragment缓存池，最多可以有4张Fragment缓存
     */
    private static final int TAB_CACHE_NUM = 4;

    /**
     * Log prefix that stays null until init succeeds, so warnings from a rejected init are logged
     * with a null tag; on success it becomes "FragmentAdapter_(" + packageName + "): ".
     */
    public String logTag;

    /**
     * 缓存多个Fragment, key为mediaId
     */
    public Map<String, SelneTixBaseFragment> fragmentMap = new ConcurrentHashMap<>();

    /**
     * Set by init and cleared by destroy; startOrCreateFragment, destroy and onThemeModeChanged
     * return early when it is null.
     */
    public FragmentManager fragmentManager;

    /**
     * Tab definitions in display order; position i in this list is the tabIndex used everywhere
     * else, and its pattern style becomes that tab fragment's layout style.
     */
    public List<MediaNavigationInfo> navigationInfoList;

    /**
     * Set to the list size by init; updateRecyclerViewData and onThemeModeChanged refuse to act if
     * the current list is shorter than this.
     */
    public int tabCount = 1;

    /**
     * Used in fragment tags, in status cache lookups and in the per-app choice of fragment type;
     * destroy sets it to null.
     */
    public String packageName = "";

    /**
     * Number of fragments initFragmentMap creates up front: the smaller of the tab count and
     * TAB_CACHE_NUM, so 6 tabs give 4 and 3 tabs give 3.
     */
    public int fragmentCount;

    /**
     * 初始化
     *
     * @param fragmentManager   fragment管理类
     * @param packageName       应用包名
     * @param navigationInfoList 导航信息列表
     */
    public void init(FragmentManager fragmentManager, String packageName, List<MediaNavigationInfo> navigationInfoList) {
        // Each failed check returns before any field is assigned, so a rejected call leaves the
        // adapter unchanged.
        if (fragmentManager == null) {
            LogUtils.logWarn(logTag, "init fail, fragmentManager is null");
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.logWarn(logTag, "init fail, package name is null");
            return;
        }
        if (CommonUtils.isListEmpty(navigationInfoList)) {
            LogUtils.logWarn(logTag, "init fail, navigationInfoList is null");
            return;
        }
        logTag = "FragmentAdapter_" + "(" + packageName + "): ";
        this.fragmentManager = fragmentManager;
        this.packageName = packageName;
        this.navigationInfoList = navigationInfoList;
        this.tabCount = navigationInfoList.size();
        // Builds the initial fragments at once, which relies on the non-empty list checked above.
        initFragmentMap();
    }

    public final void initFragmentMap() {
        LogUtils.logInfo(logTag, "initFragmentMap, mNavigationInfoList.size: " + navigationInfoList.size()
                + " mFragmentHashMap.size: " + fragmentMap.size());
        this.fragmentCount = Math.min(navigationInfoList.size(), TAB_CACHE_NUM);

        // 将多个Fragment添加到容器中
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        // The loop stops at the first tab whose arguments cannot be built, so later tabs in the
        // range are not created here; the fragments already queued are still committed after the
        // loop.
        for (int i = 0; i < fragmentCount; i++) {
            MediaNavigationInfo mediaNavigationInfo = navigationInfoList.get(i);
            String mediaId;
            // Tabs of type ObdeRexNavigationInfo get their mediaId from their folder info through
            // ObdeRexUtil; every other tab supplies its own.
            if (mediaNavigationInfo instanceof ObdeRexNavigationInfo) {
                ObdeRexNavigationInfo info = (ObdeRexNavigationInfo) mediaNavigationInfo;
                mediaId = ObdeRexUtil.createMediaId(info.getFolderInfo());
            } else {
                mediaId = mediaNavigationInfo.getMediaId();
            }
            Optional<Bundle> bundle = createFragmentArguments(i, mediaId);
            if (!bundle.isPresent()) {
                LogUtils.logWarn(logTag, "initFragmentMap, bundle argument is null");
                break;
            }
            SelneTixBaseFragment fragment;
            // Tab 0 becomes an album fragment when the app's status cache reports a non-empty
            // recommend queue. Otherwise one specific package shows its playing and recent tabs as
            // list fragments and its other tabs as album grids, and every other package gets album
            // grids.
            if (i == 0
                    && StatusCacheManager.getInstance().getStatusCacheModel(packageName).getRecommendQueueSize() != 0) {
                fragment = new SelneTixAlbumFragment();
            } else if (TextUtils.equals(packageName, "com.baidu.netdisk")) {
                if (TextUtils.equals(mediaId, "__PLAYING__")
                        || TextUtils.equals(mediaId, "__RECENT__")) {
                    fragment = new SelneTixListFragment();
                } else {
                    fragment = new SelneTixAlbumGridFragment();
                }
            } else {
                fragment = new SelneTixAlbumGridFragment();
            }
            fragment.setArguments(bundle.get());
            // 生成Fragment的唯一TAG
            String fragmentTag = getFragmentUniqueTag(i, mediaId);
            // A fragment already registered under this tag is removed in the same transaction, so
            // the new one replaces it instead of sitting under the same tag.
            Fragment fragByTag = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragByTag != null) {
                mFragmentTransaction.remove(fragByTag);
            }
            mFragmentTransaction.add(R.id.media_home_content_container_layout, fragment, fragmentTag);
            // The map is keyed by mediaId alone, so if two tabs share a mediaId only the later
            // fragment stays in the map.
            fragmentMap.put(mediaId, fragment);
        }
        // commitAllowingStateLoss lets this run even after the host has saved its state; the
        // change may then be missing if that saved state is restored.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Builds the bundle each tab fragment reads: pattern style, mediaId and package name. tabIndex
     * must be a valid index into navigationInfoList. A pattern style of -1 marks the tab as
     * unusable and yields an empty Optional, which makes callers stop or skip creating that
     * fragment.
     */
    public final Optional<Bundle> createFragmentArguments(int tabIndex, String tabMediaId) {
        Bundle argument = new Bundle();
        int recyclerViewStyle = navigationInfoList.get(tabIndex).getPatternStyle();
        if (recyclerViewStyle == -1) {
            LogUtils.logWarn(logTag, "initFragmentMap error, invalid pattern style");
            return Optional.empty();
        }
        argument.putInt("recyclerViewStyle", recyclerViewStyle);
        argument.putString("tabMediaId", tabMediaId);
        argument.putString("packageName", packageName);
        return Optional.of(argument);
    }

    /**
     * 获取唯一标识，防止动态添加的fragment互相覆盖
     *
     * @param index   tab索引
     * @param mediaId tab的mediaId
     * @return 唯一标识
     */
    public final String getFragmentUniqueTag(int index, String mediaId) {
        // Combines package, index and mediaId, so package p, index 2 and mediaId m give "p{2,m}";
        // tabs with a different index or mediaId get different tags.
        String uniqueTag = packageName + "{" + index + "," + mediaId + "}";
        LogUtils.logInfo(logTag, "getFragmentUniqueTag, uniqueTag: " + uniqueTag);
        return uniqueTag;
    }

    /**
     * 获取指定的Fragment
     *
     * @param mediaId 指定mediaId
     * @return Fragment
     */
    public Optional<SelneTixBaseFragment> getSpecificFragment(String mediaId) {
        // A null or empty mediaId gives an empty result; otherwise the result is empty only when
        // no fragment is cached under that id.
        if (TextUtils.isEmpty(mediaId)) {
            LogUtils.logWarn(logTag, "getSpecificFragment, tabIndex is null");
            return Optional.empty();
        }
        return Optional.ofNullable(fragmentMap.get(mediaId));
    }

    /**
     * 启动或者动态创建
     *
     * @param tabIndex  tab索引
     * @param tabMediaId tabMediaId
     */
    public void startOrCreateFragment(int tabIndex, String tabMediaId) {
        // Bad arguments are logged and ignored without touching any fragment.
        if (TextUtils.isEmpty(tabMediaId) || tabIndex < 0 || tabIndex > navigationInfoList.size()) {
            LogUtils.logWarn(logTag, "startOrCreateFragment, invalid argument, tabMediaId: "
                    + tabMediaId + " tabIndex: " + tabIndex);
            return;
        }
        if (fragmentManager == null) {
            LogUtils.logWarn(logTag, "fragment manager is null");
            return;
        }
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        // The lookup is by mediaId only, so a cached fragment is reused even if tabIndex differs
        // from the index it was created with.
        SelneTixBaseFragment fragment = fragmentMap.get(tabMediaId);
        if (fragment == null) {
            LogUtils.logInfo(logTag, "startOrCreateFragment, create new fragment");
            // Fragments created here follow a simpler rule than initFragmentMap: tab 0 always gets
            // an album fragment and every other tab an album grid, whatever the package or status
            // cache.
            if (tabIndex == 0) {
                fragment = new SelneTixAlbumFragment();
            } else {
                fragment = new SelneTixAlbumGridFragment();
            }
            // On an empty bundle the method returns before the map is changed, and the started
            // transaction is never committed.
            Optional<Bundle> bundle = createFragmentArguments(tabIndex, tabMediaId);
            if (!bundle.isPresent()) {
                LogUtils.logWarn(logTag, "startOrCreateFragment, bundle argument is null");
                return;
            }
            fragment.setArguments(bundle.get());
            fragmentMap.put(tabMediaId, fragment);
            mFragmentTransaction.add(R.id.media_home_content_container_layout, fragment
                    , getFragmentUniqueTag(tabIndex, tabMediaId));
        }
        // All cached fragments, the target included, are hidden and then the target is shown in
        // the same transaction, so only the target is visible after the commit.
        hideFragments(mFragmentTransaction);
        LogUtils.logInfo(logTag, "startOrCreateFragment, index: " + tabIndex
                + " mediaId: " + tabMediaId + " frag: " + fragment);
        mFragmentTransaction.show(fragment).commitAllowingStateLoss();
    }

    /**
     * Only queues the hides on the caller's transaction; the caller must commit it.
     */
    public final void hideFragments(FragmentTransaction mFragmentTransaction) {
        fragmentMap.forEach((mediaId, fragment) ->
                hideFragment(mFragmentTransaction, mediaId, fragment));
    }

    private void hideFragment(FragmentTransaction fragmentTransaction, String mediaId, SelneTixBaseFragment fragment) {
        LogUtils.logInfo(logTag, "hideFragments, mediaId: " + mediaId + " fragment: " + fragment);
        fragmentTransaction.hide(fragment);
    }

    /**
     * 更新播放队列数据
     *
     * @param parentId  父id
     * @param mediaId   播放的item id
     */
    public void updatePlayingQueueState(String parentId, String mediaId) {
        LogUtils.logInfo(logTag, "updatePlayingQueueState, parentId: " + parentId + " mediaId: " + mediaId);
        // An empty mediaId is handled as no current item, so the playing marks are cleared in
        // every fragment instead of being updated.
        if (TextUtils.isEmpty(mediaId)) {
            LogUtils.logWarn(logTag, "updatePlayingQueueState, mediaId is null");
            // 清除播放状态
            cleanPlayingQueueState();
            return;
        }
        // Every cached fragment gets the update, hidden ones too, so a tab shows the right item
        // when it is shown again.
        fragmentMap.values().forEach(fragment -> updatePlayingQueueItem(parentId, mediaId, fragment));
    }

    /**
     * Passes parent and item ids to one fragment along with the updatePlayState reason string.
     */
    public static void updatePlayingQueueItem(String parentId, String mediaId, SelneTixBaseFragment fragment) {
        fragment.updatePlayingQueueState(parentId, mediaId, "updatePlayState");
    }

    /**
     * 更新Queue数据
     *
     * @param tabMediaId 指定tabMediaId
     */
    public void updateQueueData(String tabMediaId) {
        LogUtils.logInfo(logTag, "updateQueueData, tabMediaId: " + tabMediaId);
        if (TextUtils.isEmpty(tabMediaId)) {
            LogUtils.logWarn(logTag, "updateQueueData, tabMediaId is empty");
            return;
        }
        // Refuses to act when the tab list is missing or shorter than the number of cached
        // fragments.
        int mFragmentSize = fragmentMap.size();
        if (navigationInfoList == null || navigationInfoList.size() < mFragmentSize) {
            LogUtils.logWarn(logTag, "updateQueueData， wrong navigationInfoList");
            return;
        }
        SelneTixBaseFragment fragment;
        // For one specific package, the tabMediaId value loginStateChanged is not a real tab; the
        // fragment now shown is refreshed, and if none is shown the call ends at the null check
        // below.
        if (TextUtils.equals(packageName, "com.tencent.qqmusic")
                && TextUtils.equals(tabMediaId, "loginStateChanged")) {
            // 登录状态变化，及时刷新当前显示的tab内容
            Optional<SelneTixBaseFragment> optional = this.fragmentMap.values().stream()
                    .filter(SelneTixFragmentAdapter::isFragmentShown).findAny();
            fragment = optional.orElse(null);
        } else {
            fragment = this.fragmentMap.getOrDefault(tabMediaId, null);
        }
        if (fragment == null) {
            LogUtils.logWarn(logTag, "updateQueueData, fragment is null");
            return;
        }
        fragment.updateQueueData();
    }

    /**
     * Shown means not hidden by a transaction and also reported visible by Fragment.isVisible.
     */
    public static boolean isFragmentShown(SelneTixBaseFragment fragment) {
        return !fragment.isHidden() && fragment.isVisible();
    }

    /**
     * 回调RecyclerView数据
     *
     * @param tabMediaId    指定tabMediaId
     * @param pageItemList  当前页数据
     * @param tabIndex      tab索引
     * @param totalSize     总共item数量
     * @param playStateChanged 播放状态的数据是否更新
     */
    public void updateRecyclerViewData(String tabMediaId, List<MediaQueueItem> pageItemList,
                                       int tabIndex, int totalSize, boolean playStateChanged) {
        if (TextUtils.isEmpty(tabMediaId) || pageItemList == null) {
            LogUtils.logWarn(logTag, "updateRecyclerViewData error, param is null");
            return;
        }
        // 获取最大加载数上限
        List<MediaQueueItem> subList = pageItemList;
        IMediaServlet servlet = StatusCacheManager.getInstance()
                .getStatusCacheModel(packageName).getMediaClient();
        // The page size defaults to 20 when the status cache has no media client for this package;
        // otherwise the client's UI data supplies it.
        int maxCount = 20;
        if (servlet != null) {
            maxCount = servlet.getSelneTixUiData().getPageSize();
        }
        // A list longer than the page size is cut to its first maxCount items unless the client
        // uses one specific media protocol. With page size 20 and 35 items, items 0 to 19 are
        // kept.
        if ((servlet == null
                || servlet.getMediaProtocol() != CommonMediaConstants.MediaProtocol.QQ_MUSIC)
                && subList.size() > maxCount) {
            // 非QQ音乐协议时截取到最大加载数
            subList = new ArrayList<>(maxCount);
            for (int i = 0; i < maxCount; ++i) {
                subList.add(pageItemList.get(i));
            }
        }
        // This guard runs after trimming, so a rejected call has only built a copy that is thrown
        // away.
        if (navigationInfoList == null || navigationInfoList.size() < tabCount) {
            LogUtils.logWarn(logTag, "updateRecyclerViewData, wrong mNavigationInfoList");
            return;
        }
        LogUtils.logInfo(logTag, "updateRecyclerData, size: " + fragmentMap.size());
        // Data for a tab with no cached fragment is dropped without a warning.
        SelneTixBaseFragment fragment = fragmentMap.get(tabMediaId);
        if (fragment != null) {
            fragment.updateRecyclerViewData(subList, tabIndex, totalSize, playStateChanged);
        }
    }

    /**
     * 清除播放队列状态
     */
    public final void cleanPlayingQueueState() {
        LogUtils.logInfo(logTag, "cleanPlayingQueueState");
        // Clears playing marks in every cached fragment, hidden or not.
        fragmentMap.values().forEach(SelneTixFragmentAdapter::refreshPlayState);
    }

    public static void refreshPlayState(SelneTixBaseFragment fragment) {
        fragment.cleanPlayingQueueState("updatePlayState");
    }

    /**
     * 销毁
     */
    public void destroy() {
        LogUtils.logInfo(logTag, "destroy all fragment");
        if (fragmentManager == null) {
            LogUtils.logWarn(logTag, "destroy, mFragmentManager is null");
            return;
        }
        // All cached fragments are removed in one transaction before the map is emptied; the
        // adapter needs a new init before it is used again.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 移除所有缓存Fragment
        fragmentMap.values().forEach(fragmentTransaction::remove);
        fragmentTransaction.commitAllowingStateLoss();
        fragmentMap.clear();   // 清空
        // 清除引用
        this.fragmentManager = null;
        this.navigationInfoList = null;
        this.packageName = null;
    }

    /**
     * onThemeModeChanged
     */
    public void onThemeModeChanged() {
        LogUtils.logInfo(logTag, "onThemeModeChanged");
        if (fragmentManager == null) {
            LogUtils.logWarn(logTag, "onThemeModeChanged, mFragmentManager is null");
            return;
        }
        // Theme changes reach the cached fragments only while the adapter is set up and the tab
        // list still covers tabCount.
        if (navigationInfoList == null || navigationInfoList.size() < tabCount) {
            LogUtils.logWarn(logTag, "onThemeModeChanged, wrong mNavigationInfoList");
            return;
        }
        fragmentMap.values().forEach(SelneTixBaseFragment::onThemeModeChanged);
    }
}
