/*
 * RecyclerView for lyric lines that turns a vertical drag into picking a line. dispatchTouchEvent
 * records where the touch went down; once a move strays more than MIN_MOVE_Y from that point, a
 * drag begins and the first fully visible line is marked with a drag background, start time and
 * play button, replacing any earlier mark. When the finger lifts after a drag, that line is
 * scrolled to the top if a partly shown line sits above it, then clicked, and the adapter's
 * rollback starts. Every event still reaches the normal RecyclerView handling.
 */
package com.hihonor.auto.thirdapps.media.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.thirdapps.media.ui.layout.LyricsLinearLayoutManager;
import com.hihonor.auto.thirdapps.media.ui.layout.adapter.MediaLyricsAdapter;
import com.hihonor.auto.thirdapps.media.ui.layout.adapter.MediaLyricsAdapter.LyricsViewHolder;
import com.hihonor.auto.utils.LogUtil;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

public class LyricsRecyclerView extends RecyclerView {
    /**
     * In pixels, measured from the down point: down at y=100 and a move to y=121 gives 21 and
     * starts a drag, while a move to y=120 does not.
     */
    private static final float MIN_MOVE_Y = 20.0f;
    /**
     * Line now showing the drag decoration; null when no line is marked.
     */
    public LyricsViewHolder mDragHolder;
    public float mDownY = 0.0f;
    public float mMoveY = 0.0f;
    /**
     * Set by the first move past the threshold and cleared on release; only a release that follows
     * a drag runs handleTouchUpEvent.
     */
    public boolean mIsDragging;

    public LyricsRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LyricsRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LyricsRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    private void setDragItemBackground(LyricsViewHolder lyricsViewHolder) {
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        // Without the auto display context no line is decorated and mDragHolder is not set.
        if (!autoDisplayContext.isPresent()) {
            return;
        }
        Context context = autoDisplayContext.get();
        lyricsViewHolder.itemView.setForeground(ResourcesCompat.getDrawable(context.getResources(),
            R.drawable.lyrics_item_drag_bg, null));
        lyricsViewHolder.getStartTimeView().setVisibility(View.VISIBLE);
        lyricsViewHolder.getPlayButtonView().setVisibility(View.VISIBLE);
        mDragHolder = lyricsViewHolder;
    }

    public void clearDragItem() {
        // Reverses setDragItemBackground; INVISIBLE keeps the hidden views' space, so the line
        // layout does not shift.
        if (mDragHolder != null) {
            mDragHolder.itemView.setForeground(null);
            mDragHolder.getStartTimeView().setVisibility(View.INVISIBLE);
            mDragHolder.getPlayButtonView().setVisibility(View.INVISIBLE);
            mDragHolder = null;
        }
    }

    public final ViewHolder getFirstCompletelyVisibleHolder(LyricsLinearLayoutManager lyricsLinearLayoutManager) {
        // Yields null when no holder is attached at the reported position, which callers reject
        // through their instanceof checks.
        return findViewHolderForAdapterPosition(lyricsLinearLayoutManager.findFirstCompletelyVisibleItemPosition());
    }

    public final ViewHolder getFirstVisibleHolder(LyricsLinearLayoutManager lyricsLinearLayoutManager) {
        return findViewHolderForAdapterPosition(lyricsLinearLayoutManager.findFirstVisibleItemPosition());
    }

    public final void handleTouchMoveEvent(LyricsLinearLayoutManager lyricsLinearLayoutManager,
        MediaLyricsAdapter mediaLyricsAdapter) {
        ViewHolder firstCompletelyVisibleHolder = getFirstCompletelyVisibleHolder(lyricsLinearLayoutManager);
        if (!(firstCompletelyVisibleHolder instanceof LyricsViewHolder)) {
            LogUtil.logWarn("Lyrics_RecyclerView: ", "handleTouchMoveEvent, viewHolder is null");
            return;
        }
        mediaLyricsAdapter.hideSelectionImmediately();
        LyricsViewHolder lyricsViewHolder = (LyricsViewHolder) firstCompletelyVisibleHolder;
        // Runs on every move past the threshold, so the mark is cleared and put back on whichever
        // line is fully visible first right now, following the scroll.
        clearDragItem();
        setDragItemBackground(lyricsViewHolder);
    }

    public final void handleTouchUpEvent(LyricsLinearLayoutManager lyricsLinearLayoutManager,
        MediaLyricsAdapter mediaLyricsAdapter) {
        ViewHolder firstCompletelyVisibleHolder = getFirstCompletelyVisibleHolder(lyricsLinearLayoutManager);
        ViewHolder firstVisibleHolder = getFirstVisibleHolder(lyricsLinearLayoutManager);
        if ((firstCompletelyVisibleHolder instanceof LyricsViewHolder) &&
            (firstVisibleHolder instanceof LyricsViewHolder)) {
            LyricsViewHolder lyricsViewHolder = (LyricsViewHolder) firstCompletelyVisibleHolder;
            LyricsViewHolder firstVisibleLyricsHolder = (LyricsViewHolder) firstVisibleHolder;
            // Differing positions mean a line is cut off above the first fully visible one;
            // scrolling by that line's top offset brings it flush with the top edge, e.g. a top of
            // 40 gives scrollBy(0, 40).
            if (lyricsViewHolder.getAdapterPosition() != firstVisibleLyricsHolder.getAdapterPosition()) {
                scrollBy(0, lyricsViewHolder.itemView.getTop());
            }
            clearDragItem();
            // The click runs whatever listener the line has, after its drag decoration has been
            // cleared.
            lyricsViewHolder.itemView.performClick();
            mediaLyricsAdapter.startRollback();
            return;
        }
        LogUtil.logWarn("Lyrics_RecyclerView: ", "handleTouchUpEvent, viewHolder is null");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Without the lyrics layout manager or adapter, drag tracking is skipped and the event is
        // handled as in a plain RecyclerView.
        if (!(getLayoutManager() instanceof LyricsLinearLayoutManager)) {
            LogUtil.logWarn("Lyrics_RecyclerView: ", "dispatchTouchEvent, layout manager is null");
            return super.dispatchTouchEvent(motionEvent);
        } else if (!(getAdapter() instanceof MediaLyricsAdapter)) {
            LogUtil.logWarn("Lyrics_RecyclerView: ", "dispatchTouchEvent, adapter is null");
            return super.dispatchTouchEvent(motionEvent);
        } else {
            LyricsLinearLayoutManager lyricsLinearLayoutManager = (LyricsLinearLayoutManager) getLayoutManager();
            MediaLyricsAdapter mediaLyricsAdapter = (MediaLyricsAdapter) getAdapter();
            int action = motionEvent.getAction();
            // The action values are the platform's ACTION_DOWN (0), ACTION_UP (1) and ACTION_MOVE
            // (2); any other action changes no state here.
            if (action != 0) {
                if (action != 1) {
                    if (action == 2) {
                        mMoveY = motionEvent.getY();
                        // The distance is measured from the down point, not from the previous
                        // move, so a slow drag still passes the threshold.
                        if (Math.abs(mMoveY - mDownY) > MIN_MOVE_Y) {
                            mIsDragging = true;
                            handleTouchMoveEvent(lyricsLinearLayoutManager, mediaLyricsAdapter);
                        }
                    }
                } else {
                    mDownY = 0.0f;
                    mMoveY = 0.0f;
                    if (mIsDragging) {
                        mIsDragging = false;
                        handleTouchUpEvent(lyricsLinearLayoutManager, mediaLyricsAdapter);
                    }
                }
            } else {
                mDownY = motionEvent.getY();
            }
            // The event is always passed on, so the list keeps scrolling normally while a drag is
            // tracked.
            return super.dispatchTouchEvent(motionEvent);
        }
    }

    /**
     * The vertical velocity is dropped, and the list does not scroll horizontally, so a release
     * never flings: the line that handleTouchUpEvent aligned to the top and clicked stays there.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, 0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
