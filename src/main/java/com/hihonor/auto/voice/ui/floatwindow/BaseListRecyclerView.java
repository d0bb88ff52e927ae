/*
 * Adds D-pad focus movement between list items to an HwRecyclerView. dispatchKeyEvent first lets
 * normal dispatch handle a key, and only if that declines does handleFocusKey find the item
 * holding focus and call focusPrevious or focusNext. At the first or last item, focus leaves the
 * list sideways unless blockFocusAtEdge stops it. alwaysConsumeKey reports arrow keys as handled
 * even when no view took focus.
 */
package com.hihonor.auto.voice.ui.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

public class BaseListRecyclerView extends HwRecyclerView {

    /**
     * When true, up or left on item 0 and down or right on the last item return false without
     * searching, so focus stays where it is.
     */
    public boolean blockFocusAtEdge = false;

    /**
     * When true, handleFocusKey returns true for arrow keys even if no view accepted focus, so
     * dispatchKeyEvent reports the key as handled.
     */
    public boolean alwaysConsumeKey = false;

    public BaseListRecyclerView(@NonNull Context context) {
        super(context);
    }

    public BaseListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true only if a view was found and asked for focus. On item 0 it searches left from
     * the list itself rather than up from the item, which moves focus out of the list.
     */
    public final boolean focusPrevious(int currentPosition, View currentFocusedView) {
        if (currentPosition == 0 && blockFocusAtEdge) {
            return false;
        }
        View previousView;
        if (currentPosition == 0) {
            previousView = focusSearch(View.FOCUS_LEFT);
        } else {
            previousView = focusSearch(currentFocusedView, View.FOCUS_UP);
        }
        if (previousView != null) {
            previousView.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Mirrors focusPrevious: on the last position it searches right from the list, and otherwise
     * down from the focused item. With 5 items, position 4 searches FOCUS_RIGHT.
     */
    public final boolean focusNext(int currentPosition, View currentFocusedView, @NonNull RecyclerView.LayoutManager layoutManager) {
        int itemCount = layoutManager.getItemCount();
        if (currentPosition == itemCount - 1 && blockFocusAtEdge) {
            return false;
        }
        View nextView;
        if (currentPosition == layoutManager.getItemCount() - 1) {
            nextView = focusSearch(View.FOCUS_RIGHT);
        } else {
            nextView = focusSearch(currentFocusedView, View.FOCUS_DOWN);
        }
        if (nextView != null) {
            nextView.requestFocus();
            return true;
        }
        return false;
    }

    public final boolean handleFocusKey(KeyEvent event) {
        if (event == null) {
            LogUtil.logWarn(":Focus BaseListRecyclerView ", " event is null");
            return false;
        }
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            LogUtil.logWarn(":Focus BaseListRecyclerView ", " layoutManager is null");
            return false;
        }

        View currentFocusedView = findFocus();
        // Focus may sit on a child inside an item, so the enclosing item view is used to get the
        // adapter position. Focus outside any item ends the handling.
        View itemCurrentFocusedView = currentFocusedView == null ? null : layoutManager.findContainingItemView(currentFocusedView);
        if (itemCurrentFocusedView == null) {
            LogUtil.logWarn(":Focus BaseListRecyclerView ", " currentFocusedView is null");
            return false;
        }
        int currentFocusPosition = layoutManager.getPosition(itemCurrentFocusedView);
        boolean flag = false;
        // Only key-down events move focus, so the matching key-up returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    flag = focusPrevious(currentFocusPosition, itemCurrentFocusedView) || alwaysConsumeKey;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    flag = focusNext(currentFocusPosition, itemCurrentFocusedView, layoutManager) || alwaysConsumeKey;
                    break;
                default:
                    break;
            }
            if (flag) {
                LogUtil.logInfo(":Focus BaseListRecyclerView ", " executeKeyEvent event.getAction: "
                        + event.getAction() + " event.getKeyCode: " + event.getKeyCode() + " handled");
            }
        }
        return flag;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // handleFocusKey runs only when the superclass returned false for the key.
        return super.dispatchKeyEvent(event) || handleFocusKey(event);
    }
}
