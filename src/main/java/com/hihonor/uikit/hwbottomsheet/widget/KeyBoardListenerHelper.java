/*
 * Turns window-inset changes into keyboard open/close callbacks and navigation-bar height
 * callbacks. The constructor can switch the activity to adjust-resize input mode and installs an
 * InsetsListener on the decor view. Each inset dispatch reads the IME and navigation-bar bottom
 * insets, passes the bar height to the NavigationBarListener and reports keyboard state to the
 * OnKeyBoardChangeListener. Both listeners are looked up from the helper at dispatch time, so they
 * can be set after construction. The activity and the helper are held weakly, and nothing is
 * reported once the activity is gone or finishing.
 */
package com.hihonor.uikit.hwbottomsheet.widget;

import android.app.Activity;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import app.logging.HnLogger;

import java.lang.ref.WeakReference;

/**
 *
 * 键盘监听类, 处理键盘对外部的依赖、对UI的影响
 *
 */
public class KeyBoardListenerHelper {
    private static final String TAG = "KeyBoardListenerHelper";

    public WeakReference<Activity> activityRef = null;

    public OnKeyBoardChangeListener keyBoardChangeListener;

    public NavigationBarListener navigationBarListener;

    public View decorView;

    /**
     * constructor
     *
     * @param activity activity
     * @param keepSoftMode 是否外部自己处理键盘模式
     * @param adjust 是否需要处理软键盘事件
     */
    public KeyBoardListenerHelper(Activity activity, boolean keepSoftMode, boolean adjust) {
        this(activity, keepSoftMode, adjust, false);
    }

    /**
     * constructor
     *
     * @param activity activity
     * @param keepSoftMode 是否外部自己处理键盘模式
     * @param adjust 是否需要处理软键盘事件
     * @param ignoreRepeat ignoreRepeat
     */
    public KeyBoardListenerHelper(Activity activity, boolean keepSoftMode, boolean adjust, boolean ignoreRepeat) {
        // With adjust false or a null activity, nothing is installed and activityRef stays null.
        // isActivityAlive then returns false, and setApplyWindowInsetsListener does nothing.
        if (!adjust) {
            return;
        }

        if (activity == null) {
            return;
        }

        activityRef = new WeakReference<>(activity);

        try {
            // keepSoftMode true leaves the window's soft input mode as the caller set it.
            if (!keepSoftMode) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            Activity mActivity = activityRef.get();
            if (mActivity == null || mActivity.getWindow() == null) {
                return;
            }
            decorView = mActivity.getWindow().getDecorView();
            if (decorView != null) {
                decorView.setOnApplyWindowInsetsListener(new InsetsListener(ignoreRepeat, this));
            } else {
                HnLogger.error(TAG, "decorView is null when set keyboard listener!");
            }
        } catch (Exception e) {
            // Any exception while touching the window is logged here. If it happens before the
            // listener is installed, the helper stays without one.
            HnLogger.error(TAG, "KeyBoardListenerHelper error:" + e.getMessage());
        }
    }

    public static class InsetsListener implements View.OnApplyWindowInsetsListener {
        /**
         * 0 until the first report, then 1 after an open report and 2 after a closed one.
         */
        public int lastState = 0;

        /**
         * Held weakly, so the decor view's listener does not keep the helper reachable.
         */
        public WeakReference<KeyBoardListenerHelper> helperRef;

        public Boolean ignoreRepeat;

        /**
         * constructor
         *
         * @param ignoreRepeat ignoreRepeat
         * @param keyBoardListenerHelper keyBoardListenerHelper
         */
        public InsetsListener(boolean ignoreRepeat, KeyBoardListenerHelper keyBoardListenerHelper) {
            helperRef = new WeakReference<>(keyBoardListenerHelper);
            this.ignoreRepeat = ignoreRepeat;
        }

        @Override
        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
            KeyBoardListenerHelper mKeyBoardListenerHelper = helperRef.get();
            if (mKeyBoardListenerHelper == null || !mKeyBoardListenerHelper.isActivityAlive()) {
                return insets;
            }

            OnKeyBoardChangeListener changeListener = getKeyBoardChangeListener(mKeyBoardListenerHelper);
            NavigationBarListener barListener = getNavigationBarListener(mKeyBoardListenerHelper);
            // Without a keyboard listener the navigation-bar callback is skipped too, because this
            // check comes first.
            if (changeListener == null) {
                return insets;
            }

            Insets navigationBar = insets.getInsets(WindowInsets.Type.navigationBars());
            Insets ime = insets.getInsets(WindowInsets.Type.ime());
            if (navigationBar == null || ime == null) {
                return insets;
            }

            int navigationBarHeight = navigationBar.bottom;
            // Fires on every dispatch that gets this far, before the repeat filter and regardless
            // of it.
            if (barListener != null) {
                barListener.onBottomInsetChanged(navigationBarHeight);
            }

            // Keyboard height is the IME bottom inset minus the bar height. For example, IME 900
            // with bar 120 gives 780 and an open report, while IME 0 with bar 120 gives -120,
            // reported as closed with that height.
            int keyBoardHeight = ime.bottom - navigationBarHeight;
            boolean isKeyboardOpen = keyBoardHeight > 0;
            // 1: 已展开, 2: 已收起；状态未变化时不重复回调
            if (!ignoreRepeat && lastState != 0) {
                // Unless ignoreRepeat is set, a dispatch whose open/closed state matches the last
                // report returns early. Height changes while the keyboard stays open are therefore
                // not reported.
                if (isKeyboardOpen && lastState == 1) {
                    return insets;
                } else if (!isKeyboardOpen && lastState == 2) {
                    return insets;
                }
            }
            lastState = isKeyboardOpen ? 1 : 2;
            changeListener.onKeyBoardChange(isKeyboardOpen, keyBoardHeight);
            // The insets are returned unmodified on every path.
            return insets;
        }
    }

    /**
     * Static access points for InsetsListener. Both only delegate to the helper's find methods,
     * which return the field or null when nothing is set.
     */
    public static KeyBoardListenerHelper.OnKeyBoardChangeListener getKeyBoardChangeListener(
        KeyBoardListenerHelper naviKeyBoardListenerHelper) {
        return naviKeyBoardListenerHelper.findKeyBoardChangeListener();
    }

    public static KeyBoardListenerHelper.NavigationBarListener getNavigationBarListener(
        KeyBoardListenerHelper naviKeyBoardListenerHelper) {
        return naviKeyBoardListenerHelper.findNavigationBarListener();
    }

    /**
     * get current keyboard change listener
     *
     * @return OnKeyBoardChangeListener or null
     */
    public final OnKeyBoardChangeListener findKeyBoardChangeListener() {
        OnKeyBoardChangeListener keyBoardListener = keyBoardChangeListener;
        if (keyBoardListener != null) {
            return keyBoardListener;
        }

        return null;
    }

    /**
     * get current navigation bar listener
     *
     * @return NavigationBarListener or null
     */
    public final NavigationBarListener findNavigationBarListener() {
        NavigationBarListener barListener = navigationBarListener;
        if (barListener != null) {
            return barListener;
        }

        return null;
    }

    /**
     * 当前activity是否存活
     * true：存活，否则false
     *
     * @return boolean
     */
    public boolean isActivityAlive() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            return activity != null && !activity.isFinishing();
        }

        return false;
    }

    /**
     * 添加navigation bar高度监听
     *
     * @param navigationBarListener NavigationBarListener
     */
    public void setNavigationBarListener(NavigationBarListener navigationBarListener) {
        this.navigationBarListener = navigationBarListener;
    }

    /**
     *  Defines an app-supplied function to handle the window insets that have been sent down to this view.
     *
     * @param listener android.view.View.OnApplyWindowInsetsListener
     */
    public void setApplyWindowInsetsListener(View.OnApplyWindowInsetsListener listener) {
        // Without a decor view, left unset by an early constructor return, the call is ignored.
        if (decorView == null) {
            return;
        }
        // A view holds one such listener, so this replaces the InsetsListener installed by the
        // constructor. Keyboard and bar callbacks then stop unless the new listener provides them.
        decorView.setOnApplyWindowInsetsListener(listener);
    }

    /**
     * 添加keyBoard变化监听
     *
     * @param listener OnKeyBoardChangeListener
     */
    public void setOnKeyBoardChangeListener(OnKeyBoardChangeListener listener) {
        HnLogger.info(TAG, "setOnKeyBoardChangeListener");
        // The field is read at each inset dispatch, so setting or replacing it later takes effect
        // on the next one; null silences keyboard reports.
        keyBoardChangeListener = listener;
    }

    /**
     *
     * 键盘监听回调，监听键盘的状态变化，包括展开、隐藏
     *
     */
    public interface OnKeyBoardChangeListener {
        /**
         * 键盘状态变化回调
         * isShow 是否展开, true: 展开 false: 隐藏
         * height 键盘高度
         *
         */
        void onKeyBoardChange(boolean isShow, int height);
    }

    /**
     *
     * 底部导航高度变化监听
     *
     */
    public interface NavigationBarListener {
        /**
         * navigation bar高度变化
         *
         * @param height 底部导航栏高度
         */
        void onBottomInsetChanged(int height);
    }
}
