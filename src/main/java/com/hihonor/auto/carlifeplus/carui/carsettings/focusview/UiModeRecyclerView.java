/*
 * Handles D-pad left/right in a list of UI mode options. Left acts as up, and right acts as down,
 * except at position 0 where right searches rightward. dispatchKeyEvent tries handleKeyEvent
 * first; it finds the focused item's position and calls handleDpadLeft or handleDpadRight. The
 * focusSearch override redirects up/left from item 1 to a container inside item 0, and the
 * handlers rely on it through their own focusSearch calls.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.focusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

public class UiModeRecyclerView extends HwRecyclerView {

    public UiModeRecyclerView(@NonNull Context context) {
        super(context);
    }

    public UiModeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UiModeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return this.handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager == null) {
            return super.focusSearch(focused, direction);
        }
        // Applies only when the focused view is item 1's root. Focus then goes to the description
        // container inside item 0, which is null if item 0 lacks that id; otherwise the normal
        // search runs.
        if (focused == layoutManager.findViewByPosition(1) && (direction == View.FOCUS_UP || direction == View.FOCUS_LEFT)) {
            View firstView = layoutManager.findViewByPosition(0);
            if (firstView != null) {
                return firstView.findViewById(R.id.light_mode_description_container);
            }
        }
        return super.focusSearch(focused, direction);
    }

    public final boolean handleKeyEvent(KeyEvent event) {
        if (event == null) {
            LogUtils.logWarn(":Focus UiModeRecyclerView ", "event is null");
            return false;
        }

        LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager == null) {
            LogUtils.logWarn(":Focus UiModeRecyclerView ", "layoutManager is null");
            return false;
        }

        View focusedView = this.findFocus();
        LogUtils.logInfo(":Focus UiModeRecyclerView ", "focusedView: " + focusedView);
        View currentFocusedView = focusedView == null ? null : layoutManager.findContainingItemView(focusedView);
        if (currentFocusedView == null) {
            LogUtils.logWarn(":Focus UiModeRecyclerView ", "currentFocusedView is null");
            return false;
        }

        int currentPosition = layoutManager.getPosition(currentFocusedView);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean isHandled = false;
            int keyCode = event.getKeyCode();
            LogUtils.logInfo(":Focus UiModeRecyclerView ", " keyCode: " + keyCode);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    isHandled = this.handleDpadLeft(currentPosition, currentFocusedView);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    isHandled = this.handleDpadRight(currentPosition, currentFocusedView, layoutManager);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                default:
                    break;
            }

            return isHandled;
        }

        return false;
    }

    public final boolean handleDpadLeft(final int currentPosition, final View currentFocusedView) {
        LogUtils.logInfo(":Focus UiModeRecyclerView ", "currentPosition: " + currentPosition + " currentFocusedView: " + currentFocusedView);
        View nextLeftView;
        if (currentPosition == 0) {
            // At the top, the search starts from the RecyclerView itself, so focus can leave the
            // list to the left.
            nextLeftView = this.focusSearch(View.FOCUS_LEFT);
        } else {
            nextLeftView = this.focusSearch(currentFocusedView, View.FOCUS_UP);
        }
        LogUtils.logInfo(":Focus UiModeRecyclerView ", "nextLeftView: " + nextLeftView);

        if (nextLeftView != null) {
            nextLeftView.requestFocus();
            return true;
        }

        return false;
    }

    public final boolean handleDpadRight(final int currentPosition, final View currentFocusedView, final LayoutManager layoutManager) {
        LogUtils.logInfo(":Focus UiModeRecyclerView ", "currentPosition: " + currentPosition + " getItemCount: " + layoutManager.getItemCount() + " currentFocusedView: " + currentFocusedView);
        View nextRightView;
        boolean isLastItem = false;

        // Item 0 searches right instead of down, which suggests its focusable children sit side by
        // side.
        if (currentPosition == 0) {
            nextRightView = this.focusSearch(currentFocusedView, View.FOCUS_RIGHT);
        } else if (currentPosition == layoutManager.getItemCount() - 1) {
            LogUtils.logInfo(":Focus UiModeRecyclerView ", "nextView is null, can't move to next focus view");
            nextRightView = null;
            isLastItem = true;
        } else {
            nextRightView = this.focusSearch(currentFocusedView, View.FOCUS_DOWN);
        }

        LogUtils.logInfo(":Focus UiModeRecyclerView ", "nextRightView: " + nextRightView);
        if (nextRightView != null) {
            nextRightView.requestFocus();
            return true;
        }
        // At the last item this returns true, so the key is consumed and focus stays. A failed
        // search elsewhere returns false, and the superclass handles the key.
        return isLastItem;
    }
}
