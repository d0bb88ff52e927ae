// Stand-in for the maker's card manager SDK card addition info, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.model;

import java.util.HashMap;
import java.util.Map;

public class CardAdditionInfo {
    private final Map<String, CardRvDesc> cardRvDescMap = new HashMap<>();
    private CardRelation cardRelation;
    private CardAnimationInfo cardAnimationInfo;

    public Map<String, CardRvDesc> getCardRvDescMap() {
        return cardRvDescMap;
    }

    public void putCardRvDescMap(String size, CardRvDesc desc) {
        cardRvDescMap.put(size, desc);
    }

    public void setCardRelation(CardRelation cardRelation) {
        this.cardRelation = cardRelation;
    }

    public void setCardAnimationInfo(CardAnimationInfo cardAnimationInfo) {
        this.cardAnimationInfo = cardAnimationInfo;
    }

    /** How this card relates to another card of the list. */
    public static class CardRelation {
        private String relatedId;
        private int relateType;
        private CardInfo relateCardInfo;

        public void setRelatedId(String relatedId) {
            this.relatedId = relatedId;
        }

        public void setRelateType(int relateType) {
            this.relateType = relateType;
        }

        public void setRelateCardInfo(CardInfo relateCardInfo) {
            this.relateCardInfo = relateCardInfo;
        }
    }

    /** Animation data read from the card's "animationInfo" extra (JSON). */
    public static class CardAnimationInfo {
    }
}
