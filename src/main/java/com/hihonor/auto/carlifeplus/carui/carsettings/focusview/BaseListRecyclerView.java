/*
 * Moves focus through a vertical list with D-pad left/right: left acts as up and right as down,
 * and currentType picks where focus goes past the first or last item. dispatchKeyEvent tries
 * handleKeyEvent first, which resolves the focused item's position and calls handleDpadLeft or
 * handleDpadRight. For type 0 it also stores lastFocusedPosition, on a centre press on an image
 * item or when left finds nowhere to go from the top. restoreLastFocusedView later uses it to put
 * focus back.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.focusview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.overlay.OverlayManager;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

public class BaseListRecyclerView extends HwRecyclerView {

    /**
     * Unlike the grid, keys are still routed while this is -1; an unset type just takes the
     * default branches.
     */
    public int currentType = -1;

    /**
     * -1 means nothing is recorded. It is written only for type 0 and never reset here, so a later
     * restore returns to the last stored position.
     */
    public int lastFocusedPosition = -1;

    public BaseListRecyclerView(@NonNull Context context) {
        super(context);
    }

    public BaseListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return this.handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    public final boolean handleKeyEvent(KeyEvent event) {
        if (event == null) {
            LogUtils.logWarn(":Focus BaseListRecyclerView ", "event is null");
            return false;
        }

        LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager == null) {
            LogUtils.logWarn(":Focus BaseListRecyclerView ", "layoutManager is null");
            return false;
        }

        View focusedView = this.findFocus();
        LogUtils.logInfo(":Focus BaseListRecyclerView ", "focusedView: " + focusedView);
        View currentFocusedView = focusedView == null ? null : layoutManager.findContainingItemView(focusedView);
        if (currentFocusedView == null) {
            LogUtils.logWarn(":Focus BaseListRecyclerView ", "currentFocusedView is null");
            return false;
        }

        int currentPosition = layoutManager.getPosition(currentFocusedView);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean isHandled = false;
            int keyCode = event.getKeyCode();
            LogUtils.logInfo(":Focus BaseListRecyclerView ", " keyCode: " + keyCode);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    isHandled = this.handleDpadLeft(currentPosition, currentFocusedView);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    isHandled = this.handleDpadRight(currentPosition, currentFocusedView, layoutManager);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // The id is tested on the directly focused view, not on its containing item.
                    // The centre key is recorded but not consumed: isHandled stays false, so the
                    // superclass still performs the click.
                    if (this.currentType == 0 && focusedView.getId() == R.id.list_item_with_image) {
                        LogUtils.logInfo(":Focus BaseListRecyclerView ", "car setting main activity click, record last focused view, pos: " + currentPosition + " view: " + focusedView);
                        this.lastFocusedPosition = currentPosition;
                    }
                    break;
                default:
                    break;
            }

            if (isHandled) {
                LogUtils.logInfo(":Focus BaseListRecyclerView ",
                        "executeKeyEvent " + "event.getAction: " + event.getAction()
                                + " event.getKeyCode: " + event.getKeyCode() + " handled");
            }

            return isHandled;
        }

        return false;
    }

    public final boolean handleDpadLeft(final int currentPosition, final View currentFocusedView) {
        LogUtils.logInfo(":Focus BaseListRecyclerView ", "currentPosition: " + currentPosition + " currentFocusedView: " + currentFocusedView);
        View nextLeftView;
        // At position 0, type 2 searches upward, type 1 jumps to the overlay anchor, and every
        // other type searches left from the whole RecyclerView, which lets focus leave the list.
        if (currentPosition == 0) {
            if (this.currentType == 2) {
                nextLeftView = this.focusSearch(currentFocusedView, View.FOCUS_UP);
            } else if (this.currentType == 1) {
                nextLeftView = OverlayManager.getInstance().getAnchorView();
            } else {
                nextLeftView = this.focusSearch(View.FOCUS_LEFT);
            }
        } else {
            nextLeftView = this.focusSearch(currentFocusedView, View.FOCUS_UP);

        }
        LogUtils.logInfo(":Focus BaseListRecyclerView ", "nextLeftView: " + nextLeftView);

        // Position 0 is recorded only when no target was found, so a later restoreLastFocusedView
        // focuses the first item.
        if (this.currentType == 0 && currentPosition == 0 && nextLeftView == null) {
            LogUtils.logInfo(":Focus BaseListRecyclerView ", "focus leave setting main activity, record last focused view, pos: " + currentPosition);
            this.lastFocusedPosition = currentPosition;
        }

        if (nextLeftView != null) {

            nextLeftView.requestFocus();
            return true;
        }

        return false;
    }

    public final boolean handleDpadRight(final int currentPosition, final View currentFocusedView, final LayoutManager layoutManager) {
        LogUtils.logInfo(":Focus BaseListRecyclerView ", "currentPosition: " + currentPosition + " getItemCount: " + layoutManager.getItemCount() + " currentFocusedView: " + currentFocusedView);
        View nextRightView;
        // At the last item, type 1 hands focus to the overlay content view. Other types consume
        // the key and keep focus where it is.
        if (currentPosition == layoutManager.getItemCount() - 1) {
            if (this.currentType == 1) {
                nextRightView = OverlayManager.getInstance().getContentView();
            } else {
                LogUtils.logInfo(":Focus BaseListRecyclerView ", "nextView is null, can't move to next focus view");
                return true;
            }
        } else {
            nextRightView = this.focusSearch(currentFocusedView, View.FOCUS_DOWN);
        }

        if (nextRightView != null) {
            LogUtils.logInfo(":Focus BaseListRecyclerView ", "nextRightView: " + nextRightView);
            nextRightView.requestFocus();
            return true;
        }
        return false;
    }

    public void setCurrentType(int type) {
        this.currentType = type;
    }

    /**
     * request focus on the view at lastFocusedPosition
     *
     * @return false if no restore can be attempted, otherwise true
     */
    public boolean restoreLastFocusedView() {
        if (this.currentType != 0) {
            LogUtils.logWarn(":Focus BaseListRecyclerView ", "not car setting main activity");
            return false;
        }

        if (this.lastFocusedPosition == -1) {
            LogUtils.logWarn(":Focus BaseListRecyclerView ", "invalid last focused view pos");
            return false;
        }

        LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager == null) {
            LogUtils.logWarn(":Focus BaseListRecyclerView ", "restoreLastFocusedView, layoutManager is null");
            return false;
        }

        // An item scrolled off screen is not laid out, so this returns null; the method still
        // returns true without moving focus.
        final View lastFocusedView = layoutManager.findViewByPosition(this.lastFocusedPosition);

        LogUtils.logInfo(":Focus BaseListRecyclerView ", "restore last focus: " + lastFocusedView);
        if (lastFocusedView != null) {
            // Draws the focus highlight drawable as the item's foreground before it takes focus.
            Drawable currentFocusImg = ResourcesCompat.getDrawable(this.getContext().getResources(),
                    R.drawable.focus_recycler_item_view, null);
            lastFocusedView.setForeground(currentFocusImg);
            lastFocusedView.requestFocus();
        }
        return true;
    }
}
