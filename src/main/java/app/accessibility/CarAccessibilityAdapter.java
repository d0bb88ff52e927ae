/*
 * Turns on-screen accessibility nodes from the two map packages (AMAP_PACKAGE_NAME,
 * BAIDU_MAP_PACKAGE_NAME) into AccessibilityBean focus targets and moves a highlight window over
 * them in response to key events from the car display. Nodes enter through collectNodeBeans, which
 * yields at most one bean per node, and lists pass through filterNewNodes, which drops,
 * de-duplicates and re-anchors the focus. dealWithAccessibleKey then moves currentFocusNode
 * forward or backward, scrolls a list, or hands the key to GaldeRaDataChannel. The singleton's
 * shared state is currentFocusNode, coverView, windowManager, focusRect and scrollNodes. init must
 * run before any focus is drawn, because coverView is inflated there. Three activity notifiers
 * registered in init turn accessibility forwarding on or off as map activities switch, pause or
 * die, and deInit unregisters them.
 */
package app.accessibility;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArraySet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;
import android.view.inspector.WindowInspector;
import android.widget.SearchView;

import androidx.core.content.res.ResourcesCompat;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.app.ActivityNotifierFilter;
import com.hihonor.android.app.AppNotifierFilter;
import com.hihonor.android.app.IHwActivityNotifierEx;
import com.hihonor.android.os.Build;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.accessibility.AccessibilityNodeCoverView;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.impl.galdera.GaldeRaDataChannel;
import com.hihonor.autoservice.service.control.ReverseControlMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import garvemex.LauncherScreenConfig;
import app.ui.common.CommonUtils;
import cruise.MapCruiseManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.navi.AutoDisplayUtils;

/**
 * Single shared instance reached through getInstance; the notifier callbacks and the key handlers
 * all read and write the same fields, so focus state carries over between calls.
 */
public class CarAccessibilityAdapter {
    private static final String TAG = "CarAccessibility_Adapter: ";
    /**
     * Package name compared against node package names in handleSpecialNode and isValidNode.
     */
    private static final String AMAP_PACKAGE_NAME = "com.autonavi.minimap";
    private static final String BAIDU_MAP_PACKAGE_NAME = "com.baidu.BaiduMap";
    /**
     * Parent class name that lets an AMAP_PACKAGE_NAME node pass isValidNode before its
     * visibility, clickable and focusable checks.
     */
    private static final String ANDROID_RECYCLER_VIEW = "android.support.v7.widget.RecyclerView";
    /**
     * Parent class name that lets a node with no view id still pass at the very end of
     * isValidNode.
     */
    private static final String ANDROID_RECYCLERVIEW_WIDGET_RECYCLER_VIEW = "androidx.recyclerview.widget.RecyclerView";
    /**
     * Index values stored on each bean by generateNodeBean. CRUISE_NODE_INDEX is read back by
     * injectToFramework and by isCruiseExitNode, which removes such beans while cruising.
     */
    private static final int NORMAL_NODE_INDEX = 0;
    private static final int CRUISE_NODE_INDEX = 1;
    private static final int AMAP_CAR_SCREEN_INDEX = 4;
    /**
     * Key codes compared directly against KeyEvent.getKeyCode in dealWithAccessibleKey: the first
     * moves focus forward, the second backward.
     */
    private static final int KEYCODE_NEXT_FOCUS_ACTION = 8114;
    private static final int KEYCODE_PRE_FOCUS_ACTION = 8115;

    /**
     * Class names that gate the appSwitch and activity notifiers; events for any other activity
     * are ignored, apart from a log line for the permission dialog.
     */
    public static final List<String> mapActivityNames = Arrays.asList(
            "com.baidu.hicar.HiCarMapsActivity",
            "com.autonavi.map.activity.UcarMapActivity",
            "com.baidu.hicar.guide.HiCarTermsActivity");
    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    public static volatile CarAccessibilityAdapter instance;
    /**
     * View ids that isValidNode rejects before any other test, so these ids are never focusable,
     * even when clickable.
     */
    public final String[] excludedViewIds = new String[]{
            "com.baidu.BaiduMap:id/location",
            "com.baidu.BaiduMap:id/ListView_navsearch_hotkey",
            "com.baidu.BaiduMap:id/route_poilist_lv",
            "com.baidu.BaiduMap:id/title_end",
            "com.baidu.BaiduMap:id/route_top_container",
            "com.baidu.BaiduMap:id/bnav_rg_setting_scrollview",
            "com.baidu.BaiduMap:id/bnav_rg_2d_panel",
            "com.baidu.BaiduMap:id/bn_rg_bottombar_new_ll",
            "com.baidu.BaiduMap:id/bnav_rg_j_bg",
            "com.baidu.BaiduMap:id/bn_rg_bottombar_new_right_ly",
            "com.baidu.BaiduMap:id/route_car_result_container",
            "com.baidu.BaiduMap:id/bn_rg_setting_page_recycle",
            "com.baidu.BaiduMap:id/bn_rg_setting_group_shortcut",
            "com.baidu.BaiduMap:id/bnav_rg_cp_roadconditionbar",
            "com.baidu.BaiduMap:id/hicar_vs_location",
            "com.baidu.BaiduMap:id/bnav_rg_route_search_panel",
            "com.baidu.BaiduMap:id/bn_rg_roadcondition_type_desc",
            "com.baidu.BaiduMap:id/bnav_rg_ugc_menu_panel",
            "com.baidu.BaiduMap:id/bnav_fragment_container_mask_layer",
            "com.autonavi.minimap:id/hc_search_search_box_input",
            "com.baidu.BaiduMap:id/bnav_rg_icar_guide_panel_container",
            "com.baidu.BaiduMap:id/bnav_cruise_setting_panel_shadow"};
    /**
     * If any bean in a list carries one of these view ids, filterNodes treats the screen as
     * cruising and strips the exit-type beans.
     */
    public final List<String> cruiseViewIds = Arrays.asList(
            "com.autonavi.minimap:id/car_projection_cruise_broadcast_mute",
            "com.autonavi.minimap:id/car_projection_cruise_head_up",
            "com.autonavi.minimap:id/car_projection_cruise_north_up",
            "com.autonavi.minimap:id/car_projection_cruise_mode_night",
            "com.autonavi.minimap:id/car_projection_cruise_mode_day",
            "com.autonavi.minimap:id/car_projection_cruise_mode_auto",
            "com.baidu.BaiduMap:id/bnav_cruise_setting_panel_close",
            "com.baidu.BaiduMap:id/safe_warning",
            "com.baidu.BaiduMap:id/e_eye",
            "com.baidu.BaiduMap:id/traffic_light",
            "com.baidu.BaiduMap:id/bnav_cruise_setting_silent",
            "com.baidu.BaiduMap:id/bnav_cruise_setting_reminder",
            "com.baidu.BaiduMap:id/bnav_cruise_setting_speak");
    /**
     * View ids that isValidNode accepts without the visibility, clickable or focusable checks.
     * Element 3 is also read by position in filterByViewIds.
     */
    public final String[] focusViewIds = new String[]{
            "com.baidu.BaiduMap:id/rg_bottom_fixed_btn_image",
            "com.baidu.BaiduMap:id/ll_route_poi_item",
            "com.baidu.BaiduMap:id/hicar_location",
            "map.android.baidu.carowner:id/webViewTitleBar"};
    /**
     * filterByViewIds reads this array by position: elements 0, 3, 4, 5, 6 and 7 switch its
     * filtering on, and elements 1, 2 and 8 are the ones it removes. Reordering or inserting
     * entries changes which beans are dropped.
     */
    public final String[] filterViewIds = new String[]{
            "com.baidu.BaiduMap:id/bnav_rg_operable_notification_cancel_text",
            "com.baidu.BaiduMap:id/rg_bottom_fixed_btn_image",
            "com.baidu.BaiduMap:id/bnav_rg_bottombar_new_right_btn",
            "com.baidu.BaiduMap:id/bnav_rg_close_iv",
            "com.baidu.BaiduMap:id/bnav_rg_toolbox_clear_poi_tv",
            "com.baidu.BaiduMap:id/ugc_report_navi_close",
            "com.baidu.BaiduMap:id/left_imageview",
            "com.autonavi.minimap:id/hc_navi_exit_navi_bar_positive",
            "com.autonavi.minimap:id/hc_navi_voice_btn"};
    /**
     * Ids removed by filterNodes, through isCruiseExitNode, whenever the list was judged to be
     * cruising.
     */
    public final String[] cruiseExitViewIds = new String[]{
            "com.autonavi.minimap:id/car_projection_cruise_btn_exit_cruise",
            "com.autonavi.minimap:id/car_projection_cruise_btn_lane",
            "com.autonavi.minimap:id/car_projection_cruise_btn_setting",
            "com.baidu.BaiduMap:id/bnav_ic_parking_btn",
            "com.baidu.BaiduMap:id/galdera_back_btn",
            "com.baidu.BaiduMap:id/bnav_ic_setting_btn",
            "com.baidu.BaiduMap:id/bnav_ic_angle_switch_btn",
            "com.baidu.BaiduMap:id/bnav_tlc_baidu_location"};
    /**
     * Compared by equality with node text in handleSpecialNode. A match makes the clickable parent
     * the target, with index 3.
     */
    public final List<CharSequence> searchTexts = Arrays.asList("搜索");
    /**
     * Text labels whose clickable parent becomes a normal-index target in handleSpecialNode, but
     * only when MapCruiseManager does not report the new cruise version.
     */
    public final List<CharSequence> settingTexts = Arrays.asList("静音", "播报", "设置", "北向上", "车头向上",
            "电子眼", "前方路况", "安全提醒");
    /**
     * Null until init inflates it. showCoverView, hideCoverView and handleActivityPauseOrStop use
     * it without a null check, so init must have succeeded first.
     */
    public AccessibilityNodeCoverView coverView;
    public WindowManager windowManager;
    /**
     * Screen bounds of the bean last passed to updateStaticView. It is written on the calling
     * thread and read later, on the main thread, by showCoverView.
     */
    public Rect focusRect;
    /**
     * Scrollable containers supplied through setScrollNodes. findScrollableParent searches them
     * when focus reaches the last bean.
     */
    public ArrayList<AccessibilityNodeInfo> scrollNodes = new ArrayList<>();
    /**
     * The bean the cover is drawn over. Null means no focus, and updateNextNode then starts again
     * at the first bean.
     */
    public AccessibilityBean currentFocusNode = null;
    /**
     * Runs when the foreground app changes. When the target activity is one of mapActivityNames,
     * it clears any old highlight, enables the accessibility service if it is not running, and
     * turns on forwarding of reverse-control input to accessibility.
     */
    public final IHwActivityNotifierEx appSwitchNotifier = new IHwActivityNotifierEx() {
        @Override
        public void call(Bundle extras) {
            Optional<Context> autoContext = AutoDisplayUtils.getAutoDisplayContext();
            if (!autoContext.isPresent()) {
                LogUtils.logWarn(TAG, "appSwitchNotifierEx callback, car context is null");
                return;
            }
            if (extras == null) {
                LogUtils.logWarn(TAG, "appSwitchNotifierEx callback , extras is null");
                return;
            }
            // The incoming activity arrives as a Parcelable under "toActivity". Only a
            // ComponentName value is acted on; any other type is ignored silently.
            Optional<?> optionalParcelable = BundleUtil.getParcelable(extras, "toActivity");
            if (!optionalParcelable.isPresent()) {
                LogUtils.logWarn(TAG, "appSwitchNotifierEx callback, optionalParcelable is null");
                return;
            }
            // The uid is only written to the log.
            int uid = BundleUtil.getInt(extras, "toUid");
            if (optionalParcelable.get() instanceof ComponentName) {
                ComponentName cn = (ComponentName) optionalParcelable.get();
                String pkgName = cn.getPackageName();
                String clsName = cn.getClassName();
                LogUtils.logInfo(TAG, "appSwitchNotifierEx, uid = " + uid + ", packageName = " + pkgName + ", className: "
                        + clsName);
                // Removing the cover first means a highlight from an earlier screen is not shown
                // over the newly opened map activity.
                if (mapActivityNames.contains(clsName)) {
                    removeCoverWindow();
                    if (!AccessibilityServiceUtils.isAccessibilityServiceRunning(autoContext.get())) {
                        AccessibilityServiceUtils.setServiceEnabled(autoContext.get(),
                                new ComponentName(autoContext.get().getPackageName(),
                                        "com.hihonor.auto.carlifeplus.accessibility.CarAccessibilityService"), true);
                    }
                    ReverseControlMgr.getInstance(autoContext.get()).setForwardToAccessibility(true);
                }
                if ("com.android.permissioncontroller.permission.ui.GrantPermissionsActivity".equals(clsName)) {
                    LogUtils.logWarn(TAG, "permission dialog, need to touch comfirm or cancel");
                }
            }
        }
    };
    /**
     * Lifecycle callback for activities. Pause or stop hides the cover and stops forwarding;
     * resume re-enables the service and forwarding. Both happen only for mapActivityNames shown on
     * the car display.
     */
    public final IHwActivityNotifierEx activityNotifier = new IHwActivityNotifierEx() {
        @Override
        public void call(Bundle extras) {
            Optional<Context> autoContext = AutoDisplayUtils.getAutoDisplayContext();
            if (!autoContext.isPresent()) {
                LogUtils.logWarn(TAG, "activityNotifierEx callback, car context is null");
                return;
            }
            if (extras == null) {
                LogUtils.logWarn(TAG, "activityNotifierEx callback , extras is null");
                return;
            }
            Optional<?> optionalParcelable = BundleUtil.getParcelable(extras, "comp");
            if (!optionalParcelable.isPresent()) {
                LogUtils.logWarn(TAG, "activityNotifierEx callback , optionalParcelable is null");
                return;
            }
            // On an ICCE device, activity callbacks are ignored before the component is looked at.
            BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
            boolean isIcce = baseDevice != null
                    && baseDevice.getProtocolType() == ProtocolManager.ProtocolType.ICCE;
            if (isIcce) {
                return;
            }
            if (optionalParcelable.get() instanceof ComponentName) {
                ComponentName cn = (ComponentName) optionalParcelable.get();
                String clsName = cn.getClassName();
                String state = BundleUtil.getString(extras, "state");
                // Events from activities on any display other than the car display are dropped, so
                // the phone screen cannot toggle car-side forwarding.
                int displayId = BundleUtil.getInt(extras, "displayId_Aync");
                if (mapActivityNames.contains(clsName)) {
                    if (displayId != AutoDisplayUtils.getAutoDisplayId()) {
                        LogUtils.logWarn(TAG, "activityNotifierEx callback, wrong displayId: " + displayId);
                        return;
                    }
                    // Both onPause and onStop lead to the same handler; any other state is only
                    // logged.
                    switch (state) {
                        case "onPause":
                        case "onStop":
                            pauseActivity(CarAccessibilityAdapter.this, autoContext.get(), clsName);
                            break;
                        case "onResume":
                            resumeActivity(CarAccessibilityAdapter.this, autoContext.get(), clsName);
                            break;
                        default:
                            LogUtils.logInfo(TAG, "activityNotifierEx callback, unKnown flag: " + state);
                            break;
                    }
                }
            }
        }
    };
    /**
     * Runs when a process dies. If the dead package is one of the two map apps and neither of them
     * is still running, the cover is removed, the focus is cleared and forwarding is switched off.
     * If the other map app is still alive, nothing changes.
     */
    public final IHwActivityNotifierEx appDiedNotifier = new IHwActivityNotifierEx() {
        @Override
        public void call(Bundle extras) {
            Optional<Context> autoContext = AutoDisplayUtils.getAutoDisplayContext();
            if (!autoContext.isPresent()) {
                LogUtils.logWarn(TAG, "appDiedNotifierEx callback, car context is null");
                return;
            }
            if (extras == null) {
                LogUtils.logWarn(TAG, "appDiedNotifierEx callback , extras is null");
                return;
            }
            String pkg = BundleUtil.getString(extras, "package");
            if ("com.baidu.BaiduMap".equals(pkg) || "com.autonavi.minimap".equals(pkg)) {
                boolean isAutoRunning = PackageManagerUtil.isAppRunning(autoContext.get(), "com.autonavi.minimap")
                        || PackageManagerUtil.isAppRunning(autoContext.get(), "com.baidu.BaiduMap");
                if (!isAutoRunning) {
                    removeCoverWindow();
                    // Clearing the focus means the next forward key restarts at the first bean
                    // instead of pointing at a node from a dead process.
                    assignFocusNode(CarAccessibilityAdapter.this, null);
                    ReverseControlMgr.getInstance(autoContext.get()).setForwardToAccessibility(false);
                }
            }
        }
    };

    /**
     * Double-checked locking: the unsynchronized first read avoids locking once the instance
     * exists, and the second read inside the lock stops two threads from each creating one.
     */
    public static CarAccessibilityAdapter getInstance() {
        if (instance == null) {
            synchronized (CarAccessibilityAdapter.class) {
                if (instance == null) {
                    instance = new CarAccessibilityAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * Classifies a single node and returns a list with zero or one bean. The checks run in a fixed
     * order and the first match wins: the cruiser-mode container gets index 2, then
     * handleSpecialNode, then the back button while cruising gets CRUISE_NODE_INDEX, then
     * isValidNode, and otherwise the node gets NORMAL_NODE_INDEX. A null node or class name gives
     * an empty list.
     */
    public List<AccessibilityBean> collectNodeBeans(AccessibilityNodeInfo nodeInfo) {
        List<AccessibilityBean> newNodeList = new ArrayList<>();
        if (nodeInfo == null || nodeInfo.getClassName() == null) {
            LogUtils.logWarn(TAG, "nodeInfo or its className is null");
            return newNodeList;
        }
        AppItem appItem = MapAppManager.getInstance().getCurrentMapApp();
        // Applies only while MapCruiseManager's current map app is BAIDU_MAP_PACKAGE_NAME. This
        // container is accepted with index 2 and skips every validity check.
        if (appItem != null && BAIDU_MAP_PACKAGE_NAME.equals(appItem.getPackageName())
                && TextUtils.equals("com.baidu.BaiduMap:id/rl_cruiser_mode", nodeInfo.getViewIdResourceName())) {
            AccessibilityNodeInfo exitNode = nodeInfo;
            generateNodeBean(exitNode, 2).ifPresent(newNodeList::add);
            return newNodeList;
        }
        // When handleSpecialNode returns true the node is settled, even if nothing was added. An
        // exit label whose parent cannot be clicked, for example, yields an empty list.
        if (handleSpecialNode(nodeInfo, newNodeList)) {
            return newNodeList;
        }
        // This back button counts as a cruise exit target only while MapCruiseManager reports the
        // current app as cruising. Otherwise it falls through to the ordinary isValidNode test.
        if (TextUtils.equals(BAIDU_MAP_PACKAGE_NAME, nodeInfo.getPackageName())
                && appItem != null
                && MapCruiseManager.getInstance().isCruising(appItem.getPackageName())
                && TextUtils.equals("com.baidu.BaiduMap:id/galdera_back_btn", nodeInfo.getViewIdResourceName())) {
            LogUtils.logInfo(TAG, "handleNaviExitNode baidu set: ");
            generateNodeBean(nodeInfo, CRUISE_NODE_INDEX).ifPresent(newNodeList::add);
            return newNodeList;
        }
        // Ordinary nodes must pass isValidNode before a bean is built.
        if (!isValidNode(nodeInfo)) {
            return newNodeList;
        }
        generateNodeBean(nodeInfo, NORMAL_NODE_INDEX).ifPresent(newNodeList::add);
        return newNodeList;
    }

    /**
     * Handles text or description nodes of AMAP_PACKAGE_NAME by substituting a clickable relative
     * for the node itself. Returns true once a rule has claimed the node, whether or not a bean
     * was added, and false to let collectNodeBeans keep checking.
     */
    public final boolean handleSpecialNode(AccessibilityNodeInfo nodeInfo, List<AccessibilityBean> result) {
        if (nodeInfo == null) {
            return false;
        }
        // A search label: its parent is added with index 3. If the parent is missing or not
        // clickable, the node falls through to the later rules.
        if (TextUtils.equals(AMAP_PACKAGE_NAME, nodeInfo.getPackageName()) &&
                searchTexts.contains(nodeInfo.getText())) {
            AccessibilityNodeInfo searchNode = nodeInfo.getParent();
            if (searchNode != null && searchNode.isClickable()) {
                addNodeBean(searchNode, 3, result);
                return true;
            }
        }
        // Setting labels are turned into parent targets only on the older cruise version. On the
        // new version these labels fall through.
        if (TextUtils.equals(AMAP_PACKAGE_NAME, nodeInfo.getPackageName())
                && settingTexts.contains(nodeInfo.getText()) &&
                !MapCruiseManager.getInstance().isNewCruiseVersion(AMAP_PACKAGE_NAME)) {
            AccessibilityNodeInfo settingNode = nodeInfo.getParent();
            if (settingNode != null && settingNode.isClickable()) {
                addNodeBean(settingNode, NORMAL_NODE_INDEX, result);
                return true;
            }
        }
        // Scans the siblings of this label and takes the first clickable one, with
        // AMAP_CAR_SCREEN_INDEX. Both that child and the parent are recycled afterwards. If no
        // sibling is clickable, the method goes on to the next rule.
        if (TextUtils.equals(AMAP_PACKAGE_NAME, nodeInfo.getPackageName()) &&
                "投屏后直接进入巡航".equals(nodeInfo.getText())){
            AccessibilityNodeInfo carScreenNode = nodeInfo.getParent();
            if (carScreenNode != null) {
                for (int i = 0; i < carScreenNode.getChildCount(); i++) {
                    AccessibilityNodeInfo childNode = carScreenNode.getChild(i);
                    if (childNode != null && childNode.isClickable()){
                        try {
                            Optional<AccessibilityBean> nodeOptional = generateNodeBean(childNode, AMAP_CAR_SCREEN_INDEX);
                            nodeOptional.ifPresent(result::add);
                        } finally {
                            childNode.recycle();
                            carScreenNode.recycle();
                        }
                        return true;
                    }
                }
            }
        }
        // An exit label on the older cruise version always returns true. Its parent is added with
        // CRUISE_NODE_INDEX only if clickable, so an unclickable parent means the label is dropped
        // entirely.
        if (TextUtils.equals(AMAP_PACKAGE_NAME, nodeInfo.getPackageName()) &&
                !MapCruiseManager.getInstance().isNewCruiseVersion(AMAP_PACKAGE_NAME) &&
                TextUtils.equals("退出", nodeInfo.getText())) {
            AccessibilityNodeInfo exitNode = nodeInfo.getParent();
            LogUtils.logInfo(TAG, "handleNaviExitNode amap set: " + exitNode);
            if (exitNode != null && exitNode.isClickable()) {
                addNodeBean(exitNode, CRUISE_NODE_INDEX, result);
            }
            return true;
        }
        // Here the node itself is the target, and it must be clickable. addNodeBean recycles it
        // afterwards.
        if (TextUtils.equals(AMAP_PACKAGE_NAME, nodeInfo.getPackageName())
                && "关闭".equals(nodeInfo.getContentDescription()) && nodeInfo.isClickable()) {
            addNodeBean(nodeInfo, NORMAL_NODE_INDEX, result);
            return true;
        }
        return false;
    }

    /**
     * Used as the finisher in deduplicateNodes; the LinkedHashMap keeps the beans in the order
     * they were first seen.
     */
    public static ArrayList valuesToList(LinkedHashMap map) {
        return new ArrayList<>(map.values());
    }

    /**
     * Two passes over the bean list. The first checks whether any bean has one of the trigger ids
     * (filterViewIds at 0, 3, 4, 5, 6, 7 or focusViewIds[3]). Only if one does, the second pass
     * rebuilds the list without filterViewIds 1, 2, 8 and focusViewIds[3]. For example,
     * [filterViewIds[3], filterViewIds[1], X] becomes [filterViewIds[3], X]. Without a trigger the
     * same list object is returned unchanged.
     */
    public final ArrayList<AccessibilityBean> filterByViewIds(ArrayList<AccessibilityBean> newNodeList) {
        ArrayList<AccessibilityBean> filteredNodes = new ArrayList<>();
        boolean isSettingCoverWithRoute = false;

        for (int i = 0; i < newNodeList.size(); i++) {
            if (filterViewIds[0].equals(newNodeList.get(i).getViewName())
                    || filterViewIds[3].equals(newNodeList.get(i).getViewName())
                    || filterViewIds[4].equals(newNodeList.get(i).getViewName())
                    || filterViewIds[5].equals(newNodeList.get(i).getViewName())
                    || filterViewIds[6].equals(newNodeList.get(i).getViewName())
                    || filterViewIds[7].equals(newNodeList.get(i).getViewName())
                    || focusViewIds[3].equals(newNodeList.get(i).getViewName())) {
                isSettingCoverWithRoute = true;
            }
        }
        if (isSettingCoverWithRoute) {
            for (int i = 0; i < newNodeList.size(); i++) {
                if (filterViewIds[1].equals(newNodeList.get(i).getViewName())
                        || filterViewIds[2].equals(newNodeList.get(i).getViewName())
                        || filterViewIds[8].equals(newNodeList.get(i).getViewName())
                        || focusViewIds[3].equals(newNodeList.get(i).getViewName())) {
                    continue;
                }
                filteredNodes.add(newNodeList.get(i));
            }
            return filteredNodes;
        }
        return newNodeList;
    }
    /**
     * 处理过滤之后的新元素
     *
     * @param newNodeList 过滤前的元素列表
     * @param hasFocus 为true时清除当前焦点，否则聚焦第一个元素
     * @return 返回过滤后的新元素列表
     */
    public ArrayList<AccessibilityBean> filterNewNodes(ArrayList<AccessibilityBean> newNodeList, boolean hasFocus) {
        // An empty input is returned as is, so updateFocusNode below never runs on an empty list
        // and its get(0) always has an element.
        if (CommonUtils.isListEmpty(newNodeList)) {
            return newNodeList;
        }
        // Id filtering runs first, so filterNodes judges cruising only from the beans that survive
        // it.
        newNodeList = filterByViewIds(newNodeList);
        newNodeList = filterNodes(newNodeList, hasFocus);
        // With no current focus, the filtered list is returned without choosing a focus. The first
        // forward key picks one later.
        if (currentFocusNode == null) {
            LogUtils.logWarn(TAG, "isNotContainBean, currentFocusNode is null");
            return newNodeList;
        }
        // 新的Nodelist是空的
        if (CommonUtils.isListEmpty(newNodeList)) {
            // Only the window is removed; currentFocusNode keeps its old bean.
            LogUtils.logInfo(TAG, "isNotContainBean, empty newNodeList");
            removeCoverWindow();
            return newNodeList;
        }
        // 当前焦点仍在新nodeList中时直接返回
        for (int i = 0; i < newNodeList.size(); i++) {
            // The focus counts as still present only if both the node and its screen rect match. A
            // node that moved, for example after a scroll, fails this test.
            if (newNodeList.get(i).getNode() != null
                    && newNodeList.get(i).getNode().equals(currentFocusNode.getNode())
                    && newNodeList.get(i).getRect().equals(currentFocusNode.getRect())) {
                return newNodeList;
            }
        }
        // 当前元素不存在每次滑动场景下的newNodeList里面，但属于当前RecyclerView 当前可滑动
        AccessibilityNodeInfo accessibilityNodeInfo = currentFocusNode.getNode();
        if (accessibilityNodeInfo != null) {
            AccessibilityNodeInfo parentNode = accessibilityNodeInfo.getParent();
            // If the old focus sat inside a scrollable parent, the focus jumps to the first bean
            // in the new list that also has a scrollable parent, on the assumption that the list
            // scrolled.
            if (parentNode != null && parentNode.isScrollable()) {
                focusScrollableNode(newNodeList);
                return newNodeList;
            }
        }
        // Clicks any bean reporting focus before the focus is reset.
        recycleNodes(newNodeList);
        updateFocusNode(newNodeList, hasFocus);
        return newNodeList;
    }

    /**
     * hasFocus false moves the focus to the first bean and redraws the cover. True removes the
     * cover window and leaves no focus. Requires a non-empty list.
     */
    public final void updateFocusNode(ArrayList<AccessibilityBean> newNodeList, boolean hasFocus) {
        if (!hasFocus) {
            currentFocusNode = newNodeList.get(0);
            updateStaticView(currentFocusNode, false);
        } else {
            removeCoverWindow();
            currentFocusNode = null;
        }
    }

    /**
     * Performs a click on each bean whose isFocused is true; no node is recycled here. An empty
     * list does nothing.
     */
    public final void recycleNodes(ArrayList<AccessibilityBean> newNodeList) {
        if (newNodeList.isEmpty()) {
            return;
        }
        for (int i = 0; i < newNodeList.size(); i++) {
            if (newNodeList.get(i).isFocused()) {
                newNodeList.get(i).performClick();
            }
        }
    }

    /**
     * 更新焦点到上一个元素/列表滑动
     *
     * @param newNodeList 新的元素列表
     * @param event       事件
     */
    public final void updatePreviousNode(ArrayList<AccessibilityBean> newNodeList, KeyEvent event)
            throws RemoteException {
        // Moves the focus one bean back. If the focus is already the first bean, forwarding to
        // accessibility is switched off and the key goes to GaldeRaDataChannel, so the key acts
        // outside this focus list. With no focus nothing happens.
        if (currentFocusNode == null) {
            LogUtils.logWarn(TAG, "currentFocusNode pre node is null");
            return;
        }
        AccessibilityNodeInfo accessibilityNodeInfo = currentFocusNode.getNode();
        // Relies on a non-empty list, which dealWithAccessibleKey checks before calling.
        if (accessibilityNodeInfo != null && accessibilityNodeInfo.equals(newNodeList.get(0).getNode())) {
            LogUtils.logInfo(TAG, "updateCurrentPreNode, currentFocusNode: " + currentFocusNode);
            if (AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
                ReverseControlMgr.getInstance(AutoDisplayUtils.getAutoDisplayContext().get())
                        .setForwardToAccessibility(false);
            }
            GaldeRaDataChannel.getInstance().dispatchKeyEvent(event);
        } else {
            // The search starts at 1 because position 0 was handled above. With [A, B, C] and
            // focus on C, i is 2 and the target is B. If the focus is not in the list, nothing
            // changes.
            for (int i = 1; i < newNodeList.size(); i++) {
                if (accessibilityNodeInfo != null && accessibilityNodeInfo.equals(newNodeList.get(i).getNode())) {
                    LogUtils.logInfo(TAG, "updateCurrentPreNode, currentFocusNode other: " + currentFocusNode);
                    AccessibilityBean targetBean = newNodeList.get(i - 1);
                    // The check uses the current bean, not the target. If the current bean is the
                    // first child of a scrollable parent and a backward scroll succeeds, focus
                    // stays on it and the cover is not moved.
                    boolean isScrollable = isScrollableNode(newNodeList.get(i), false);
                    if (isScrollable) {
                        return;
                    }
                    updateStaticView(targetBean, false);
                    currentFocusNode = targetBean;
                    return;
                }
            }
        }
    }

    /**
     * 更新焦点到下一个元素列表/列表滑动
     *
     * @param newNodeList 新的元素列表
     */
    public final void updateNextNode(ArrayList<AccessibilityBean> newNodeList) {
        // Moves the focus one bean forward. With no focus, or a focus without a node, the first
        // bean is chosen. A list of [A, B, C] with focus A moves to B.
        if (currentFocusNode == null || currentFocusNode.getNode() == null) {
            LogUtils.logInfo(TAG, "updateCurrentNextNode, currentFocusNode is null");
            AccessibilityBean firstElement = newNodeList.get(0);
            currentFocusNode = firstElement;
            updateStaticView(currentFocusNode, false);
            return;
        }
        // 焦点在新的元素中是最后一个元素
        if (currentFocusNode.getNode().equals(newNodeList.get(newNodeList.size() - 1).getNode())) {
            // At the last bean the focus does not move. Instead a container from scrollNodes is
            // scrolled forward, if one is found.
            findScrollableParent(currentFocusNode).ifPresent(CarAccessibilityAdapter::scrollForward);
        } else {
            // The loop stops one before the end because the last bean was handled above, so i + 1
            // is always in range.
            for (int i = 0; i < newNodeList.size() - 1; i++) {
                if (currentFocusNode.getNode().equals(newNodeList.get(i).getNode())) {
                    AccessibilityBean targetBean = newNodeList.get(i + 1);
                    // If the target is the last child of a scrollable parent and a forward scroll
                    // succeeds, isScrollableNode has already set the focus to the target, but the
                    // cover is not redrawn here.
                    boolean isScrollable = isScrollableNode(targetBean, true);
                    if (isScrollable) {
                        return;
                    }
                    updateStaticView(targetBean, false);
                    currentFocusNode = targetBean;
                    break;
                }
            }
        }
        if (currentFocusNode != null) {
            LogUtils.logWarn(TAG, "updateCurrentNextNode, currentFocusNode: " + currentFocusNode.getViewName());
        }
    }

    /*
     * 执行View滑动
     */
    public static void scrollForward(AccessibilityNodeInfo nodeInfo) {
        // The boolean returned by performAction is ignored, so a container that cannot scroll
        // leaves the focus where it is.
        nodeInfo.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
    }

    /**
     * Chooses the first non-null bean whose node's parent is scrollable, makes it the focus and
     * redraws the cover. If no bean qualifies, the focus is left unchanged.
     */
    public final void focusScrollableNode(ArrayList<AccessibilityBean> newNodeList) {
        if (CommonUtils.isListEmpty(newNodeList)) {
            return;
        }
        for (AccessibilityBean bean : newNodeList) {
            if (bean == null) {
                continue;
            }
            AccessibilityNodeInfo node = bean.getNode();
            if (node == null) {
                continue;
            }
            AccessibilityNodeInfo parentNode = node.getParent();
            if (parentNode != null && parentNode.isScrollable()) {
                updateStaticView(bean, false);
                currentFocusNode = bean;
                break;
            }
        }
    }

    /**
     * 处理焦点切换和返回按键
     *
     * @param event       事件
     * @param newNodeList 新的元素列表
     */
    public void dealWithAccessibleKey(KeyEvent event, ArrayList<AccessibilityBean> newNodeList) {
        // Sends each key to its handler. The forward key acts only on ACTION_UP. The backward key
        // acts on ACTION_DOWN through injectToFramework and on ACTION_UP through
        // updatePreviousNode. BACK on ACTION_UP clears the highlight. A missing car context, an
        // empty list or a null event returns before anything is done.
        Optional<Context> carContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContext.isPresent()) {
            LogUtils.logWarn(TAG, "dealWithAccessibleKey, car context is null");
            return;
        }
        if (CommonUtils.isListEmpty(newNodeList)) {
            LogUtils.logWarn(TAG, "dealWithAccessibleKey, empty sortNodeList");
            return;
        }
        if (event == null) {
            LogUtils.logWarn(TAG, "dealWithAccessibleKey, event is null");
            return;
        }
        try {
            int keyCode = event.getKeyCode();
            LogUtils.logInfo(TAG, "dealWithAccessibleKey, event: " + event + " code: " + keyCode);
            if (keyCode == KEYCODE_NEXT_FOCUS_ACTION && event.getAction() == KeyEvent.ACTION_UP) {
                updateNextNode(newNodeList);
            } else if (keyCode == KEYCODE_PRE_FOCUS_ACTION) {
                // 处理前一个焦点
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        // On DOWN, injectToFramework dispatches the event only when there is no
                        // focus or the focus is the first bean. The matching UP then reaches
                        // updatePreviousNode, which dispatches the UP through the same channel in
                        // the first-bean case.
                        injectToFramework(carContext.get(), newNodeList, event);
                        break;
                    case KeyEvent.ACTION_UP:
                        updatePreviousNode(newNodeList, event);
                        break;
                    default:
                        break;
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                clearFocusAsync();
            } else {
                LogUtils.logWarn(TAG, "dealWithAccessibleKey, unKnown keycode:" + keyCode);
            }
        } catch (RemoteException ex) {
            // RemoteException from the dispatch path is logged and swallowed, so a failed dispatch
            // leaves the focus state as it was.
            LogUtils.logError(TAG, "dealWithAccessibleKey happen exception, ex: " + ex.getMessage());
        }
    }

    /**
     * 初始化方法
     */
    @SuppressLint("InflateParams")
    public void init() {
        // Needs both the car display context and its WindowManager; if either is missing it
        // returns before coverView is inflated. The cover is inflated with no parent because it is
        // later added as its own window.
        Optional<Context> optionalContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optionalContext.isPresent()) {
            LogUtils.logWarn(TAG, "init AccessibilityAdapter, car context is null");
            return;
        }
        Optional<WindowManager> windowManagerOptional = AutoDisplayUtils.getWindowManager(optionalContext.get());
        if (!windowManagerOptional.isPresent()) {
            LogUtils.logWarn(TAG, "init AccessibilityAdapter, windowManager is null");
            return;
        }
        LogUtils.logInfo(TAG, "init AccessibilityAdapter");
        windowManager = windowManagerOptional.get();
        coverView = (AccessibilityNodeCoverView) LayoutInflater.from(optionalContext.get())
                .inflate(R.layout.car_focus_cover_view, null, false);
        // On MAGIC_SDK_INT 40 and above, the switch notifiers are registered with filters limited
        // to the two map packages. Below that they are registered by event name, so callbacks are
        // not limited to those packages and rely on the mapActivityNames checks inside them.
        if (Build.VERSION.MAGIC_SDK_INT >= 40) {
            ActivityNotifierFilter activityNotifierFilter = new ActivityNotifierFilter();
            AppNotifierFilter appNotifierFilter = new AppNotifierFilter();
            ArraySet<String> pkgArraySet = new ArraySet<>();
            pkgArraySet.add("com.autonavi.minimap");
            pkgArraySet.add("com.baidu.BaiduMap");
            activityNotifierFilter.addActivitiesOfPackages(pkgArraySet);
            appNotifierFilter.addPackages(pkgArraySet);
            if (!ActivityManagerEx.registerAppSwitchNotifier(appSwitchNotifier, appNotifierFilter)) {
                LogUtils.logError(TAG, "registerAppSwitchNotifier failed");
            }
            if (!ActivityManagerEx.registerActivitySwitchNotifier(activityNotifier, activityNotifierFilter)) {
                LogUtils.logError(TAG, "registerActivitySwitchNotifier failed");
            }
        } else {
            ActivityManagerEx.registerHwActivityNotifier(appSwitchNotifier, "appSwitch");
            ActivityManagerEx.registerHwActivityNotifier(activityNotifier, "activityLifeState");
        }
        // The process-death notifier is registered by name on every version.
        ActivityManagerEx.registerHwActivityNotifier(appDiedNotifier, "appDie");
    }

    /**
     * Acts only when there is no focus or the focus is the first bean, so the key leaves the focus
     * list. It clicks any focused beans, turns forwarding off and dispatches the event. Otherwise
     * it does nothing, and the UP key moves the focus back instead.
     */
    public final void injectToFramework(Context context, ArrayList<AccessibilityBean> newNodeList, KeyEvent event)
            throws RemoteException {
        if (currentFocusNode == null
                || (currentFocusNode.getNode() != null && currentFocusNode.getNode().equals(newNodeList.get(0).getNode()))) {
            LogUtils.logInfo(TAG, "injectToFwk, currentFocusNode: " + currentFocusNode);

            recycleNodes(newNodeList);

            ReverseControlMgr.getInstance(context).setForwardToAccessibility(false);
            GaldeRaDataChannel.getInstance().dispatchKeyEvent(event);
            // 当前焦点为退出巡航节点时，更新到上一个焦点
            if (currentFocusNode != null && currentFocusNode.getIndex() == CRUISE_NODE_INDEX) {
                updatePreviousNode(newNodeList, event);
            }
        }
    }

    /**
     * 更新当前焦点框的位置
     */
    public void updateStaticView(AccessibilityBean accessibilityBean, boolean isFocusOnScrollNode) {
        // Reads the node bounds into focusRect on the calling thread, then posts the drawing to
        // the main handler, because window changes must happen on the UI thread. Each call in this
        // class passes false for isFocusOnScrollNode. A null bean or node returns without changing
        // focusRect.
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent()) {
            LogUtils.logWarn(TAG, "updateStaticView, car context is null");
            return;
        }
        if (accessibilityBean == null || accessibilityBean.getNode() == null) {
            return;
        }
        focusRect = new Rect();
        accessibilityBean.getNode().getBoundsInScreen(focusRect);
        AppExecutors.getInstance().getMainHandler().post(() -> {
            showCoverView(accessibilityBean, contextOptional, isFocusOnScrollNode);
        });
    }

    private void showCoverView(AccessibilityBean accessibilityBean, Optional<Context> contextOptional,
            boolean isFocusOnScrollNode) {
        // Beans whose isShowingHint is true get the oval frame; all others get the regular focus
        // frame.
        int resId = accessibilityBean.isShowingHint() ? R.drawable.common_focus_oval : R.drawable.common_focus;
        coverView.setForeground(ResourcesCompat.getDrawable(contextOptional.get().getResources(), resId, null));
        coverView.attachToWindow(focusRect);
        // 显示遮罩界面，和焦点框的区域一致
        coverView.setVisibility(View.VISIBLE);
        // On the scroll path the window is always added. Otherwise it is updated if the cover is
        // already among the process's attached window views, or added if not, so a second call
        // does not add the same view twice.
        if (isFocusOnScrollNode) {
            ComponentUtils.addViewSafely(windowManager, coverView, coverView.getParams());
        } else {
            if (WindowInspector.getGlobalWindowViews().contains(coverView)) {
                ComponentUtils.updateViewLayoutSafely(windowManager, coverView, coverView.getParams());
            } else {
                ComponentUtils.addViewSafely(windowManager, coverView, coverView.getParams());
            }
        }
    }

    /**
     * Hiding keeps the window attached, so a later showCoverView only updates its layout. The
     * focus is cleared as well.
     */
    private void hideCoverView() {
        coverView.setVisibility(View.INVISIBLE);
        currentFocusNode = null;
    }

    /**
     * 在主线程清除当前焦点框
     */
    public void clearFocusAsync() {
        // Posted to the main handler because it touches a view; the focus is cleared only when the
        // post runs.
        AppExecutors.getInstance().getMainHandler().post(this::hideCoverView);
    }

    // 释放资源
    public void deInit() {
        // Clears the cover window and focus, drops the WindowManager, disables the accessibility
        // service if it is running, then unregisters the three notifiers using the same version
        // split as init.
        LogUtils.logInfo(TAG, "deInit AccessibilityAdapter");
        removeCoverWindow();
        currentFocusNode = null;
        windowManager = null;
        if (AutoDisplayUtils.getAutoDisplayContext().isPresent() && AccessibilityServiceUtils
                .isAccessibilityServiceRunning(AutoDisplayUtils.getAutoDisplayContext().get())) {
            AccessibilityServiceUtils.setServiceEnabled(AutoDisplayUtils.getAutoDisplayContext().get(),
                    new ComponentName(AutoDisplayUtils.getAutoDisplayContext().get().getPackageName(),
                            "com.hihonor.auto.carlifeplus.accessibility.CarAccessibilityService"),
                    false);
        }
        if (Build.VERSION.MAGIC_SDK_INT >= 40) {
            if (!ActivityManagerEx.unregisterAppSwitchNotifier(appSwitchNotifier)) {
                LogUtils.logError(TAG, "unregisterAppSwitchNotifier failed");
            }
            if (!ActivityManagerEx.unregisterActivitySwitchNotifier(activityNotifier)) {
                LogUtils.logError(TAG, "unregisterActivitySwitchNotifier failed");
            }
        } else {
            ActivityManagerEx.unregisterHwActivityNotifier(appSwitchNotifier);
            ActivityManagerEx.unregisterHwActivityNotifier(activityNotifier);
        }
        ActivityManagerEx.unregisterHwActivityNotifier(appDiedNotifier);
    }

    /**
     * 设置可滚动的元素列表
     *
     * @param scrollNodes 滚动元素列表
     */
    public void setScrollNodes(ArrayList<AccessibilityNodeInfo> scrollNodes) {
        // Stores the given list reference itself; later changes by the caller are seen by
        // findScrollableParent.
        this.scrollNodes = scrollNodes;
    }

    /**
     * 移除焦点框
     */
    public void removeCoverWindow() {
        // Re-fetches the WindowManager from the car context when it is null, which is the case
        // after deInit. The view is removed only if it is currently attached, so repeated calls do
        // nothing. The focus is not cleared here.
        if (coverView != null) {
            LogUtils.logWarn(TAG, "removeCoverWindow：" + coverView + ",mWindowManager:" + windowManager);
            if (windowManager == null && AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
                windowManager = (WindowManager) AutoDisplayUtils.getAutoDisplayContext()
                        .get().getSystemService(Context.WINDOW_SERVICE);
            }
            if (WindowInspector.getGlobalWindowViews().contains(coverView)) {
                ComponentUtils.removeViewSafely(windowManager, coverView, false);
            }
        }
    }

    /**
     * Static entry point used by the activity notifier to call the instance method for a resumed
     * activity.
     */
    public static void resumeActivity(CarAccessibilityAdapter carAccessibilityAdapter, Context context,
            String clsName) {
        carAccessibilityAdapter.handleActivityResume(context, clsName);
    }

    /**
     * Static entry point used by the activity notifier for paused or stopped activities.
     */
    public static void pauseActivity(CarAccessibilityAdapter carAccessibilityAdapter, Context context,
            String clsName) {
        carAccessibilityAdapter.handleActivityPauseOrStop(context, clsName);
    }

    /**
     * Sets the focus directly without redrawing and returns the same value; the death notifier
     * passes null to clear it.
     */
    public static AccessibilityBean assignFocusNode(CarAccessibilityAdapter carAccessibilityAdapter,
            AccessibilityBean focusNode) {
        carAccessibilityAdapter.currentFocusNode = focusNode;
        return focusNode;
    }

    /**
     * Stops forwarding and hides the cover, but keeps the window attached and keeps
     * currentFocusNode.
     */
    public final void handleActivityPauseOrStop(Context context, String clsName) {
        LogUtils.logInfo(TAG, "handleActivityPauseOrStop, clsName: " + clsName);
        ReverseControlMgr.getInstance(context).setForwardToAccessibility(false);
        coverView.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes any old cover, makes sure the accessibility service is enabled, and turns forwarding
     * back on. The focus is not reset.
     */
    public final void handleActivityResume(Context context, String clsName) {
        LogUtils.logInfo(TAG, "handleActivityResume, clsName: " + clsName);
        removeCoverWindow();
        if (!AccessibilityServiceUtils.isAccessibilityServiceRunning(context)) {
            AccessibilityServiceUtils.setServiceEnabled(context,
                    new ComponentName(context.getPackageName(),
                            "com.hihonor.auto.carlifeplus.accessibility.CarAccessibilityService"),
                    true);
        }
        ReverseControlMgr.getInstance(context).setForwardToAccessibility(true);
    }

    /**
     * Exact match against focusViewIds; a null or empty id is never a match.
     */
    public final boolean isFocusViewId(String viewId) {
        if (TextUtils.isEmpty(viewId)) {
            return false;
        }
        for (String focusViewId : focusViewIds) {
            if (focusViewId != null && focusViewId.equals(viewId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact match against excludedViewIds; a null or empty id is never excluded.
     */
    public final boolean isExcludedViewId(String viewId) {
        if (TextUtils.isEmpty(viewId)) {
            return false;
        }
        for (String excludeViewId : excludedViewIds) {
            if (excludeViewId != null && excludeViewId.equals(viewId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when all of these hold: the target's parent is scrollable and has
     * children, the target is that parent's last child (forward) or first child (backward), and
     * the scroll action succeeds. On success the focus is set to the target without redrawing. For
     * a parent with five children moving forward, only child 4 qualifies.
     */
    public final boolean isScrollableNode(AccessibilityBean targetBean, boolean targetIsScrollForward) {
        if (targetBean == null || targetBean.getNode() == null) {
            LogUtils.logWarn(TAG, "isScrollableNode, targetNode is null");
            return false;
        }

        AccessibilityNodeInfo accessibilityNodeInfo = targetBean.getNode();
        AccessibilityNodeInfo parentNode = accessibilityNodeInfo.getParent();
        if (parentNode == null) {
            LogUtils.logWarn(TAG, "isScrollableNode, parentNode is null");
            return false;
        }
        int childCount = parentNode.getChildCount();
        if (childCount <= 0) {
            LogUtils.logWarn(TAG, "isScrollableNode, child count is empty");
            return false;
        }

        if (!parentNode.isScrollable()) {
            LogUtils.logInfo(TAG, "isScrollableNode, parentNode is unScrollable");
            return false;
        }
        // 向 >> 方向  判断最后一个元素
        if (targetIsScrollForward) {
            AccessibilityNodeInfo targetNodeInfo = parentNode.getChild(childCount - 1);
            if (targetNodeInfo != null && targetNodeInfo.equals(targetBean.getNode())) {
                if (parentNode.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)) {
                    LogUtils.logWarn(TAG, "isScrollableNode, nextFocus Scroll");
                    currentFocusNode = targetBean;
                    return true;
                }
            }
        } else {
            AccessibilityNodeInfo targetNodeInfo = parentNode.getChild(0);
            if (targetNodeInfo != null && targetNodeInfo.equals(targetBean.getNode())) {
                if (parentNode.performAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD)) {
                    LogUtils.logWarn(TAG, "isScrollableNode, preFocus Scroll");
                    currentFocusNode = targetBean;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first entry in scrollNodes that either contains the bean's node somewhere below
     * it, or matches one of two fixed identifiers, which are accepted whatever node is focused.
     * Null entries are skipped, and an empty list gives an empty result.
     */
    public final Optional<AccessibilityNodeInfo> findScrollableParent(AccessibilityBean currentFocus) {
        if (CommonUtils.isListEmpty(scrollNodes)) {
            LogUtils.logInfo(TAG, "getParentScrollableNodeInfo, scrollNodeList is empty");
            return Optional.empty();
        }
        for (int index = 0; index < scrollNodes.size(); index++) {
            AccessibilityNodeInfo scrollParentNode = scrollNodes.get(index);
            if (scrollParentNode == null) {
                continue;
            }
            if (containsNodeInfo(scrollParentNode, currentFocus)
                    // 百度设置页长按滚动处理
                    || "com.baidu.BaiduMap:id/bn_rg_setting_page_recycle".equals(scrollParentNode.getViewIdResourceName())
                    // 高德上SpringScrollView滚动组件判断
                    || "com.autonavi.minimap.ajx3.widget.view.SpringScrollView".equals(scrollParentNode.getClassName())) {
                return Optional.ofNullable(scrollParentNode);
            }
        }
        return Optional.empty();
    }

    /**
     * Depth-first search: true if the parent itself or any descendant equals the bean's node. bean
     * must be non-null.
     */
    public final boolean containsNodeInfo(AccessibilityNodeInfo parentNode, AccessibilityBean bean) {
        if (parentNode == null) {
            return false;
        }
        if (parentNode.equals(bean.getNode())) {
            LogUtils.logWarn(TAG, "recycleScrollNode :" + parentNode);
            return true;
        }
        for (int index = 0; index < parentNode.getChildCount(); index++) {
            AccessibilityNodeInfo accessibilityNodeInfo = parentNode.getChild(index);
            if (accessibilityNodeInfo != null && containsNodeInfo(accessibilityNodeInfo, bean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去除搜索按钮获取的子节点
     *
     * @param nodeInfo nodeInfo
     * @return boolean
     */
    public final boolean isSearchViewChild(AccessibilityNodeInfo nodeInfo) {
        // The parent's class name is loaded with Class.forName in this process. A name that cannot
        // be loaded here, such as a class from another app, is logged and gives false.
        if (nodeInfo == null) {
            LogUtils.logWarn(TAG, "nodeInfo is null");
            return false;
        }
        AccessibilityNodeInfo parentNodeInfo = nodeInfo.getParent();
        if (parentNodeInfo == null) {
            LogUtils.logWarn(TAG, "parentNodeInfo is null");
            return false;
        }
        CharSequence clsName = parentNodeInfo.getClassName();
        if (clsName == null) {
            LogUtils.logWarn(TAG, "className is null");
            return false;
        }
        try {
            Class<?> cls = Class.forName(clsName.toString());
            // Only children that cannot take focus are dropped; a focusable child of a SearchView
            // stays valid.
            if (SearchView.class.isAssignableFrom(cls) && !nodeInfo.isFocusable()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            LogUtils.logError(TAG, "ClassNotFoundException e");
        } catch (Exception ex) {
            LogUtils.logError(TAG, "Exception");
        }
        return false;
    }

    /**
     * 过滤非法的nodeInfo
     *
     * @param nodeInfo nodeInfo
     * @return boolean
     */
    public final boolean isValidNode(AccessibilityNodeInfo nodeInfo) {
        // Checks run in a fixed order: an excluded id is rejected, a focus id is accepted, and an
        // AMAP_PACKAGE_NAME child of ANDROID_RECYCLER_VIEW is accepted. After that the node must
        // be visible, clickable and focusable and must not be a SearchView child. Such a node is
        // accepted if it has a view id, or if its parent is the androidx RecyclerView.
        if (nodeInfo == null) {
            LogUtils.logWarn(TAG, "invalid nodeInfo the node is null");
            return false;
        }
        if (isExcludedViewId(nodeInfo.getViewIdResourceName())) {
            return false;
        }
        if (isFocusViewId(nodeInfo.getViewIdResourceName())) {
            return true;
        }
        AccessibilityNodeInfo parentNode = nodeInfo.getParent();
        // Accepted before the visibility, clickable and focusable checks, so off-screen list items
        // of this package can still become targets.
        if (parentNode != null && AMAP_PACKAGE_NAME.contentEquals(nodeInfo.getPackageName())
                && ANDROID_RECYCLER_VIEW.contentEquals(parentNode.getClassName())) {
            return true;
        }

        if (!nodeInfo.isVisibleToUser()) {
            return false;
        }
        if (!nodeInfo.isClickable()) {
            return false;
        }
        if (!nodeInfo.isFocusable()) {
            return false;
        }
        if (isSearchViewChild(nodeInfo)) {
            LogUtils.logInfo(TAG, "isValidAccessibilityNodeInfo, the node is SearchView");
            return false;
        }
        if (nodeInfo.getViewIdResourceName() != null) {
            return true;
        }
        // A node with no view id passes only as a direct child of
        // ANDROID_RECYCLERVIEW_WIDGET_RECYCLER_VIEW.
        return parentNode != null && ANDROID_RECYCLERVIEW_WIDGET_RECYCLER_VIEW.contentEquals(parentNode.getClassName());
    }

    /**
     * Decides cruising before anything is removed, then deletes invalid beans from the given list
     * in place, de-duplicates into a new list, and drops exit beans when cruising. The caller's
     * list is changed by the first removeIf.
     */
    public ArrayList<AccessibilityBean> filterNodes(ArrayList<AccessibilityBean> accessibilityBeans, boolean hasFocus) {
        boolean isCruising = accessibilityBeans.stream().anyMatch(item -> isCruiseNode(item));

        accessibilityBeans.removeIf(item -> isInvalidNode(item));
        ArrayList<AccessibilityBean> newAccessibilityBeans = deduplicateNodes(accessibilityBeans);
        if (isCruising) {
            newAccessibilityBeans.removeIf(item -> isCruiseExitNode(item));
        }
        return newAccessibilityBeans;
    }

    /**
     * Zero width or height is kept; only negative sizes or null beans are removed.
     */
    public static boolean isInvalidNode(AccessibilityBean item) {
        return item == null || item.getWidth() < 0 || item.getHeight() < 0;
    }

    public static boolean hasNodeInfo(AccessibilityBean item) {
        return Objects.nonNull(item.getNode());
    }

    private boolean isCruiseNode(AccessibilityBean item) {
        return cruiseViewIds.contains(item.getViewName());
    }

    private boolean isCruiseExitNode(AccessibilityBean item) {
        // While cruising this removes beans with an exit id, every bean with index 1, and, through
        // matchesViewId, every bean with index 3.
        return Arrays.stream(cruiseExitViewIds).anyMatch(id -> matchesViewId(item, id)) || item.getIndex() == 1;
    }

    /**
     * Keeps the first bean for each distinct screen rectangle and preserves the original order.
     * Beans that are null or have no node are dropped first, because getBoundsString reads the
     * node. For example, two beans with bounds "0 0 100 50" leave only the earlier one.
     */
    public final ArrayList<AccessibilityBean> deduplicateNodes(ArrayList<AccessibilityBean> accessibilityBeans) {
        if (accessibilityBeans == null || accessibilityBeans.isEmpty()) {
            return new ArrayList<>();
        }
        return accessibilityBeans.stream()
                .filter(Objects::nonNull)
                .filter(CarAccessibilityAdapter::hasNodeInfo)
                .collect(Collectors.collectingAndThen(
                        Collectors.toMap(
                                CarAccessibilityAdapter::getBoundsString,
                                Function.identity(),
                                CarAccessibilityAdapter::keepFirst,
                                LinkedHashMap::new
                        ),
                        CarAccessibilityAdapter::valuesToList
                ));
    }

    /**
     * Key for deduplicateNodes, using the node's current screen bounds from Rect.flattenToString.
     */
    public static String getBoundsString(AccessibilityBean item) {
        Rect rect = new Rect();
        item.getNode().getBoundsInScreen(rect);
        return rect.flattenToString();
    }

    /**
     * Merge function for toMap: on a key clash the earlier bean wins.
     */
    public static AccessibilityBean keepFirst(AccessibilityBean bean1, AccessibilityBean bean2) {
        return bean1;
    }

    public static boolean matchesViewId(AccessibilityBean item, String viewId) {
        // Any bean with index 3 matches whatever viewId is passed.
        return viewId.equals(item.getViewName()) || item.getIndex() == 3;
    }

    /**
     * For any non-null node this returns a bean; it is empty only when the node is null. The bean
     * takes its data from bind and is then tagged with the given index.
     */
    public Optional<AccessibilityBean> generateNodeBean(AccessibilityNodeInfo nodeInfo, int index) {
        if (nodeInfo == null) {
            LogUtils.logWarn(TAG, "generate bean the node is null");
            return Optional.empty();
        }
        Rect nodeRect = new Rect();
        nodeInfo.getBoundsInScreen(nodeRect);
        Rect windowRect = new Rect();
        AccessibilityWindowInfo accessibilityWindowInfo = nodeInfo.getWindow();
        if (accessibilityWindowInfo != null) {
            accessibilityWindowInfo.getBoundsInScreen(windowRect);
        }
        if ((nodeRect.left < windowRect.left || nodeRect.top < windowRect.top) && accessibilityWindowInfo != null) {
            Point point = new Point();
            point.x = nodeRect.left < windowRect.left ? windowRect.left : 0;
            point.y = nodeRect.top < windowRect.top ? windowRect.top : 0;
        }
        AccessibilityBean nodeBean = new AccessibilityBean();
        nodeBean.bind(nodeInfo);
        // 高德投屏设置节点没有viewId时使用固定名称
        if (index == AMAP_CAR_SCREEN_INDEX && nodeInfo.getViewIdResourceName() == null) {
            nodeBean.setViewName("amap_setting_node");
        }
        // The stored index decides later treatment: isCruiseExitNode and matchesViewId read it,
        // and so does injectToFramework.
        nodeBean.setIndex(index);
        RectF bounds = new RectF(nodeBean.getBounds());
        int width = LauncherScreenConfig.getScreenWidth();
        if (bounds.left < 0.0F) {
            bounds.left = 0.0F;
        }
        if (bounds.right > width) {
            bounds.right = width;
        }
        if (bounds.top < 0.0F) {
            bounds.top = 0.0F;
        }
        int height = LauncherScreenConfig.getScreenHeight();
        if (bounds.bottom > height) {
            bounds.bottom = height;
        }
        // The window info from getWindow is recycled here, once the window bounds have been read.
        if (accessibilityWindowInfo != null) {
            accessibilityWindowInfo.recycle();
        }
        return Optional.of(nodeBean);
    }

    /**
     * Always recycles nodeInfo, even if building the bean throws, so callers must not use the node
     * afterwards. handleSpecialNode passes nodes it obtained from getParent, or the node itself
     * for the description-based rule.
     */
    public final void addNodeBean(AccessibilityNodeInfo nodeInfo, int index, List<AccessibilityBean> result) {
        try {
            Optional<AccessibilityBean> nodeOptional = generateNodeBean(nodeInfo, index);
            nodeOptional.ifPresent(result::add);
        } finally {
            nodeInfo.recycle();
        }
    }

    /**
     * Replaces the focus without redrawing the cover.
     */
    public void setCurrentFocusNode(AccessibilityBean currentFocus) {
        this.currentFocusNode = currentFocus;
    }

    public AccessibilityBean getCurrentFocusNode() {
        return currentFocusNode;
    }

    /**
     * Returns the shared list, which is fixed-size: Arrays.asList rejects adding or removing
     * entries.
     */
    public static List getMapActivityNames() {
        return mapActivityNames;
    }
}
