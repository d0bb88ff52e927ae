package app.config;

/**
 * Switch for the file log. Writing still needs a log path; setting the path is what turns the file
 * log on, so the switch is on by default and only turns it off.
 */
public final class LogConfig {
    public static boolean logEnabled = true;

    private LogConfig() {
    }
}
