/*
 * Requests a recommended media item when the card initializes, and shows it on the
 * RecommendMediaCardView unless a media session is already playing. Failed requests are retried
 * from the background handler after 500 ms, counted in the static retryCount, up to four retries.
 * The static lock guards the mContext check and the request in retryQuery. destroy clears mContext
 * under the same lock, so a retry still pending after destroy does nothing. When the
 * recommend-media preference switch is off, nothing is requested and the view stays null.
 */
package com.hihonor.auto.card.client;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.card.BusinessCardManager;
import com.hihonor.auto.card.view.RecommendMediaCardView;
import com.hihonor.auto.media.R;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.recommend.RecommendMediaDataManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BitmapUtil;
import com.hihonor.auto.utils.LogUtils;

import app.card.BaseBusinessCardInfo;
import app.media4.MediaControllerManager;
import recommend2.RecommendMediaItem;
import app.prefs.PrefManager;

/**
 * 查询推荐音乐数据并显示在音乐卡片上
 *
 */
public class RecommendMediaCardClient extends BaseBusinessCardClient {
        /**
         * Static, so a single lock is shared by every instance of this client.
         */
        public static final Object lock = new Object();

        public RecommendMediaCardView cardView;

        public OnCardDataChangedCallback dataChangedCallback;

        /**
         * Also static, so all instances share one retry budget. It is reset on success and in
         * destroy.
         */
        public static int retryCount;

        public final RecommendMediaDataManager.RecommendDataCallback recommendDataCallback
                = new RecommendMediaDataManager.RecommendDataCallback() {
                // Runs on the background handler. If destroy has already cleared mContext, it
                // neither sends a request nor counts a retry.
                private void retryQuery() {
                        synchronized (lock) {
                                if (mContext == null) {
                                        return;
                                }
                                RecommendMediaDataManager.getInstance().requestRecommendData(
                                        mContext, recommendDataCallback);
                                retryCount++;
                        }
                }

                @Override
                public void onFailed() {
                        synchronized (lock) {
                                // Trace: the first failure sees 0 and schedules a retry that
                                // raises the count to 1. Failures at 1, 2 and 3 retry again, and
                                // the failure at 4 stops, so at most five requests run in one
                                // cycle.
                                if (retryCount < 4) {
                                        LogUtils.i(
                                                "DMCardClient_RecommendMedia: ", "onFailed, retry again");
                                        AppExecutors.getInstance().getBackgroundHandler().postDelayed(
                                                this::retryQuery, 500L);
                                } else {
                                        LogUtils.i("DMCardClient_RecommendMedia: ", "query failed");
                                }
                        }
                }

                @Override
                public void onRecommendData(@NonNull RecommendMediaItem recommendMediaItem) {
                        LogUtils.i("DMCardClient_RecommendMedia: ",
                                "onRecommendData, recommendMediaItem: " + recommendMediaItem);
                        // Any success restores the full retry budget for later failures.
                        retryCount = 0;
                        IMediaClientControl focusController = MediaControllerManager.getInstance().getFocusController();
                        LogUtils.i("DMCardClient_RecommendMedia: ", "focusController: " + focusController);
                        // An active playback state on the focus controller means media is already
                        // playing, so the recommendation is dropped without touching the view.
                        if (focusController != null
                                && focusController.getPlaybackState() != null && focusController.getPlaybackState().isActive()) {
                                LogUtils.i("DMCardClient_RecommendMedia: ", "music is playing, cancel show recommend card");
                                return;
                        }
                        // A missing cover is replaced with the default recommend drawable
                        // converted to a bitmap. If the conversion yields nothing, the cover stays
                        // null.
                        if (recommendMediaItem.getCover() == null) {
                                if (mContext != null) {
                                        BitmapUtil.transferDrawableToBitmap(ResourcesCompat.getDrawable(
                                                        mContext.getResources(), R.drawable.default_recommend_media_svg, null))
                                                .ifPresent(recommendMediaItem::setCover);
                                }
                        }
                        if (cardView == null) {
                                LogUtils.e("DMCardClient_RecommendMedia: ", "onRecommendData, cardView is null");
                                return;
                        }

                        cardView.updateCardData(recommendMediaItem);
                        // The card is only selected and the host notified when both the callback
                        // and the card info exist.
                        if (dataChangedCallback != null && mCardInfo != null) {
                                mCardInfo.setSelected(true);
                                dataChangedCallback.onCardDataChanged(mCardInfo.getBusinessType());
                        }
                }
        };

        /**
         * Only a selected card cancels its loading; without a view or card info, nothing happens.
         */
        public void releaseWhenPlaying() {
                if (cardView == null || mCardInfo == null) {
                        return;
                }
                if (mCardInfo.isSelected()) {
                        LogUtils.i("DMCardClient_RecommendMedia: ", "releaseCardWhenPlaying");
                        cardView.cancelLoading();
                }
        }

        @Override
        public void destroy() {
                synchronized (lock) {
                        mContext = null;
                }
                retryCount = 0;
                BusinessCardManager.getInstance().removeCardByType("recommend_media_card");
        }

        @Override
        public void init(@NonNull Context context, @NonNull BaseBusinessCardInfo cardInfo) {
                super.init(context, cardInfo);
                // With the switch off, the method returns before cardView is set, so the later
                // view methods see null and return.
                if (!PrefManager.getBooleanPref(getContext(),
                        PrefType.PREF_DRIVE_MODE_RECOMMEND_MEDIA_SWITCH_STATE)) {
                        // 卡片开关没打开，直接return
                        LogUtils.i("DMCardClient_RecommendMedia: ", "switch off, no need recommend music");
                        return;
                }
                cardView = (RecommendMediaCardView) cardInfo.getCardView();
                // The first request uses the context argument directly; later retries use
                // mContext.
                RecommendMediaDataManager.getInstance().requestRecommendData(context, recommendDataCallback);
        }

        @Override
        public void setCardDataChangedCallback(OnCardDataChangedCallback callback) {
                this.dataChangedCallback = callback;
        }

        @Override
        public void onThemeModeChanged(boolean isDarkMode) {
                if (cardView == null) {
                        LogUtils.e("DMCardClient_RecommendMedia: ", "onThemeModeChanged, cardView is null");
                        return;
                }
                if (cardView.getVisibility() != View.VISIBLE) {
                        LogUtils.e("DMCardClient_RecommendMedia: ", "onThemeModeChanged, cardView is inVisible");
                        return;
                }
                cardView.updateDarkMode(isDarkMode);
        }
}
