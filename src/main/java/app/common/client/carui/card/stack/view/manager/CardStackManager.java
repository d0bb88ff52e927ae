package app.common.client.carui.card.stack.view.manager;

import android.content.Context;

import com.hihonor.uikit.hnmultistackview.widget.HnStackViewIndicator;

import java.util.Optional;

import app.logging.HnLogger;
import app.navi.AutoDisplayUtils;

/**
 * Hands out the page indicator shared by the car card stacks. It is built on the car display the
 * first time it is asked for.
 */
public class CardStackManager {
    private static final String TAG = "CardStackManager";

    private static volatile CardStackManager instance;

    private HnStackViewIndicator stackViewIndicator;

    private CardStackManager() {
    }

    public static CardStackManager getInstance() {
        if (instance == null) {
            synchronized (CardStackManager.class) {
                if (instance == null) {
                    instance = new CardStackManager();
                }
            }
        }
        return instance;
    }

    /**
     * The shared indicator, or null while there is no car display to build it on.
     */
    public synchronized HnStackViewIndicator getStackViewIndicator() {
        if (stackViewIndicator == null) {
            Optional<Context> carContext = AutoDisplayUtils.getAutoDisplayContext();
            if (!carContext.isPresent()) {
                HnLogger.warn(TAG, "getStackViewIndicator, car context is null");
                return null;
            }
            stackViewIndicator = new HnStackViewIndicator(carContext.get());
        }
        return stackViewIndicator;
    }
}
