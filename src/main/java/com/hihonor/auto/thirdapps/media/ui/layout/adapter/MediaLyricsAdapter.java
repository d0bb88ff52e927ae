/*
 * Shows timed lyric lines in a LyricsRecyclerView, styles the line being sung, and keeps it in
 * view. The host passes the lyric list to updateLyrics and the playback position to
 * updateNowPlayingLyrics. The position moves nowPlayingIndex, nextLyricIndex and
 * previousLyricIndex, and scrollToCurrentLyrics then scrolls to the line and rebinds those rows. A
 * tap on a row selects it and shows its start time and play button for 5000 ms. Tapping either of
 * those passes the line's start time to the click listener. startRollback holds automatic
 * scrolling back for 4000 ms, then returns the list to the playing line.
 */
package com.hihonor.auto.thirdapps.media.ui.layout.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.bean.LrcLyrics;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.thirdapps.media.ui.view.LyricsRecyclerView;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.mediaplay.ScreenConfig;
import app.navi.AutoDisplayUtils;
import app.ui.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * All state is read and changed through the main-thread Handler, RecyclerView posts and click
 * callbacks, so the runnables and index fields are used on the main thread only.
 */
public class MediaLyricsAdapter extends RecyclerView.Adapter<MediaLyricsAdapter.LyricsViewHolder> {
    /**
     * This handler runs the hide-selection and rollback timers; destroy removes both runnables
     * from it.
     */
    public Handler handler = new Handler();
    public LyricsItemClickListener itemClickListener;
    public List<LrcLyrics> lyricsList = new ArrayList<>();
    /**
     * The three index fields use -1 to mean no such line. They are positions in lyricsList.
     */
    public int nextLyricIndex = -1;
    public int nowPlayingIndex = -1;
    public int previousLyricIndex = -1;
    public LyricsRecyclerView recyclerView;
    /**
     * While this is true, scrollToCurrentLyrics leaves the list where it is. It is set by
     * startRollback and cleared when the rollback runs or stopRollback is called.
     */
    public boolean rollbackLocked;
    /**
     * This is the row whose start time and play button are shown, or null when no row is selected.
     */
    public View selectedView;
    /**
     * This undoes a selection: it hides the two controls and clears selectedView. It runs 5000 ms
     * after a tap, or on the next loop turn after hideSelectionImmediately.
     */
    public final Runnable hideSelectionRunnable = new Runnable() {
        @Override
        public void run() {
            selectedView.setSelected(false);
            selectedView.findViewById(R.id.lyrics_start_time).setVisibility(View.INVISIBLE);
            selectedView.findViewById(R.id.lyrics_play_btn).setVisibility(View.INVISIBLE);
            selectedView = null;
        }
    };
    public final Runnable rollbackRunnable = new Runnable() {
        private void scrollToNowPlayingItem() {
            recyclerView.smoothScrollToPosition(nowPlayingIndex);
        }

        @Override
        public void run() {
            LogUtil.info("MediaLyricsAdapter: ", "start roll back, nowPLayLyrics: " + nowPlayingIndex);
            // If no line is playing yet, it only unlocks and does not scroll.
            if (nowPlayingIndex != -1) {
                hideSelectionImmediately();
                // It jumps first so the smooth scroll 50 ms later covers only a short distance
                // instead of animating through the whole list.
                recyclerView.scrollToPosition(nowPlayingIndex);
                recyclerView.postDelayed(this::scrollToNowPlayingItem, 50);
            }
            rollbackLocked = false;
        }
    };

    /**
     * Both callbacks only call the base class, so registering this listener changes no scroll
     * behavior.
     */
    public class LyricsRecyclerViewScrollImpl extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    public interface LyricsItemClickListener {
        /**
         * startTime is the lyric line's start time, as returned by getStartTime, and is passed on
         * unchanged.
         */
        void onLyricsItemClick(long startTime);
    }

    public static class LyricsViewHolder extends RecyclerView.ViewHolder {
        public HwImageView playButton;
        public HwTextView startTimeText;
        public HwTextView lyricsText;

        /**
         * The three child views are looked up once here, so bind does not search the view tree
         * again.
         */
        public LyricsViewHolder(@NonNull View view) {
            super(view);
            this.lyricsText = view.findViewById(R.id.media_lyrics);
            this.startTimeText = view.findViewById(R.id.lyrics_start_time);
            this.playButton = view.findViewById(R.id.lyrics_play_btn);
        }

        public HwImageView getPlayButtonView() {
            return this.playButton;
        }

        public HwTextView getStartTimeView() {
            return this.startTimeText;
        }
    }

    public MediaLyricsAdapter(@NonNull LyricsRecyclerView lyricsRecycleView) {
        this.recyclerView = lyricsRecycleView;
        // The scroll listener is attached once per adapter. Making a second adapter for the same
        // view adds a second listener.
        lyricsRecycleView.addOnScrollListener(new LyricsRecyclerViewScrollImpl());
    }

    @Override
    @NonNull
    public LyricsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return new LyricsViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.media_lyrics_item, parent, false));
    }

    // Sizes the item by how many lines the lyric needs in the text view's width.
    public static void updateItemLayout(final View item, final Context context,
                                         final HwTextView lyricsText, final String lyrics) {
        // The height is one third, two thirds or all of the configured item height. For example,
        // with an item height of 300 it is 100, 200 or 300. Because of integer division, a height
        // of 301 gives 100, 200 or 301.
        RecyclerView.LayoutParams params;

        params = (RecyclerView.LayoutParams) item.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        float textWidth = lyricsText.getPaint().measureText(lyrics);
        // Both widths are converted to dp before they are compared. For a 250 dp lyric in a 200 dp
        // view, 250 is not below 200 but is below 400, so the row gets two thirds of the height.
        int ltextWidth = (int) GaldeRaAgreementUtil.pxToDp(context, textWidth);
        int lviewWidth = (int) GaldeRaAgreementUtil.pxToDp(context, lyricsText.getMeasuredWidth());

        if (ltextWidth < lviewWidth) {
            params.height = ScreenConfig.getInstance().getConfig().getLyricsItemHeight() / 3;
        } else if (ltextWidth < 2 * lviewWidth) {
            params.height = 2 * (ScreenConfig.getInstance().getConfig().getLyricsItemHeight() / 3);
        } else {
            params.height = ScreenConfig.getInstance().getConfig().getLyricsItemHeight();
        }

        item.setLayoutParams(params);
        lyricsText.setText(lyrics);
    }

    @Override
    public void onBindViewHolder(@NonNull LyricsViewHolder lyricsViewHolder, int position) {
        // Without the car display context, the holder is left unbound and keeps whatever it showed
        // before.
        Optional<Context> optionalContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optionalContext.isPresent()) {
            LogUtil.warn("MediaLyricsAdapter: ", "onBindViewHolder,car context is null");
            return;
        }
        Context context = optionalContext.get();

        LrcLyrics lrcLyrics = this.lyricsList.get(position);

        lyricsViewHolder.startTimeText.setText(lrcLyrics.getTimeWithoutMillis());
        lyricsViewHolder.startTimeText.setTextColor(context.getColor(R.color.magic_color_text_tertiary));
        lyricsViewHolder.startTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) context.getResources().getDimensionPixelSize(R.dimen.media_play_lyrics_start_time_size));

        // If the drawable is an HnIconVectorDrawable, it is replaced below by a second instance
        // tinted with the tertiary text color.
        lyricsViewHolder.playButton.setImageDrawable(
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_svg_play, null));
        Drawable iconDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_svg_play, null);
        if (iconDrawable instanceof HnIconVectorDrawable) {
            HnIconVectorDrawable hnIconVectorDrawable = (HnIconVectorDrawable) iconDrawable;
            hnIconVectorDrawable.setLayerColor(context.getColor(R.color.magic_color_text_tertiary), 1);
            lyricsViewHolder.playButton.setImageDrawable(hnIconVectorDrawable);
        }

        lyricsViewHolder.lyricsText.setGravity(Gravity.CENTER);
        // The text style depends on the row's role: primary color and the largest size for the
        // playing line, secondary for the next line, tertiary for the rest. Each size also depends
        // on landscape or portrait.
        if (position == this.nowPlayingIndex) {
            lyricsViewHolder.lyricsText.setTextColor(context.getColor(R.color.magic_color_text_primary));
            lyricsViewHolder.lyricsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) context.getResources().getDimensionPixelSize(
                    AutoDisplayUtils.isCarLandScape() ? R.dimen.common_magic_text_size_headline7 : R.dimen.portrait_car_dimen_20dp));
        } else if (position == this.nextLyricIndex) {
            lyricsViewHolder.lyricsText.setTextColor(context.getColor(R.color.magic_color_text_secondary));
            lyricsViewHolder.lyricsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) context.getResources().getDimensionPixelSize(
                    AutoDisplayUtils.isCarLandScape() ? R.dimen.car_magic_text_size_subtitle1 : R.dimen.portrait_car_dimen_18dp));
        } else {
            lyricsViewHolder.lyricsText.setTextColor(context.getColor(R.color.magic_color_text_tertiary));
            lyricsViewHolder.lyricsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) context.getResources().getDimensionPixelSize(
                    AutoDisplayUtils.isCarLandScape() ? R.dimen.common_magic_text_size_body1 : R.dimen.portrait_car_dimen_16dp));
        }

        // The height is applied after layout because it needs the text view's measured width.
        setItemViewParams(context, lyricsViewHolder.itemView, lyricsViewHolder.lyricsText, lrcLyrics.getLyrics());
        bindItemClickListeners(lyricsViewHolder, position, lrcLyrics);
    }

    @Override
    public int getItemCount() {
        return this.lyricsList.size();
    }

    /**
     * The hide does not happen at once; it is posted to run on the next handler turn. Removing the
     * pending copy first prevents the 5000 ms timer from running it a second time.
     */
    public void hideSelectionImmediately() {
        if (this.selectedView != null) {
            this.handler.removeCallbacks(this.hideSelectionRunnable);
            this.handler.post(this.hideSelectionRunnable);
        }
    }

    /**
     * -1 in all three fields makes scrollToCurrentLyrics skip scrolling and item refreshes until
     * the next position update sets them again.
     */
    public void resetIndices() {
        this.nowPlayingIndex = -1;
        this.nextLyricIndex = -1;
        this.previousLyricIndex = -1;
    }

    public void setLyricsItemClickListener(LyricsItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public void onThemeModeChanged() {
        // Rebinding every row re-reads colors and the play icon from the current context, so they
        // follow the new theme.
        notifyDataSetChanged();
    }

    /**
     * This stops both timers and empties the list. It does not notify the RecyclerView.
     */
    public void destroy() {
        LogUtil.info("MediaLyricsAdapter: ", "destroy");
        this.handler.removeCallbacks(this.hideSelectionRunnable);
        this.handler.removeCallbacks(this.rollbackRunnable);
        this.lyricsList.clear();
        resetIndices();
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public void updateLyrics(List<LrcLyrics> lrcLyricsList) {
        // A null or empty list is ignored and the current lyrics stay on screen.
        if (CommonUtils.isListEmpty(lrcLyricsList)) {
            LogUtil.warn("MediaLyricsAdapter: ", "updateLyrics, lrcLyricList is empty");
            return;
        }
        // The list is copied into the adapter's own list. If it is unchanged, no rebind happens,
        // which keeps repeated updates of the same song cheap. The indices are not reset here.
        if (isLyricsChanged(lrcLyricsList, this.lyricsList)) {
            LogUtil.info("MediaLyricsAdapter: ", "updateLyrics, pre: " + this.lyricsList.size() +
                    " now: " + lrcLyricsList.size());
            this.lyricsList.clear();
            this.lyricsList.addAll(lrcLyricsList);
            notifyDataSetChanged();
        }
    }

    /**
     * Two nulls count as equal and one null counts as changed. Otherwise the lists must match in
     * size and in LrcLyrics.equals at each position.
     */
    public final boolean isLyricsChanged(List<LrcLyrics> newList, List<LrcLyrics> oldList) {
        if (newList == null && oldList == null) {
            return false;
        }
        if (newList == null || oldList == null) {
            return true;
        }
        if (newList.size() != oldList.size()) {
            return true;
        }
        for (int index = 0; index < newList.size(); index++) {
            if (!newList.get(index).equals(oldList.get(index))) {
                return true;
            }
        }
        return false;
    }

    public void updateNowPlayingLyrics(int progress) {
        // Progress is compared with getStartTime in the same units.
        if (CommonUtils.isListEmpty(this.lyricsList)) {
            LogUtil.warn("MediaLyricsAdapter: ", "updateNowPlayingLyrics, list is empty");
            return;
        }
        int size = this.lyricsList.size();
        // For example, with start times 0, 5000 and 9000 and progress 6000, index 1 matches
        // because 6000 is at least 5000 and below 9000. The old now index moves to previous, now
        // becomes 1 and next becomes 2. If now was already 1, the method returns before scrolling.
        for (int index = 0; index < size; index++) {
            if (progress >= this.lyricsList.get(index).getStartTime()) {
                int nextIndex = index + 1;
                // On the last line there is no early return, so every position update past its
                // start scrolls again.
                if (nextIndex == size) {
                    this.previousLyricIndex = this.nowPlayingIndex;
                    this.nowPlayingIndex = index;
                    this.nextLyricIndex = -1;
                } else if (nextIndex < size && progress < this.lyricsList.get(nextIndex).getStartTime()) {
                    if (index == this.nowPlayingIndex) {
                        return;
                    }
                    this.previousLyricIndex = this.nowPlayingIndex;
                    this.nowPlayingIndex = index;
                    this.nextLyricIndex = nextIndex;
                }
            }
        }
        scrollToCurrentLyrics(progress);
    }

    public void startRollback() {
        LogUtil.info("MediaLyricsAdapter: ", "startRollbackRunnable, lock state");
        this.rollbackLocked = true;
        this.handler.removeCallbacks(this.rollbackRunnable);
        // Calling this again restarts the full 4000 ms wait instead of adding a second rollback.
        this.handler.postDelayed(this.rollbackRunnable, 4000);
    }

    public final void stopRollback() {
        LogUtil.info("MediaLyricsAdapter: ", "stopRollbackRunnable");
        this.handler.removeCallbacks(this.rollbackRunnable);
        this.rollbackLocked = false;
    }

    public final void setItemViewParams(Context context, View view, HwTextView textView, String lyrics) {
        // Without RecyclerView layout params, the item keeps its inflated height.
        if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            LogUtil.warn("MediaLyricsAdapter: ", "setItemViewParams, param is null");
        } else {
            // Posting to the text view defers the measurement until it has been laid out.
            // Otherwise getMeasuredWidth could still be 0 on a new view.
            textView.post(() -> updateItemLayout(view, context, textView, lyrics));
        }
    }

    public final void bindItemClickListeners(LyricsViewHolder viewHolder, final int pos, final LrcLyrics lrcLyrics) {
        // Each listener captures this bind's position and line; rebinding the holder replaces
        // them.
        viewHolder.itemView.setOnClickListener(view -> onItemClick(pos, lrcLyrics, view));
        viewHolder.getStartTimeView().setOnClickListener(view -> onStartTimeClick(lrcLyrics, view));
        viewHolder.getPlayButtonView().setOnClickListener(view -> onPlayButtonClick(lrcLyrics, view));
    }

    private void onItemClick(int position, LrcLyrics lrcLyrics, View view) {
        LogUtil.info("MediaLyricsAdapter: ", "click item, pos: " + position + " lrcLyrics: " + lrcLyrics + " isSelected: " + view.isSelected());
        // The old selection is cleared first, so at most one row shows its controls.
        View previousView = this.selectedView;
        if (previousView != null) {
            previousView.setSelected(false);
            this.selectedView.findViewById(R.id.lyrics_start_time).setVisibility(View.INVISIBLE);
            this.selectedView.findViewById(R.id.lyrics_play_btn).setVisibility(View.INVISIBLE);
        }

        // Tapping the row that is already selected also clears it above, so the check passes and
        // it is selected again with a fresh 5000 ms timer.
        if (!view.isSelected()) {
            view.setSelected(true);
            this.selectedView = view;
            this.selectedView.findViewById(R.id.lyrics_start_time).setVisibility(View.VISIBLE);
            this.selectedView.findViewById(R.id.lyrics_play_btn).setVisibility(View.VISIBLE);
            this.handler.removeCallbacks(this.hideSelectionRunnable);
            this.handler.postDelayed(this.hideSelectionRunnable, 5000);
        }
    }

    private void onStartTimeClick(LrcLyrics lrcLyrics, View view) {
        seekToPosition(lrcLyrics.getStartTime());
    }

    private void onPlayButtonClick(LrcLyrics lrcLyrics, View view) {
        seekToPosition(lrcLyrics.getStartTime());
    }

    /**
     * The row is hidden even with no listener. The rollback is stopped only when a listener
     * exists, so after a seek the list follows the new position again right away.
     */
    public final void seekToPosition(long position) {
        LogUtil.info("MediaLyricsAdapter: ", "seekToPosition: " + position);
        hideSelectionImmediately();
        if (this.itemClickListener != null) {
            stopRollback();
            this.itemClickListener.onLyricsItemClick(position);
        }
    }

    public final void scrollToCurrentLyrics(final int position) {
        if (this.selectedView != null) {
            hideSelectionImmediately();
        }

        // While a rollback is pending (up to 4000 ms after startRollback), a progress update
        // leaves the list where it is.
        if (this.rollbackLocked) {
            return;
        }

        int nowIndex = this.nowPlayingIndex;
        if (nowIndex != -1) {
            this.recyclerView.scrollToPosition(nowIndex);
            // As in the rollback, a jump followed 50 ms later by a smooth scroll keeps the
            // animation short.
            this.recyclerView.postDelayed(this::smoothScrollToNowPlaying, 50);
        }
        if (this.nowPlayingIndex != -1) {
            // Each refresh reads its index when it runs 50 ms later, not when it is posted. It
            // rebinds the row so its color and size match its new role; refreshing the previous
            // row puts it back to the tertiary style.
            this.recyclerView.postDelayed(this::refreshNowPlayingItem, 50);
        }
        if (this.nextLyricIndex != -1) {
            this.recyclerView.postDelayed(this::refreshNextItem, 50);
        }
        if (this.previousLyricIndex != -1) {
            this.recyclerView.postDelayed(this::refreshPreviousItem, 50);
        }
    }

    private void smoothScrollToNowPlaying() {
        this.recyclerView.smoothScrollToPosition(this.nowPlayingIndex);
    }

    private void refreshNowPlayingItem() {
        notifyItemChanged(this.nowPlayingIndex);
    }

    private void refreshNextItem() {
        notifyItemChanged(this.nextLyricIndex);
    }

    private void refreshPreviousItem() {
        notifyItemChanged(this.previousLyricIndex);
    }
}
