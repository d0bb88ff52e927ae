/*
 * Draws rounded corners on the car display as eight small overlay windows when the connected
 * device does not round them itself. init checks that need, gets the car display's context and
 * window manager, and builds one view with its layout params for each position from 0 to 7 into
 * cornerViews. The views are attached only later, by addSolreBexViews through
 * handleCornerSwitcherChanged or enableGpuClipCorner. enableGpuClipCorner first tries a platform
 * clipping method found by reflection and falls back to adding or removing the overlay views. The
 * class is a lazily created singleton, and destroyInstance removes its views and drops the
 * instance.
 */
package app.solrebex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.res.ResourcesCompat;

import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.android.view.LayoutParamsEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.InvokeMethodHelper;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;

import app.devicemgr.HonorAutoDeviceManager;
import app.navi.AutoDisplayUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * 车机圆角管理类
 *
 */
public class SolreBexManager {
    private static final String TAG = "SolreBexManager: ";

    /**
     * Volatile so that a reset done by destroyInstance is seen by getInstance on other threads.
     */
    public static volatile SolreBexManager solreBexManager;

    /**
     * Maps each corner view to its window params. init fills it with eight entries when it gets
     * past its checks, and removeAllCornerViews empties it. The same params are reused each time
     * the views are attached again.
     */
    public final Map<View, WindowManager.LayoutParams> cornerViews = new HashMap<>(8);

    /**
     * Window manager of the car display, set by init. It can stay null, and the add and switch
     * methods then return early.
     */
    public WindowManager windowManager;

    /**
     * 释放实例
     */
    public static void destroyInstance() {
        // destroy runs before the field is cleared, so the overlay windows are detached first.
        if (solreBexManager != null) {
            solreBexManager.destroy();
        }
        solreBexManager = null;
    }

    /**
     * 获取CarCornerManager实例
     *
     * @return SolreBexManager 实例
     */
    public static synchronized SolreBexManager getInstance() {
        // Synchronized so that concurrent first calls create only one instance.
        if (solreBexManager == null) {
            solreBexManager = new SolreBexManager();
        }
        return solreBexManager;
    }

    /**
     * 初始化
     */
    public void init() {
        // When the device rounds its own corners no views are built, so cornerViews stays empty
        // and later add and remove calls return early.
        if (!isCornerNeeded()) {
            LogUtils.logInfo(TAG, "no need to add corner");
            return;
        }
        LogUtils.logInfo(TAG, "init...");
        Optional<android.content.Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtils.logWarn(TAG, "start, car context is null");
            return;
        }

        // A missing window manager is stored as null; the views are still built, but nothing can
        // be attached.
        windowManager = AutoDisplayUtils.getWindowManager(autoDisplayContext.get()).orElse(null);
        // Positions 0 to 3 and 4 to 7 form two sets covering the four corners. Each position's
        // params and drawable are picked by matching switch cases in the two methods.
        for (int i = 0; i < 8; i++) {
            WindowManager.LayoutParams param = createCornerLayoutParams(autoDisplayContext.get(), i);
            createCornerView(autoDisplayContext.get(), i, param);
        }
    }

    /**
     * 车机设备自身支持圆角时不需要添加圆角
     *
     * @return 是否需要添加圆角：false:不添加；true:添加圆角
     */
    public final boolean isCornerNeeded() {
        // Corners are needed unless all three hold: the desktop service is available, the current
        // device is an AutoDevice, and its isSupportRoundCorner detail equals "1". Any other
        // value, null included, keeps the corners.
        GaldeRaManager appContextHolder = GaldeRaManager.getInstance();
        if (!appContextHolder.isDesktopServiceAvailable()) {
            return true;
        }
        BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (!(baseDevice instanceof AutoDevice)) {
            return true;
        }
        AutoDevice autoDevice = (AutoDevice) baseDevice;
        String isSupportRoundCorner = autoDevice.getDeviceDetail("isSupportRoundCorner");
        return !TextUtils.equals(isSupportRoundCorner, "1");
    }

    /**
     * 销毁
     */
    public final void destroy() {
        LogUtils.logInfo(TAG, "destroy...");
        removeAllCornerViews();
    }

    public final void removeAllCornerViews() {
        // Each view is detached before the map is cleared, so a later init starts from an empty
        // map.
        for (View view : cornerViews.keySet()) {
            ComponentUtils.removeViewSafely(windowManager, view, true);
        }
        cornerViews.clear();
    }

    /**
     * 添加车机圆角
     *
     * @param context  需要跟车机用同一个displayId的context
     * @param position 圆角的位置
     */
    public final void createCornerView(Context context, int position, WindowManager.LayoutParams param) {
        // Inflated without a parent because the view becomes the root of its own overlay window.
        View cornerView = LayoutInflater.from(context).inflate(R.layout.car_rounded_corner, null, false);
        if (!cornerViews.containsKey(cornerView)) {
            // Drawables follow the same position numbers as createCornerLayoutParams. A position
            // outside 0 to 7 keeps the layout's own background but is still stored.
            switch (position) {
                case 0:
                    cornerView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.car_top_left_corner_first, null));
                    break;
                case 1:
                    cornerView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.car_top_right_corner_first, null));
                    break;
                case 2:
                    cornerView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.car_bottom_left_corner_first, null));
                    break;
                case 3:
                    cornerView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.car_bottom_right_corner_first, null));
                    break;
                case 4:
                    cornerView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.car_top_left_corner_second, null));
                    break;
                case 5:
                    cornerView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.car_top_right_corner_second, null));
                    break;
                case 6:
                    cornerView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.car_bottom_left_corner_second, null));
                    break;
                case 7:
                    cornerView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.car_bottom_right_corner_second, null));
                    break;
                default:
                    break;
            }
            cornerViews.put(cornerView, param);
        }
    }

    /**
     * Builds window params for one corner overlay. The flags make it translucent, full screen,
     * untouchable and unfocusable, so touches pass to the windows beneath. Its size wraps the
     * drawable, and gravity pins it to its corner. Start and end swap in right-to-left layouts, so
     * position 1 there gets Gravity.START | Gravity.TOP.
     */
    @SuppressLint("RtlHardcoded")
    public final WindowManager.LayoutParams createCornerLayoutParams(Context context, int position) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = HwPCUtilsEx.getTypeLightDraw();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.alpha = 1.0f;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        boolean isRtl = SystemUtils.isRtlLayout();
        int start = isRtl ? Gravity.END : Gravity.START;
        int end = isRtl ? Gravity.START : Gravity.END;
        switch (position) {
            case 0:
                layoutParams.gravity = start | Gravity.TOP;
                layoutParams.setTitle("Car_Top_Start_Corner_First");
                break;
            case 1:
                layoutParams.gravity = end | Gravity.TOP;
                layoutParams.setTitle("Car_Top_End_Corner_First");
                break;
            case 2:
                layoutParams.gravity = start | Gravity.BOTTOM;
                layoutParams.setTitle("Car_Bottom_Start_Corner_First");
                break;
            case 3:
                layoutParams.gravity = end | Gravity.BOTTOM;
                layoutParams.setTitle("Car_Bottom_End_Corner_First");
                break;
            case 4:
                layoutParams.gravity = start | Gravity.TOP;
                layoutParams.setTitle("Car_Top_Start_Corner_Second");
                break;
            case 5:
                layoutParams.gravity = end | Gravity.TOP;
                layoutParams.setTitle("Car_Top_End_Corner_Second");
                break;
            case 6:
                layoutParams.gravity = start | Gravity.BOTTOM;
                layoutParams.setTitle("Car_Bottom_Start_Corner_Second");
                break;
            case 7:
                layoutParams.gravity = end | Gravity.BOTTOM;
                layoutParams.setTitle("Car_Bottom_End_Corner_Second");
                break;
            // An unknown position gets no gravity or title, but the params are still returned.
            default:
                LogUtils.logWarn(TAG, "getLayoutParams, wrong position");
                break;
        }
        new LayoutParamsEx(layoutParams).addHwFlags(128);
        return layoutParams;
    }

    /**
     * 响应圆角开关变化，动态显示/隐藏圆角
     *
     * @param isEnable 圆角添加开关
     */
    public void handleCornerSwitcherChanged(boolean isEnable) {
        // Nothing happens until init has built the views and a window manager exists; true
        // attaches every stored view and false detaches them.
        if (cornerViews.isEmpty()) {
            LogUtils.logWarn(TAG, "handleCornerSwitcherChanged, map is empty");
            return;
        }

        if (windowManager == null) {
            LogUtils.logWarn(TAG, "handleCornerSwitcherChanged windowManager is null");
            return;
        }
        if (isEnable) {
            addSolreBexViews();
        } else {
            removeSolreBexViews();
        }
    }

    public void addSolreBexViews() {
        // Repeats the caller's checks because this method is public and can be called directly.
        if (cornerViews.isEmpty()) {
            LogUtils.logWarn(TAG, "addSolreBexView, map is empty");
            return;
        }
        if (windowManager == null) {
            LogUtils.logWarn(TAG, "addSolreBexView windowManager is null");
            return;
        }
        // Each view is attached with its stored params; the helper's result code is only logged,
        // and a failed add is not retried.
        cornerViews.forEach(this::addCornerView);
    }

    private void addCornerView(View view, WindowManager.LayoutParams layoutParams) {
        int res = ComponentUtils.addViewSafely(windowManager, view, layoutParams);
        LogUtils.logDebug(TAG, "addCornerView, title: " + layoutParams.getTitle() + " res: " + res);
    }

    public final void removeSolreBexViews() {
        if (cornerViews.isEmpty()) {
            LogUtils.logWarn(TAG, "removeSolreBexView, map is empty");
            return;
        }
        if (windowManager == null) {
            LogUtils.logWarn(TAG, "removeSolreBexView windowManager is null");
            return;
        }
        // The views are detached but stay in cornerViews, so a later add can attach them again;
        // only removeAllCornerViews empties the map.
        cornerViews.forEach(this::removeCornerView);
    }

    private void removeCornerView(View view, WindowManager.LayoutParams layoutParams) {
        ComponentUtils.removeViewSafely(windowManager, view, true);
    }

    /**
     * 开启/关闭车机硬件圆角开关
     *
     * @param enable 开关
     */
    public void enableGpuClipCorner(boolean enable) {
        // Does nothing when the device rounds its own corners.
        if (!isCornerNeeded()) {
            return;
        }
        LogUtils.logInfo(TAG, "enableGPUClipCorner  " + enable);
        // Looks up the platform PC manager by reflection. When it is missing, or lacks the
        // three-argument clipping method, the overlay views are switched instead.
        Object pcManager = com.hihonor.auto.utils.InvokeMethodHelper.invokeStaticMethod("android.util.HwPCUtils", "getHwPCManager",
                null, null);
        if (pcManager == null) {
            LogUtils.logInfo(TAG, "enableVirtualDisplayClipConer pcManager is null.");
            handleCornerSwitcherChanged(enable);
            return;
        }
        if (com.hihonor.auto.utils.InvokeMethodHelper.hasMethod(pcManager, "enableVirtualDisplayClipConer",
                new Class<?>[]{int.class, boolean.class, int.class})) {
            Class<?>[] types = new Class<?>[]{int.class, boolean.class, int.class};
            // The arguments follow the reflected signature (int, boolean, int): the car display
            // id, the requested state and a fixed 16.
            Object[] values = new Object[]{AutoDisplayUtils.getAutoDisplayId(), enable, 16};
            com.hihonor.auto.utils.InvokeMethodHelper.invokeMethod(pcManager, "enableVirtualDisplayClipConer", types, values);
        } else {
            // 不存在硬件圆角接口时，改为添加/移除圆角视图
            handleCornerSwitcherChanged(enable);
        }
    }
}
