package config;

/**
 * Process-wide debug switch of the map service managers, set through setDebugMode.
 */
public final class DebugConfig {
    /**
     * False until a manager switches debug mode on.
     */
    public static volatile boolean debugMode = false;

    private DebugConfig() {
    }
}
