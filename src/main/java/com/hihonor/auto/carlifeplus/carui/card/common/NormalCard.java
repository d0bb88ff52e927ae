/*
 * Is the single card class used for every card on the dashboard, bound to one CardStackItemView.
 * Data updates from initCardData and updateCardDate are posted to the main thread and sent to the
 * typed view by the value of getRealCardType. Only the recommend media and navigation views take
 * data. destroy and onLocaleChanged dispatch the same way to the view types that support them.
 * Priority and host are plain fields that CardHostImpl reads when it sorts and picks a display
 * card.
 */
package com.hihonor.auto.carlifeplus.carui.card.common;

import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.auto.carlifeplus.carui.card.view.CardStackItemView;
import com.hihonor.auto.carlifeplus.carui.card.view.DefaultTimeCardView;
import com.hihonor.auto.carlifeplus.carui.card.view.MediaCardView;
import com.hihonor.auto.carlifeplus.carui.card.view.NavigationCardView;
import com.hihonor.auto.location.NavigationBean;
import com.hihonor.auto.thirdapps.recommend.RecommendMediaView;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;

import recommend2.RecommendMediaItem;

/**
 * 大屏普通卡片
 *
 */
public class NormalCard extends AbstractCard {
    /**
     * The given type is the host map key, for example "auto_media_card" or "yoyo_calendar_3".
     */
    public NormalCard(String cardType, CardStackItemView cardView) {
        initCard(cardType, cardView);
    }

    /**
     * Posting to the main handler makes view updates run on the UI thread, later and in posting
     * order, whichever thread the caller is on.
     */
    public final <T> void postCardData(T data) {
        AppExecutors.getInstance()
                .getMainHandler()
                .post(() -> applyCardData(data));
    }

    private void applyCardData(Object data) {
        // A null payload is only logged, so the view keeps its previous content.
        if (data == null) {
            LogUtils.logWarn("CarNormalCard", "initCardData, data is null");
            return;
        }
        View realCardView = getRealCardView();
        // Both the data class and the view class must match the card's real type; otherwise the
        // update is logged and dropped.
        switch (getRealCardType()) {
            case "recommend_media_card":
                if (data instanceof RecommendMediaItem && realCardView instanceof RecommendMediaView) {
                    ((RecommendMediaView) realCardView).updateRecommendMedia((RecommendMediaItem) data);
                } else {
                    LogUtils.logWarn("CarNormalCard", "initOrUpdate recommend media card, invalid param");
                }
                break;
            case "navigation_card":
                if (data instanceof NavigationBean && realCardView instanceof NavigationCardView) {
                    ((NavigationCardView) realCardView).updateNaviData((NavigationBean) data);
                } else {
                    LogUtils.logWarn("CarNormalCard", "initOrUpdate navigation card, invalid param");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
        View realCardView = getRealCardView();
        LogUtils.logInfo("CarNormalCard", "destroy, realCard: " + getRealCardType());
        // Only navigation, time and media views are torn down; recommend media and remote-view
        // cards have no view-level cleanup here.
        switch (getRealCardType()) {
            case "navigation_card":
                if (realCardView instanceof NavigationCardView) {
                    ((NavigationCardView) realCardView).destroy();
                }
                break;
            case "time_card":
                if (realCardView instanceof DefaultTimeCardView) {
                    ((DefaultTimeCardView) realCardView).destroy();
                }
                break;
            case "media_card":
                if (realCardView instanceof MediaCardView) {
                    ((MediaCardView) realCardView).destroy();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化数据
     *
     * @param data 入参
     * @param <T>  数据
     */
    @Override
    public <T> void initCardData(T data) {
        postCardData(data);
    }

    @Override
    public void onLocaleChanged() {
        View realCardView = getRealCardView();
        LogUtils.logInfo("CarNormalCard", "onLocaleChanged, mCardType: " + mCardType + " cardView: " + realCardView
                + " realCardType: " + getRealCardType());
        // All four built-in view types react; the media view uses refreshLocale instead of
        // onLocaleChanged.
        switch (getRealCardType()) {
            case "navigation_card":
                if (realCardView instanceof NavigationCardView) {
                    ((NavigationCardView) realCardView).onLocaleChanged();
                }
                break;
            case "time_card":
                if (realCardView instanceof DefaultTimeCardView) {
                    ((DefaultTimeCardView) realCardView).onLocaleChanged();
                }
                break;
            case "media_card":
                if (realCardView instanceof MediaCardView) {
                    ((MediaCardView) realCardView).refreshLocale();
                }
                break;
            case "recommend_media_card":
                if (realCardView instanceof RecommendMediaView) {
                    ((RecommendMediaView) realCardView).onLocaleChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新数据
     *
     * @param data 入参
     * @param <T>  数据
     */
    @Override
    public <T> void updateCardDate(T data) {
        // Takes the same main-thread path as initCardData; the two methods do not differ in
        // behaviour.
        postCardData(data);
    }

    @Override
    public void setCardHost(CardHost cardHost) {
        this.mCardHost = cardHost;
    }

    /**
     * 设置卡片优先级
     *
     * @param cardPriority 优先级
     */
    @Override
    public void setCardPriority(int cardPriority) {
        // CardHostImpl sorts its map only in registerCard, so a later change alters
        // getDisplayCard, which scans every card, but not the map's iteration order until the next
        // registration.
        this.mCardPriority = cardPriority;
    }

    @NonNull
    @Override
    public String toString() {
        return "NormalCard{"
                + "cardType: "
                + mCardType
                + ", realCardType: "
                + getRealCardType()
                + ",cardPriority: "
                + mCardPriority
                + "}";
    }
}
