/*
 * Holds the cards of one screen position in a LinkedHashMap keyed by card type string. Registering
 * a card replaces any card with the same key and then rebuilds the map sorted by ascending
 * priority. getDisplayCard picks the card with the smallest priority value. toCardKey maps plain
 * type names to the prefixed keys CardCreator uses, so getCardByType can find them.
 */
package com.hihonor.auto.carlifeplus.carui.card.common;

import androidx.annotation.NonNull;

import com.hihonor.auto.utils.LogUtils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 卡片管理中心
 *
 */
public class CardHostImpl implements CardHost {
    /**
     * Rebuilt on every registerCard, so its iteration order is ascending priority as of the last
     * registration.
     */
    public Map<String, AbstractCard> cardMap = new LinkedHashMap<>(128);

    public final int position;

    /**
     * Built-in types whose card keys carry the "auto_" prefix in toCardKey.
     */
    public static final List<String> cardTypes =
            Arrays.asList(
                    "time_card",
                    "navigation_card",
                    "media_card",
                    "recommend_media_card");

    /**
     * 卡片管理中心
     *
     * @param position position
     */
    public CardHostImpl(int position) {
        this.position = position;
    }

    @Override
    public void clear() {
        cardMap.clear();
    }

    @Override
    public Map<String, AbstractCard> getAllCards() {
        return cardMap;
    }

    @Override
    public AbstractCard getDisplayCard() {
        // Returns null for an empty host; on equal priorities min keeps the first card in map
        // order.
        return cardMap.values().stream().min(Comparator.comparingInt(AbstractCard::getCardPriority)).orElse(null);
    }

    @Override
    public void registerCard(AbstractCard card) {
        if (card == null) {
            LogUtils.logWarn("CardHostImpl", "registerCard: card is null");
            return;
        }
        LogUtils.logInfo("CardHostImpl", "registerCard: card : " + card + " type: " + card.getCardType());
        // An existing key is overwritten in place. The statement that follows re-sorts all entries
        // by priority with a stable sort, so cards of equal priority keep their relative order.
        if (!cardMap.containsKey(card.getCardType())) {
            cardMap.put(card.getCardType(), card);
        } else {
            cardMap.replace(card.getCardType(), card);
        }
        // 按照优先级排序
        cardMap =
                cardMap.entrySet().stream()
                        .sorted(
                                Map.Entry.comparingByValue(CardHostImpl::compareCardPriority)
                        )
                        .collect(
                                Collectors.toMap(
                                        Map.Entry::getKey,
                                        Map.Entry::getValue,
                                        CardHostImpl::onDuplicateCard,
                                        LinkedHashMap::new
                                )
                        );
    }

    @Override
    public void releaseCard(AbstractCard card) {
        LogUtils.logInfo("CardHostImpl", "releaseCard: card: " + card);
        if (card == null) {
            LogUtils.logWarn("CardHostImpl", "releaseCard: card is null");
            return;
        }
        // Removes by the card's own type key, so any card registered under that key is removed,
        // even if it is a different instance.
        cardMap.remove(card.getCardType());
    }

    /**
     * For example "media_card" becomes "auto_media_card", "weather_card" becomes
     * "weather_weather_card", and any other value such as "calendar_3" becomes "yoyo_calendar_3".
     */
    public final String toCardKey(String cardType) {
        if (cardTypes.contains(cardType)) {
            return "auto_" + cardType;
        }
        if ("weather_card".equals(cardType)) {
            return "weather_" + cardType;
        }
        return "yoyo_" + cardType;
    }

    /**
     * A null on either side counts as equal, so nulls stay where they are in the stable sort.
     */
    public static int compareCardPriority(AbstractCard card1, AbstractCard card2) {
        if (card1 == null || card2 == null) {
            return 0;
        }
        return Integer.compare(card1.getCardPriority(), card2.getCardPriority());
    }

    /**
     * Merge function for Collectors.toMap; the entries come from a map with unique keys, so a
     * duplicate cannot occur and this is never reached.
     */
    public static AbstractCard onDuplicateCard(AbstractCard card1, AbstractCard card2) {
        throw new AssertionError();
    }

    @Override
    public AbstractCard getCardByType(String cardType) {
        // Looks up by the prefixed key, so callers pass the plain type or unique id, not the
        // stored key.
        return cardMap.getOrDefault(toCardKey(cardType), null);
    }

    @Override
    public int getPosition() {
        return position;
    }

    /**
     * 重写toString
     *
     * @return CardHost[CardHostID]: {{card1}{card2}}
     */
    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CardHost[").append(getPosition()).append("]: ");
        builder.append("{");
        for (AbstractCard card : cardMap.values()) {
            if (card == null) {
                continue;
            }
            builder.append("{cardView: ")
                    .append(card.mCardView)
                    .append(", cardType: ")
                    .append(card.mCardType)
                    .append("},");
        }
        // Drops the comma after the last card; with no cards the last character is '{', so the
        // result is "CardHost[0]: {}".
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append("}");
        return builder.toString();
    }
}
