/*
 * Drives a media home screen RecyclerView that shows each MediaQueueItem either as an album card
 * or as a list row with an icon, sized from ScreenConfig and bound against the display context
 * from AutoDisplayUtils. Clickable views carry their MediaQueueItem as a tag, or the list holder
 * for list rows, and all of them share this adapter as click listener. onClick dispatches by tag
 * type to play, pause or open MediaListActivity or MediaPlayActivity. A single shared
 * mCurrentAnimation holds the playing indicator so that only one animation runs across all bound
 * items.
 */
package com.hihonor.auto.thirdapps.media.ui.layout.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClient;
import com.hihonor.auto.thirdapps.media.ui.MediaListActivity;
import com.hihonor.auto.thirdapps.media.ui.MediaPlayActivity;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.auto.utils.ViewUtil;

import app.media.MediaActivityManager;
import app.media.util.MediaActivityUtils;
import app.mediaplay.ScreenConfig;
import app.navi.AutoDisplayUtils;
import app.theme.ThemeConfigManager;
import app.ui.common.CommonUtils;
import blur.reflect.BlurSupport;

import java.util.List;
import java.util.Optional;

/**
 * 媒体首页专辑样式的适配器
 */
public class SelneTixAlbumAdapter extends AbstractSelneTixAdapter
        implements View.OnClickListener {
    private static final String TAG = "MediaAdapter_Album: ";

    /**
     * Extra key and value put on every intent this adapter starts, so the started activity can see
     * it was opened from the media home screen.
     */
    private static final String START_FROM_WHERE = "startFromWhere";

    private static final String MEDIA_HOME_ACTIVITY = "selneTixActivity";

    /**
     * Passed to setViewBlurEnable on the play button background, and only when BlurSupport reports
     * blur support for the context.
     */
    private static final boolean ENABLE_BLUR = true;

    /**
     * Pattern style 1 picks the square album layout and any other value picks the circle layout;
     * the list is copied into mAlbumInfoList after clearing it, so a null list leaves the adapter
     * empty.
     */
    public SelneTixAlbumAdapter(Context applicationContext, String packageName,
            List<MediaQueueItem> lists, int mPatternStyle, IMediaClient mMediaClient) {
        super();
        this.mPatternStyle = mPatternStyle;
        if (mPatternStyle == 1) {
            mLayoutResourceId = R.layout.media_home_recycler_view_album_item;
        } else {
            mLayoutResourceId = R.layout.media_home_recycler_view_album_item_circle;
        }
        mContext = applicationContext;
        mPackageName = packageName;
        mAlbumInfoList.clear();
        if (lists != null) {
            LogUtils.info(TAG, "SelneTixAlbumAdapter, add data list");
            mAlbumInfoList.addAll(lists);
        }
        this.mMediaClient = mMediaClient;
    }

    /**
     * The tag decides the route: a MediaListViewHolder tag comes from a list row set in
     * onCreateViewHolder, and a MediaQueueItem tag comes from album views set during binding; any
     * other tag, including none, is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            LogUtils.warn(TAG, "view is null");
            return;
        }
        Object tag = view.getTag();
        LogUtils.info(TAG, "click, tag: " + tag + " view: " + view);
        boolean isListHolder = tag instanceof MediaListViewHolder;
        if (!isListHolder && !(tag instanceof MediaQueueItem)) {
            return;
        }

        if (isListHolder) {
            handleListClick(view, (MediaListViewHolder) tag);
        } else {
            handleAlbumClick(view, (MediaQueueItem) tag);
        }
    }

    /**
     * Play button views toggle playback in place, while the card, cover and title open a screen:
     * pattern style 2 goes to the play screen and every other style goes to the list screen.
     */
    public final void handleAlbumClick(View view, MediaQueueItem mediaQueueItem) {
        int viewId = view.getId();
        if (viewId == R.id.media_home_album_rec_item_play_button_layout
                || viewId == R.id.media_home_album_rec_item_play_button) {
            checkAndPlayMedia(mediaQueueItem);
        } else if (viewId == R.id.media_home_album_rec_item_layout
                || viewId == R.id.media_home_album_rec_item
                || viewId == R.id.media_home_album_rec_item_text) {
            if (mPatternStyle == 2) {
                checkAndStartPlayActivity(mediaQueueItem);
            } else {
                startMediaListActivity(mediaQueueItem);
            }
        } else {
            LogUtils.warn(TAG, "click unKnown view: " + view);
        }
    }

    /**
     * Only the row root view reacts, and the item is read from the holder at click time, so a row
     * clicked before its holder got an item does nothing.
     */
    public final void handleListClick(View view, MediaListViewHolder mediaListViewHolder) {
        if (view.getId() == R.id.media_list_recycler_view_item_view_layout) {
            MediaQueueItem mediaQueueItem = mediaListViewHolder.mediaQueueItem;
            if (mediaQueueItem == null) {
                LogUtils.warn(TAG, "doHandleClick, mediaQueueItem is null");
                return;
            }
            startMediaListActivity(mediaQueueItem);
        }
    }

    /**
     * Used as the deferred action after a payment check; a null client turns it into a no-op.
     */
    private void playMediaById(String mediaId, Bundle bundle) {
        if (mMediaClient != null) {
            mMediaClient.playFromMediaId(mediaId, bundle);
        }
    }

    /**
     * Deferred action handed to the payment check so that the play screen opens through the same
     * path as an unpaid item.
     */
    private void openPlayActivity(MediaQueueItem mediaItem) {
        startMediaPlayActivity(mediaItem);
    }

    /**
     * View type 2 is the footer and is served only when a footer view exists, view type 3 inflates
     * the album layout, and any other type inflates the list row with icon.
     */
    @Override
    @NonNull
    public BaseMediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mFooterView != null && viewType == 2) {
            return new BaseMediaViewHolder(mFooterView, mPatternStyle);
        }
        View view;
        if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(mLayoutResourceId, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_list_recycler_view_list_item_with_icon, parent, false);
        }
        // Item size comes from ScreenConfig rather than the XML: album cards use album width and
        // height, and list rows use the list item width plus the list config height; params that
        // are not RecyclerView params keep the XML size.
        if (view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.width =
                    viewType == 3
                            ? ScreenConfig.getInstance().getConfig().getAlbumItemWidth()
                            : ScreenConfig.getInstance().getConfig().getListItemWidth();
            layoutParams.height =
                    viewType == 3
                            ? ScreenConfig.getInstance().getConfig().getAlbumItemHeight()
                            : ScreenConfig.getInstance().getListConfig().getItemHeight();
            view.setLayoutParams(layoutParams);
        }
        if (viewType == 3) {
            return new MediaAlbumViewHolder(view, mPatternStyle);
        } else {
            // List rows set their tag and listener here once, because onClick reads the holder
            // back from the tag; album views instead get their tags at bind time since they carry
            // the item itself.
            MediaListViewHolder mediaListViewHolder = new MediaListViewHolder(view, 0);
            view.setTag(mediaListViewHolder);
            view.setOnClickListener(this);
            return mediaListViewHolder;
        }
    }

    /**
     * Binding stops when no car display context is present, so rows stay unbound until that
     * context exists.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseMediaViewHolder holder, int position) {
        Optional<Context> carContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContext.isPresent()) {
            LogUtils.warn(TAG, "onBindViewHolder, car context is null");
            return;
        }
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            LogUtils.info(TAG, "onBindViewHolder, the footer view");
            return;
        }

        // Only positions inside mAlbumInfoList are bound; with 5 items, positions 0 to 4 bind and
        // position 5 is logged as out of bounds.
        if (position >= 0 && position <= mAlbumInfoList.size() - 1) {
            if (holder instanceof MediaAlbumViewHolder) {
                bindAlbumHolder(carContext.get(), (MediaAlbumViewHolder) holder, position);
            } else if (holder instanceof MediaListViewHolder) {
                bindListHolder(carContext.get(), (MediaListViewHolder) holder, position);
            } else {
                LogUtils.info(TAG, "wrong view holder: " + holder);
            }
        } else {
            LogUtils.warn(TAG, "index out of bounds app info size:"
                    + mAlbumInfoList.size() + " index:" + position);
        }
    }

    /**
     * The super call runs first, then the footer and the bounds are checked the same way as in the
     * full bind.
     */
    @Override
    public void onBindViewHolder(
            @NonNull BaseMediaViewHolder holder,
            int position,
            @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            LogUtils.info(TAG, "onBindViewHolder, the footer view");
            return;
        }

        if (position >= 0 && position <= mAlbumInfoList.size() - 1) {
            if (!(holder instanceof MediaAlbumViewHolder)
                    && !(holder instanceof MediaListViewHolder)) {
                LogUtils.warn(TAG, "onBindViewHolder, wrong viewHolder: " + holder);
                return;
            }
            // With no payloads this falls back to the full bind; with payloads no views are
            // rebound, and a leading "updatePlayState" string is only logged.
            if (CommonUtils.isListEmpty(payloads)) {
                onBindViewHolder(holder, position);
            } else {
                MediaQueueItem mediaQueueItem = mAlbumInfoList.get(position);
                if (payloads.get(0) instanceof String) {
                    if (TextUtils.equals((String) payloads.get(0), "updatePlayState")) {
                        LogUtils.info(TAG, "onBindViewHolder, updatePlaybackState");
                    }
                }
            }
        } else {
            LogUtils.warn(TAG, "index out of bounds "
                    + "app info size:" + mAlbumInfoList.size() + " index:" + position);
        }
    }

    /**
     * Album card frame gets width equal to album item width for both sides, making it square
     * before clipping.
     */
    public final void bindAlbumHolder(Context context, MediaAlbumViewHolder holder, int position) {
        if (holder.recItemLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) (holder.recItemLayout.getLayoutParams());
            layoutParams.width = ScreenConfig.getInstance().getConfig().getAlbumItemWidth();
            layoutParams.height = ScreenConfig.getInstance().getConfig().getAlbumItemWidth();
            holder.recItemLayout.setLayoutParams(layoutParams);
        }
        holder.albumBackground.setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.media_home_album_bg, null));
        MediaQueueItem mediaQueueItem = mAlbumInfoList.get(position);
        // Card tag and listener let a click on the cover reach handleAlbumClick with this item.
        holder.recItemLayout.setTag(mediaQueueItem);
        holder.recItemLayout.setOnClickListener(this);
        // Style 2 clips with a radius of half the width, so a 200 px card gets radius 100 and
        // shows as a circle; the outer frame is also forced to the same square size.
        if (mPatternStyle == 2) {
            ViewUtil.clipViewRadius(holder.recItemLayout,
                    ScreenConfig.getInstance().getConfig().getAlbumItemWidth() / 2);
            ViewGroup.LayoutParams mFootLayoutParams = holder.itemFrame.getLayoutParams();
            mFootLayoutParams.width = ScreenConfig.getInstance().getConfig().getAlbumItemWidth();
            mFootLayoutParams.height = ScreenConfig.getInstance().getConfig().getAlbumItemWidth();
            holder.itemFrame.setLayoutParams(mFootLayoutParams);
        } else {
            // Other styles keep a square card with the configured corner radius.
            ViewUtil.clipViewRadius(holder.recItemLayout,
                    ScreenConfig.getInstance().getConfig().getAlbumCornerRadius());
        }
        // Order matters: the key listener, cover, play button and subtitle are set before the
        // title, and the subtitle is only bound for clients on the ICC protocol, so for other
        // protocols the subtitle view keeps whatever it last had.
        holder.setMediaQueueItem(mediaQueueItem);
        setupKeyListener(mediaQueueItem, holder);
        updateAlbumCoverImage(mediaQueueItem, holder);
        bindAlbumItem(position, mediaQueueItem, holder);
        if (mMediaClient.getMediaProtocol()
                == CommonMediaConstants.MediaProtocol.ICC) {
            bindAlbumSubtitle(mediaQueueItem, holder);
        }
        bindTitleText(context, mediaQueueItem, holder);
    }

    /**
     * List rows show the title, the playing animation and the cover on a card effect background
     * drawn from the car display context.
     */
    public final void bindListHolder(Context context, MediaListViewHolder holder, int position) {
        MediaQueueItem mediaQueueItem = mAlbumInfoList.get(position);
        holder.setMediaQueueItem(mediaQueueItem);
        holder.itemView.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.magic_car_card_effect_background, null));
        bindListText(mediaQueueItem, holder);
        updateListPlayState(mediaQueueItem, holder);
        bindListCover(mediaQueueItem, holder);
    }

    /**
     * The outer item layout also gets the item tag and this click listener, and names the card as
     * its focus child so that focus is drawn around the cover.
     */
    public final void setupKeyListener(MediaQueueItem item, MediaAlbumViewHolder holder) {
        holder.itemLayout.setTag(item);
        holder.itemLayout.setFocusChild(holder.recItemLayout);
        holder.itemLayout.setFocusDrawableRadius(Float.NEGATIVE_INFINITY);
        holder.itemLayout.setOnKeyListener((itemView, keyCode, event) ->
                onItemKey(holder, itemView, keyCode, event));
        holder.itemLayout.setOnClickListener(this);
    }

    /**
     * Returns true only when it handled a key press; key up events and other keys return false so
     * default handling still runs.
     */
    public static boolean onItemKey(MediaAlbumViewHolder holder,
                                    View view, int keyCode, KeyEvent event) {
        if (event == null) {
            LogUtils.warn(TAG, "setKeyListener, event is null");
            return false;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // 按下确认键或回车键时触发专辑项点击
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // Clicking the card view runs onClick with the card tag, so keyboard activation
            // follows the same path as a touch on the cover.
            View itemView = holder.itemLayout.findViewById(R.id.media_home_album_rec_item);
            itemView.performClick();
            return true;
        }
        return false;
    }

    /**
     * A paid item that is not already playing goes through MediaActivityUtils.doCheckPayment with
     * the open step passed as a callback; a free or already playing item opens the play screen at
     * once.
     */
    public final void checkAndStartPlayActivity(MediaQueueItem mediaItem) {
        if (mMediaClient == null) {
            LogUtils.warn(TAG, "checkItemAndStartMediaPlayActivity, media client is null");
            return;
        }
        LogUtils.info(TAG, "checkItemAndStartMediaPlayActivity");
        String mediaId = mediaItem.getItemId();
        Bundle extras = mediaItem.getExtras();
        if (mediaItem.isNeedPayment() && !mediaItem.isPlaying()) {
            MediaActivityUtils.doCheckPayment(mPackageName, mediaId, extras, mMediaClient,
                    () -> openPlayActivity(mediaItem));
        } else {
            startMediaPlayActivity(mediaItem);
        }
    }

    /**
     * Acts as a toggle: a playing item is paused through the client, otherwise it is started by
     * media id, behind a payment check when the item needs payment.
     */
    public final void checkAndPlayMedia(MediaQueueItem mediaItem) {
        LogUtils.info(TAG, "checkItemAndPlayMedia, mediaItem: " + mediaItem);
        if (mMediaClient == null) {
            LogUtils.warn(TAG, "checkItemAndPlayMedia, media client is null");
            return;
        }
        if (mediaItem.isPlaying()) {
            mMediaClient.pauseMedia();
        } else {
            String mediaId = mediaItem.getItemId();
            Bundle extras = mediaItem.getExtras();
            LogUtils.info(TAG, "checkItemAndPlayMedia, mediaId: "
                    + mediaId + " extras: " + extras);
            if (mediaItem.isNeedPayment()) {
                MediaActivityUtils.doCheckPayment(mPackageName, mediaId, extras, mMediaClient,
                        () -> playMediaById(mediaId, extras));
            } else {
                mMediaClient.playFromMediaId(mediaId, extras);
            }
        }
    }

    /**
     * Needs a top activity from MediaActivityManager to launch from, since the adapter holds only
     * a context; with none the click is dropped.
     */
    public final void startMediaListActivity(MediaQueueItem mediaQueueItem) {
        if (mMediaClient == null) {
            LogUtils.warn(TAG, "startMediaListActivity, media client is null");
            return;
        }
        LogUtils.info(TAG, "startMediaListActivity, mediaQueueItem： " + mediaQueueItem);
        Optional<Activity> activity = MediaActivityManager.getInstance().getTopActivity();
        if (!activity.isPresent()) {
            LogUtils.warn(TAG, "top activity is null");
            return;
        }
        Intent intent = new Intent(activity.get(), MediaListActivity.class);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the list screen forward
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("packageName", mPackageName);
        intent.putExtra("mediaQueueItem", mediaQueueItem);
        intent.putExtra(START_FROM_WHERE, MEDIA_HOME_ACTIVITY);
        ComponentUtils.startActivitySafely(activity.get(), intent);
    }

    /**
     * Playback for an item that is not yet playing is requested before the play screen is
     * launched, so the screen opens on the chosen item; an item already playing is left as is.
     */
    public final void startMediaPlayActivity(MediaQueueItem mediaItem) {
        Optional<Activity> activity = MediaActivityManager.getInstance()
                .getTopActivity();
        if (!activity.isPresent()) {
            LogUtils.warn(TAG, "startMediaPlayActivity, top activity is null");
            return;
        }
        Intent intent = new Intent(activity.get(), MediaPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("packageName", mPackageName);
        intent.putExtra(START_FROM_WHERE, MEDIA_HOME_ACTIVITY);
        if (!mediaItem.isPlaying()) {
            mMediaClient.playFromMediaId(mediaItem.getItemId(),
                    mediaItem.getExtras());
        }
        ComponentUtils.startActivitySafely(activity.get(), intent);
    }

    /**
     * The animated drawable is reset on every bind because recycled rows may still hold the
     * previous item's drawable state.
     */
    public final void updateListPlayState(MediaQueueItem mediaQueueItem,
                                     MediaListViewHolder holder) {
        holder.microAnimation.setImageDrawable(ResourcesCompat.getDrawable(
                mContext.getResources(), R.drawable.media_play_animation, null));
        int state = mMediaClient.getPlayStateData().getState();
        // The indicator hides when the client reports paused or stopped, or when this item is not
        // the playing one.
        if (state == PlaybackState.STATE_PAUSED
                || state == PlaybackState.STATE_STOPPED
                || !mediaQueueItem.isPlaying()) {
            holder.microAnimation.setVisibility(View.GONE);
            return;
        }
        if (!(holder.microAnimation.getDrawable() instanceof AnimatedVectorDrawable)
                || !mediaQueueItem.isPlaying()) {
            holder.microAnimation.setVisibility(View.GONE);
            return;
        }
        holder.microAnimation.setVisibility(View.VISIBLE);
        // Only one indicator animates at a time: any running shared animation is stopped before
        // this row's drawable takes its place.
        if (mCurrentAnimation != null && mCurrentAnimation.isRunning()) {
            LogUtils.info(TAG, "stop play animation");
            mCurrentAnimation.stop();
        }
        mCurrentAnimation = (AnimatedVectorDrawable) holder.microAnimation.getDrawable();
        // SRC_IN tints the animation with the client's highlight color while keeping the
        // drawable's shape.
        mCurrentAnimation.setColorFilter(new PorterDuffColorFilter(mMediaClient.getSelneTixUiData().getHighLightColor(),
                PorterDuff.Mode.SRC_IN));
        // The end callback restarts the animation while the item still plays, so it loops, and
        // removes itself once the item stops.
        mCurrentAnimation.registerAnimationCallback(new Animatable2.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                if (mediaQueueItem.isPlaying()) {
                    mCurrentAnimation.start();
                } else {
                    mCurrentAnimation.unregisterAnimationCallback(this);
                }
            }
        });
        // Starting only when not running avoids restarting an animation that is already in
        // progress.
        if (!mCurrentAnimation.isRunning()) {
            LogUtils.info(TAG, "start play animation");
            mCurrentAnimation.start();
        }
    }

    /**
     * Play button shows the pause icon while the item plays and the play icon otherwise, then the
     * playing indicator is synced.
     */
    public final void updatePlayButtonState(
            MediaQueueItem mediaItem, MediaAlbumViewHolder holder) {
        if (holder.playButton != null) {
            holder.playButton.setForeground(
                    mediaItem.isPlaying()
                            ? ResourcesCompat.getDrawable(mContext.getResources(),
                            R.drawable.media_pause_button, null)
                            : ResourcesCompat.getDrawable(mContext.getResources(),
                            R.drawable.media_play_button, null));
        }
        updateAlbumPlayState(mediaItem, holder);
    }

    /**
     * Album version of the list play state: the subtitle text and the animated indicator share the
     * corner, so exactly one of them is visible.
     */
    public final void updateAlbumPlayState(
            MediaQueueItem mediaItem, MediaAlbumViewHolder holder) {
        holder.microAnimation.setImageDrawable(ResourcesCompat.getDrawable(
                mContext.getResources(), R.drawable.media_play_animation, null));
        int state = mMediaClient.getPlayStateData().getState();
        if (state == PlaybackState.STATE_PAUSED
                || state == PlaybackState.STATE_STOPPED
                || !mediaItem.isPlaying()) {
            holder.microAnimation.setVisibility(View.GONE);
            // Subtitle is shown in place of the indicator whenever nothing is playing for this
            // card.
            holder.playLikeNumText.setVisibility(View.VISIBLE);
            return;
        }
        if (!(holder.microAnimation.getDrawable() instanceof AnimatedVectorDrawable)
                || !mediaItem.isPlaying()) {
            holder.playLikeNumText.setVisibility(View.VISIBLE);
            holder.microAnimation.setVisibility(View.GONE);
        } else {
            // Same single shared animation rule as the list rows: stop the old one, take this
            // card's drawable, tint, loop and start.
            holder.microAnimation.setVisibility(View.VISIBLE);
            holder.playLikeNumText.setVisibility(View.GONE);
            if (mCurrentAnimation != null && mCurrentAnimation.isRunning()) {
                mCurrentAnimation.stop();
            }
            mCurrentAnimation = (AnimatedVectorDrawable) holder.microAnimation.getDrawable();
            mCurrentAnimation.setColorFilter(new PorterDuffColorFilter(mMediaClient.getSelneTixUiData().getHighLightColor(),
                    PorterDuff.Mode.SRC_IN));
            mCurrentAnimation.registerAnimationCallback(new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    if (mediaItem.isPlaying()) {
                        mCurrentAnimation.start();
                    } else {
                        mCurrentAnimation.unregisterAnimationCallback(this);
                    }
                }
            });
            if (!mCurrentAnimation.isRunning()) {
                mCurrentAnimation.start();
            }
        }
    }

    /**
     * Used for pattern styles other than 2, where the button and indicator sit in a FrameLayout; a
     * params type mismatch skips sizing.
     */
    public final void layoutAlbumImage(MediaQueueItem mediaQueueItem, MediaAlbumViewHolder holder) {
        if (holder.playButtonLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) (holder.playButtonLayout.getLayoutParams());
            layoutParams.width = ScreenConfig.getInstance().getConfig().getPlayButtonLayoutSize();
            layoutParams.height = ScreenConfig.getInstance().getConfig().getPlayButtonLayoutSize();
            // Button sits with a left and bottom margin and is clipped to a circle of half its
            // size, for example size 60 gives radius 30.
            layoutParams.setMargins(ScreenConfig.getInstance().getConfig().getPlayButtonLayoutMargin(), 0,
                    0, ScreenConfig.getInstance().getConfig().getPlayButtonLayoutMargin());
            holder.playButtonLayout.setLayoutParams(layoutParams);
            ViewUtil.clipViewRadius(holder.playButtonLayout,
                    ScreenConfig.getInstance().getConfig().getPlayButtonLayoutSize() / 2);
            holder.playButtonLayout.setTag(mediaQueueItem);
            holder.playButtonLayout.setOnClickListener(this);
        }
        if (holder.microAnimation.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) (holder.microAnimation.getLayoutParams());
            layoutParams.width = ScreenConfig.getInstance().getConfig().getPlayingAnimationSize();
            layoutParams.height = ScreenConfig.getInstance().getConfig().getPlayingAnimationSize();
            // Indicator is inset from the right and bottom edges by the playing animation margin.
            layoutParams.setMargins(0, 0, ScreenConfig.getInstance().getConfig().getPlayingAnimationMargin(),
                    ScreenConfig.getInstance().getConfig().getPlayingAnimationMargin());
            holder.microAnimation.setLayoutParams(layoutParams);
        }
    }

    /**
     * Pattern style 2 variant for RelativeLayout parents; the button gets no margins here and the
     * indicator gets equal top and bottom margins.
     */
    public final void layoutAlbumRelative(MediaQueueItem mediaQueueItem, MediaAlbumViewHolder holder) {
        if (holder.playButtonLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) (holder.playButtonLayout.getLayoutParams());
            layoutParams.width = ScreenConfig.getInstance().getConfig().getPlayButtonLayoutSize();
            layoutParams.height = ScreenConfig.getInstance().getConfig().getPlayButtonLayoutSize();
            holder.playButtonLayout.setLayoutParams(layoutParams);
            ViewUtil.clipViewRadius(holder.playButtonLayout,
                    ScreenConfig.getInstance().getConfig().getPlayButtonLayoutSize() / 2);
            holder.playButtonLayout.setTag(mediaQueueItem);
            holder.playButtonLayout.setOnClickListener(this);
        }
        if (holder.microAnimation.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) (holder.microAnimation.getLayoutParams());
            layoutParams.width = ScreenConfig.getInstance().getConfig().getPlayingAnimationSize();
            layoutParams.height = ScreenConfig.getInstance().getConfig().getPlayingAnimationSize();
            layoutParams.setMargins(0, ScreenConfig.getInstance().getConfig().getPlayingAnimationMargin(),
                    0, ScreenConfig.getInstance().getConfig().getPlayingAnimationMargin());
            holder.microAnimation.setLayoutParams(layoutParams);
        }
    }

    /**
     * Layout choice follows the pattern style, then the inner play button is sized and wired to
     * the click listener so it reaches checkAndPlayMedia.
     */
    public final void bindAlbumItem(int position,
                               MediaQueueItem mediaQueueItem, MediaAlbumViewHolder holder) {
        if (mPatternStyle == 2) {
            layoutAlbumRelative(mediaQueueItem, holder);
        } else {
            layoutAlbumImage(mediaQueueItem, holder);
        }
        ViewGroup.LayoutParams layoutParams = holder.playButton.getLayoutParams();
        layoutParams.width = ScreenConfig.getInstance().getConfig().getPlayButtonSize();
        layoutParams.height = ScreenConfig.getInstance().getConfig().getPlayButtonSize();
        holder.playButton.setLayoutParams(layoutParams);
        holder.playButton.setTag(mediaQueueItem);
        holder.playButton.setOnClickListener(this);
        // Blur is applied only where supported, with one blur grade for dark mode and another for
        // light mode.
        if (BlurSupport.isBlurSupported(mContext)) {
            holder.playButtonBackground.setViewBlurEnable(ENABLE_BLUR);
            holder.playButtonBackground.setBlurGrade(ThemeConfigManager.getInstance().isDarkMode()
                    ? 107 : 103);
        }
        updatePlayButtonState(mediaQueueItem, holder);
    }

    /**
     * Subtitle fills the width in style 2 so centered cards can center it, and wraps content
     * otherwise.
     */
    public final void bindAlbumSubtitle(MediaQueueItem mediaQueueItem, MediaAlbumViewHolder holder) {
        if (holder.playLikeNumText.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) (holder.playLikeNumText.getLayoutParams());
            layoutParams.width = mPatternStyle == 2
                    ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Style 1 gives the subtitle the same bottom right inset as the playing indicator so
            // both share the same corner.
            if (mPatternStyle == 1) {
                layoutParams.setMargins(0, 0,
                        ScreenConfig.getInstance().getConfig().getPlayingAnimationMargin(),
                        ScreenConfig.getInstance().getConfig().getPlayingAnimationMargin());
            }
            holder.playLikeNumText.setLayoutParams(layoutParams);
        }
        holder.playLikeNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenConfig.getInstance().getConfig().getTextSize());
        // Width is capped at 7 ems so long counts or messages do not run past the cover.
        holder.playLikeNumText.setMaxEms(7);
        String subTitle = mediaQueueItem.getFavoriteNumber(mContext);
        String message = mediaQueueItem.getExtraMessage();
        // Favorite count wins; when it is null or empty the item's extra message is shown instead.
        holder.playLikeNumText.setText(TextUtils.isEmpty(subTitle) ? message : subTitle);
    }

    /**
     * Title sits below the card with album width and configured height, so title width always
     * matches the card.
     */
    public final void bindTitleText(
            Context context, MediaQueueItem mediaQueueItem, MediaAlbumViewHolder holder) {
        if (holder.itemText.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) (holder.itemText.getLayoutParams());
            layoutParams.width = ScreenConfig.getInstance().getConfig().getAlbumItemWidth();
            layoutParams.height = ScreenConfig.getInstance().getConfig().getTitleHeight();
            layoutParams.setMargins(0, ScreenConfig.getInstance().getConfig().getTitleTopMargin(), 0, 0);
            holder.itemText.setLayoutParams(layoutParams);
        }
        holder.itemText.setTextColor(context.getColor(R.color.magic_color_text_secondary));
        holder.itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenConfig.getInstance().getConfig().getTextSize());
        holder.itemText.setText(mediaQueueItem.getTitle());
        // Titles wrap to two lines at most and end with an ellipsis when longer.
        holder.itemText.setMaxLines(2);
        holder.itemText.setEllipsize(TextUtils.TruncateAt.END);
        // Only style 2 centers the title under its round card; other styles keep the layout's
        // gravity.
        if (mPatternStyle == 2) {
            holder.itemText.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Title tag and listener make a title tap act like a cover tap in handleAlbumClick.
        holder.itemText.setTag(mediaQueueItem);
        holder.itemText.setOnClickListener(this);
    }

    /**
     * Summary line is hidden so list rows show a single vertically centered title.
     */
    public final void bindListText(MediaQueueItem mediaQueueItem, MediaListViewHolder holder) {
        if (holder.summary != null) {
            holder.summary.setVisibility(View.GONE);
        }
        holder.title.setText(mediaQueueItem.getTitle());
        // Text color comes from the car display context when present and falls back to the adapter
        // context otherwise.
        holder.title.setTextColor(
                AutoDisplayUtils.getAutoDisplayContext().orElse(mContext)
                        .getColor(R.color.magic_color_text_primary));
        holder.title.setSingleLine();
        holder.title.setIncludeFontPadding(false);
        holder.title.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Items without an icon URI skip loading, so the icon keeps what it last showed; rows without
     * an icon view are left alone.
     */
    public final void bindListCover(MediaQueueItem mediaQueueItem, MediaListViewHolder holder) {
        if (holder.icon != null) {
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            boolean isDayNight = ThemeConfigManager.getInstance().isDarkMode();
            mediaQueueItem.getIconUri().ifPresent(p -> loadCoverImage(isDayNight, holder, p));
        }
    }

    /**
     * Glide loads the cover with the memory cache on and shows the theme's default media icon both
     * while loading and when loading fails.
     */
    private void loadCoverImage(
            boolean isDayNight, MediaListViewHolder holder, Uri uri) {
        Glide.with(mContext)
                .load(uri)
                .skipMemoryCache(false)
                .placeholder(MediaCommonUtil.getDefaultMediaIcon(isDayNight))
                .error(MediaCommonUtil.getDefaultMediaIcon(isDayNight))
                .into(holder.icon);
    }
}
