/*
 * Moves D-pad left/right focus through a grid one adapter position at a time. Left goes to the
 * previous position and right to the next, and the list scrolls by one item height when a step
 * crosses a row edge. dispatchKeyEvent offers each event to handleKeyEvent first, which finds the
 * focused item and calls handleDpadLeft or handleDpadRight. Each asks findNextFocusView for a
 * laid-out neighbour; if there is none, it scrolls and posts a delayed focusPreviousItem or
 * focusNextItem. currentType, set through setCurrentType before keys arrive, selects the column
 * counts, play-button steps and title-row skipping used by every helper.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.focusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import galdera.launcher.LauncherParams;
import app.mediaplay.ScreenConfig;
import app.overlay.OverlayManager;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.util.Optional;

public class BaseGridRecyclerView extends HwRecyclerView {
    /**
     * Compared in findAlbumPlayButton: when it equals the one package string tested there, no play
     * button is ever returned, so types 2 and 3 move between whole items only.
     */
    public String pkgName;

    /**
     * Stays -1 until setCurrentType is called, and handleKeyEvent ignores every key while it is
     * -1. The branches below test only the values 0 to 4, and any other value falls through to
     * their default results.
     */
    public int currentType = -1;

    /**
     * Used only for type 1: positions past this count are measured from it in isNeedScrollDown and
     * isNeedScrollUp, so the rows after it restart their column count.
     */
    public int unAddedToShowAdaptedAppCount;

    public BaseGridRecyclerView(@NonNull Context context) {
        super(context);
    }

    public BaseGridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The custom routing wins; the superclass sees the event only when handleKeyEvent returns
        // false.
        return this.handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Nullable
    @Override
    public View focusSearch(View focused, int direction) {
        Optional<View> view = this.findNextFocusView(focused, direction);
        if (view.isPresent()) {
            return view.get();
        }
        // When findNextFocusView has no answer, horizontal searches return null instead of using
        // the framework's geometric search, so left/right never jumps out of the grid by position
        // on screen. Up/down still use the normal search.
        if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
            return super.focusSearch(focused, direction);
        }
        return null;
    }

    /**
     * Returns true only when a left/right press was acted on. Null events, an unset type, a
     * missing layout manager or focus outside any item all return false, which lets the default
     * dispatch handle the key.
     */
    public final boolean handleKeyEvent(KeyEvent event) {
        if (event == null) {
            LogUtils.logWarn(":Focus BaseGridRecyclerView ", "event is null");
            return false;
        }

        if (currentType == -1) {
            LogUtils.logWarn(":Focus BaseGridRecyclerView ", "invalid type");
            return false;
        }

        LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager == null) {
            LogUtils.logWarn(":Focus BaseGridRecyclerView ", "layoutManager is null");
            return false;
        }

        View focusedView = this.findFocus();
        // findContainingItemView maps a focused child, such as a play button inside an item, to
        // its item root so that getPosition gets an adapter position.
        View currentFocusedView = focusedView == null ? null : layoutManager.findContainingItemView(focusedView);
        if (currentFocusedView == null) {
            LogUtils.logWarn(":Focus BaseGridRecyclerView ", "currentFocusedView is null");
            return false;
        }

        int currentPosition = layoutManager.getPosition(currentFocusedView);
        // Only ACTION_DOWN is routed; the matching ACTION_UP returns false and reaches the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            LogUtils.logInfo(":Focus BaseGridRecyclerView ", " keyCode: " + keyCode);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return this.handleDpadLeft(currentPosition, currentFocusedView, layoutManager);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return this.handleDpadRight(currentPosition, currentFocusedView, layoutManager);
                case KeyEvent.KEYCODE_DPAD_CENTER:
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Tries three things in order: a laid-out neighbour, then the exit from position 0, then a
     * scroll. Returning false lets super.dispatchKeyEvent handle the key.
     */
    public final boolean handleDpadLeft(final int currentPosition, final View currentFocusedView, final LayoutManager layoutManager) {
        Optional<View> nextLeftFocusedView = this.findNextFocusView(currentFocusedView, View.FOCUS_LEFT);
        LogUtils.logInfo(":Focus BaseGridRecyclerView ", "nextLeftFocusedView: " + nextLeftFocusedView.orElse(null));
        if (nextLeftFocusedView.isPresent()) {
            nextLeftFocusedView.get().requestFocus();
            return true;
        }

        // At position 0 with no neighbour, types 2 and 3 jump to the overlay's bottom container.
        // Other types search upward; FOCUS_UP is not intercepted by this class's focusSearch, so
        // the framework result is used.
        if (currentPosition == 0) {
            View nextLeftView;
            if (currentType == 2 || currentType == 3) {
                nextLeftView = OverlayManager.getInstance().getBottomContainer();
            } else {
                nextLeftView = this.focusSearch(currentFocusedView, View.FOCUS_UP);
            }
            LogUtils.logInfo(":Focus BaseGridRecyclerView ", "doDpadLeft, nextLeftView: " + nextLeftView);

            if (nextLeftView != null) {
                nextLeftView.requestFocus();
                return true;
            }

            return false;
        }

        // Example for type 0: position 3 gives 3 % 3 == 0, so the list scrolls up by one item
        // height and position 2 gets focus later.
        if (this.isNeedScrollUp(currentPosition)) {
            this.smoothScrollBy(0, -this.getFocusScrollOffset(currentFocusedView, View.FOCUS_UP));
            // The 200 ms delay gives the smooth scroll time to lay out position currentPosition -
            // 1. If that item is still not laid out, findViewByPosition returns null and nothing
            // takes focus.
            currentFocusedView.postDelayed(() -> this.focusPreviousItem(layoutManager, currentPosition), 200L);
            return true;
        }

        return false;
    }

    /**
     * Runs after the scroll and repeats the findNextLeftFocus choice. For type 1 it skips the
     * title row by going back two positions. For type 2 it prefers the play button inside the
     * previous item over the item itself.
     */
    private void focusPreviousItem(final LayoutManager layoutManager, final int currentPosition) {
        View previousView = layoutManager.findViewByPosition(currentPosition - 1);

        if (this.currentType == 1 && previousView != null && this.isMoreAppsTitle(previousView)) {
            previousView = this.findWrappedItemView(View.FOCUS_LEFT, currentPosition, layoutManager).orElse(null);
        }

        if (this.currentType == 2) {
            Optional<View> nextLeftPlayButton = this.findAlbumPlayButton(previousView);

            if (nextLeftPlayButton.isPresent()) {
                nextLeftPlayButton.get().requestFocus();
                return;
            }
        }

        if (previousView != null) {
            previousView.requestFocus();
        }
    }

    /**
     * At the last position the key is consumed and focus stays, except for type 4, which returns
     * false so the default dispatch runs. Otherwise a row end triggers a scroll and a delayed
     * focusNextItem.
     */
    public final boolean handleDpadRight(final int currentPosition, final View currentFocusedView, final LayoutManager layoutManager) {
        Optional<View> nextRightFocusedView = this.findNextFocusView(currentFocusedView, View.FOCUS_RIGHT);
        LogUtils.logInfo(":Focus BaseGridRecyclerView ", "nextRightFocusedView: " + nextRightFocusedView.orElse(null));

        if (nextRightFocusedView.isPresent()) {
            nextRightFocusedView.get().requestFocus();

            return true;
        }

        if (currentPosition == layoutManager.getItemCount() - 1) {
            LogUtils.logInfo(":Focus BaseGridRecyclerView ", "nextView is null, can't move to next focus view");
            if (currentType != 4) {
                return true;
            }
        } else {
            // Example for type 0 with 10 items: position 2 gives (2 + 1) % 3 == 0 and 2 < 9, so
            // the list scrolls down by the item's height.
            if (this.isNeedScrollDown(currentPosition, layoutManager)) {
                this.smoothScrollBy(0, this.getFocusScrollOffset(currentFocusedView, View.FOCUS_DOWN));
                currentFocusedView.postDelayed(() -> this.focusNextItem(layoutManager, currentPosition), 200L);
                return true;
            }
        }

        return false;
    }

    /**
     * Same pattern as focusPreviousItem, but one position forward, with the title row skipped by
     * wrapping two positions.
     */
    private void focusNextItem(final LayoutManager layoutManager, final int currentPosition) {
        View nextView = layoutManager.findViewByPosition(currentPosition + 1);
        if (this.currentType == 1 && nextView != null && this.isMoreAppsTitle(nextView)) {
            nextView = this.findWrappedItemView(View.FOCUS_RIGHT, currentPosition, layoutManager).orElse(null);
        }
        if (nextView != null) {
            nextView.requestFocus();
        }
    }

    public void setCurrentType(int type) {
        this.currentType = type;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Resolves the item holding the given view and chooses its neighbour only among laid-out
     * views. It returns empty for directions other than left/right, and when the view is null or
     * not inside an item.
     */
    public final Optional<View> findNextFocusView(View currentFocusedView, final int direction) {
        LayoutManager layoutManager = this.getLayoutManager();

        if (layoutManager == null) {
            LogUtils.logWarn(":Focus BaseGridRecyclerView ", "findNextFocus, layoutManager is null");
            return Optional.empty();
        }

        View recyclerItem = currentFocusedView == null ? null : layoutManager.findContainingItemView(currentFocusedView);

        if (recyclerItem == null) {
            LogUtils.logWarn(":Focus BaseGridRecyclerView ", "findNextFocus, recyclerItem is null");
            return Optional.empty();
        }

        final int currentPosition = layoutManager.getPosition(recyclerItem);

        LogUtils.logInfo(":Focus BaseGridRecyclerView ", "findNextFocus direction: " + direction + " current position: " + currentPosition + " mCurrentType: " + currentType);

        // For types 2 and 3, the play button inside the current item lets left/right step between
        // an item's body and its button before moving on to the next item.
        Optional<View> nextLeftPlayButton = Optional.empty();
        if (currentType == 2 || currentType == 3) {
            nextLeftPlayButton = this.findAlbumPlayButton(recyclerItem);
        }

        switch (direction) {
            case FOCUS_RIGHT:
                return this.findNextRightFocus(layoutManager, currentPosition, nextLeftPlayButton.orElse(null));
            case FOCUS_LEFT:
                return this.findNextLeftFocus(layoutManager, currentPosition, recyclerItem, nextLeftPlayButton.orElse(null));
        }
        return Optional.empty();
    }

    /**
     * For types 2 and 3, left from the play button goes to the same item's body (recyclerItem).
     * Left from the body goes to the previous item's play button, or to the previous item itself
     * when it has none. When the previous position is not laid out, the result is empty.
     */
    public final Optional<View> findNextLeftFocus(final LayoutManager layoutManager, int currentPosition, @NonNull final View recyclerItem, @Nullable final View nextLeftPlayButton) {
        View previousView = layoutManager.findViewByPosition(currentPosition - 1);

        if (this.currentType == 1 && previousView != null && this.isMoreAppsTitle(previousView)) {
            return this.findWrappedItemView(View.FOCUS_LEFT, currentPosition, layoutManager);
        }
        if (this.currentType != 2 && this.currentType != 3) {
            return Optional.ofNullable(previousView);
        }

        if (nextLeftPlayButton == null || !nextLeftPlayButton.isFocused()) {
            View view = this.findAlbumPlayButton(previousView).orElse(previousView);
            return Optional.ofNullable(view);
        }

        return Optional.of(recyclerItem);
    }

    /**
     * For types 2 and 3, right from the body goes to that item's play button. Right from the
     * button, or from an item without one, goes to the next item, which may be empty when that
     * position is not laid out.
     */
    public final Optional<View> findNextRightFocus(final LayoutManager layoutManager, int currentPosition, @Nullable final View nextRightPlayButton) {
        View nextView = layoutManager.findViewByPosition(currentPosition + 1);

        if (this.currentType == 1 && nextView != null && this.isMoreAppsTitle(nextView)) {
            return this.findWrappedItemView(View.FOCUS_RIGHT, currentPosition, layoutManager);
        }
        if (this.currentType != 2 && this.currentType != 3) {
            return Optional.ofNullable(nextView);
        }

        if (nextRightPlayButton == null || nextRightPlayButton.isFocused()) {
            return Optional.ofNullable(nextView);
        }

        return Optional.of(nextRightPlayButton);
    }

    /**
     * Skips the type-1 title row by moving two positions: from 4 with the title at 5, right gives
     * 6. Going left from position 1 has no item two back, so it searches upward from position 0
     * instead. The result is empty for other directions or when position 0 is not laid out.
     */
    public final Optional<View> findWrappedItemView(int direction, int currentPosition, final LayoutManager layoutManager) {
        if (direction == View.FOCUS_RIGHT) {
            return Optional.ofNullable(layoutManager.findViewByPosition(currentPosition + 2));
        } else if (direction == View.FOCUS_LEFT) {
            if (currentPosition != 1) {
                return Optional.ofNullable(layoutManager.findViewByPosition(currentPosition - 2));
            } else {
                View firstView = layoutManager.findViewByPosition(0);

                if (firstView != null) {
                    return Optional.ofNullable(this.focusSearch(firstView, View.FOCUS_UP));
                }
            }
        }
        return Optional.empty();
    }

    /**
     * True when a right press leaves the last column of a row, so the list must scroll down. Types
     * 0 and 4 use three columns and never scroll from the last item: with 10 items, position 5
     * gives 6 % 3 == 0, so it scrolls.
     */
    public final boolean isNeedScrollDown(int currentPosition, @NonNull final LayoutManager layoutManager) {
        LogUtils.logInfo(":Focus BaseGridRecyclerView ", "isNeedScrollDown， position： " + currentPosition + " type: " + currentType);

        if (this.currentType == 0) {
            return (currentPosition + 1) % 3 == 0 && currentPosition < layoutManager.getItemCount() - 1;
        }

        if (this.currentType == 4) {
            return (currentPosition + 1) % 3 == 0 && currentPosition < layoutManager.getItemCount() - 1;
        }

        // Example with count 5 and 4 columns: position 3 gives 4 % 4 == 0, position 4 matches the
        // count, and positions 5 and 9 give (5 - 5) and (9 - 5) both divisible by 4, so all four
        // return true. This branch has no last-item check.
        if (this.currentType == 1) {
            int column = LauncherParams.getInstance().getSideCal().getAppColumnCount();
            LogUtils.logInfo(":Focus BaseGridRecyclerView ", "isNeedScrollDown, mUnAddedToShowAdaptedAppCount: " + this.unAddedToShowAdaptedAppCount + " column: " + column);
            if (Integer.sum(currentPosition, 1) == this.unAddedToShowAdaptedAppCount) {
                return true;
            }

            if ((currentPosition + 1) < this.unAddedToShowAdaptedAppCount) {
                return (currentPosition + 1) % column == 0;
            } else {
                return (currentPosition - this.unAddedToShowAdaptedAppCount) % column == 0;
            }
        }

        if (this.currentType == 2) {
            int albumColumns = ScreenConfig.getInstance().getCurrentConfig().getAlbumColumns();
            return (currentPosition + 1) % albumColumns == 0 && currentPosition < layoutManager.getItemCount() - 1;
        }

        // (position - 4 + 1) % 2 is 0 exactly for odd positions, including position 1, where -2 %
        // 2 == 0 in Java. The last item is still excluded.
        if (this.currentType == 3) {
            return (currentPosition - 4 + 1) % 2 == 0 && currentPosition < layoutManager.getItemCount() - 1;
        }

        return false;
    }

    /**
     * True when a left press leaves the first column of a row. Example for type 1 with count 5 and
     * 4 columns: position 4 gives 4 % 4 == 0, and position 6 gives (6 - 5 - 1) == 0, so both
     * scroll. Position 5 gives -1 % 4 == -1, so it does not.
     */
    public final boolean isNeedScrollUp(int currentPosition) {
        LogUtils.logInfo(":Focus BaseGridRecyclerView ", "isNeedScrollUp， position： " + currentPosition + " type: " + currentType);

        if (this.currentType == 0) {
            return currentPosition % 3 == 0;
        }

        if (this.currentType == 4) {
            return currentPosition % 3 == 0;
        }

        if (this.currentType == 1) {
            int column = LauncherParams.getInstance().getSideCal().getAppColumnCount();
            LogUtils.logInfo(":Focus BaseGridRecyclerView ", "isNeedScrollUp, mUnAddedToShowAdaptedAppCount: " + this.unAddedToShowAdaptedAppCount + " column: " + column);

            if ((currentPosition + 1) <= this.unAddedToShowAdaptedAppCount) {
                return currentPosition % column == 0;
            } else {
                return (currentPosition - this.unAddedToShowAdaptedAppCount - 1) % column == 0;
            }
        }

        if (this.currentType == 2) {
            int albumColumns = ScreenConfig.getInstance().getCurrentConfig().getAlbumColumns();
            return currentPosition % albumColumns == 0;
        }

        if (this.currentType == 3) {
            int albumColumns = ScreenConfig.getInstance().getCurrentConfig().getAlbumColumns();
            // Positions before albumColumns give a negative index and never scroll. With 4
            // columns, positions 4 and 6 (indexes 0 and 2) scroll, while 5 does not.
            int mediaItemIndex = currentPosition - albumColumns;
            boolean isNeedScrollUp = mediaItemIndex % 2 == 0 && mediaItemIndex >= 0;
            LogUtils.logInfo(":Focus BaseGridRecyclerView ", "media item position: " + currentPosition + " albumColumns：" + albumColumns + " isNeedScrollUp: " + isNeedScrollUp);
            return isNeedScrollUp;
        }

        return false;
    }

    /**
     * The scroll distance is the focused item's measured height. For types 2 and 3 scrolling up,
     * the configured height offset is added to it.
     */
    public final int getFocusScrollOffset(@NonNull final View currentFocusedView, final int direction) {
        int itemHeight = currentFocusedView.getMeasuredHeight();
        if ((this.currentType == 3 || this.currentType == 2) && direction == View.FOCUS_UP) {
            itemHeight += ScreenConfig.getInstance().getCurrentConfig().getHeightOffset();
        }
        return itemHeight;
    }

    /**
     * Searches the item's whole subtree for the play-button layout id. The result is empty for a
     * null item, for the excluded pkgName, or when the item has no such view.
     */
    public final Optional<View> findAlbumPlayButton(@Nullable final View albumGridItemView) {
        if (albumGridItemView == null || "com.tencent.qqmusic".equals(this.pkgName)) {
            return Optional.empty();
        }
        return Optional.ofNullable(albumGridItemView.findViewById(R.id.media_home_album_rec_item_play_button_layout));
    }

    /**
     * A title row is recognised only by the id on the item root view, so the id must be on the
     * item root itself and not on one of its children.
     */
    public final boolean isMoreAppsTitle(@NonNull final View recyclerViewItem) {
        return recyclerViewItem.getId() == R.id.more_apps_title_layout;
    }

    public void setUnAddedToShowAdaptedAppItemCount(int count) {
        this.unAddedToShowAdaptedAppCount = count;
    }
}
