/*
 * Tells a listener that a card's data changed, passing the card type, such as contact_card.
 */
package com.hihonor.auto.card.client;

public interface OnCardDataChangedCallback {

    void onCardDataChanged(String cardType);
}
