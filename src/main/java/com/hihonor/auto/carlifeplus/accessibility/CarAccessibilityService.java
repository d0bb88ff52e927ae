/*
 * Turns the car display's window content into an ordered list of node beans that key input can
 * move through and click. onAccessibilityEvent copies events from packages that are not ignored
 * and queues them by type on a background HandlerThread. The handler rebuilds finalSortedNodeList
 * and scrollNodeList by walking the chosen car window root, then sorts the beans by position and
 * filters them through CarAccessibilityAdapter. Key callbacks switch to key mode and pass each key
 * with the shared list to the adapter, while touch callbacks switch back to touch mode. onCreate
 * creates the thread and handler and registers with ReverseControlMgr, and onDestroy undoes both.
 */
package com.hihonor.auto.carlifeplus.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.accessibility.AccessibilityBean;
import app.accessibility.CarAccessibilityAdapter;
import app.accessibility.ViewOrderSorter;

import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.service.control.ReverseControlMgr;

import app.ui.common.CommonUtils;

import cruise.MapCruiseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import app.navi.AutoDisplayUtils;
import app.navi.NaviUtil;

public class CarAccessibilityService extends AccessibilityService implements ReverseControlMgr.AccessibilityEventCallBack {
    private static final String CAR_ACCESSIBILITY_EVENT_HANDLER_THREAD = "CAR_ACCESSIBILITY_EVENT_HANDLER_THREAD";
    private static final String LOG_TAG = "CarAccessibility_Service: ";
    private static final String TAG = "CarAccessibility_EventHandler: ";
    /**
     * Null before onCreate and after onDestroy; onAccessibilityEvent drops every event while it is
     * null.
     */
    public EventHandler eventHandler;
    public HandlerThread eventThread;
    /**
     * Written only by the rebuild methods on the handler thread, which replace it with the sorted,
     * filtered list; onAccessibilityKeyEvent reads whichever list was assigned last and ignores
     * keys while it is empty.
     */
    public ArrayList<AccessibilityBean> finalSortedNodeList;
    /**
     * Starts true, turns false on an accepted key and true again on a touch; it is passed to both
     * adapter filters, and while it is true window-state rebuilds set no focus.
     */
    public boolean isTouchMode;
    /**
     * Scrollable nodes from the last tree walk, handed to the adapter only after content or scroll
     * rebuilds.
     */
    public ArrayList<AccessibilityNodeInfo> scrollNodeList;
    /**
     * Events from these packages, or with no package name, are dropped before any copy is made or
     * anything is queued.
     */
    public static final List<String> ignoredPackages = Arrays.asList("com.hihonor.android.launcher", "com.android.systemui", "com.hihonor.hndockbar");

    public class EventHandler extends Handler {
        public EventHandler(@NonNull Looper looper) {
            super(looper);
        }

        // Only the most recent content-changed and window-state-changed events are kept.
        @Override
        public boolean sendMessageAtTime(@NonNull Message message, long uptimeMillis) {
            // A new content-changed (1) or window-state-changed (3) message replaces a pending
            // message of the same type only.
            if ((message.what == 1 || message.what == 3) && hasMessages(message.what)) {
                removeMessages(message.what);
            }
            // Scroll (4) and focus (2) messages are never removed here, so each scroll event gets
            // its own rebuild. If content events A, B and C arrive while a rebuild is running,
            // only C stays queued.
            return super.sendMessageAtTime(message, uptimeMillis);
        }

        @Override
        @RequiresApi(api = 30)
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            LogUtil.logWarn(CarAccessibilityService.TAG, "EventHandler handleMessage: " + message.what);
            int what = message.what;
            if (what == 1) {
                CarAccessibilityService.this.handleContentChangedEvent((AccessibilityEvent) message.obj);
            } else if (what == 3) {
                CarAccessibilityService.this.handleWindowStateChangedEvent((AccessibilityEvent) message.obj);
            } else if (what != 4) {
            } else {
                CarAccessibilityService.this.handleScrollEvent((AccessibilityEvent) message.obj);
            }
        }
    }

    /**
     * Starts in touch mode with empty lists; the handler stays null until onCreate.
     */
    public CarAccessibilityService() {
        this.finalSortedNodeList = new ArrayList<>();
        this.scrollNodeList = new ArrayList<>();
        this.isTouchMode = true;
        this.eventHandler = null;
    }

    /**
     * Depth-first, parent before children: a scrollable node is added to scrollNodeList unless an
     * equal one is already there, the adapter's beans for the node are appended, then each
     * non-null child is visited in index order. It only appends, so callers clear both lists
     * first.
     */
    public final void collectNodeTree(AccessibilityNodeInfo accessibilityNodeInfo) {
        if (accessibilityNodeInfo == null) {
            return;
        }
        if (accessibilityNodeInfo.isScrollable() && !this.scrollNodeList.contains(accessibilityNodeInfo)) {
            this.scrollNodeList.add(accessibilityNodeInfo);
            LogUtil.logInfo(LOG_TAG, "rootNode isScrollable: " + accessibilityNodeInfo + ", mScrollNodeList: " + this.scrollNodeList);
        }
        this.finalSortedNodeList.addAll(CarAccessibilityAdapter.getInstance().collectNodeBeans(accessibilityNodeInfo));
        for (int i = 0; i < accessibilityNodeInfo.getChildCount(); i++) {
            AccessibilityNodeInfo child = accessibilityNodeInfo.getChild(i);
            if (child != null) {
                collectNodeTree(child);
            }
        }
    }

    /**
     * False stops cruise for the package and true starts cruise mode on the car display; starting
     * expects the car display context to be present, since it is read with Optional.get.
     */
    public final void launchApp(String packageName, boolean startCruise) {
        if (!startCruise) {
            MapCruiseManager.getInstance().stopCruise(packageName);
        } else {
            NaviUtil.startCruiseMode(AutoDisplayUtils.getAutoDisplayContext().get(), packageName, AutoDisplayUtils.getAutoDisplayId(), true);
        }
    }

    public static void logNode(AccessibilityBean accessibilityBean) {
        LogUtil.logInfo(LOG_TAG, "node: " + accessibilityBean);
    }

    /**
     * Bean index 1 stops cruise and index 2 starts it for the bean's package, with no gesture sent
     * and nothing reported; every other index is tapped.
     */
    @RequiresApi(api = 30)
    public final void performNodeClick(AccessibilityBean accessibilityBean) {
        if (accessibilityBean.getIndex() == 1) {
            Log.i(LOG_TAG, "dispatchGestureClick naviExitNode");
            launchApp(accessibilityBean.getPackageName(), false);
            return;
        } else if (accessibilityBean.getIndex() == 2) {
            Log.i(LOG_TAG, "dispatchGestureClick startCruiseNode");
            launchApp(accessibilityBean.getPackageName(), true);
            return;
        } else {
            // Other nodes are clicked by a short tap gesture on their center on the car display.
            Path path = new Path();
            path.moveTo(accessibilityBean.getCenterX(), accessibilityBean.getCenterY());
            // The stroke is one point held from 0 to 100 ms on the car display, with no result
            // callback. The logged boolean only says whether the gesture was accepted for
            // dispatch, and the view name is reported either way.
            boolean dispatchGesture = dispatchGesture(new GestureDescription.Builder().addStroke(new GestureDescription.StrokeDescription(path, 0L, 100L)).setDisplayId(AutoDisplayUtils.getAutoDisplayId()).build(), null, null);
            String viewName = accessibilityBean.getViewName();
            Log.i(LOG_TAG, "dispatchGestureClick: " + viewName + " ,click: " + dispatchGesture);
            BigDataReporter.reportNodeName(viewName);
        }
    }

    @RequiresApi(api = 30)
    public final void clickCurrentFocusNode() {
        // Uses the focus the adapter currently holds, which window-state rebuilds set to the first
        // node in key mode; with no focus, only a warning is logged.
        AccessibilityBean currentFocusNode = CarAccessibilityAdapter.getInstance().getCurrentFocusNode();
        if (currentFocusNode == null) {
            LogUtil.logWarn(LOG_TAG, "currentFocusNode is null");
        } else {
            performNodeClick(currentFocusNode);
        }
    }

    // Returns the root of the first car display window that does not belong to this app or the GaldeRa app.
    @RequiresApi(api = 30)
    public final List<AccessibilityNodeInfo> getCarWindowRoots() {
        ArrayList<AccessibilityNodeInfo> arrayList = new ArrayList<>();
        List<AccessibilityWindowInfo> list = getWindowsOnAllDisplays().get(AutoDisplayUtils.getAutoDisplayId());
        LogUtil.logInfo(LOG_TAG, "carDisplayId: " + AutoDisplayUtils.getAutoDisplayId() + " carWindowInfo: " + list);
        if (CommonUtils.isListEmpty(list)) {
            LogUtil.logWarn(LOG_TAG, "empty windowInfoLists");
            return arrayList;
        }
        // Windows are tried in list order and the loop returns at the first non-null root from
        // another package, so the result holds at most one root even though callers iterate over
        // it.
        for (int i = 0; i < list.size(); i++) {
            AccessibilityWindowInfo accessibilityWindowInfo = list.get(i);
            AccessibilityNodeInfo root = accessibilityWindowInfo.getRoot();
            LogUtil.logInfo(LOG_TAG, " idx: " + i + " rootNode: " + root + " pkg: " + (root == null ? null : root.getPackageName()));
            if (root != null && !"com.hihonor.auto".contentEquals(root.getPackageName()) && !"com.baidu.galdera.honor".contentEquals(root.getPackageName())) {
                LogUtil.logInfo(LOG_TAG, "get root Node, pkg: " + root.getPackageName());
                arrayList.add(root);
                return arrayList;
            }
        }
        return arrayList;
    }

    @RequiresApi(api = 30)
    public final void handleContentChangedEvent(AccessibilityEvent accessibilityEvent) {
        if (accessibilityEvent == null) {
            return;
        }
        // A content change whose source is scrollable does not trigger a rebuild; scrollable
        // content is rebuilt only through scroll events (what 4).
        if (accessibilityEvent.isScrollable()) {
            LogUtil.logInfo(LOG_TAG, "scroll msg is not support content change");
        } else {
            handleUpdateOrScrollEvent(accessibilityEvent);
        }
    }

    @RequiresApi(api = 30)
    public final void handleScrollEvent(AccessibilityEvent accessibilityEvent) {
        if (accessibilityEvent == null) {
            return;
        }
        handleUpdateOrScrollEvent(accessibilityEvent);
    }

    /**
     * Shared by content and scroll events. With no roots the old lists are kept; with roots but no
     * beans, both lists stay cleared and the adapter gets no scroll nodes. Otherwise the beans are
     * sorted, filtered with filterNewNodes in the current mode, and the scroll nodes are passed
     * on; no focus is set and forwarding is not changed.
     */
    @RequiresApi(api = 30)
    public final void handleUpdateOrScrollEvent(AccessibilityEvent accessibilityEvent) {
        List<AccessibilityNodeInfo> carWindowRoots = getCarWindowRoots();
        LogUtil.logInfo(LOG_TAG, "handleUpdateOrScrollEvent, type: " + accessibilityEvent.getEventType() + " windowNodes: " + carWindowRoots);
        if (CommonUtils.isListEmpty(carWindowRoots)) {
            LogUtil.logInfo(LOG_TAG, "carWindowNodes is empty");
            return;
        }
        this.finalSortedNodeList.clear();
        this.scrollNodeList.clear();
        carWindowRoots.forEach(accessibilityNodeInfo -> collectNodeTree(accessibilityNodeInfo));
        if (this.finalSortedNodeList.isEmpty()) {
            LogUtil.logInfo(LOG_TAG, "finalSortedNodeList is empty");
            return;
        }
        this.finalSortedNodeList = ViewOrderSorter.sortByPosition(this.finalSortedNodeList);
        this.finalSortedNodeList = CarAccessibilityAdapter.getInstance().filterNewNodes(this.finalSortedNodeList, this.isTouchMode);
        CarAccessibilityAdapter.getInstance().setScrollNodes(this.scrollNodeList);
        LogUtil.logInfo(LOG_TAG, "----------after handleUpdateOrScrollEvent print start----------");
        this.finalSortedNodeList.forEach(accessibilityBean -> logNode(accessibilityBean));
        LogUtil.logInfo(LOG_TAG, "----------after handleUpdateOrScrollEvent print end----------");
    }

    /**
     * Needs the car display context before doing any work. It rebuilds like the content path, but
     * filters with filterNodes and does not pass the scroll nodes to the adapter.
     */
    @RequiresApi(api = 30)
    public final void handleWindowStateChangedEvent(AccessibilityEvent accessibilityEvent) {
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtil.logWarn(LOG_TAG, "handleWindowStateChangedEvent, car context is null");
            return;
        }
        List<AccessibilityNodeInfo> carWindowRoots = getCarWindowRoots();
        LogUtil.logInfo(LOG_TAG, "handleWindowStateChangedEvent, type:" + accessibilityEvent.getEventType() + " isTouchMode: " + this.isTouchMode + " carWindowNodes: " + carWindowRoots);
        if (CommonUtils.isListEmpty(carWindowRoots)) {
            LogUtil.logWarn(LOG_TAG, "carWindowNodes is empty");
            return;
        }
        this.finalSortedNodeList.clear();
        this.scrollNodeList.clear();
        carWindowRoots.forEach(accessibilityNodeInfo -> collectNodeTree(accessibilityNodeInfo));
        if (this.finalSortedNodeList.isEmpty()) {
            LogUtil.logWarn(LOG_TAG, "finalSortedNodeList is empty");
            return;
        }
        this.finalSortedNodeList = ViewOrderSorter.sortByPosition(this.finalSortedNodeList);
        this.finalSortedNodeList = CarAccessibilityAdapter.getInstance().filterNodes(this.finalSortedNodeList, this.isTouchMode);
        // Forwarding to accessibility is switched on after each rebuild that found beans, even
        // when filtering then leaves no node.
        ReverseControlMgr.getInstance(autoDisplayContext.get()).setForwardToAccessibility(true);
        // In touch mode, or when filtering left no node, no focus is set. Otherwise the first node
        // in sorted, filtered order gets focus and its static view.
        if (this.isTouchMode || this.finalSortedNodeList.isEmpty()) {
            return;
        }
        CarAccessibilityAdapter.getInstance().updateStaticView(this.finalSortedNodeList.get(0), true);
        CarAccessibilityAdapter.getInstance().setCurrentFocusNode(this.finalSortedNodeList.get(0));
    }

    @Override
    @RequiresApi(api = 30)
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        if (this.eventHandler == null) {
            LogUtil.logWarn(LOG_TAG, "eventHandler is null");
            return;
        }
        // A null package name stays null, which the contains check does not match and
        // TextUtils.isEmpty then rejects.
        String packageName = Optional.ofNullable(accessibilityEvent.getPackageName()).map(CharSequence::toString).orElse(null);
        if (ignoredPackages.contains(packageName) || TextUtils.isEmpty(packageName)) {
            return;
        }
        AccessibilityEvent eventCopy = new AccessibilityEvent(accessibilityEvent);
        // 8: view focused, 32: window state changed, 2048: window content changed, 4096: view scrolled
        int eventType = accessibilityEvent.getEventType();
        // Scrolled maps to what 4, content changed to 1, window state changed to 3 and focused to
        // 2; every other type is logged and dropped without being queued.
        if (eventType != AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            if (eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                if (eventType != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
                    if (eventType != AccessibilityEvent.TYPE_VIEW_SCROLLED) {
                        LogUtil.logInfo(LOG_TAG, "onAccessibilityEvent, unKnown event: " + accessibilityEvent.getEventType());
                        return;
                    }
                    Message obtainMessage = this.eventHandler.obtainMessage(4);
                    obtainMessage.obj = eventCopy;
                    this.eventHandler.sendMessage(obtainMessage);
                    return;
                }
                Message obtainMessage2 = this.eventHandler.obtainMessage(1);
                obtainMessage2.obj = eventCopy;
                this.eventHandler.sendMessage(obtainMessage2);
                return;
            }
            Message obtainMessage3 = this.eventHandler.obtainMessage(3);
            obtainMessage3.obj = eventCopy;
            this.eventHandler.sendMessage(obtainMessage3);
            return;
        }
        // Focus events are queued as 2, which handleMessage does not process.
        Message obtainMessage4 = this.eventHandler.obtainMessage(2);
        obtainMessage4.obj = eventCopy;
        this.eventHandler.sendMessage(obtainMessage4);
    }

    @Override
    @RequiresApi(api = 30)
    public void onAccessibilityKeyEvent(KeyEvent keyEvent) {
        if (keyEvent == null) {
            LogUtil.logWarn(LOG_TAG, "onAccessibilityKeyEvent, event is null");
        } else if (this.finalSortedNodeList.isEmpty()) {
            LogUtil.logWarn(LOG_TAG, "onAccessibilityKeyEvent, finalSortedNodeList is empty");
        } else {
            // Set before the key is handled, so later window-state rebuilds move focus to their
            // first node.
            this.isTouchMode = false;
            LogUtil.logInfo(LOG_TAG, "onAccessibilityKeyEvent, keyCode: " + keyEvent.getKeyCode() + " action: " + keyEvent.getAction());
            // DPAD_CENTER released clicks the focused node
            if (keyEvent.getKeyCode() == 23 && keyEvent.getAction() == 1) {
                clickCurrentFocusNode();
            }
            // The adapter gets every accepted key, including a DPAD_CENTER release that has
            // already clicked above.
            CarAccessibilityAdapter.getInstance().dealWithAccessibleKey(keyEvent, this.finalSortedNodeList);
        }
    }

    @Override
    public void onAccessibilityTouchEvent(MotionEvent motionEvent) {
        LogUtil.logWarn(LOG_TAG, "onAccessibilityTouchEvent");
        this.isTouchMode = true;
        CarAccessibilityAdapter.getInstance().removeCoverWindow();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logInfo(LOG_TAG, "CarAccessibilityService create...");
        // The thread is started before getLooper is read, and the callback is registered before
        // the handler exists; events that arrive in between are dropped by the null check in
        // onAccessibilityEvent.
        HandlerThread handlerThread = new HandlerThread(CAR_ACCESSIBILITY_EVENT_HANDLER_THREAD);
        this.eventThread = handlerThread;
        handlerThread.start();
        ReverseControlMgr.getInstance(this).setAccessibilityCallBack(this);
        this.eventHandler = new EventHandler(this.eventThread.getLooper());
    }

    @Override
    public void onDestroy() {
        // Unregisters the callback, lets quitSafely finish messages already due, then clears
        // whatever is still queued; nulling both fields makes later events get dropped.
        super.onDestroy();
        LogUtil.logInfo(LOG_TAG, "CarAccessibilityService destroy...");
        ReverseControlMgr.getInstance(this).setAccessibilityCallBack(null);
        HandlerThread handlerThread = this.eventThread;
        if (handlerThread != null) {
            handlerThread.quitSafely();
            this.eventThread = null;
        }
        EventHandler eventHandler = this.eventHandler;
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
            this.eventHandler = null;
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        // System key filtering is left to the superclass; keys that move node focus arrive through
        // onAccessibilityKeyEvent.
        return super.onKeyEvent(keyEvent);
    }

    @Override
    public void onLowMemory() {
        // Only the adapter is deinitialized; this service's lists, handler and thread keep
        // running.
        super.onLowMemory();
        LogUtil.logInfo(LOG_TAG, "CarAccessibilityService lowMemory...");
        CarAccessibilityAdapter.getInstance().deInit();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.logInfo(LOG_TAG, "CarAccessibilityService unbind...");
        return super.onUnbind(intent);
    }
}
