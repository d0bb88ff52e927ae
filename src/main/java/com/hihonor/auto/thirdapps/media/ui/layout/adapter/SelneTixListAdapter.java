/*
 * Fills a RecyclerView with media queue items and turns taps on its rows into playback, payment
 * checks or sub-list navigation. Each row is shown as a MediaListViewHolder built from an icon or
 * number layout, and the list can have a header at view type 0 and a footer at view type 2. A tap
 * goes from onClick to handleItemClick and then to startPlayActivity, which asks the media client
 * to play and opens MediaPlayActivity on the top activity. The row list mAlbumInfoList, the
 * client, the package name and the single running animation are fields shared by all rows.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaActivityUtils;

import com.bumptech.glide.Glide;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClient;
import com.hihonor.auto.thirdapps.media.ui.MediaListActivity;
import com.hihonor.auto.thirdapps.media.ui.MediaPlayActivity;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable;
import com.velvidex.bean.QqSongQueueItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.media.MediaActivityManager;

import app.mediaplay.ScreenConfig;

import app.theme.ThemeConfigManager;

/**
 * recyclerView适配器
 *
 */
public class SelneTixListAdapter extends AbstractSelneTixAdapter implements View.OnClickListener {

    private static final String TAG = "MediaAdapter_List: ";

    /**
     * Compared with fixed activity names to choose the startFromWhere extra, to mark playback as
     * coming from a playlist, and to set finishAfterPlay.
     */
    public String sourceActivity;

    /**
     * When true, the top activity is finished right after the play screen is started, so going
     * back skips the list.
     */
    public boolean finishAfterPlay;

    /**
     * 构造函数
     *
     * @param mContext       mContext
     * @param packageName    packageName
     * @param mediaClient    mediaClient
     * @param patternStyle   patternStyle, 0 为图文列表样式, 其他为数字列表样式
     * @param sourceActivity sourceActivity
     */
    public SelneTixListAdapter(Context mContext, String packageName, IMediaClient mediaClient, int patternStyle,
                                String sourceActivity) {
        LogUtil.logInfo(TAG, "create SelneTixListAdapter");
        // The pattern style picks both the row layout inflated here and which views
        // MediaListViewHolder looks up, so the two must agree: 0 means the icon layout, any other
        // value the number layout.
        this.mPatternStyle = patternStyle;
        if (this.mPatternStyle == 0) {
            this.mLayoutResourceId = R.layout.media_list_recycler_view_list_item_with_icon;
        } else {
            this.mLayoutResourceId = R.layout.media_list_recycler_view_list_item_with_number;
        }
        this.mContext = mContext;
        this.mPackageName = packageName;
        this.sourceActivity = sourceActivity;
        // Set only when the caller names the playlist activity; every other source leaves the list
        // open after playback starts.
        this.finishAfterPlay = "mediaListPLayListActivity".equals(sourceActivity);
        // Rows are filled later through mAlbumInfoList, so a new adapter starts with an empty list
        // and draws only its header and footer.
        mAlbumInfoList.clear();
        this.mMediaClient = mediaClient;
    }

    /**
     * Passed as the callback to the payment check, so a paid item that passes the check reaches
     * the same play path as a free one.
     */
    private void playAfterPayment(MediaQueueItem mediaQueueItem) {
        startPlayActivity(mediaQueueItem);
    }

    /**
     * Only QqSongQueueItem entries have a song id, so any other item is skipped and the list may
     * end up shorter than the adapter's list.
     */
    public static void addSongId(ArrayList<String> songIdList, MediaQueueItem curItem) {
        if (curItem instanceof QqSongQueueItem) {
            songIdList.add(((QqSongQueueItem) curItem).getSongId());
        }
    }

    /**
     * Loads the cover into the row icon with Glide and keeps the memory cache on. The theme's
     * default media icon is shown while the image loads and stays if loading fails.
     */
    private void loadCover(boolean isDarkMode, MediaListViewHolder holder, Uri uri) {
        Glide.with(mContext).load(uri).skipMemoryCache(false)
            .placeholder(MediaCommonUtil.getDefaultMediaIcon(isDarkMode))
            .error(MediaCommonUtil.getDefaultMediaIcon(isDarkMode)).into(holder.icon);
    }

    /**
     * Called only after the caller has confirmed that thisActivity holds an activity, so get()
     * does not throw here. A tap on an item that is already playing opens the play screen; any
     * other tap only starts playback and leaves the user on the list.
     */
    public final void openOrPlay(MediaQueueItem mediaQueueItem, Optional<Activity> thisActivity, Intent playIntent) {
        if (mediaQueueItem.isPlaying()) {
            ComponentUtils.startActivitySafely(thisActivity.get(), playIntent);
            if (finishAfterPlay) {
                thisActivity.get().finish();
            }
        } else {
            LogUtil.logInfo(TAG, "doPlay, play from mediaId: " + mediaQueueItem.getItemId());
            Bundle iconExtras = mediaQueueItem.getExtras();
            // Items opened from the playlist activity get an extra flag added to their own extras
            // bundle before it is passed to the client. Items without extras are played with a
            // null bundle.
            if (iconExtras != null
                && TextUtils.equals("mediaListPLayListActivity", sourceActivity)) {
                iconExtras.putBoolean("isMediaPlayFromPlaylist", true);
            }
            mMediaClient.playFromMediaId(mediaQueueItem.getItemId(), iconExtras);
        }
    }

    /**
     * Only a tap whose view id is the row root layout does anything. Browsable items of the
     * netdisk package open a sub-list; every other item is played, and paid items that are not
     * already playing go through a payment check first.
     */
    public final void handleItemClick(View view, MediaListViewHolder holder) {
        int resourceId = view.getId();
        LogUtil.logInfo(TAG, "doHandleClick, view: " + view);
        if (resourceId == R.id.media_list_recycler_view_item_view_layout) {
            final MediaQueueItem mediaQueueItem = holder.mediaQueueItem;
            if (mediaQueueItem == null) {
                LogUtil.logWarn(TAG, "doHandleClick, mediaQueueItem is null");
                return;
            }
            // Browsable entries of this package are folders, so they open another
            // MediaListActivity instead of playing.
            if (TextUtils.equals(mPackageName, "com.baidu.netdisk")
                && mediaQueueItem.isBrowsable()) {
                startMediaListActivity(mediaQueueItem);
            } else {
                // Under the QQ_MUSIC protocol the payment check is skipped and playback starts at
                // once.
                if (mMediaClient != null
                    && mMediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
                    LogUtil.logInfo(TAG, "start to play: " + mediaQueueItem);
                    startPlayActivity(mediaQueueItem);
                } else {
                    LogUtil.logInfo(TAG, "isNeedPayment: " + mediaQueueItem.isNeedPayment() + " isPlaying: " +
                        mediaQueueItem
                            .isPlaying() + " item: " + mediaQueueItem);
                    // An item that is already playing skips the check even if it needs payment, so
                    // tapping it only reopens the play screen.
                    if (mediaQueueItem.isNeedPayment() && !mediaQueueItem.isPlaying()) {
                        MediaActivityUtils
                            .doCheckPayment(mPackageName, mediaQueueItem.getItemId(), mediaQueueItem.getExtras(),
                                mMediaClient, () -> playAfterPayment(mediaQueueItem));
                    } else {
                        startPlayActivity(mediaQueueItem);
                    }
                }
            }
        }
    }

    /**
     * Needs a top activity from MediaActivityManager to build the intent from and to launch it;
     * without one it logs and does nothing. Playback is requested in three ways: through
     * openOrPlay for the netdisk package, by song id plus the whole song list for the QQ music
     * package, or by item id for all other packages.
     */
    public final void startPlayActivity(MediaQueueItem mediaQueueItem) {
        LogUtil.logInfo(TAG, "doPlay, start mediaPlayActivity");
        Optional<Activity> thisActivity = MediaActivityManager.getInstance().getTopActivity();
        if (!thisActivity.isPresent()) {
            LogUtil.logWarn(TAG, "top activity is null");
            return;
        }
        Intent playIntent = new Intent(thisActivity.get(), MediaPlayActivity.class);
        // REORDER_TO_FRONT brings an existing MediaPlayActivity to the front, so repeated taps do
        // not stack new copies.
        playIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        playIntent.putExtra("packageName", mPackageName);
        // The play screen is told whether it was opened from the album list or from any other
        // list.
        if (TextUtils.equals(sourceActivity, "mediaListAlbumActivity")) {
            playIntent.putExtra("startFromWhere", "selneTixActivity");
        } else {
            playIntent.putExtra("startFromWhere", "mediaListActivity");
        }
        if (TextUtils.equals(mPackageName, "com.baidu.netdisk")) {
            openOrPlay(mediaQueueItem, thisActivity, playIntent);
        } else {
            // For this package the item is cast to QqSongQueueItem without a type check, so a row
            // of any other type throws ClassCastException here.
            if (TextUtils.equals(mPackageName, "com.tencent.qqmusic")) {
                QqSongQueueItem qqSongQueueItem = (QqSongQueueItem) mediaQueueItem;
                if (!qqSongQueueItem.isPlaying()) {
                    // pos stays -1 when the item is not in the adapter's list, and that -1 is sent
                    // as the play index.
                    int pos = -1;
                    if (mAlbumInfoList.contains(qqSongQueueItem)) {
                        pos = mAlbumInfoList.indexOf(qqSongQueueItem);
                    }
                    // The media id joins the song id and title with an underscore; for example id
                    // "123" and title "Intro" give "123_Intro".
                    String songId = qqSongQueueItem.getSongId() + "_" + qqSongQueueItem
                        .getSongTitle();
                    LogUtil.logInfo(TAG, "doPlay, play from mediaId: " + songId + " index: " + pos);
                    mMediaClient.playFromMediaId(songId, buildPlayExtras(pos));
                }
            } else if (!mediaQueueItem.isPlaying()) {
                LogUtil.logInfo(TAG, "doPlay, play from mediaId: " + mediaQueueItem.getItemId());
                Bundle iconExtras = mediaQueueItem.getExtras();
                if (iconExtras != null
                    && TextUtils.equals("mediaListPLayListActivity", sourceActivity)) {
                    iconExtras.putBoolean("isMediaPlayFromPlaylist", true);
                }
                mMediaClient.playFromMediaId(mediaQueueItem.getItemId(), iconExtras);
            }
            // Unlike openOrPlay, these two packages always open the play screen, whether or not
            // the item was already playing.
            ComponentUtils.startActivitySafely(thisActivity.get(), playIntent);
            if (finishAfterPlay) {
                thisActivity.get().finish();
            }
        }
    }

    /**
     * Packs the tapped index and the song ids of the whole list into one bundle, so the client can
     * queue the album and start at that song. For example, pos 2 over three song rows gives index
     * 2 and three ids in list order.
     */
    @NonNull
    public final Bundle buildPlayExtras(int pos) {
        ArrayList<String> songIdList = new ArrayList<>();
        Bundle songIdExtra = new Bundle();
        songIdExtra.putInt("index", pos);
        mAlbumInfoList.forEach(curItem -> addSongId(songIdList, curItem));
        songIdExtra.putStringArrayList("songIdList", songIdList);
        return songIdExtra;
    }

    /**
     * Turns a layout position into an index in mAlbumInfoList. With a header, layout position 1
     * maps to index 0; with no header the two are the same.
     */
    public final int getRealPosition(BaseMediaViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView != null ? position - 1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseMediaViewHolder holder, int position) {
        // Rows are styled with resources from the car display context; if that context is missing,
        // nothing is bound and the row keeps whatever it showed before.
        Optional<Context> optContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optContext.isPresent()) {
            LogUtil.logWarn(TAG, "onBindViewHolder, car context is null");
            return;
        }
        // Show custom header view.
        if (getItemViewType(position) == 0) {
            LogUtil.logInfo(TAG, "the header view");
            holder.itemView.setBackground(ResourcesCompat
                .getDrawable(optContext.get().getResources(), R.drawable.media_list_header_view_bg, null));
            return;
        }
        // Show custom footer view.
        if (getItemViewType(position) == 2) {
            LogUtil.logInfo(TAG, "the footer view");
            return;
        }
        // Show custom normal view.
        if (!(holder instanceof MediaListViewHolder)) {
            LogUtil.logInfo(TAG, "wrong view holder: " + holder);
            return;
        }
        MediaListViewHolder cardViewHolder = (MediaListViewHolder) holder;
        int realPosition = getRealPosition(cardViewHolder);
        // Guards against positions that do not match the list, such as the footer slot or a stale
        // position. For example, with a header and 5 items, layout position 6 gives 5, which is
        // past the last index 4, so it is logged and skipped.
        if (realPosition < 0 || realPosition > mAlbumInfoList.size() - 1) {
            LogUtil.logWarn(TAG, "index out of bounds app info size:" + mAlbumInfoList.size() + " index:"
                + realPosition);
            return;
        }
        final MediaQueueItem mediaQueueItem = mAlbumInfoList.get(realPosition);
        // The item is stored in the holder so a later tap can read it back through the view tag.
        cardViewHolder.setMediaQueueItem(mediaQueueItem);
        cardViewHolder.itemView.setBackground(ResourcesCompat
            .getDrawable(optContext.get().getResources(), R.drawable.magic_car_card_effect_background, null));
        // Title, tags, play animation and cover or number are set again on each bind, because
        // recycled holders still show the previous row's values.
        updateTitle(mediaQueueItem, cardViewHolder);
        updateTags(mediaQueueItem, cardViewHolder);
        updateRightAnimation(mediaQueueItem, cardViewHolder);
        bindCoverAndNumber(mediaQueueItem, cardViewHolder, realPosition);
    }

    /**
     * Repeats the context, view type and range checks of the full bind. An empty payload list
     * falls through to a full bind, while an "updatePlayState" payload redraws only the play
     * animation, so the cover is not reloaded.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseMediaViewHolder holder, int position,
                                 @NonNull final List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        Optional<Context> optContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optContext.isPresent()) {
            LogUtil.logWarn(TAG, "onBindViewHolder, car context is null");
            return;
        }
        // Show custom header view.
        if (getItemViewType(position) == 0) {
            LogUtil.logInfo(TAG, "the header view");
            holder.itemView.setBackground(ResourcesCompat
                .getDrawable(optContext.get().getResources(), R.drawable.media_list_header_view_bg, null));
            return;
        }
        // Show custom footer view.
        if (getItemViewType(position) == 2) {
            LogUtil.logInfo(TAG, "the footer view");
            return;
        }
        // Show custom normal view.
        if (!(holder instanceof MediaListViewHolder)) {
            LogUtil.logInfo(TAG, "wrong view holder: " + holder);
            return;
        }
        MediaListViewHolder cardViewHolder = (MediaListViewHolder) holder;
        int realPosition = getRealPosition(cardViewHolder);
        if (realPosition < 0 || realPosition > mAlbumInfoList.size() - 1) {
            LogUtil.logWarn(TAG, "index out of bounds app info size:" + mAlbumInfoList.size() + " index:"
                + realPosition);
            return;
        }
        if (payloads.isEmpty()) {
            this.onBindViewHolder(cardViewHolder, position);
        } else {
            LogUtil.logInfo(TAG, "onBindViewHolder, realPosition: " + realPosition + " payloads: " + payloads);
            final MediaQueueItem mediaQueueItem = mAlbumInfoList.get(realPosition);
            cardViewHolder.itemView.setBackground(ResourcesCompat
                .getDrawable(optContext.get().getResources(), R.drawable.magic_car_card_effect_background, null));
            // Only the first payload is read, and only this one string is acted on; any other
            // payload just resets the background.
            if (payloads.get(0) instanceof String && TextUtils.equals((String) payloads.get(0), "updatePlayState")) {
                LogUtil.logInfo(TAG, "onBindViewHolder, updatePlaybackState");
                updateRightAnimation(mediaQueueItem, cardViewHolder);
            }
        }
    }

    @NonNull
    @Override
    public BaseMediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header and footer holders wrap views the adapter already owns instead of inflating a
        // layout, and they are only used when those views have been set.
        if (mHeaderView != null && viewType == 0) {
            return new BaseMediaViewHolder(mHeaderView, mPatternStyle);
        }
        if (mFooterView != null && viewType == 2) {
            return new BaseMediaViewHolder(mFooterView, mPatternStyle);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResourceId, parent, false);
        if (view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Rows always fill the width, and their height comes from ScreenConfig, so all rows
            // share the configured item height whatever the layout file says.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenConfig.getInstance().getItemConfig().getHeight();
            view.setLayoutParams(layoutParams);
        }
        MediaListViewHolder rowHolder = new MediaListViewHolder(view, mPatternStyle);
        // The holder is stored as the view tag so onClick can get back the holder and its current
        // item from the tapped view alone.
        view.setTag(rowHolder);
        view.setOnClickListener(this);
        return rowHolder;
    }

    /**
     * Every row shares this one listener. A null client, a null view or a tag that is not a
     * MediaListViewHolder ends the tap with a log entry.
     */
    @Override
    public void onClick(View view) {
        if (mMediaClient == null) {
            LogUtil.logInfo(TAG, "onClick, mediaClient is null");
            return;
        }
        if (view == null) {
            LogUtil.logWarn(TAG, "view is null");
            return;
        }
        Object tag = view.getTag();
        if (!(tag instanceof MediaListViewHolder)) {
            LogUtil.logWarn(TAG, "wrong tag type");
            return;
        }
        final MediaListViewHolder holder = (MediaListViewHolder) tag;
        handleItemClick(view, holder);
    }

    @Override
    public void onViewRecycled(@NonNull BaseMediaViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Opens a new MediaListActivity for a browsable item and passes the item itself, so the next
     * screen can list its children.
     */
    public final void startMediaListActivity(MediaQueueItem mediaQueueItem) {
        if (mMediaClient == null) {
            LogUtil.logWarn(TAG, "startMediaListActivity, media client is null");
            return;
        }
        LogUtil.logInfo(TAG, "startMediaListActivity, mediaQueueItem： " + mediaQueueItem);
        Optional<Activity> thisActivity = MediaActivityManager.getInstance().getTopActivity();
        if (!thisActivity.isPresent()) {
            LogUtil.logWarn(TAG, "top activity is null");
            return;
        }
        Intent playIntent = new Intent(thisActivity.get(), MediaListActivity.class);
        playIntent.putExtra("packageName", mPackageName);
        playIntent.putExtra("mediaQueueItem", mediaQueueItem);
        playIntent.putExtra("startFromWhere", "mediaListActivity");
        ComponentUtils.startActivitySafely(thisActivity.get(), playIntent);
    }

    /**
     * Fills whichever style-specific view the holder has: the cover for icon rows, or the round
     * number badge for number rows.
     */
    public final void bindCoverAndNumber(MediaQueueItem mediaQueueItem, MediaListViewHolder holder,
                                         int realPosition) {
        if (holder.icon != null) {
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            boolean isDarkMode = ThemeConfigManager.getInstance().isDarkMode();
            // QqSongQueueItem rows load their album URI; other items load their icon URI only when
            // one is present, so an item with no URI keeps whatever image the recycled view last
            // showed.
            if (mediaQueueItem instanceof QqSongQueueItem) {
                Glide.with(mContext).load(Uri.parse(((QqSongQueueItem) mediaQueueItem).getAlbumUri()))
                    .skipMemoryCache(false)
                    .placeholder(MediaCommonUtil.getDefaultMediaIcon(isDarkMode))
                    .error(MediaCommonUtil.getDefaultMediaIcon(isDarkMode)).into(holder.icon);
            } else {
                mediaQueueItem
                    .getIconUri()
                    .ifPresent(
                        uri -> loadCover(isDarkMode, holder, uri));
            }
        }
        // The badge is made square at the configured item width and clipped with half that width
        // as radius, so it is drawn as a circle.
        if (holder.numberLayout != null) {
            if (holder.numberLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.numberLayout
                    .getLayoutParams();
                layoutParams.width = ScreenConfig.getInstance().getItemConfig().getWidth();
                layoutParams.height = ScreenConfig.getInstance().getItemConfig().getWidth();
                holder.numberLayout.setLayoutParams(layoutParams);
            }
            ViewUtil.clipViewRadius(holder.numberLayout, ScreenConfig.getInstance().getItemConfig().getWidth() / 2);
            // The badge shows the list index as it is; for example, the first item shows "0".
            holder.number.setText(String.valueOf(realPosition));
        }
    }

    /**
     * Sets the right-hand indicator of a row: a tinted arrow for browsable netdisk folders,
     * otherwise a play animation shown only for the playing item. mCurrentAnimation is shared by
     * all rows, so starting it on one row first stops the animation on the row that had it.
     */
    public final void updateRightAnimation(final MediaQueueItem mediaQueueItem, MediaListViewHolder holder) {
        if (TextUtils.equals(mPackageName, "com.baidu.netdisk")
            && mediaQueueItem.isBrowsable()) {
            HnIconVectorDrawable arrowRight = (HnIconVectorDrawable) ResourcesCompat
                .getDrawable(mContext.getResources(), R.drawable.ic_svg_arrow_right, null);
            if (arrowRight != null) {
                arrowRight
                    .setLayerColor(AutoDisplayUtils.getAutoDisplayContext().orElse(mContext).getColor(
                        R.color.magic_color_primary), 1);
                holder.microAnimation.setImageDrawable(arrowRight);
                holder.microAnimation.setVisibility(View.VISIBLE);
            }
            return;
        }
        // A fresh play drawable is set before the state checks, so a recycled row never keeps an
        // arrow or another row's animation.
        holder.microAnimation.setImageDrawable(ResourcesCompat
            .getDrawable(mContext.getResources(), R.drawable.media_play_animation, null));
        // The player state is read from the client on each call, so this needs a non-null
        // mMediaClient.
        int state = mMediaClient.getPlayStateData().getState();
        LogUtil.logInfo(TAG, "updateRightAnimation, mediaQueueItem: " + mediaQueueItem + " playState: "
            + state);
        // A paused or stopped player hides the animation even on the item marked as playing, and
        // it also clears that item's playing flag.
        if (state == PlaybackState.STATE_PAUSED || state == PlaybackState.STATE_STOPPED
            || !mediaQueueItem.isPlaying()) {
            holder.microAnimation.setVisibility(View.GONE);
            holder.mediaQueueItem.setPlaying(false);
            return;
        }
        // Hides the animation when the drawable is not an AnimatedVectorDrawable, since only that
        // type can be started and tinted below.
        if (!(holder.microAnimation.getDrawable() instanceof AnimatedVectorDrawable) || !mediaQueueItem
            .isPlaying()) {
            holder.microAnimation.setVisibility(View.GONE);
            return;
        }
        holder.microAnimation.setVisibility(View.VISIBLE);
        if (this.mCurrentAnimation != null && this.mCurrentAnimation.isRunning()) {
            LogUtil.logInfo(TAG, "stop play animation");
            this.mCurrentAnimation.stop();
        }
        this.mCurrentAnimation = (AnimatedVectorDrawable) holder.microAnimation.getDrawable();
        // The tint is the client's highlight color from its UI data, except under the QQ_MUSIC
        // protocol, which uses a fixed color resource.
        this.mCurrentAnimation.setColorFilter(
            new PorterDuffColorFilter(
                mMediaClient.getMediaProtocol() != CommonMediaConstants.MediaProtocol.QQ_MUSIC
                    ? mMediaClient.getSelneTixUiData().getHighLightColor()
                    : mContext.getColor(R.color.magic_color_4_700_dark), PorterDuff.Mode.SRC_IN));
        // Starting again at each end makes the animation loop while the item plays; once the item
        // stops, the callback unregisters itself and the loop ends.
        this.mCurrentAnimation.registerAnimationCallback(new Animatable2.AnimationCallback() {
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
        // Start is skipped if the animation is already running, so binding the same row twice does
        // not restart it.
        if (!this.mCurrentAnimation.isRunning()) {
            LogUtil.logInfo(TAG, "start play animation");
            this.mCurrentAnimation.start();
        }
    }

    /**
     * Collects up to three tags and sets the summary text, then shows the tags from right to left.
     * One tag goes to summaryTag2; two go to summaryTag1 and summaryTag2; three or more fill all
     * three views, and tags after the third are dropped.
     */
    public final void updateTags(final MediaQueueItem mediaQueueItem, MediaListViewHolder holder) {
        ArrayList<String> tags = new ArrayList<>(3);
        // QqSongQueueItem rows get tags from their VIP state and audition flag and use the singer
        // as summary; other items use isVip, their custom tags and their subtitle.
        if (mediaQueueItem instanceof QqSongQueueItem) {
            QqSongQueueItem qqSongQueueItem = (QqSongQueueItem) mediaQueueItem;
            if (qqSongQueueItem.getVipState() == 1) {
                tags.add(mContext.getString(R.string.media_vip));
            }
            if (qqSongQueueItem.isAudition()) {
                // This fixed literal tag is added for audition songs, while the VIP tag comes from
                // a string resource.
                tags.add("\u8bd5\u542c");
            }
            holder.summary.setText(qqSongQueueItem.getSingerName());
        } else {
            if (mediaQueueItem.isVip()) {
                tags.add(mContext.getString(R.string.media_vip));
            }
            tags.addAll(mediaQueueItem.getCustomTags());
            holder.summary.setText(mediaQueueItem.getSubTitle());
        }
        int tagSize = tags.size();
        // Each branch sets all three views, because a recycled row may still show tags from its
        // previous item.
        if (tagSize == 0) {
            holder.summaryTag.setVisibility(View.GONE);
            holder.summaryTag1.setVisibility(View.GONE);
            holder.summaryTag2.setVisibility(View.GONE);
        } else if (tagSize == 1) {
            holder.summaryTag.setVisibility(View.GONE);
            holder.summaryTag1.setVisibility(View.GONE);
            holder.summaryTag2.setVisibility(View.VISIBLE);
            holder.summaryTag2.setBackground(ResourcesCompat.getDrawable(
                AutoDisplayUtils.getAutoDisplayContext().orElse(mContext).getResources(), R.drawable
                    .car_media_tag_background, null));
            holder.summaryTag2.setTextColor(AutoDisplayUtils.getAutoDisplayContext().orElse(mContext).getColor(
                R.color.magic_color_text_secondary));
            holder.summaryTag2.setText(tags.get(0));
        } else if (tagSize == 2) {
            holder.summaryTag.setVisibility(View.GONE);
            holder.summaryTag1.setVisibility(View.VISIBLE);
            holder.summaryTag1.setBackground(ResourcesCompat.getDrawable(
                AutoDisplayUtils.getAutoDisplayContext().orElse(mContext).getResources(), R.drawable
                    .car_media_tag_background, null));
            holder.summaryTag1.setTextColor(AutoDisplayUtils.getAutoDisplayContext().orElse(mContext).getColor(
                R.color.magic_color_text_secondary));
            holder.summaryTag1.setText(tags.get(0));
            holder.summaryTag2.setVisibility(View.VISIBLE);
            holder.summaryTag2.setTextColor(AutoDisplayUtils.getAutoDisplayContext().orElse(mContext).getColor(
                R.color.magic_color_text_secondary));
            holder.summaryTag2.setBackground(ResourcesCompat.getDrawable(
                AutoDisplayUtils.getAutoDisplayContext().orElse(mContext).getResources(), R.drawable
                    .car_media_tag_background, null));
            holder.summaryTag2.setText(tags.get(1));
        } else {
            // For example, tags [VIP, A, B, C] show VIP, A and B, and C is not shown.
            holder.summaryTag.setVisibility(View.VISIBLE);
            holder.summaryTag.setBackground(ResourcesCompat.getDrawable(
                AutoDisplayUtils.getAutoDisplayContext().orElse(mContext).getResources(), R.drawable
                    .car_media_tag_background, null));
            holder.summaryTag.setTextColor(AutoDisplayUtils.getAutoDisplayContext().orElse(mContext).getColor(
                R.color.magic_color_text_secondary));
            holder.summaryTag.setText(tags.get(0));
            holder.summaryTag1.setVisibility(View.VISIBLE);
            holder.summaryTag1.setBackground(ResourcesCompat.getDrawable(
                AutoDisplayUtils.getAutoDisplayContext().orElse(mContext).getResources(), R.drawable
                    .car_media_tag_background, null));
            holder.summaryTag1.setTextColor(AutoDisplayUtils.getAutoDisplayContext().orElse(mContext).getColor(
                R.color.magic_color_text_secondary));
            holder.summaryTag1.setText(tags.get(1));
            holder.summaryTag2.setVisibility(View.VISIBLE);
            holder.summaryTag2.setBackground(ResourcesCompat.getDrawable(
                AutoDisplayUtils.getAutoDisplayContext().orElse(mContext).getResources(), R.drawable
                    .car_media_tag_background, null));
            holder.summaryTag2.setTextColor(AutoDisplayUtils.getAutoDisplayContext().orElse(mContext).getColor(
                R.color.magic_color_text_secondary));
            holder.summaryTag2.setText(tags.get(2));
        }
        holder.summary.setTextColor(AutoDisplayUtils.getAutoDisplayContext().orElse(
            mContext).getColor(R.color.magic_color_text_secondary));
        holder.summary.setSingleLine(true);
        holder.summary.setGravity(Gravity.CENTER_VERTICAL);

        // The whole summary row is hidden only when there are no tags and no summary text, so the
        // title keeps the row's height to itself.
        if (tags.isEmpty() && TextUtils.isEmpty(holder.summary.getText())) {
            holder.summaryLayout.setVisibility(View.GONE);
        } else {
            holder.summaryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * QqSongQueueItem rows show the song title and every other item shows its own title, in one
     * line with the primary text color from the car display context, or from mContext if that is
     * missing.
     */
    public final void updateTitle(MediaQueueItem mediaQueueItem, MediaListViewHolder holder) {
        if (mediaQueueItem instanceof QqSongQueueItem) {
            QqSongQueueItem qqSongQueueItem = (QqSongQueueItem) mediaQueueItem;
            holder.title.setText(qqSongQueueItem.getSongTitle());
        } else {
            holder.title.setText(mediaQueueItem.getTitle());
        }
        holder.title.setTextColor(AutoDisplayUtils.getAutoDisplayContext().orElse(mContext)
            .getColor(R.color.magic_color_text_primary));
        holder.title.setSingleLine();
        holder.title.setIncludeFontPadding(false);
        holder.title.setGravity(Gravity.CENTER_VERTICAL);
    }
}
