/*
 * A UI payload holding one UiConversationCard; DisplayCardBuilder.build() sets it to the builder's
 * own card without copying.
 */
package com.dorbebex.hiassistant.platform.base.bean.ui;

import com.dorbebex.hiassistant.platform.base.bean.UiConversationCard;

public class DisplayCardPayload extends UiPayload {
    private UiConversationCard card;

    public UiConversationCard getCard() {
        return this.card;
    }

    public void setCard(UiConversationCard uiConversationCard) {
        this.card = uiConversationCard;
    }
}
