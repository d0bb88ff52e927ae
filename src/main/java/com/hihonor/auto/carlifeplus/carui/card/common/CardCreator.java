/*
 * Builds the dashboard's default and business cards and registers them with card hosts. Each
 * factory method inflates or obtains a view, wraps it in a CardStackItemView with a CardInfo, and
 * returns a NormalCard whose key and priority decide lookup and display order in the host.
 * initDefaultCards and initCardHost fill position 0 with a weather card, or a time card when no
 * weather view exists, and position 1 with a media card. updateStackCardsInHost and
 * updateCardsFromInfo register externally supplied stack views or RemoteViews-based CardInfo
 * entries into one host regardless of position. The single instance comes from the nested holder.
 */
package com.hihonor.auto.carlifeplus.carui.card.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.card.view.CardStackItemView;
import com.hihonor.auto.carlifeplus.carui.card.view.DefaultTimeCardView;
import com.hihonor.auto.carlifeplus.carui.card.view.MediaCardView;
import com.hihonor.auto.carlifeplus.carui.card.view.NavigationCardView;
import com.hihonor.auto.thirdapps.recommend.RecommendMediaView;
import com.hihonor.auto.utils.LogUtils;

import app.navi.AutoDisplayUtils;
import app.overlay.OverlayManager;
import app.theme.ThemeConfigManager;
import app.ui.common.CommonUtils;
import app.widget.card.WidgetCardUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 卡片创建器
 *
 */
public class CardCreator {
    private CardCreator() {
    }

    /**
     * Holder idiom: the JVM initialises this nested class on first access, so INSTANCE is created
     * once, lazily, on the first getInstance call, without explicit locking.
     */
    public static final class CardCreatorHolder {
        public static final CardCreator INSTANCE = new CardCreator();

        public static CardCreator getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取单例
     *
     * @return 卡片创建器实例
     */
    public static CardCreator getInstance() {
        return CardCreatorHolder.getInstance();
    }

    /**
     * 创建卡片
     *
     * @param context  上下文
     * @param cardType 卡片类型
     */
    public Optional<AbstractCard> createCardByType(Context context, String cardType) {
        // A null context or an empty or null type yields an empty Optional rather than an
        // exception, so callers must handle absence.
        if (context == null || TextUtils.isEmpty(cardType)) {
            LogUtils.logWarn("CardCreator", "createCardByType, param is invalid");
            return Optional.empty();
        }
        // Only these five literal types are recognised; any other value, for example "calendar",
        // falls to default and returns empty.
        switch (cardType) {
            case "time_card":
                return createTimeCard(context);
            case "navigation_card":
                return createNavigationCard(context);
            case "media_card":
                return createMediaCard(context);
            case "weather_card":
                return createWeatherCard(context);
            case "recommend_media_card":
                return createRecommendMediaCard(context);
            default:
                return Optional.empty();
        }
    }

    /**
     * createTimeCard
     *
     * @param context context
     * @return 时间卡片
     */
    public final Optional<AbstractCard> createTimeCard(Context context) {
        // The layout's root must be a DefaultTimeCardView, or this cast throws ClassCastException.
        DefaultTimeCardView timeCardView =
                (DefaultTimeCardView) View.inflate(context, R.layout.card_car_default_time, null);
        CardStackItemView cardStackItemView = new CardStackItemView(context);
        // Every card built in this class uses parent page id 1.
        cardStackItemView.setCardParentPageId(1);
        CardInfo cardInfo = new CardInfo();
        cardInfo.setUniqueId("time_card");
        cardInfo.setBusiness("time");
        // The unique id was just set, so resolveUniqueId returns "time_card" unchanged here.
        cardStackItemView.setHnStackViewItemViewId(resolveUniqueId(cardInfo));
        cardStackItemView.setCardInfo(cardInfo);
        cardStackItemView.setCardView(timeCardView, false);
        // The key "auto_time_card" equals CardHostImpl.toCardKey("time_card"), which lets
        // getCardByType("time_card") find this card.
        AbstractCard card = new NormalCard("auto_time_card", cardStackItemView);
        // Lower numbers win in CardHostImpl.getDisplayCard, so 999 makes the time card show only
        // when no other card is registered in the host.
        card.setCardPriority(999);
        return Optional.of(card);
    }

    /**
     * 创建媒体卡片
     *
     * @param context 上下文
     */
    public final Optional<AbstractCard> createMediaCard(Context context) {
        // The landscape media layout is used when the dock is visible, otherwise the regular one;
        // either root must be a MediaCardView.
        MediaCardView mediaCardView =
                (MediaCardView) View.inflate(
                        context,
                        AutoDisplayUtils.isDockVisible()
                                ? R.layout.card_car_media_land
                                : R.layout.card_car_media,
                        null);
        CardStackItemView cardStackItemView = new CardStackItemView(context);
        cardStackItemView.setCardParentPageId(1);
        CardInfo cardInfo = new CardInfo();
        cardInfo.setUniqueId("media_card");
        cardInfo.setBusiness("media");
        cardStackItemView.setHnStackViewItemViewId(resolveUniqueId(cardInfo));
        cardStackItemView.setCardInfo(cardInfo);
        cardStackItemView.setCardView(mediaCardView, false);
        AbstractCard card = new NormalCard("auto_media_card", cardStackItemView);
        // 99 ranks media below navigation and recommend media (9) but above the time card (999).
        card.setCardPriority(99);
        return Optional.of(card);
    }

    /**
     * 推荐媒体卡片
     *
     * @param context 上下文
     */
    public final Optional<AbstractCard> createRecommendMediaCard(Context context) {
        // Uses the same dock-based choice of landscape or regular layout as the media card; the
        // root must be a RecommendMediaView.
        RecommendMediaView recommendMediaView = (RecommendMediaView) View.inflate(
            context,
            AutoDisplayUtils.isDockVisible()
                ? R.layout.recommend_media_view_land
                : R.layout.recommend_media_view,
            null
        );
        CardStackItemView cardStackItemView = new CardStackItemView(context);
        cardStackItemView.setCardParentPageId(1);
        CardInfo cardInfo = new CardInfo();
        cardInfo.setUniqueId("recommend_media_card");
        cardInfo.setBusiness("recommend_media");
        cardStackItemView.setHnStackViewItemViewId(resolveUniqueId(cardInfo));
        cardStackItemView.setCardInfo(cardInfo);
        cardStackItemView.setCardView(recommendMediaView, false);
        NormalCard recommendMediaCard = new NormalCard("auto_recommend_media_card", cardStackItemView);
        // 9 ties with the navigation card; on a tie the host shows whichever comes first in its
        // map order.
        recommendMediaCard.setCardPriority(9);
        return Optional.of(recommendMediaCard);
    }

    /**
     * 创建导航卡片
     *
     * @param context 上下文
     */
    public final Optional<AbstractCard> createNavigationCard(Context context) {
        NavigationCardView navigationCardView =
                (NavigationCardView) View.inflate(context, R.layout.card_car_navigation, null);
        CardStackItemView cardStackItemView = new CardStackItemView(context);
        cardStackItemView.setCardParentPageId(1);
        CardInfo cardInfo = new CardInfo();
        cardInfo.setUniqueId("navigation_card");
        cardInfo.setBusiness("navigation");
        cardStackItemView.setHnStackViewItemViewId(resolveUniqueId(cardInfo));
        cardStackItemView.setCardInfo(cardInfo);
        cardStackItemView.setCardView(navigationCardView, false);
        AbstractCard card = new NormalCard("auto_navigation_card", cardStackItemView);
        // Priority 9 is the lowest number used here, so a navigation card outranks the media,
        // weather and time cards in the same host.
        card.setCardPriority(9);
        return Optional.of(card);
    }

    /**
     * Unlike the other factories, the view comes from WidgetCardUtils and may be absent; then
     * nothing is built and an empty Optional is returned, which makes initWeatherCardHost fall
     * back to the time card.
     */
    public final Optional<AbstractCard> createWeatherCard(Context context) {
        Optional<View> carWeatherWidgetCardView = WidgetCardUtils.createWeatherWidgetCardView();
        if (!carWeatherWidgetCardView.isPresent()) {
            LogUtils.logInfo("CardCreator", "carWeatherWidgetCardView is null, no need to add weather card");
            return Optional.empty();
        }
        View weatherWidgetCard = carWeatherWidgetCardView.get();
        CardStackItemView cardStackItemView = new CardStackItemView(context);
        cardStackItemView.setCardParentPageId(1);
        CardInfo cardInfo = new CardInfo();
        cardInfo.setUniqueId("weather_card");
        cardInfo.setBusiness("weather");
        cardStackItemView.setHnStackViewItemViewId(resolveUniqueId(cardInfo));
        cardStackItemView.setCardInfo(cardInfo);
        // The second argument is the background flag, true here, while the inflated built-in cards
        // pass false; updateCardsFromInfo passes it as showCardBackground.
        cardStackItemView.setCardView(weatherWidgetCard, true);
        cardStackItemView.setLayoutDirection(GaldeRaManager.getDisplayFlag());
        // "weather_weather_card" matches CardHostImpl.toCardKey("weather_card").
        AbstractCard weatherCard = new NormalCard("weather_weather_card", cardStackItemView);
        weatherCard.setCardPriority(99);
        return Optional.of(weatherCard);
    }

    /**
     * Returns " " for a null CardInfo. When the unique id is missing it builds business + "_" +
     * businessId, for example business "calendar" with business id 3 gives "calendar_3", and
     * writes it back into the CardInfo, so later calls return the same stored value.
     */
    public static String resolveUniqueId(CardInfo cardInfo) {
        if (cardInfo == null) {
            return " ";
        }
        if (cardInfo.getUniqueId() == null) {
            cardInfo.setUniqueId(cardInfo.getBusiness() + "_" + cardInfo.getBusinessId());
        }
        return cardInfo.getUniqueId();
    }

    /**
     * 初始化
     *
     * @param cardHostList cardHostList
     */
    public void initDefaultCards(Map<Integer, CardHost> cardHostList) {
        // The map must be non-null, since isEmpty is called on it directly.
        if (cardHostList.isEmpty()) {
            LogUtils.logWarn("CardCreator", "initDefaultCard: cardHostList is empty");
            return;
        }
        // The map key is only logged; the host's own getPosition decides which cards it receives.
        cardHostList.forEach(this::initHostDefaultCard);
    }

    private void initHostDefaultCard(Integer position, CardHost cardHost) {
        LogUtils.logInfo("CardCreator", "initDefaultCard, position: " + position + " getPosition: "
                + cardHost.getPosition());
        initCardHost(cardHost);
    }

    public final void initCardHost(CardHost cardHost) {
        // Cards are built with the car display context, not a caller-supplied one; when it is
        // absent no card is created for any host.
        Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
        if (!context.isPresent()) {
            LogUtils.logWarn("CardCreator", "initCard, car context is null");
            return;
        }

        if (cardHost == null) {
            LogUtils.logWarn("CardCreator", "initCard: cardHost is null");
            return;
        }

        // Position 0 gets the weather card, or the time card as fallback; position 1 gets the
        // media card; every other position is left empty.
        switch (cardHost.getPosition()) {
            case 0:
                initWeatherCardHost(cardHost, context.get());
                break;
            case 1:
                initMediaCardHost(cardHost, context.get());
                break;
            default:
                break;
        }
    }

    /**
     * Sets the back-reference before registering, so the card already knows its host when the host
     * re-sorts its map.
     */
    public static void bindCard(CardHost cardHost, AbstractCard card) {
        card.setCardHost(cardHost);
        cardHost.registerCard(card);
    }

    public static void bindDefaultCard(CardHost cardHost, AbstractCard normal1Card) {
        normal1Card.setCardHost(cardHost);
        cardHost.registerCard(normal1Card);
    }

    public final void initMediaCardHost(CardHost cardHost, Context context) {
        LogUtils.logInfo("CardCreator", "initCardHostOne");
        Optional<AbstractCard> optionalNormal1Card = createCardByType(context, "media_card");
        optionalNormal1Card.ifPresent(abstractCard -> bindCard(cardHost, abstractCard));
    }

    /**
     * Weather takes precedence; the time card is created only when createCardByType returns empty
     * for "weather_card".
     */
    public final void initWeatherCardHost(CardHost cardHost, Context context) {
        LogUtils.logInfo("CardCreator", "initCardHostZero");
        Optional<AbstractCard> optionalNormal0Card = createCardByType(context, "weather_card");
        if (optionalNormal0Card.isPresent()) {
            optionalNormal0Card.get().setCardHost(cardHost);
            cardHost.registerCard(optionalNormal0Card.get());
        } else {
            Optional<AbstractCard> optionalNormal0Card2 = createCardByType(context, "time_card");
            optionalNormal0Card2.ifPresent(abstractCard -> bindDefaultCard(cardHost, abstractCard));
        }
    }

    /**
     * 把CarHost里面所有的card,统一注册到CardHost，不能按照position来
     *
     * @param context          上下文
     * @param carStackViewList List
     * @param cardHost         cardHost
     */
    public void updateStackCardsInHost(Context context, List<CardStackItemView> carStackViewList, CardHost cardHost) {
        // A null context, null or empty list, or null host makes the whole call a no-op.
        if (context == null || CommonUtils.isListEmpty(carStackViewList) || cardHost == null) {
            LogUtils.logWarn("CardCreator", "updateYoYoCardInCardHost, param is invalid");
            return;
        }
        for (CardStackItemView cardStackItemView : carStackViewList) {
            // The key is "business_" plus the item's view id, for example "business_calendar_3";
            // items with the same id replace one another in the host, so the last one in the list
            // stays.
            AbstractCard card = new NormalCard(
                "business_" + cardStackItemView.getHnStackViewItemViewId(),
                cardStackItemView
            );
            card.setCardPriority(99);
            card.setCardHost(cardHost);
            cardHost.registerCard(card);
        }
    }

    /**
     * 把CarHost里面所有的card,统一注册到CardHost，不能按照position来
     *
     * @param context   上下文
     * @param cardUnits List
     * @param cardHost  cardHost
     */
    public void updateCardsFromInfo(Context context, List<CardInfo> cardUnits, CardHost cardHost) {
        if (context == null || CommonUtils.isListEmpty(cardUnits) || cardHost == null) {
            LogUtils.logWarn("CardCreator", "updateYoYoCardInCardHost, param is invalid");
            return;
        }
        // Records whether any calendar card was registered in this pass, so the shared overlay
        // shadow view can be cleared afterwards.
        boolean calendarExist = false;
        for (CardInfo cardInfo : cardUnits) {
            RemoteViews rv = cardInfo.getCardRemoteViews();
            // Entries without RemoteViews are skipped and never registered.
            if (rv == null) {
                LogUtils.logInfo("CardCreator", "business: " + cardInfo.getBusiness() + ", rv is null");
                continue;
            }
            // apply inflates a fresh View from the RemoteViews on each call.
            View cardView = rv.apply(context, null);
            CardStackItemView cardStackItemView = new CardStackItemView(context);
            cardStackItemView.setCardParentPageId(1);
            boolean showCardBackground = true;
            // The calendar card drops its own background, gets a blur and becomes the overlay's
            // shadow view, and is registered without the stack item background.
            if ("calendar".equals(cardInfo.getBusiness())) {
                cardView.setBackground(null);
                // Blur alpha is 106 in dark mode and 102 otherwise.
                int alpha = ThemeConfigManager.getInstance().isDarkMode() ? 106 : 102;
                CommonUtils.setViewBlur(cardView, alpha);
                OverlayManager.getInstance()
                        .setShadowView(cardView);
                calendarExist = true;
                showCardBackground = false;
            }
            // Attendance cards are not shown; the continue skips registration after the view is
            // inflated.
            if ("attendance".equals(cardInfo.getBusiness())) {
                LogUtils.logInfo("CardCreator", "business " + cardInfo.getBusiness() + ",not display");
                continue;
            }
            cardStackItemView.setCardInfo(cardInfo);
            cardStackItemView.setCardView(cardView, showCardBackground);
            // resolveUniqueId may fill in a missing unique id here, so the stack view id and the
            // card key below use the same value.
            cardStackItemView.setHnStackViewItemViewId(resolveUniqueId(cardInfo));
            cardStackItemView.setLayoutDirection(GaldeRaManager.getDisplayFlag());
            // The "yoyo_" prefix matches the fallback branch of CardHostImpl.toCardKey, so
            // getCardByType("calendar_3") finds the card keyed "yoyo_calendar_3".
            AbstractCard card = new NormalCard("yoyo_" + resolveUniqueId(cardInfo), cardStackItemView);
            card.setCardPriority(99);
            card.setCardHost(cardHost);
            cardHost.registerCard(card);
        }
        // With no calendar in this batch the overlay's shadow view is reset to null, so a view
        // from an earlier batch is not kept.
        if (!calendarExist) {
            OverlayManager.getInstance()
                    .setShadowView(null);
        }
    }
}
