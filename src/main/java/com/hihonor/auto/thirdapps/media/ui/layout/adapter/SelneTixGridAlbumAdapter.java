/*
 * Adapts a list of media queue items into a RecyclerView grid of album tiles, drawn in a circular
 * style when the pattern style is 2 and in a square style otherwise, with every size read from the
 * ScreenConfig display config on each bind. Each clickable view in a tile gets the item as its tag
 * and this adapter as its click listener, so onClick reads the tag and the view id to either
 * toggle playback through the media client or open the play or list activity on the top activity.
 * Key-down of center or enter on a tile is turned into a click on the same path. The play or pause
 * icon and an animated playing indicator follow the item's playing flag and the client's playback
 * state, and a partial bind with the "updatePlayState" payload refreshes only these. The
 * mCurrentAnimation field is shared by all tiles, so at most one indicator is kept animating.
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
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaActivityManager;
import app.media.util.MediaActivityUtils;
import app.mediaplay.ScreenConfig;
import app.navi.AutoDisplayUtils;
import app.theme.ThemeConfigManager;
import app.ui.common.CommonUtils;
import blur.reflect.BlurSupport;

import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClient;
import com.hihonor.auto.thirdapps.media.core.servlet.IMediaServlet;
import com.hihonor.auto.thirdapps.media.ui.MediaListActivity;
import com.hihonor.auto.thirdapps.media.ui.MediaPlayActivity;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.ViewUtil;
import com.velvidex.bean.QqAlbumQueueItem;

import java.util.List;
import java.util.Optional;

public class SelneTixGridAlbumAdapter extends AbstractSelneTixAdapter implements View.OnClickListener {

    /**
     * The pattern style passed in is overridden to 1 for one package name, and that same package
     * name later selects the type badge in onBindViewHolder. The list is cleared and then filled
     * from the argument, so a null list leaves the adapter empty rather than failing, and later
     * edits to the caller's list are not seen here.
     */
    public SelneTixGridAlbumAdapter(Context context, String packageName, List<MediaQueueItem> list, int patternStyle, IMediaClient mediaClient) {
        if (TextUtils.equals(packageName, "com.baidu.netdisk")) {
            this.mPatternStyle = 1;
        } else {
            this.mPatternStyle = patternStyle;
        }
        this.mContext = context;
        this.mPackageName = packageName;
        this.mAlbumInfoList.clear();
        if (list != null) {
            LogUtil.i("MediaAdapter_GridAlbum: ", "SelneTixGridAlbumAdapter, add data list");
            this.mAlbumInfoList.addAll(list);
        }
        this.mMediaClient = mediaClient;
    }

    /**
     * Returning false lets the event fall through to other handlers. A handled key press clicks
     * the inner tile view, whose tag and click listener are set in onBindViewHolder, so it takes
     * the same open-item branch of onClick as a touch on the tile.
     */
    public static boolean handleItemKeyEvent(MediaAlbumViewHolder mediaAlbumViewHolder, View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent == null) {
            LogUtil.w("MediaAdapter_GridAlbum: ", "setKeyListener, event is null");
            return false;
        }
        // Only a key-down of DPAD center (23) or enter (66) acts as a click on the album item.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        // The DPAD center and enter constants are 23 and 66, so for example a key-down with
        // keyCode 66 reaches this line and is reported as handled.
        mediaAlbumViewHolder.itemLayout.findViewById(R.id.media_home_album_rec_item).performClick();
        return true;
    }

    /**
     * Acts as a play or pause toggle for the play button. A playing item is paused. Otherwise an
     * item that needs payment is played only from the callback of the payment check, and any other
     * item is played at once by its item id and extras.
     */
    public final void checkItemAndPlayMedia(MediaQueueItem mediaQueueItem) {
        LogUtil.i("MediaAdapter_GridAlbum: ", "checkItemAndPlayMedia, mediaQueueItem: " + mediaQueueItem);
        IMediaClient iMediaClient = this.mMediaClient;
        if (iMediaClient == null) {
            LogUtil.w("MediaAdapter_GridAlbum: ", "checkItemAndPlayMedia, media client is null");
        } else if (mediaQueueItem.isPlaying()) {
            iMediaClient.pauseMedia();
        } else {
            String itemId = mediaQueueItem.getItemId();
            Bundle extras = mediaQueueItem.getExtras();
            if (mediaQueueItem.isNeedPayment()) {
                // Playback is deferred to the callback, so if the check never runs the callback
                // nothing is played.
                MediaActivityUtils.doCheckPayment(this.mPackageName, itemId, extras, this.mMediaClient, () -> {
                    playMediaById(itemId, extras);
                });
            } else {
                this.mMediaClient.playFromMediaId(itemId, extras);
            }
        }
    }

    /**
     * Unlike checkItemAndPlayMedia, the payment check is skipped when the item is already playing,
     * because startMediaPlayActivity then only brings the player screen forward and does not
     * restart playback.
     */
    public final void checkItemAndStartMediaPlayActivity(MediaQueueItem mediaQueueItem) {
        if (this.mMediaClient == null) {
            LogUtil.w("MediaAdapter_GridAlbum: ", "checkItemAndStartMediaPlayActivity, media client is null");
            return;
        }
        LogUtil.i("MediaAdapter_GridAlbum: ", "checkItemAndStartMediaPlayActivity");
        String itemId = mediaQueueItem.getItemId();
        Bundle extras = mediaQueueItem.getExtras();
        if (mediaQueueItem.isNeedPayment() && !mediaQueueItem.isPlaying()) {
            MediaActivityUtils.doCheckPayment(this.mPackageName, itemId, extras, this.mMediaClient, () -> {
                startMediaPlayActivityAfterCheck(mediaQueueItem);
            });
        } else {
            startMediaPlayActivity(mediaQueueItem);
        }
    }

    /**
     * Exists only so the payment callback has a named target; it adds nothing to
     * startMediaPlayActivity.
     */
    private void startMediaPlayActivityAfterCheck(MediaQueueItem mediaQueueItem) {
        startMediaPlayActivity(mediaQueueItem);
    }

    /**
     * Re-reads the client field when the deferred payment callback runs and skips playback if it
     * is null by then.
     */
    private void playMediaById(String itemId, Bundle bundle) {
        IMediaServlet iMediaClient = this.mMediaClient;
        if (iMediaClient != null) {
            iMediaClient.playFromMediaId(itemId, bundle);
        }
    }

    /**
     * Does the full bind of one tile. The footer and out-of-range positions are only logged, and a
     * holder of another class is skipped. The order matters: sizes and tags come first, then the
     * play button (which sizes and styles the button and refreshes its icon and animation), then
     * the optional count text and the title, so later steps can override visibility set by earlier
     * ones.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseMediaViewHolder baseMediaViewHolder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            LogUtil.i("MediaAdapter_GridAlbum: ", "onBindViewHolder, the footer view");
        } else if (position < 0 || position > this.mAlbumInfoList.size() - 1) {
            LogUtil.w("MediaAdapter_GridAlbum: ", "index out of bounds app info size:" + this.mAlbumInfoList.size() + " index:" + position);
        } else if (!(baseMediaViewHolder instanceof MediaAlbumViewHolder)) {
            LogUtil.w("MediaAdapter_GridAlbum: ", "onBindViewHolder, wrong viewHolder: " + baseMediaViewHolder);
        } else {
            MediaAlbumViewHolder mediaAlbumViewHolder = (MediaAlbumViewHolder) baseMediaViewHolder;
            // The tile's inner square is always itemWidth by itemWidth, even though
            // onCreateViewHolder gives the whole row itemHeight, which leaves room for the title
            // below it.
            if (mediaAlbumViewHolder.recItemLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mediaAlbumViewHolder.recItemLayout.getLayoutParams();
                layoutParams.width = ScreenConfig.getInstance().getDisplayConfig().getItemWidth();
                layoutParams.height = ScreenConfig.getInstance().getDisplayConfig().getItemWidth();
                mediaAlbumViewHolder.recItemLayout.setLayoutParams(layoutParams);
            }
            // The background comes from the auto display context when one exists, falling back to
            // the adapter context, so the drawable's resources match the screen the grid is shown
            // on.
            mediaAlbumViewHolder.albumBackground.setBackgroundDrawable(ResourcesCompat.getDrawable(AutoDisplayUtils.getAutoDisplayContext().orElse(this.mContext).getResources(), R.drawable.media_home_album_bg, null));
            MediaQueueItem mediaQueueItem = this.mAlbumInfoList.get(position);
            // Tagging the inner tile view is what lets onClick and handleItemKeyEvent recover the
            // item later, since they do not use the position.
            mediaAlbumViewHolder.recItemLayout.setTag(mediaQueueItem);
            mediaAlbumViewHolder.recItemLayout.setOnClickListener(this);
            // Circle style: a clip radius of half the width turns the square into a circle, e.g.
            // an itemWidth of 200 px gives a radius of 100 px.
            if (this.mPatternStyle == 2) {
                ViewUtil.clipViewRadius(mediaAlbumViewHolder.recItemLayout, ScreenConfig.getInstance().getDisplayConfig().getItemWidth() / 2);
                ViewGroup.LayoutParams itemFrameParams = mediaAlbumViewHolder.itemFrame.getLayoutParams();
                itemFrameParams.width = ScreenConfig.getInstance().getDisplayConfig().getItemWidth();
                itemFrameParams.height = ScreenConfig.getInstance().getDisplayConfig().getItemWidth();
                mediaAlbumViewHolder.itemFrame.setLayoutParams(itemFrameParams);
            } else {
                // Square style: only the package name forced to style 1 in the constructor shows
                // the small type badge, with a music icon for playable items and a folder icon for
                // the rest.
                if (TextUtils.equals(this.mPackageName, "com.baidu.netdisk")) {
                    mediaAlbumViewHolder.itemTypeLayout.setVisibility(View.VISIBLE);
                    ViewUtil.clipViewRadiusF(mediaAlbumViewHolder.itemTypeLayout, ScreenConfig.getInstance().getDisplayConfig().getItemTypeWidth());
                    CommonUtils.setViewBlur(mediaAlbumViewHolder.itemTypeLayout, 107);
                    mediaAlbumViewHolder.itemTypeIcon.setImageDrawable(ResourcesCompat.getDrawable(this.mContext.getResources(), mediaQueueItem.isPlayable() ? R.drawable.ic_svg_music_filled : R.drawable.ic_svg_folder_filled, null));
                } else {
                    mediaAlbumViewHolder.itemTypeLayout.setVisibility(View.GONE);
                }
                // Square tiles reuse the badge width as their corner radius, whether or not the
                // badge is shown.
                ViewUtil.clipViewRadius(mediaAlbumViewHolder.recItemLayout, ScreenConfig.getInstance().getDisplayConfig().getItemTypeWidth());
            }
            mediaAlbumViewHolder.setMediaQueueItem(mediaQueueItem);
            bindItemListeners(mediaQueueItem, mediaAlbumViewHolder);
            updateAlbumCoverImage(mediaQueueItem, mediaAlbumViewHolder);
            // The play button is not bound or refreshed for the QQ_MUSIC protocol, so those tiles
            // keep the sizes, icon and listener from the inflated layout or from a recycled bind.
            if (this.mMediaClient.getMediaProtocol() != CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
                bindPlayButton(position, mediaQueueItem, mediaAlbumViewHolder);
            }
            // QqAlbumQueueItem tiles hide the play button layout but keep its space, because
            // INVISIBLE still takes part in layout while GONE would not.
            if (mediaQueueItem instanceof QqAlbumQueueItem) {
                mediaAlbumViewHolder.playButtonLayout.setVisibility(View.INVISIBLE);
            } else {
                mediaAlbumViewHolder.playButtonLayout.setVisibility(View.VISIBLE);
            }
            // The count or subtitle text is filled only for the ICC protocol and not for the one
            // package name excluded here; other tiles keep whatever text the view already had.
            if (this.mMediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.ICC && !TextUtils.equals(this.mPackageName, "cmccwm.mobilemusic")) {
                bindItemTitle(mediaQueueItem, mediaAlbumViewHolder);
            }
            bindAlbumText(mediaQueueItem, mediaAlbumViewHolder);
        }
    }

    /**
     * The footer holder is returned only when a footer view has been set; a footer view type with
     * no footer view falls through and inflates a normal album tile. Pattern style 2 picks the
     * circle layout, and all other styles use the square layout.
     */
    @Override
    @NonNull
    public BaseMediaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (this.mFooterView != null && viewType == TYPE_FOOTER) {
            return new BaseMediaViewHolder(this.mFooterView, this.mPatternStyle);
        }
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(this.mPatternStyle == 2 ? R.layout.media_home_recycler_view_album_item_circle : R.layout.media_home_recycler_view_album_item, viewGroup, false);
        // Sizing is skipped when the inflated root does not carry RecyclerView layout params,
        // leaving the layout's own sizes.
        if (itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = ScreenConfig.getInstance().getDisplayConfig().getItemWidth();
            layoutParams.height = ScreenConfig.getInstance().getDisplayConfig().getItemHeight();
            itemView.setLayoutParams(layoutParams);
        }
        return new MediaAlbumViewHolder(itemView, this.mPatternStyle);
    }

    /**
     * Adds nothing to the base class; it only delegates to it.
     */
    @Override
    public void onViewRecycled(@NonNull BaseMediaViewHolder baseMediaViewHolder) {
        super.onViewRecycled(baseMediaViewHolder);
    }

    /**
     * Sets the tag, focus target and key and click listeners on the tile's outer layout, so the
     * whole tile responds to touch and key input as well as the inner square.
     */
    public final void bindItemListeners(MediaQueueItem mediaQueueItem, MediaAlbumViewHolder mediaAlbumViewHolder) {
        mediaAlbumViewHolder.itemLayout.setTag(mediaQueueItem);
        mediaAlbumViewHolder.itemLayout.setFocusChild(mediaAlbumViewHolder.recItemLayout);
        mediaAlbumViewHolder.itemLayout.setFocusDrawableRadius(Float.NEGATIVE_INFINITY);
        mediaAlbumViewHolder.itemLayout.setOnKeyListener((view, keyCode, keyEvent) -> handleItemKeyEvent(mediaAlbumViewHolder, view, keyCode, keyEvent));
        mediaAlbumViewHolder.itemLayout.setOnClickListener(this);
    }

    /**
     * Opens the list screen for an album. It needs both a media client and a top activity from
     * MediaActivityManager, and returns quietly after logging if either is absent. The intent
     * carries the package name, the item itself and the "selneTixActivity" origin marker.
     */
    public final void startMediaListActivity(MediaQueueItem mediaQueueItem) {
        if (this.mMediaClient == null) {
            LogUtil.w("MediaAdapter_GridAlbum: ", "startMediaListActivity, media client is null");
            return;
        }
        LogUtil.i("MediaAdapter_GridAlbum: ", "startMediaListActivity, mediaQueueItem： " + mediaQueueItem);
        Optional<Activity> topActivity = MediaActivityManager.getInstance().getTopActivity();
        if (!topActivity.isPresent()) {
            LogUtil.w("MediaAdapter_GridAlbum: ", "top activity is null");
            return;
        }
        Intent intent = new Intent(topActivity.get(), MediaListActivity.class);
        intent.putExtra("packageName", this.mPackageName);
        intent.putExtra("mediaQueueItem", mediaQueueItem);
        intent.putExtra("startFromWhere", "selneTixActivity");
        ComponentUtils.startActivitySafely(topActivity.get(), intent);
    }

    /**
     * Routes every click from the tile's views. Views without a MediaQueueItem tag are ignored.
     * The play button ids toggle playback. The tile, inner square and title ids open the play
     * screen for circle tiles or for items that pass isBaiDuNetDiskSong, and open the list screen
     * for everything else. Any other id is only logged.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            LogUtil.w("MediaAdapter_GridAlbum: ", "view is null");
            return;
        }
        Object tag = view.getTag();
        LogUtil.i("MediaAdapter_GridAlbum: ", "onClick, tag: " + tag);
        if (!(tag instanceof MediaQueueItem)) {
            return;
        }
        MediaQueueItem mediaQueueItem = (MediaQueueItem) tag;
        LogUtil.i("MediaAdapter_GridAlbum: ", "onClick, view: " + view);
        int id = view.getId();
        if (id == R.id.media_home_album_rec_item_play_button_layout || id == R.id.media_home_album_rec_item_play_button) {
            checkItemAndPlayMedia(mediaQueueItem);
        } else if (id == R.id.media_home_album_rec_item_layout || id == R.id.media_home_album_rec_item || id == R.id.media_home_album_rec_item_text) {
            if (this.mPatternStyle == 2 || isBaiDuNetDiskSong(mediaQueueItem)) {
                checkItemAndStartMediaPlayActivity(mediaQueueItem);
            } else {
                startMediaListActivity(mediaQueueItem);
            }
        } else {
            LogUtil.w("MediaAdapter_GridAlbum: ", "click unKnown view: " + view);
        }
    }

    /**
     * Playback starts only when the item is not already playing, so opening a playing item does
     * not restart it. REORDER_TO_FRONT brings an existing play activity to the front instead of
     * starting a second copy.
     */
    public final void startMediaPlayActivity(MediaQueueItem mediaQueueItem) {
        Optional<Activity> topActivity = MediaActivityManager.getInstance().getTopActivity();
        if (!topActivity.isPresent()) {
            LogUtil.w("MediaAdapter_GridAlbum: ", "startMediaPlayActivity, top activity is null");
            return;
        }
        Intent intent = new Intent(topActivity.get(), MediaPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("packageName", this.mPackageName);
        intent.putExtra("startFromWhere", "selneTixActivity");
        if (!mediaQueueItem.isPlaying()) {
            // This line has no null check on the client. checkItemAndStartMediaPlayActivity checks
            // the client before calling this method, but that check is skipped if the client
            // changes during the deferred payment callback.
            this.mMediaClient.playFromMediaId(mediaQueueItem.getItemId(), mediaQueueItem.getExtras());
        }
        ComponentUtils.startActivitySafely(topActivity.get(), intent);
    }

    /**
     * The style-specific layout runs first because it sizes the play button layout and the
     * animation view that the play button and the indicator sit in. The button is then sized,
     * tagged and given this adapter as its click listener, and refreshPlayState sets its icon
     * last.
     */
    public final void bindPlayButton(int position, MediaQueueItem mediaQueueItem, MediaAlbumViewHolder mediaAlbumViewHolder) {
        if (this.mPatternStyle == 2) {
            layoutCircleViews(mediaQueueItem, mediaAlbumViewHolder);
        } else {
            layoutSquareViews(mediaQueueItem, mediaAlbumViewHolder);
        }
        ViewGroup.LayoutParams layoutParams = mediaAlbumViewHolder.playButton.getLayoutParams();
        layoutParams.width = ScreenConfig.getInstance().getDisplayConfig().getPlayButtonSize();
        layoutParams.height = ScreenConfig.getInstance().getDisplayConfig().getPlayButtonSize();
        mediaAlbumViewHolder.playButton.setLayoutParams(layoutParams);
        mediaAlbumViewHolder.playButton.setTag(mediaQueueItem);
        mediaAlbumViewHolder.playButton.setOnClickListener(this);
        // The blurred backdrop is shown only when blur is enabled, with a separate blur grade for
        // dark mode. When blur is off, the backdrop is left as the layout or a recycled bind set
        // it.
        if (BlurSupport.isBlurEnabled(this.mContext)) {
            mediaAlbumViewHolder.playButtonBackground.setVisibility(View.VISIBLE);
            mediaAlbumViewHolder.playButtonBackground.setViewBlurEnable(true);
            mediaAlbumViewHolder.playButtonBackground.setBlurGrade(ThemeConfigManager.getInstance().isDarkMode() ? 107 : 103);
        }
        refreshPlayState(mediaQueueItem, mediaAlbumViewHolder);
    }

    /**
     * The circle layout places these views in a RelativeLayout, so each step runs only for
     * RelativeLayout params. If the params are of another type, the play layout also gets no tag
     * and no click listener, and only the inner play button reacts to clicks.
     */
    public final void layoutCircleViews(MediaQueueItem mediaQueueItem, MediaAlbumViewHolder mediaAlbumViewHolder) {
        if (mediaAlbumViewHolder.playButtonLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediaAlbumViewHolder.playButtonLayout.getLayoutParams();
            layoutParams.width = ScreenConfig.getInstance().getDisplayConfig().getPlayLayoutSize();
            layoutParams.height = ScreenConfig.getInstance().getDisplayConfig().getPlayLayoutSize();
            mediaAlbumViewHolder.playButtonLayout.setLayoutParams(layoutParams);
            ViewUtil.clipViewRadius(mediaAlbumViewHolder.playButtonLayout, ScreenConfig.getInstance().getDisplayConfig().getPlayLayoutSize() / 2);
            mediaAlbumViewHolder.playButtonLayout.setTag(mediaQueueItem);
            mediaAlbumViewHolder.playButtonLayout.setOnClickListener(this);
        }
        if (mediaAlbumViewHolder.microAnimation.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams animationParams = (RelativeLayout.LayoutParams) mediaAlbumViewHolder.microAnimation.getLayoutParams();
            animationParams.width = ScreenConfig.getInstance().getDisplayConfig().getMicroAnimSize();
            animationParams.height = ScreenConfig.getInstance().getDisplayConfig().getMicroAnimSize();
            // The circle indicator gets equal top and bottom margins, while the square variant
            // uses end and bottom margins to pin it to a corner.
            animationParams.setMargins(0, ScreenConfig.getInstance().getDisplayConfig().getMicroMargin(), 0, ScreenConfig.getInstance().getDisplayConfig().getMicroMargin());
            mediaAlbumViewHolder.microAnimation.setLayoutParams(animationParams);
        }
    }

    /**
     * Fills the small count text under the cover. Its width is MATCH_PARENT for circle tiles and
     * WRAP_CONTENT otherwise, and the end and bottom margins are set only for pattern style 1, so
     * other square styles keep the layout's margins.
     */
    public final void bindItemTitle(MediaQueueItem mediaQueueItem, MediaAlbumViewHolder mediaAlbumViewHolder) {
        if (mediaAlbumViewHolder.playLikeNumText.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mediaAlbumViewHolder.playLikeNumText.getLayoutParams();
            layoutParams.width = this.mPatternStyle == 2 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (this.mPatternStyle == 1) {
                layoutParams.setMargins(0, 0, ScreenConfig.getInstance().getDisplayConfig().getMicroMargin(), ScreenConfig.getInstance().getDisplayConfig().getMicroMargin());
            }
            mediaAlbumViewHolder.playLikeNumText.setLayoutParams(layoutParams);
        }
        mediaAlbumViewHolder.playLikeNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenConfig.getInstance().getDisplayConfig().getTextSize());
        mediaAlbumViewHolder.playLikeNumText.setMaxEms(7);
        // When the favorite count text is empty or null the subtitle is shown instead, and it may
        // also be empty.
        String playCountText = mediaQueueItem.getFavoriteNumber(this.mContext);
        String subtitle = mediaQueueItem.getSubTitle();
        TextView textView = mediaAlbumViewHolder.playLikeNumText;
        if (TextUtils.isEmpty(playCountText)) {
            playCountText = subtitle;
        }
        textView.setText(playCountText);
    }

    /**
     * Decides between the animated indicator and the count text. The indicator runs only when the
     * client's state is neither paused nor stopped and the item is marked playing. For example, an
     * item marked playing while the client reports STATE_PAUSED shows the text, not the animation.
     */
    public final void updatePlayAnimation(MediaQueueItem mediaQueueItem, MediaAlbumViewHolder mediaAlbumViewHolder) {
        // A fresh drawable is loaded from resources on every call, so each tile animates its own
        // drawable and not one shared with another view.
        mediaAlbumViewHolder.microAnimation.setImageDrawable(ResourcesCompat.getDrawable(this.mContext.getResources(), R.drawable.media_play_animation, null));
        int playState = this.mMediaClient.getPlayStateData().getState();
        if (playState != PlaybackState.STATE_PAUSED && playState != PlaybackState.STATE_STOPPED && mediaQueueItem.isPlaying()) {
            // Falls back to the text when the loaded drawable is not an AnimatedVectorDrawable.
            // The repeated playing check cannot fail here, since the outer condition already
            // required it.
            if (!(mediaAlbumViewHolder.microAnimation.getDrawable() instanceof AnimatedVectorDrawable) || !mediaQueueItem.isPlaying()) {
                mediaAlbumViewHolder.playLikeNumText.setVisibility(View.VISIBLE);
                mediaAlbumViewHolder.microAnimation.setVisibility(View.GONE);
                return;
            }
            mediaAlbumViewHolder.microAnimation.setVisibility(View.VISIBLE);
            // mCurrentAnimation is shared by the adapter, so any animation still running for a
            // previous tile is stopped before this tile's drawable takes its place.
            AnimatedVectorDrawable animatedVectorDrawable = this.mCurrentAnimation;
            if (animatedVectorDrawable != null && animatedVectorDrawable.isRunning()) {
                this.mCurrentAnimation.stop();
            }
            this.mCurrentAnimation = (AnimatedVectorDrawable) mediaAlbumViewHolder.microAnimation.getDrawable();
            // Tints the indicator with the highlight color from the client's UI data; SRC_IN keeps
            // the drawable's shape and replaces its color.
            this.mCurrentAnimation.setColorFilter(new PorterDuffColorFilter(this.mMediaClient.getSelneTixUiData().getHighLightColor(), PorterDuff.Mode.SRC_IN));
            this.mCurrentAnimation.registerAnimationCallback(new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    // The callback loops the animation by restarting it on each end. It stops, and
                    // unregisters itself, once the item is no longer playing or once another
                    // tile's drawable has become the current one.
                    if (mediaQueueItem.isPlaying() && drawable == SelneTixGridAlbumAdapter.this.mCurrentAnimation) {
                        ((AnimatedVectorDrawable) drawable).start();
                    } else if (drawable instanceof AnimatedVectorDrawable) {
                        ((AnimatedVectorDrawable) drawable).unregisterAnimationCallback(this);
                    }
                }
            });
            // Skips start when the drawable is already running, so a repeated refresh does not
            // restart it.
            if (!this.mCurrentAnimation.isRunning()) {
                this.mCurrentAnimation.start();
            }
            mediaAlbumViewHolder.playLikeNumText.setVisibility(View.GONE);
            return;
        }
        mediaAlbumViewHolder.microAnimation.setVisibility(View.GONE);
        mediaAlbumViewHolder.playLikeNumText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the pause icon as the button's foreground when the item is playing and the play icon
     * otherwise, then updates the indicator. A holder without a play button still gets the
     * indicator update.
     */
    public final void refreshPlayState(MediaQueueItem mediaQueueItem, MediaAlbumViewHolder mediaAlbumViewHolder) {
        View view = mediaAlbumViewHolder.playButton;
        if (view != null) {
            view.setForeground(mediaQueueItem.isPlaying() ? ResourcesCompat.getDrawable(this.mContext.getResources(), R.drawable.media_pause_button, null) : ResourcesCompat.getDrawable(this.mContext.getResources(), R.drawable.media_play_button, null));
        }
        updatePlayAnimation(mediaQueueItem, mediaAlbumViewHolder);
    }

    /**
     * Partial bind. With no payloads it falls back to the full bind. Otherwise only the first
     * payload is read, and only "updatePlayState" is acted on, and not for the one package name
     * excluded here. Any other payload leaves the tile unchanged.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseMediaViewHolder baseMediaViewHolder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(baseMediaViewHolder, position, payloads);
        if (getItemViewType(position) == TYPE_FOOTER) {
            LogUtil.i("MediaAdapter_GridAlbum: ", "onBindViewHolder, the footer view");
        } else if (position < 0 || position > this.mAlbumInfoList.size() - 1) {
            LogUtil.w("MediaAdapter_GridAlbum: ", "index out of bounds app info size:" + this.mAlbumInfoList.size() + " index:" + position);
        } else if (!(baseMediaViewHolder instanceof MediaAlbumViewHolder)) {
            LogUtil.w("MediaAdapter_GridAlbum: ", "onBindViewHolder, wrong viewHolder: " + baseMediaViewHolder);
        } else {
            MediaAlbumViewHolder mediaAlbumViewHolder = (MediaAlbumViewHolder) baseMediaViewHolder;
            if (CommonUtils.isListEmpty(payloads)) {
                onBindViewHolder(mediaAlbumViewHolder, position);
                return;
            }
            MediaQueueItem mediaQueueItem = this.mAlbumInfoList.get(position);
            Object payload = payloads.get(0);
            if ((payload instanceof String) && TextUtils.equals((String) payload, "updatePlayState") && !TextUtils.equals(this.mPackageName, "com.tencent.qqmusic")) {
                refreshPlayState(mediaQueueItem, mediaAlbumViewHolder);
            }
        }
    }

    /**
     * The square layout places these views in a FrameLayout, so each step runs only for
     * FrameLayout params. The play layout is pinned to the start and bottom by the same margin,
     * and the indicator to the end and bottom by the micro margin.
     */
    public final void layoutSquareViews(MediaQueueItem mediaQueueItem, MediaAlbumViewHolder mediaAlbumViewHolder) {
        if (mediaAlbumViewHolder.playButtonLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mediaAlbumViewHolder.playButtonLayout.getLayoutParams();
            layoutParams.width = ScreenConfig.getInstance().getDisplayConfig().getPlayLayoutSize();
            layoutParams.height = ScreenConfig.getInstance().getDisplayConfig().getPlayLayoutSize();
            layoutParams.setMargins(ScreenConfig.getInstance().getDisplayConfig().getPlayLayoutMarginStart(), 0, 0, ScreenConfig.getInstance().getDisplayConfig().getPlayLayoutMarginStart());
            mediaAlbumViewHolder.playButtonLayout.setLayoutParams(layoutParams);
            // Half the layout size as radius makes the play layout round, e.g. a play layout size
            // of 64 px gives a radius of 32 px.
            ViewUtil.clipViewRadius(mediaAlbumViewHolder.playButtonLayout, ScreenConfig.getInstance().getDisplayConfig().getPlayLayoutSize() / 2);
            mediaAlbumViewHolder.playButtonLayout.setTag(mediaQueueItem);
            mediaAlbumViewHolder.playButtonLayout.setOnClickListener(this);
        }
        if (mediaAlbumViewHolder.microAnimation.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams animationParams = (FrameLayout.LayoutParams) mediaAlbumViewHolder.microAnimation.getLayoutParams();
            animationParams.width = ScreenConfig.getInstance().getDisplayConfig().getMicroAnimSize();
            animationParams.height = ScreenConfig.getInstance().getDisplayConfig().getMicroAnimSize();
            animationParams.setMargins(0, 0, ScreenConfig.getInstance().getDisplayConfig().getMicroMargin(), ScreenConfig.getInstance().getDisplayConfig().getMicroMargin());
            mediaAlbumViewHolder.microAnimation.setLayoutParams(animationParams);
        }
    }

    /**
     * Sizes and styles the title under the cover and tags it, so a tap on the text also reaches
     * the open-item branch of onClick. QqAlbumQueueItem tiles show their main title instead of the
     * generic title.
     */
    public final void bindAlbumText(MediaQueueItem mediaQueueItem, MediaAlbumViewHolder mediaAlbumViewHolder) {
        if (mediaAlbumViewHolder.itemText.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mediaAlbumViewHolder.itemText.getLayoutParams();
            layoutParams.width = ScreenConfig.getInstance().getDisplayConfig().getItemWidth();
            layoutParams.height = ScreenConfig.getInstance().getDisplayConfig().getTextHeight();
            layoutParams.setMargins(0, ScreenConfig.getInstance().getDisplayConfig().getTextMarginTop(), 0, 0);
            mediaAlbumViewHolder.itemText.setLayoutParams(layoutParams);
        }
        // The color is resolved from the auto display context when present, matching how the
        // background drawable is resolved in onBindViewHolder.
        mediaAlbumViewHolder.itemText.setTextColor(AutoDisplayUtils.getAutoDisplayContext().orElse(this.mContext).getColor(R.color.magic_color_text_secondary));
        mediaAlbumViewHolder.itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenConfig.getInstance().getDisplayConfig().getTextSize());
        if (mediaQueueItem instanceof QqAlbumQueueItem) {
            mediaAlbumViewHolder.itemText.setText(((QqAlbumQueueItem) mediaQueueItem).getMainTitle());
        } else {
            mediaAlbumViewHolder.itemText.setText(mediaQueueItem.getTitle());
        }
        // Long titles wrap to at most two lines and end with an ellipsis.
        mediaAlbumViewHolder.itemText.setMaxLines(2);
        mediaAlbumViewHolder.itemText.setEllipsize(TextUtils.TruncateAt.END);
        // Only circle tiles center the title. Square tiles do not reset the gravity here, so a
        // recycled view keeps the gravity it already had, which for square tiles is the inflated
        // layout's own.
        if (this.mPatternStyle == 2) {
            mediaAlbumViewHolder.itemText.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        mediaAlbumViewHolder.itemText.setTag(mediaQueueItem);
        mediaAlbumViewHolder.itemText.setOnClickListener(this);
    }
}
