package app.modules.main.ui.card.layout.stack.manager;

import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the navigation card views of the card layout by position.
 */
public class CardLayoutManager {
    private static volatile CardLayoutManager instance;

    private volatile Map<Integer, View> cardViews = Collections.emptyMap();

    private CardLayoutManager() {
    }

    public static CardLayoutManager getInstance() {
        if (instance == null) {
            synchronized (CardLayoutManager.class) {
                if (instance == null) {
                    instance = new CardLayoutManager();
                }
            }
        }
        return instance;
    }

    /**
     * Takes a copy of the views, so later changes to the given map need another call.
     */
    public void setCardViews(Map<Integer, View> views) {
        cardViews = views == null ? Collections.emptyMap() : new HashMap<>(views);
    }
}
