/*
 * Focus helpers for knob-driven navigation. They paint or remove a focus foreground on a view,
 * move focus back into a window's views when window focus returns, and request focus with a posted
 * retry. handleWindowFocusChanged is the main entry: it reads a ViewState, calls
 * operateViewFocused to clear or reset the drawable, and uses isViewOutOfScreen to pick the
 * target. It then hands the focus move to setViewFocus, which posts requestFocusSafely.
 * operateViewFocused leaves alone the DateTimeView and recycler types accepted by isFocusTarget.
 * focusCircleView is shared static state; when it is the view being reset, the circular drawable
 * replaces the rounded rectangle.
 */
package com.hihonor.auto.carlifeplus.carui.carfocus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.focusview.BaseGridRecyclerView;
import com.hihonor.auto.carlifeplus.carui.carsettings.focusview.BaseListRecyclerView;
import com.hihonor.auto.carlifeplus.carui.carsettings.focusview.UiModeRecyclerView;
import com.hihonor.auto.carlifeplus.carui.statusbar.DateTimeView;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.viewstate.ViewState;

/**
 * 焦点处理的工具类
 *
 */
public class CarKnobUtils {
    private static final String TAG = ":Focus CarKnobUtils ";

    /**
     * 操作类型
     */
    public static enum OperateType {
        /**
         * 清除焦点样式
         */
        CLEAR("clear"),
        /**
         * 设置焦点样式背景
         */
        RESET("reset");

        private final String mValue;

        OperateType(String type) {
            this.mValue = type;
        }
        public String getValue() {
            return this.mValue;
        }
    }

    // 该view未获焦时外部背景是圆的，获焦时使用圆形焦点样式
    public static HwImageView focusCircleView;

    /**
     * Returns true for DateTimeView and the three recycler view types; operateViewFocused returns
     * early for any view accepted here, so these never get a foreground from it.
     */
    public static boolean isFocusTarget(View view) {
        if (view instanceof DateTimeView) {
            return true;
        }
        return view instanceof BaseListRecyclerView
                || view instanceof BaseGridRecyclerView
                || view instanceof UiModeRecyclerView;
    }

    /**
     * 判断view是否显示在屏幕外
     *
     * @param view view
     * @return boolean
     */
    public static boolean isViewOutOfScreen(View view) {
        int[] array = new int[2];
        // getLocationOnScreen fills index 0 with x and index 1 with y of the view's top-left
        // corner.
        view.getLocationOnScreen(array);
        // Only the top-left corner is checked: both coordinates must be non-negative and below the
        // display width and height. A view partly past the right edge still counts as on screen.
        // Example: with a 1920-wide display, x = 1919 is on screen and x = 1920 is out.
        return !(array[0] >= 0 && array[1] >= 0
                && array[0] < AutoDisplayUtils.getAutoDisplayWidth()
                && array[1] < AutoDisplayUtils.getAutoDisplayHeight());
    }

    /**
     * 安全获取焦点
     *
     * @param view view
     */
    public static void requestFocusSafely(View view) {
        // This usually runs from the post in setViewFocus; if the window has no focus by then, the
        // request is dropped, not retried.
        if (!view.hasWindowFocus()) {
            LogUtils.w(TAG, "setViewFocus delay fail, view is not hasWindowFocus");
            return;
        }
        // A BaseListRecyclerView first tries to restore its last focused child; only when that
        // reports false does the list itself request focus.
        if (view instanceof BaseListRecyclerView) {
            boolean isRestoreLastFocusedView = ((BaseListRecyclerView) view).restoreLastFocusedView();
            if (isRestoreLastFocusedView) {
                LogUtils.i(TAG, "restore child focus");
                return;
            }
        }
        view.requestFocus();
    }

    /**
     * 操作当期界面的控件焦点
     *
     * @param focusView 焦点view
     * @param type      操作类型 {@link OperateType}
     * @param context   上下文
     * @param foreground 前景 Drawable
     */
    public static void operateViewFocused(View focusView, OperateType type, Context context, Drawable foreground) {
        if (focusView == null) {
            LogUtils.w(TAG, "operateViewFocused focusedView is null");
            return;
        }
        // 列表类控件自行管理子焦点，无需处理
        if (isFocusTarget(focusView)) {
            LogUtils.w(TAG, "operateViewFocused, no need handle, focusView: " + focusView);
            return;
        }
        // A null context falls back to the auto display context; if that is absent as well,
        // neither clear nor reset happens.
        Context focusContext = context;
        if (focusContext == null) {
            Optional<Context> appOpt = AutoDisplayUtils.getAutoDisplayContext();
            if (appOpt.isPresent()) {
                focusContext = appOpt.get();
            } else {
                LogUtils.w(TAG, "operateViewFocused, car context is null");
                return;
            }
        }
        if (type == OperateType.CLEAR) {
            LogUtils.w(TAG, "clear focus, view: " + focusView);
            // Clearing removes whatever foreground the view had, not only one set by this method.
            focusView.setForeground(null);
        } else {
            // With no drawable supplied, the default comes from resources. If focusCircleView is
            // still null, equals is false and every view gets the 12dp rectangle.
            if (foreground == null) {
                LogUtils.i(TAG, "set focus, foreground is null, view: " + focusView);
                if (focusView.equals(focusCircleView)) {
                    Drawable focusCircleDrawable = ResourcesCompat.getDrawable(
                            focusContext.getResources(),
                            R.drawable.focus_circle_view,
                            null
                    );
                    focusView.setForeground(focusCircleDrawable);
                } else {
                    Drawable rectWithCornerDrawable = ResourcesCompat.getDrawable(
                            focusContext.getResources(),
                            R.drawable.focus_rectangle_with_corners_12dp,
                            null
                    );
                    focusView.setForeground(rectWithCornerDrawable);
                }
            } else {
                LogUtils.w(TAG, "set focus, view: " + focusView + " fg: " + foreground);
                focusView.setForeground(foreground);
            }
        }
    }

    /**
     * 处理窗口focus的改变
     *
     * @param context 上下文
     * @param tag TAG
     * @param stateHolder 持有刚显示、消失前view的状态
     * @return boolean
     */
    public static boolean handleWindowFocusChanged(Context context, String tag, ViewState stateHolder) {
        // Returns true only on the branch where window focus is back and a last focused view
        // exists; refocusing the root with no last focused view returns false.
        if (stateHolder == null) {
            return false;
        }
        // The ViewState fields are read as follows: the visible flag is window focus, the left
        // view is the root, the right view is the last focused view, and the icon is the drawable
        // passed to operateViewFocused.
        boolean isHasWindowFocus = stateHolder.getVisible();
        View rootView = stateHolder.getLeftView();
        View lastFocusedView = stateHolder.getRightView();
        LogUtils.i(tag,  " rootView: " + rootView
                + " lastFocusedView: " + lastFocusedView
                + " isHasWindowFocus: " + isHasWindowFocus);
        Drawable focusDrawable = stateHolder.getIcon();
        if (rootView == null) {
            LogUtils.w(tag, "operate focus changed, rootView is null");
            return false;
        }
        // The foreground is cleared only while focus is still inside the root. If focus has
        // already left the root, this branch and the next two are skipped and the final false is
        // returned.
        if (!isHasWindowFocus && rootView.hasFocus()) {
            if (lastFocusedView != null) {
                LogUtils.i(tag, "lose window focus, clear focus fg");
                // 清除子焦点
                operateViewFocused(lastFocusedView, OperateType.CLEAR, context, focusDrawable);
            }
            return false;
        }
        // 恢复焦点
        if (isHasWindowFocus && lastFocusedView != null) {
            // The foreground is reset before focus moves, so it is redrawn even when focus then
            // goes to the root instead.
            operateViewFocused(lastFocusedView, OperateType.RESET, context, focusDrawable);
            LogUtils.i(tag, "gain window focus, reset focus fg: "
                    + lastFocusedView + " isViewOutWindow: " + isViewOutOfScreen(lastFocusedView));
            // Example: if the view's corner now sits at y = -40 after scrolling, focus goes into
            // the root and the method returns true.
            boolean viewOutOfScreen = isViewOutOfScreen(lastFocusedView);
            if (viewOutOfScreen) {
                // 焦点不在页面内，直接焦点到根view内
                setViewFocus(rootView, 0);
                return true;
            }

            // If the view already holds focus, only a BaseListRecyclerView is refocused:
            // clearFocus, then a posted requestFocusSafely that can restore its last focused
            // child. Other views keep their focus untouched.
            if (lastFocusedView.hasFocus()) {
                LogUtils.i(tag, "lastFocusedView.hasFocus()");
                if (lastFocusedView instanceof BaseListRecyclerView) {
                    // 先clearFocus，再恢复子焦点的view
                    lastFocusedView.clearFocus();
                    setViewFocus(lastFocusedView, 0);
                }
                return true;
            }
            setViewFocus(lastFocusedView, 0);
            return true;
        }
        // Window focus is back with no last focused view, so focus is moved into the root if the
        // root holds none.
        if (isHasWindowFocus && !rootView.hasFocus()) {
            LogUtils.i(tag, "setViewFocus =" + rootView);
            setViewFocus(rootView, 0);
            return false;
        }
        LogUtils.i(tag, "onWindowFocusChanged voiceRootView.hasFocus");
        return false;
    }

    /**
     * 设置View的获取焦点
     *
     * @param view 焦点view
     * @param delay delay
     */
    public static void setViewFocus(View view, int delay) {
        if (view == null) {
            LogUtils.w(TAG, "setViewFocus fail, view is null");
            return;
        }
        // With a delay of 0 or less the view is asked for focus at once. In every case
        // requestFocusSafely is also posted with the same delay, so a second attempt follows from
        // the message queue.
        if (delay <= 0) {
            view.requestFocus();
        }
        LogUtils.i(TAG, "setViewFocus, view: " + view + " delay: " + delay);
        view.postDelayed(() -> requestFocusSafely(view), delay);
    }
}
