/*
 * Launcher app recycler view that handles left and right knob keys itself and remembers the last
 * focused item. With a HorizontalLayoutManager, focusSearch asks the manager first, then
 * FocusFinder within this view, then the superclass, and as a last resort returns the focused view
 * itself. dispatchKeyEvent passes unhandled DPAD left/right key-down events to itemScroll, which
 * moves focus to the search result. itemScroll consumes the key when focus moved, when the
 * launcher-enabled flag marks a short list's last item, or when the search returned null.
 * requestChildFocus stores the focused adapter position, and requestFocus sends focus back to that
 * item while it is laid out.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.carui.carfocus.HorizontalLayoutManager;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import garvemex.GarveMexViewManager;

/**
 * 横屏下部应用item recyclerview
 *
 */
public class LauncherRecyclerView extends HwRecyclerView {
    private static final String TAG = ":Focus LauncherRecyclerView ";

    /**
     * Stays -1 until a child gains focus while the window has focus.
     */
    public int lastFocusedPosition = -1;

    public LauncherRecyclerView(@NonNull Context context) {
        super(context);
    }

    public LauncherRecyclerView(@NonNull Context context,
                                @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LauncherRecyclerView(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final View doHorizonLayoutManager(HorizontalLayoutManager manager, View focused, int direction) {
        View interView = manager.onInterceptFocusSearch(focused, direction);
        LogUtils.i(TAG, "doHorizonLayoutManager, result: " + interView);
        if (interView != null) {
            return interView;
        } else {
            FocusFinder focusFinder = FocusFinder.getInstance();
            LogUtils.i(TAG, "focused: " + focused + " getParent: " + focused.getParent());
            // The parent checks skip both searches for a view that is no longer attached to a
            // parent.
            View superFind = focused.getParent() == null ? null :
                    focusFinder.findNextFocus(LauncherRecyclerView.this, focused, direction);
            if (superFind != null) {
                LogUtils.i(TAG, "find focused icon view before operate=" + superFind);
                return superFind;
            } else {
                superFind = (focused.getParent() == null) ? null :
                        super.focusSearch(focused, direction);
                LogUtils.i(TAG, "superFind: " + superFind);
                if (superFind != null) {
                    return superFind;
                }
            }
        }
        // Returning the focused view rather than null is what lets itemScroll see currentView ==
        // nextView.
        return focused;
    }

    public final boolean executeKeyEvent(KeyEvent event) {
        LogUtils.w(TAG, "executeKeyEvent: " + event);
        boolean handle = false;
        if (event == null) {
            LogUtils.w(TAG, "event is null");
            return handle;
        }

        // Only key-down is handled; key-up events pass through unconsumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    handle = itemScroll(event);
                    break;
                default:
                    break;
            }
            if (handle) {
                LogUtils.i(TAG, "executeKeyEvent event.getAction: " + event.getAction()
                        + " event.getKeyCode: " + event.getKeyCode() + " handled");
            }
        }
        return handle;
    }

    public final boolean itemScroll(KeyEvent event) {
        boolean handle = false;
        View currentView = LauncherRecyclerView.this.findFocus();
        LogUtils.i(TAG, "itemScroll, currentView: " + currentView);
        // This calls the overridden focusSearch below, so the HorizontalLayoutManager rules apply.
        View nextView = LauncherRecyclerView.this.focusSearch(currentView,
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
        LogUtils.i(TAG, "itemScroll, currentView: " + currentView
                + " nextView: " + nextView);
        if (nextView != null && currentView != nextView) {
            nextView.requestFocus();
            handle = true;
        }
        // 最后一个item不足以翻页时，焦点停留在当前view上
        if (currentView == nextView && GarveMexViewManager.getInstance().isLauncherEnabled()) {
            LogUtils.i(TAG, "last item is not enough for scroll page, so stop for this view");
            GarveMexViewManager.getInstance().setLauncherEnabled(false);
            handle = true;
        }
        // A null search result is consumed as well, so the key does not travel outside this view.
        if (nextView == null) {
            // 翻页时拦截事件
            LogUtils.i(TAG, "executeKeyEvent, as scroll page, set handle is true");
            handle = true;
        }
        return handle;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.i(TAG, "dispatchKeyEvent: " + event);
        // Children and the superclass see the event first; only an unhandled event reaches
        // executeKeyEvent.
        return super.dispatchKeyEvent(event) || executeKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        LayoutManager manager = this.getLayoutManager();
        if (manager instanceof HorizontalLayoutManager) {
            HorizontalLayoutManager horizontalManager = (HorizontalLayoutManager) manager;
            return doHorizonLayoutManager(horizontalManager, focused, direction);
        } else {
            return super.focusSearch(focused, direction);
        }
    }

    @Override
    public void requestChildFocus(final View child, View focused) {
        super.requestChildFocus(child, focused);
        // Positions are stored only while the window has focus; focus changes made without window
        // focus leave the stored position as it was.
        if (child != null && hasWindowFocus()) {
            // 记录最后获得焦点的位置
            lastFocusedPosition = getChildViewHolder(child).getAdapterPosition();
        }
    }

    @Override
    public boolean requestFocus(int direction,Rect previouslyFocusedRect) {
        LayoutManager layoutManager = getLayoutManager();
        View view = layoutManager == null ? null :
                layoutManager.findViewByPosition(lastFocusedPosition);
        if (view == null) {
            if (!hasWindowFocus()) {
                return false;
            } else {
                return super.requestFocus(direction, previouslyFocusedRect);
            }
        } else {
            return view.requestFocus();
        }
    }
}
