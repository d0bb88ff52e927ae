package app.common.client.carui.card.edit.manager;

/**
 * Keeps the configuration of the car card stack that the card editing works on.
 */
public class CarCardDelManager {
    private static final String TAG = "CarCardDelManager";

    private static volatile CarCardDelManager instance;

    private final CardConfig config = new CardConfig(CardConfig.DEFAULT_STACK_COUNT);

    private CarCardDelManager() {
    }

    public static CarCardDelManager getInstance() {
        if (instance == null) {
            synchronized (CarCardDelManager.class) {
                if (instance == null) {
                    instance = new CarCardDelManager();
                }
            }
        }
        return instance;
    }

    public CardConfig getConfig() {
        return config;
    }

    /**
     * Card stack settings.
     */
    public static class CardConfig {
        /**
         * Cards a stack holds: the launcher shows three card stacks of three cards.
         */
        static final int DEFAULT_STACK_COUNT = 3;

        private final int stackCount;

        CardConfig(int stackCount) {
            this.stackCount = stackCount;
        }

        public int getStackCount() {
            return stackCount;
        }
    }
}
