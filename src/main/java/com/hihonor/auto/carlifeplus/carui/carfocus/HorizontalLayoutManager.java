/*
 * Grid layout manager for a horizontally paged launcher list that resolves left and right focus
 * moves by adapter position before normal focus search. Left or backward goes to position − 1, and
 * right or forward to position + 1, when that child is laid out. At the first item, or at the last
 * item when the data fills at least one page, it falls through to the superclass. At the last item
 * of a list shorter than a page, it returns the focused view itself and sets GarveMexViewManager's
 * launcher-enabled flag, which LauncherRecyclerView reads to consume the key.
 */
package com.hihonor.auto.carlifeplus.carui.carfocus;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.hihonor.auto.utils.LogUtils;

import garvemex.GarveMexViewManager;

import galdera.launcher.LauncherParams;

/**
 * 处理RecyclerView横向排列时的焦点查找。
 * 焦点处于第0个或最后一个时，按左右方向处理焦点，避免焦点跳到其他页面内。
 *
 */
public class HorizontalLayoutManager extends GridLayoutManager {
    private static final String TAG = "HorizontalLayoutManager: ";

    /**
     * Holds the position computed by the latest onInterceptFocusSearch call and is overwritten on
     * every call.
     */
    public int targetPosition;
    public int onePageNum = 0;

    public HorizontalLayoutManager(Context context,
                                   int spanCount,
                                   int orientation,
                                   boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        // Items per page is the app column count times spanCount; for example, 4 columns and 2
        // spans give 8.
        onePageNum = LauncherParams.getInstance().getSideCal().getAppColumnCount() * spanCount;
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling is disabled, so content only moves horizontally.
        return false;
    }

    @Override
    public View onInterceptFocusSearch(@NonNull View focused, int direction) {
        final int currentPosition = getPosition(focused);
        LogUtils.i(TAG, "onInterceptFocusSearch, currentPosition: " + currentPosition
                + " direction: " + direction + " focused: " + focused);
        targetPosition = currentPosition;
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_BACKWARD:
                // At position 0 no neighbour is picked, and the superclass result is returned.
                if (targetPosition == 0) {
                    LogUtils.i(TAG, "do left scroll page");
                    break;
                } else {
                    targetPosition = currentPosition - 1;
                    // A neighbour that is not laid out, such as one on another page, gives null,
                    // so the superclass is consulted.
                    if (findViewByPosition(targetPosition) != null) {
                        return findViewByPosition(targetPosition);
                    }
                }
                break;
            case View.FOCUS_RIGHT:
            case View.FOCUS_FORWARD:
                LogUtils.i(TAG, "getItemCount: " + getItemCount());
                if (currentPosition == getItemCount() - 1) {
                    LogUtils.i(TAG, "mOnePageNum: " + onePageNum);
                    // 当前是最后一个，但没有超过一个页面的数量，焦点应该在当前的view上
                    if (onePageNum > getItemCount()) {
                        GarveMexViewManager.getInstance().setLauncherEnabled(true);
                        LogUtils.i(TAG, "mOnePageNum, findViewByPosition: "
                                + findViewByPosition(currentPosition));
                        return findViewByPosition(currentPosition);
                    } else {
                        LogUtils.i(TAG, "do right scroll page");
                        break;
                    }
                } else {
                    targetPosition = currentPosition + 1;
                    LogUtils.i(TAG, "findViewByPosition: " + findViewByPosition(targetPosition));
                    if (findViewByPosition(targetPosition) != null) {
                        return findViewByPosition(targetPosition);
                    }
                }
                break;
            default:
                break;
        }
        View view = super.onInterceptFocusSearch(focused, direction);
        LogUtils.i(TAG, "onInterceptFocusSearch, view: " + view);
        return view;
    }
}
