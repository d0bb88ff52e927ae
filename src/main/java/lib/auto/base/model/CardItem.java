package lib.auto.base.model;

import android.view.View;

import app.model.PageSlice;

/**
 * One card of a card list. It carries the card's page data (title and content text ids and the
 * animation file) and, for cards that show a view of their own, that view.
 */
public class CardItem extends PageSlice {
    private View cardView;

    public CardItem() {
        super(0, 0, null);
    }

    public CardItem(PageSlice page) {
        super(page.getPosition(), page.getSize(), page.getTitle());
    }

    /**
     * The view this card shows, or null for a card that only has page data.
     *
     * @return the card view
     */
    public View getCardView() {
        return cardView;
    }

    public void setCardView(View cardView) {
        this.cardView = cardView;
    }
}
