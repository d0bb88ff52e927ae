/*
 * Shows the dock's app buttons and routes touch, click, hard-key and D-pad input to them. After
 * inflation it waits for DockAppManager to report that its init has completed, then posts
 * initDockView, which fills dockViewMap with one item view and AppItem per dock slot. The click,
 * hard-key, theme and recent-icon handlers all look items up in that map by position. Attaching
 * registers this view as the manager's focus callback and registers a local hard-key receiver;
 * detaching unregisters the receiver and destroys the manager instance. Left and right keys move
 * focus between items, and at the edge the voice item can hand focus to GaldeRa.
 */
package com.hihonor.auto.carlifeplus.carui.dock;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.android.support.utils.NoDoubleClickUtil;
import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.pc.HwPCManagerEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.carfocus.CarKnobUtils;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.control.ReverseControlMgr;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import app.applist.AppListWindow;
import app.channel.ChannelManager;
import app.media3.ResultData;
import app.ui.common.CommonUtils;
import app.devicemgr.HonorAutoDeviceManager;
import app.navi.AutoDisplayUtils;
import app.accessibility.CarAccessibilityAdapter;
import app.overlay.OverlayManager;
import app.report2.ReportDataFormatter;
import app.viewstate.ViewState;
import app.voice2.VoiceUtils;

public class DockAppView extends LinearLayout implements DockAppManager.FocusChangeGaldeRaCallback {

    /**
     * Focused descendant recorded in onWindowFocusChanged while this view holds focus; it is
     * passed to CarKnobUtils and set back to null when that call returns true.
     */
    public View lastFocusView = null;
    /**
     * Built in initDockView and rebuilt in onThemeModeChange, so a press after a theme switch uses
     * the new overlay color.
     */
    public PorterDuffColorFilter pressedColorFilter;
    /**
     * Set to false on the first GaldeRa dock click and never set back to true in this class, so
     * only one focus request is made per view instance.
     */
    public boolean isFirstGaldeRaClick = true;
    // ms after a voice key press during which the stop-voice hard key is ignored
    public long voiceStopInterval = 1500;
    /**
     * Wall-clock time of the last voice hard key; 0 until the first press and reset to 0 on
     * detach.
     */
    public long lastVoiceKeyTime = 0;
    @SuppressLint("ClickableViewAccessibility")
    public final OnTouchListener touchListener = (touchedView, event) -> onTouch(touchedView, event);
    /**
     * Key is the slot position, which is also written into each view's tag. Values pair the item's
     * root view with its current AppItem. ConcurrentHashMap rejects null keys and values, so every
     * stored Pair is non-null.
     */
    public final Map<Integer, Pair<View, AppItem>> dockViewMap = new ConcurrentHashMap();
    /**
     * Registered with LocalBroadcastManager, so it only sees broadcasts sent inside this app
     * process.
     */
    public final BroadcastReceiver hardKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null or invalid input is logged and dropped before any key handling or reporting.
            if (context == null || !IntentUtil.isValidIntent(intent)) {
                LogUtils.warn("DockApp_View: ", "handle hard key event fail, invalid args");
                return;
            }
            if (!TextUtils.equals(intent.getAction(), "com.hihonor.auto.ACTION_HARD_KRY_CLICK")) {
                LogUtils.warn("DockApp_View: ", "handle hard key event fail, wrong action");
                return;
            }
            // A missing extra yields 0, which takes the default branch and is also skipped by the
            // report below, since only nonzero codes are reported.
            int extra = IntentUtil.getIntExtra(intent, "dockKeyCodeExtra", 0);
            // Each recognized code maps to one dock action. The navigation, media and voice codes
            // reuse the normal item click through handleHardKeyEvent, which ignores the key unless
            // the slot's AppItem has the given application type.
            switch (extra) {
                case 8103:
                    DockAppManager.getInstance().clickHomeTab();
                    break;
                case 8104:
                    DockAppManager.getInstance().handleBackKey(DockAppView.this);
                    break;
                case 8105:
                    DockAppView.this.handleHardKeyEvent(DockAppManager.getInstance().getNavigationPosition(), 2);
                    break;
                case 8106:
                    DockAppView.this.handleHardKeyEvent(DockAppManager.getInstance().getMediaPosition(), 3);
                    // Playback is started after the click attempt whether or not the media item
                    // was actually clicked.
                    MediaCommonUtil.startPlayMusic(GaldeRaManager.getAppContext());
                    break;
                case 8107:
                    // The time is stored before the click so that the stop key can measure against
                    // it. With the 1500 ms interval: a voice key at 10000 and a stop key at 11000
                    // gives 1000, so voice is not stopped; a stop key at 11600 gives 1600, so
                    // stopYoyoVoice runs.
                    DockAppView.this.updateLastVoiceKeyTime();
                    DockAppView.this.handleHardKeyEvent(DockAppManager.getInstance().getVoicePosition(), 0);
                    break;
                case 8108:
                    if (System.currentTimeMillis() - DockAppView.this.lastVoiceKeyTime > DockAppView.this.voiceStopInterval) {
                        VoiceUtils.stopYoyoVoice();
                    }
                    LogUtils.info("DockApp_View: ", "click hard key stop vr in 1.5s");
                    break;
                case 8111:
                    LogUtils.warn("DockApp_View: ", "phone call");
                    break;
                case 8112:
                    LogUtils.warn("DockApp_View: ", "phone end");
                    break;
                case 8113:
                    DockAppView.this.quitMapAppIfOpen();
                    break;
                default:
                    LogUtils.info("DockApp_View: ", "wrong dock click extra");
                    break;
            }
            // Every nonzero code is reported when a device is connected, including unknown ones.
            // ICCE connections report the encrypted device id, and other connections report the
            // plain id.
            BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
            if (device != null && extra != 0) {
                String deviceIdentifier = HonorAutoDeviceManager.getInstance().getCurrentProtocolType() == ProtocolManager.ProtocolType.ICCE.toNumber() ? device.getEncryptDeviceId() : device.getDeviceId();
                ReportDataFormatter.reportKeyCode(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), deviceIdentifier, String.valueOf(extra));
            }
        }
    };

    public DockAppView(Context context) {
        this(context, null);
    }

    public DockAppView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public final void initDockView() {
        this.pressedColorFilter = new PorterDuffColorFilter(OverlayManager.getInstance().getPressedOverlayColor(), PorterDuff.Mode.SRC_ATOP);
        Map<Integer, AppItem> dockAppItemMap = DockAppManager.getInstance().getDockItems();
        if (dockAppItemMap == null || dockAppItemMap.isEmpty()) {
            LogUtils.warn("DockApp_View: ", "initDockView fail, dockAppItemMap is null");
            return;
        }
        int i = 0;
        for (AppItem appItem : dockAppItemMap.values()) {
            LogUtils.info("DockApp_View: ", "initDockView, position: " + i + " appItem: " + appItem);
            if (appItem == null || "EmptyMediaApp".equals(appItem.getPackageName())) {
                LogUtils.warn("DockApp_View: ", "initDockView, appItem is null, position: " + i);
            } else {
                // The layout variant follows dock visibility: the land item layout when the dock
                // is visible, and the plain item layout otherwise.
                View inflate = LayoutInflater.from(getContext()).inflate(AutoDisplayUtils.isDockVisible() ? R.layout.dock_app_item_land : R.layout.dock_app_item, (ViewGroup) null, false);
                if (!(inflate instanceof FrameLayout)) {
                    LogUtils.warn("DockApp_View: ", "initDockView, view is null");
                    return;
                }
                inflate.setOnTouchListener(this.touchListener);
                // notifyFocusChangeToGaldeRa parses this tag; "0" marks the voice button.
                inflate.setTag(String.valueOf(i));
                ((HwImageView) inflate.findViewById(R.id.dock_app_icon)).setImageDrawable(appItem.getIcon());
                this.dockViewMap.put(Integer.valueOf(i), new Pair<>(inflate, appItem));
                // The map entry is stored before the listener is attached, because the click
                // handler reads the AppItem from the map at click time, not from this loop.
                setItemClickListener(i, inflate);
                addView(inflate, getItemLayoutParams(i, dockAppItemMap));
            }
            i++;
        }
    }

    /**
     * Action 0 (down) applies the pressed tint; 1 (up) and 3 (cancel) remove it. Always returning
     * false lets the view's own click handling continue.
     */
    private boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 1 || action == 3) {
                clearPressedFilter(view);
                return false;
            }
            return false;
        }
        applyPressedFilter(view);
        return false;
    }

    private void postInitDockView() {
        // Initialization is posted to the main handler, so the inflation and addView calls run on
        // the main thread.
        AppExecutors.getInstance().getMainHandler().post(() -> {
            initDockView();

        });
    }

    /**
     * Draws the rounded 12dp focus frame as the foreground of the item's root view.
     */
    private void showFocusForeground(Pair pair) {
        ((View) pair.first).setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.focus_rectangle_with_corners_12dp, null));
    }

    public static void clearFocusForeground(Pair pair) {
        ((View) pair.first).setForeground(null);
    }

    /**
     * Order matters: the double-click filter comes first, then any open app list is closed unless
     * the media slot was tapped, then the media slot may toggle that list instead of launching.
     * Only after that is the app started and the click reported.
     */
    private void onDockItemClick(final int position, final View view, View clickedView) {
        if (NoDoubleClickUtil.isDoubleClick(clickedView)) {
            return;
        }
        if (position != DockAppManager.getInstance().getMediaPosition() && AppListWindow.getInstance().isShowing()) {
            AppListWindow.getInstance().closeWindow();
        }
        if (isNeedOpenAppListWindow(position, view)) {
            return;
        }
        // The AppItem is read from the map at click time, so a replacement from
        // setNewAppItemToSpecifiedPosition launches the new app from the same view.
        Pair<View, AppItem> pair = this.dockViewMap.get(Integer.valueOf(position));
        if (pair == null) {
            return;
        }
        AppItem appItem = pair.second;
        if (appItem == null) {
            LogUtils.warn("DockApp_View: ", "click null dock item, position: " + position);
            return;
        }
        appItem.startApp(getContext(), AppItem.AppStartType.START_FROM_DOCK, null);
        // Only the first GaldeRa click on this view asks for focus, and only outside touch mode.
        if ("com.baidu.galdera.honor".equals(appItem.getPackageName()) && this.isFirstGaldeRaClick) {
            this.isFirstGaldeRaClick = false;
            if (!isInTouchMode()) {
                requestGaldeRaFocus();
            }
        }
        // When a map app is opened by key or knob rather than touch, reverse-control input is
        // forwarded to accessibility.
        if (("com.autonavi.minimap".equals(appItem.getPackageName()) || "com.baidu.BaiduMap".equals(appItem.getPackageName())) && !isInTouchMode()) {
            ReverseControlMgr.getInstance(GaldeRaManager.getAppContext()).setForwardToAccessibility(true);
        }
        reportDockAppUseCount(appItem.getPackageName(), position);
    }

    /**
     * Logs only; item views are not rebuilt on a locale change.
     */
    public void onLocaleChanged() {
        LogUtils.info("DockApp_View: ", "onLocaleChanged");
    }

    /**
     * Only the media slot's overlay icons are reloaded; other item icons are left as they are.
     */
    public void onThemeModeChange() {
        LogUtils.info("DockApp_View: ", "onThemeModeChange");
        this.pressedColorFilter = new PorterDuffColorFilter(OverlayManager.getInstance().getPressedOverlayColor(), PorterDuff.Mode.SRC_ATOP);
        Pair<View, AppItem> pair = this.dockViewMap.get(Integer.valueOf(DockAppManager.getInstance().getMediaPosition()));
        if (pair == null) {
            LogUtils.warn("DockApp_View: ", "onThemeModeChange, viewAppItemPair is null");
            return;
        }
        HwImageView hwImageView = (HwImageView) pair.first.findViewById(R.id.second_overlay_icon);
        HwImageView hwImageView2 = (HwImageView) pair.first.findViewById(R.id.third_overlay_icon);
        setOverlayIconTheme(hwImageView, hwImageView2);
    }

    public final void quitMapAppIfOpen() {
        // The top activity's class name decides the outcome. Only the two listed map activities
        // trigger quitMapApp; any other, or a missing name, leaves things unchanged.
        ActivityInfo parcelable = (ActivityInfo) ActivityManagerEx.getTopActivity().getParcelable("activityInfo");
        if (parcelable == null || TextUtils.isEmpty(parcelable.name)) {
            return;
        }
        if (!"com.baidu.hicar.HiCarMapsActivity".equals(parcelable.name) && !"com.autonavi.map.activity.UcarMapActivity".equals(parcelable.name)) {
            LogUtils.info("DockApp_View: ", "map app not open");
        } else {
            LogUtils.info("DockApp_View: ", "quit map app");
            quitMapApp();
        }
    }

    /**
     * Paired with unregisterHardKeyReceiver in onDetachedFromWindow, so the receiver is active
     * only while the view is attached.
     */
    public final void registerHardKeyReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hihonor.auto.ACTION_HARD_KRY_CLICK");
        LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext()).registerReceiver(this.hardKeyReceiver, intentFilter);
    }

    /**
     * Invalid arguments are only logged; the use count is still sent with the same values.
     */
    public final void reportDockAppUseCount(String packageName, int position) {
        if (TextUtils.isEmpty(packageName) || position == -1) {
            LogUtils.warn("DockApp_View: ", "reportDockAppUseCount error packageName " + packageName + " position " + position);
        }
        BigDataReporter.reportDockAppUse(packageName, position, GaldeRaManager.getInstance().getProtocolTypeNumber());
    }

    /**
     * Killing the app happens only when a current map app exists, but the home toggle and clearing
     * the GaldeRa active flag run in every case.
     */
    public final void quitMapApp() {
        AppItem mapAppItem = MapAppManager.getInstance().getCurrentMapApp();
        if (mapAppItem != null) {
            CommonUtils.killApp(mapAppItem.getPackageName());
        }
        CommonUtils.toggleHome();
        GaldeRaManager.setGaldeRaActive(false);
    }

    /**
     * Sends a command named "galdera_other_obtain_focus" with code 1 over ChannelManager; the
     * result is only logged.
     */
    public final void requestGaldeRaFocus() {
        ResultData resultData = new ResultData();
        resultData.setName("galdera_other_obtain_focus");
        resultData.setCode(1);
        LogUtils.info("DockApp_View: ", "focus change to galdeRa+ result:" + ChannelManager.getInstance().sendCmd(resultData, null));
    }

    /**
     * Captures the slot position and the item root. The root is later used as the anchor when the
     * app list window is shown.
     */
    public final void setItemClickListener(final int position, final View view) {
        view.setOnClickListener(clickedView -> {
            onDockItemClick(position, view, clickedView);

        });
    }

    /**
     * appItem must be non-null, because the first log line reads its package name. The existing
     * view is reused: only the map value and the icon change, and the click listener picks up the
     * new item on its next click.
     */
    public void setNewAppItemToSpecifiedPosition(int position, AppItem appItem) {
        LogUtils.info("DockApp_View: ", "setNewAppItemToSpecifiedPosition, position: " + position + " newAppItem: " + appItem.getPackageName());
        Pair<View, AppItem> pair = this.dockViewMap.get(Integer.valueOf(position));
        if (pair == null) {
            LogUtils.warn("DockApp_View: ", "setNewAppItemToSpecifiedPosition fail, old pair is null");
            return;
        }
        Pair<View, AppItem> pair2 = new Pair<>(pair.first, appItem);
        this.dockViewMap.replace(Integer.valueOf(position), pair2);
        HwImageView hwImageView = (HwImageView) pair2.first.findViewById(R.id.dock_app_icon);
        if (hwImageView == null) {
            LogUtils.warn("DockApp_View: ", "setNewAppItemToSpecifiedPosition, itemView is null");
            return;
        }
        hwImageView.setImageDrawable(appItem.getIcon());
    }

    /**
     * Drawables are loaded from the auto display context's resources, not this view's context.
     * Without that context nothing is changed.
     */
    public final void setOverlayIconTheme(HwImageView hwImageView, HwImageView hwImageView2) {
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtils.warn("DockApp_View: ", "setOverlayIconTheme, car context is null");
            return;
        }
        hwImageView.setImageDrawable(ResourcesCompat.getDrawable(autoDisplayContext.get().getResources(), R.drawable.media_second_overlay_icon, null));
        hwImageView2.setImageDrawable(ResourcesCompat.getDrawable(autoDisplayContext.get().getResources(), R.drawable.media_third_overlay_icon, null));
    }

    /**
     * The number of recent apps of type 3 picks the overlay: 1 shows only the second icon, 2 or
     * more show both, and 0 hides both. Hiding also makes isNeedOpenAppListWindow return false, so
     * the media slot launches its app again.
     */
    public void showRecentIcon(int position, boolean visible) {
        LogUtils.info("DockApp_View: ", "showRecentIcon, position: " + position + " visible: " + visible);
        Pair<View, AppItem> pair = this.dockViewMap.get(Integer.valueOf(position));
        if (pair == null) {
            LogUtils.warn("DockApp_View: ", "showRecentIcon fail, old pair is null");
            return;
        }
        HwImageView hwImageView = (HwImageView) pair.first.findViewById(R.id.second_overlay_icon);
        HwImageView hwImageView2 = (HwImageView) pair.first.findViewById(R.id.third_overlay_icon);
        if (!visible) {
            hwImageView.setVisibility(View.GONE);
            hwImageView2.setVisibility(View.GONE);
            return;
        }
        int size = AppListWindow.getInstance().getRecentAppsByType(3).size();
        setOverlayIconTheme(hwImageView, hwImageView2);
        if (size == 1) {
            hwImageView.setVisibility(View.VISIBLE);
            hwImageView2.setVisibility(View.GONE);
        } else if (size > 1) {
            hwImageView.setVisibility(View.VISIBLE);
            hwImageView2.setVisibility(View.VISIBLE);
        } else {
            LogUtils.warn("DockApp_View: ", "showRecentIcon, wrong recentAppSize: " + size);
            hwImageView.setVisibility(View.GONE);
            hwImageView2.setVisibility(View.GONE);
        }
    }

    public final void unregisterHardKeyReceiver() {
        LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext()).unregisterReceiver(this.hardKeyReceiver);
    }

    public final void updateLastVoiceKeyTime() {
        this.lastVoiceKeyTime = System.currentTimeMillis();
    }

    public void updateMediaView() {
        // Always uses the plain item layout, unlike initDockView, which switches to the land
        // layout when the dock is visible.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dock_app_item, (ViewGroup) null, false);
        if (!(inflate instanceof FrameLayout)) {
            LogUtils.warn("DockApp_View: ", "initDockView, view is null");
            return;
        }
        Map<Integer, AppItem> dockAppItemMap = DockAppManager.getInstance().getDockItems();
        AppItem appItem = dockAppItemMap.get(Integer.valueOf(DockAppManager.getInstance().getMediaPosition()));
        if (appItem == null) {
            LogUtils.warn("DockApp_View: ", "updateMediaView, item is null");
            return;
        }
        inflate.setOnTouchListener(this.touchListener);
        inflate.setTag(String.valueOf(DockAppManager.getInstance().getMediaPosition()));
        ((HwImageView) inflate.findViewById(R.id.dock_app_icon)).setImageDrawable(appItem.getIcon());
        // The map entry is stored before addView and is removed again if the insert fails.
        this.dockViewMap.put(Integer.valueOf(DockAppManager.getInstance().getMediaPosition()), new Pair<>(inflate, appItem));
        setItemClickListener(DockAppManager.getInstance().getMediaPosition(), inflate);
        try {
            addView(inflate, DockAppManager.getInstance().getMediaPosition(), getItemLayoutParams(DockAppManager.getInstance().getMediaPosition(), dockAppItemMap));
        } catch (IndexOutOfBoundsException unused) {
            this.dockViewMap.remove(Integer.valueOf(DockAppManager.getInstance().getMediaPosition()));
            LogUtils.error("DockApp_View: ", "dock add view fail");
        }
        LogUtils.debug("DockApp_View: ", "updateMediaView");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Children handle the key first; only keys they leave unhandled reach executeKeyEvent.
        return super.dispatchKeyEvent(keyEvent) || executeKeyEvent(keyEvent);
    }

    /**
     * Only key-down events for codes 21 and 22 (D-pad left and right) are acted on; everything
     * else returns false so the key keeps propagating.
     */
    public final boolean executeKeyEvent(KeyEvent keyEvent) {
        boolean handled = false;
        if (keyEvent == null) {
            LogUtils.warn("DockApp_View: ", "event is null");
            return false;
        }
        if (keyEvent.getAction() == 0) {
            int keyCode = keyEvent.getKeyCode();
            if (keyCode == 21 || keyCode == 22) {
                handled = moveFocus(keyEvent);
            }
            if (handled) {
                LogUtils.info("DockApp_View: ", "executeKeyEvent event.getAction: " + keyEvent.getAction() + " event.getKeyCode: " + keyEvent.getKeyCode() + " handled");
            }
        }
        return handled;
    }

    /**
     * The size comes from dimension resources: the focus size when the dock is visible, 48dp
     * otherwise. It is copied into LinearLayout params so that margins can be added.
     */
    public final LinearLayout.LayoutParams getItemLayoutParams(int position, Map<Integer, AppItem> map) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        boolean isDockVisible = AutoDisplayUtils.isDockVisible();
        layoutParams.width = getResources().getDimensionPixelOffset(isDockVisible ? R.dimen.dock_app_focus_size : R.dimen.portrait_car_dimen_48dp);
        layoutParams.height = getResources().getDimensionPixelSize(isDockVisible ? R.dimen.dock_app_focus_size : R.dimen.portrait_car_dimen_48dp);
        layoutParams.gravity = 17;
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(layoutParams);
        // every item but the first gets a gap before it
        if (position > 0 && position < map.size()) {
            if (isDockVisible) {
                layoutParams2.topMargin = getResources().getDimensionPixelOffset(R.dimen.dock_app_icon_margin);
            } else {
                layoutParams2.leftMargin = getResources().getDimensionPixelOffset(R.dimen.portrait_car_dimen_8dp);
            }
        }
        return layoutParams2;
    }

    /**
     * findViewById also matches the view itself, so when the item root carries that id the click
     * reaches the listener from setItemClickListener and takes the same path as a touch, including
     * the double-click filter.
     */
    public final void handleHardKeyEvent(int position, int type) {
        View findViewById;
        if (this.dockViewMap.isEmpty()) {
            LogUtils.warn("DockApp_View: ", "handleHardKeyEvent error, dockMap is null");
            return;
        }
        Pair<View, AppItem> pair = this.dockViewMap.get(Integer.valueOf(position));
        if (pair == null) {
            LogUtils.warn("DockApp_View: ", "handleHardKeyEvent error, pair is null");
            return;
        }
        FrameLayout frameLayout = (FrameLayout) pair.first.findViewById(R.id.dock_app_item_layout);
        AppItem appItem = pair.second;
        // The application type must equal the requested type, so a key is ignored when a different
        // kind of app occupies that slot.
        if (appItem == null || appItem.getApplicationType() != type || (findViewById = frameLayout) == null) {
            LogUtils.warn("DockApp_View: ", "handleHardKeyEvent error, type: " + type + ",appItem: " + appItem);
            return;
        }
        findViewById.performClick();
    }

    /**
     * Scans keys 0 to size-1 of the manager's map and replaces only the first slot whose package
     * name matches. Keys at or beyond the map size are never checked.
     */
    public void handleMapStatusChangedEvent(AppItem appItem) {
        if (appItem == null) {
            return;
        }
        Map<Integer, AppItem> dockAppItemMap = DockAppManager.getInstance().getDockItems();
        if (dockAppItemMap == null || dockAppItemMap.isEmpty()) {
            LogUtils.warn("DockApp_View: ", "handleMapStatusChangedEvent fail, dockAppItemMap is null");
            return;
        }
        for (int i = 0; i < dockAppItemMap.size(); i++) {
            AppItem appItem2 = dockAppItemMap.get(Integer.valueOf(i));
            if (appItem2 != null && TextUtils.equals(appItem2.getPackageName(), appItem.getPackageName())) {
                setNewAppItemToSpecifiedPosition(i, appItem);
                return;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        LogUtils.info("DockApp_View: ", "onAttachedToWindow: ");
        super.onAttachedToWindow();
        DockAppManager.getInstance().setFocusChangeCallback(this);
        registerHardKeyReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtils.info("DockApp_View: ", "onDetachedFromWindow");
        super.onDetachedFromWindow();
        unregisterHardKeyReceiver();
        DockAppManager.destroyInstance();
        this.lastVoiceKeyTime = 0L;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        DockAppManager.getInstance().addInitCompletedListener(() -> postInitDockView());
    }

    @Override
    public void onFocusBackListener() {
        LogUtils.info("DockApp_View: ", "onFocusBackListener");
        if (isInTouchMode()) {
            LogUtils.info("DockApp_View: ", "in touch mode, return");
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        int inputSource = ReverseControlMgr.getInstance(GaldeRaManager.getAppContext()).getLastSource();
        KeyEvent keyEvent = new KeyEvent(uptimeMillis, uptimeMillis, 0, 21, 0, 0, -1, 0, 0, inputSource);
        try {
            HwPCManagerEx.injectInputEventExternal(keyEvent, 20);
        } catch (RemoteException unused) {
            LogUtils.error("DockApp_View: ", "injectInputEventExternal RemoteException");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.debug("DockApp_View: ", "onWindowFocusChanged=" + hasWindowFocus + ",this.hasFocus=" + hasFocus());
        if (hasFocus()) {
            LogUtils.debug("DockApp_View: ", "!isHasWindowFocus:" + OverlayManager.getInstance().isHasWindowFocus());
            this.lastFocusView = findFocus();
        }
        if (hasWindowFocus) {
            // Gaining window focus puts the focus frame on every item, and losing it removes the
            // frame from all of them.
            this.dockViewMap.values().forEach(pair -> showFocusForeground(pair));
            CarAccessibilityAdapter.getInstance().clearFocusAsync();
        } else {
            this.dockViewMap.values().forEach(pair -> clearFocusForeground(pair));
        }
        ViewState viewState = new ViewState(hasWindowFocus, this, this.lastFocusView, null);
        if (CarKnobUtils.handleWindowFocusChanged(getContext(), ":Focus DockAppView ", viewState)) {
            this.lastFocusView = null;
        }
    }

    /**
     * Accepts either the item root or the icon itself: a root with the item-layout id is first
     * narrowed to its icon. Views that are not HwImageView are left untinted.
     */
    public final void applyPressedFilter(View view) {
        if (view.getId() == R.id.dock_app_item_layout) {
            view = view.findViewById(R.id.dock_app_icon);
        }
        if (view instanceof HwImageView) {
            ((HwImageView) view).getDrawable().setColorFilter(this.pressedColorFilter);
            view.invalidate();
        }
    }

    /**
     * Mirrors applyPressedFilter: it narrows a root to its icon and removes any color filter from
     * the icon's drawable.
     */
    public final void clearPressedFilter(View view) {
        if (view.getId() == R.id.dock_app_item_layout) {
            view = view.findViewById(R.id.dock_app_icon);
        }
        if (view instanceof HwImageView) {
            ((HwImageView) view).getDrawable().clearColorFilter();
            view.invalidate();
        }
    }

    /**
     * A true result means the click was used to toggle the app list and no app should start. Only
     * the media slot with its second overlay icon visible qualifies; a first tap opens the list
     * and a second tap closes it.
     */
    public final boolean isNeedOpenAppListWindow(int position, View view) {
        if (position != DockAppManager.getInstance().getMediaPosition()) {
            return false;
        }
        // A value of 0 means View.VISIBLE; a hidden or gone overlay means there are no recent apps
        // to list.
        if (view.findViewById(R.id.second_overlay_icon).getVisibility() != 0) {
            return false;
        }
        LogUtils.info("DockApp_View: ", "isNeedOpenAppListWindow, isWindowOpen: " + AppListWindow.getInstance().isShowing());
        if (AppListWindow.getInstance().isShowing()) {
            AppListWindow.getInstance().closeWindow();
            return true;
        }
        AppListWindow.getInstance().show(view, 3);
        return true;
    }

    /**
     * The event counts as handled only when a different view was found and focused. When no target
     * exists, false is returned so the key can travel further, and GaldeRa may take focus.
     */
    public final boolean moveFocus(KeyEvent keyEvent) {
        View findFocus = findFocus();
        // left key moves focus down, right key moves it up
        View focusSearch = focusSearch(findFocus, keyEvent.getKeyCode() == 21 ? 130 : 33);
        boolean handled = (focusSearch == null || findFocus == focusSearch) ? false : true;
        if (handled) {
            focusSearch.requestFocus();
            OverlayManager.getInstance().setFocusView(focusSearch);
        }
        // No target means the dock edge was reached, and focus may pass to GaldeRa.
        if (focusSearch == null) {
            LogUtils.info("DockApp_View: ", "executeKeyEvent, as scroll page, set handle is false");
            notifyFocusChangeToGaldeRa(findFocus);
        }
        return handled;
    }

    /**
     * The tag is parsed as an integer: a non-string tag becomes "", which parses to -1. Only slot
     * 0 continues, and focus passes only when the GaldeRa activity is on top.
     */
    public final void notifyFocusChangeToGaldeRa(View view) {
        LogUtils.info("DockApp_View: ", "notifyFocusChangeToGaldeRa");
        Object tag = view.getTag();
        String tagText = tag instanceof String ? (String) tag : "";
        if (StringUtils.parseIntOrDefault(tagText, -1) == 0) {
            LogUtils.info("DockApp_View: ", "focus on voice button now");
        } else {
            return;
        }
        ActivityInfo parcelable = (ActivityInfo) ActivityManagerEx.getTopActivity().getParcelable("activityInfo");
        // Focus goes to GaldeRa only when the GaldeRa activity is on top.
        if (parcelable == null || TextUtils.isEmpty(parcelable.name) || !"com.baidu.galdera.GalderaActivity".equals(parcelable.name)) {
            return;
        }
        LogUtils.info("DockApp_View: ", "GaldeRaActivity is open, focus change to galdeRa");
        requestGaldeRaFocus();
        // This view releases its own focus after asking GaldeRa to take it.
        clearFocus();
    }
}
