/*
 * Switches the car UI between light and dark themes by sunrise and sunset times. startEngine and
 * each system time-set callback apply a theme from the forced display mode or the clock, then
 * resync the day phase in status and schedule a background timer. Each timer tick refetches sun
 * times from WeatherInfoManager and reschedules. When the phase has just crossed sunrise or
 * sunset, the next interval is zero, so the theme is reapplied on the main thread. sunTimes,
 * status and themeExecutor are read and written both by the background tick and by the main-thread
 * UI tick.
 */
package app.theme.engine;

import com.hihonor.auto.carlifeplus.carui.statusbar.DateTimeManager;
import com.hihonor.auto.carlifeplus.carui.theme.config.engine.ThemeEngineClient;
import com.hihonor.auto.carlifeplus.carui.theme.executor.AbstractThemeExecutor;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;

import app.weather.WeatherInfoManager;

import app.theme.ThemeConfigManager;

import app.weather2.WeatherTimeData;

import app.theme4.ThemeExecutorFactory;

public class TimeAdaptiveThemeEngine implements ThemeEngineClient, DateTimeManager.TimeChangeCallbacks {
    public WeatherTimeData sunTimes;
    public AbstractThemeExecutor themeExecutor;

    /**
     * Kept as one Runnable instance so that removeCallbacks can find and cancel the exact task
     * that postDelayed queued.
     */
    public Runnable timeTask = this::onTimerTick;
    // 0: before sunrise, 1: between sunrise and sunset, 2: after sunset
    public int status = 0;

    /**
     * Registering here means every instance receives system time-set callbacks through
     * onReceiveTimeSet from construction on.
     */
    public TimeAdaptiveThemeEngine() {
        DateTimeManager.getInstance().registerTimeChangeCallback(this);
    }

    /**
     * Runs on the background handler. Refetching before rescheduling lets fresh weather data move
     * the next wake-up.
     */
    private void onTimerTick() {
        LogUtil.logInfo("TimeAdaptiveThemeEngine: ", "TimeAdaptiveThemeEngine, run time task, time: "
                + System.currentTimeMillis());
        fetchSunTimes();
        startTimerTask();
    }

    private void onUiTick() {
        LogUtil.logInfo("TimeAdaptiveThemeEngine: ", "UI handle.");
        applyThemeExecutor();
    }

    /**
     * Returns the milliseconds until the next check, or 0 when status has just crossed a phase
     * boundary. Example: with sunrise 06:00, sunset 18:00, status 0 and the time 07:00, it sets
     * status 1 and returns 0; the next call at 07:00 returns the 11 hours left to sunset. Without
     * usable sun data it falls back to a 1800000 ms retry.
     */
    public final long getNextTimerInterval() {
        if (WeatherInfoManager.getInstance().getUsingDefault() && sunTimes == null) {
            LogUtil.logWarn("TimeAdaptiveThemeEngine: ", "use default sun rise&set data bur weather info is null");
            return 1800000L;
        }
        if (!WeatherInfoManager.getInstance().getUsingDefault() && (sunTimes == null || !sunTimes.isValid())) {
            LogUtil.logWarn("TimeAdaptiveThemeEngine: ", "use weather data but weather info is null");
            return 1800000L;
        }
        long currentTime = System.currentTimeMillis();
        LogUtil.logInfo("TimeAdaptiveThemeEngine: ", "calculateTime, currentTime: " + currentTime
                + " sunriseTime: " + sunTimes.getSunRiseTime() + " sunsetTime: " + sunTimes.getSunSetTime());
        long nextWait;
        // A time equal to sunrise still counts as before sunrise here, while
        // getCurrentThemeExecutor already treats that instant as light.
        if (currentTime <= sunTimes.getSunRiseTime()) {
            status = 0;
            nextWait = sunTimes.getSunRiseTime() - currentTime;
        } else if (currentTime > sunTimes.getSunRiseTime() && currentTime <= sunTimes.getSunSetTime()) {
            if (status == 0) {
                status = 1;
                LogUtil.logInfo("TimeAdaptiveThemeEngine: ", "change the status, now is after sunrise.");
                return 0;
            }
            status = 1;
            nextWait = sunTimes.getSunSetTime() - currentTime;
        } else {
            if (status == 1) {
                status = 2;
                LogUtil.logInfo("TimeAdaptiveThemeEngine: ", "change the status, now is after sunset.");
                return 0;
            }
            status = 2;
            // 3601000 ms is just over the 3600000 threshold in startTimerTask, so after sunset the
            // engine only polls hourly.
            nextWait = 3601000L;
        }
        return nextWait;
    }

    /**
     * Light covers sunrise through sunset inclusive, and every other instant is dark. The matching
     * theme parameter is set before the executor is built.
     */
    public final AbstractThemeExecutor getCurrentThemeExecutor() {
        AbstractThemeExecutor executor;
        long currentTime = System.currentTimeMillis();
        if (currentTime >= sunTimes.getSunRiseTime() && currentTime <= sunTimes.getSunSetTime()) {
            ThemeConfigManager.getInstance().setThemeParam(false);
            LogUtil.logInfo("TimeAdaptiveThemeEngine: ", "now is light mode.");
            executor = ThemeExecutorFactory.getInstance().createThemeExecutor("Default", "Light");
        } else {
            ThemeConfigManager.getInstance().setThemeParam(true);
            LogUtil.logInfo("TimeAdaptiveThemeEngine: ", "now is dark mode.");
            executor = ThemeExecutorFactory.getInstance().createThemeExecutor("Default", "Dark");
        }
        return executor;
    }

    /**
     * Display mode 1 forces dark and 2 forces light; any other mode follows the clock through
     * getCurrentThemeExecutor. The chosen executor is kept in themeExecutor and run immediately.
     */
    public final void applyThemeExecutor() {
        LogUtil.logInfo("TimeAdaptiveThemeEngine: ", "begin handle the executor.");
        if (ThemeConfigManager.getInstance().getDisplayMode() == 1) {
            themeExecutor = ThemeExecutorFactory.getInstance().createThemeExecutor("Default", "Dark");
            ThemeConfigManager.getInstance().setThemeParam(true);
        } else if (ThemeConfigManager.getInstance().getDisplayMode() == 2) {
            themeExecutor = ThemeExecutorFactory.getInstance().createThemeExecutor("Default", "Light");
            ThemeConfigManager.getInstance().setThemeParam(false);
        } else {
            themeExecutor = getCurrentThemeExecutor();
        }
        themeExecutor.doExecute();
    }

    /**
     * Resyncs status to the clock without the zero-interval transition step. After a time change,
     * the next interval is then a real wait instead of an extra immediate reapply of a theme that
     * was just applied.
     */
    public final void updateLastStatus() {
        if (sunTimes == null) {
            LogUtil.logWarn("TimeAdaptiveThemeEngine: ", "sun times not loaded, keep last status: " + status);
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime <= sunTimes.getSunRiseTime()) {
            status = 0;
        } else if (currentTime > sunTimes.getSunRiseTime() && currentTime <= sunTimes.getSunSetTime()) {
            status = 1;
        } else {
            status = 2;
        }
        LogUtil.logInfo("TimeAdaptiveThemeEngine: ", "last status is : " + status);
    }

    /**
     * Reads the sun times held by ThemeConfigManager, while fetchSunTimes asks WeatherInfoManager.
     * startEngine uses this method, and timer ticks use the other.
     */
    public final void loadSunTimes() {
        sunTimes = ThemeConfigManager.getInstance().getWeather();
    }

    @Override
    public String getEngineName() {
        return "com.hihonor.auto.carui.theme.config.engine.impl.TimeAdaptiveThemeEngine";
    }

    public final void fetchSunTimes() {
        sunTimes = WeatherInfoManager.getInstance().getWeatherData();
    }

    /**
     * Removes only a pending tick from the background handler. A UI tick already posted to the
     * main handler stays queued.
     */
    public void cancelTimerTask() {
        if (timeTask != null) {
            AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(timeTask);
        }
    }

    /**
     * Forced dark mode (1) ends the timer chain here, but forced light mode keeps ticking. Waits
     * are capped: above 3600000 ms it waits one hour, above 1800000 ms thirty minutes, otherwise
     * the exact interval. Example: 2700000 waits 1800000, then the remaining 900000 waits exactly
     * that.
     */
    public final void startTimerTask() {
        if (ThemeConfigManager.getInstance().getDisplayMode() == 1) {
            LogUtil.logInfo("TimeAdaptiveThemeEngine: ", "now is dark mode, no need start time task.");
            return;
        }
        long timeInterval = getNextTimerInterval();
        LogUtil.logInfo("TimeAdaptiveThemeEngine: ", "startTimerTask, timeInterval: " + timeInterval);
        // Each branch removes the pending tick before posting, so at most one timeTask stays
        // queued however often this runs.
        if (timeInterval > 3600000L) {
            LogUtil.logInfo("TimeAdaptiveThemeEngine: ", "wait one hour.");
            AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(timeTask);
            AppExecutors.getInstance().getBackgroundHandler().postDelayed(timeTask, 3600000L);
        } else if (timeInterval > 1800000L) {
            LogUtil.logInfo("TimeAdaptiveThemeEngine: ", "wait thirty minutes.");
            AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(timeTask);
            AppExecutors.getInstance().getBackgroundHandler().postDelayed(timeTask, 1800000L);
        } else {
            if (timeInterval > 0) {
                LogUtil.logInfo("TimeAdaptiveThemeEngine: ", "wait : " + timeInterval);
                AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(timeTask);
                AppExecutors.getInstance().getBackgroundHandler().postDelayed(timeTask, timeInterval);
            } else {
                // Zero comes from a just-crossed sunrise or sunset, or from the time equalling one
                // of them. The theme is reapplied on the main thread, and the next check is an
                // hour out.
                AppExecutors.getInstance().getMainHandler().post(() -> onUiTick());
                AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(timeTask);
                AppExecutors.getInstance().getBackgroundHandler().postDelayed(timeTask, 3600000L);
            }
        }
    }

    @Override
    public void onReceiveTimeSet() {
        applyThemeExecutor();
        updateLastStatus();
        startTimerTask();
    }

    @Override
    public boolean startEngine() {
        loadSunTimes();
        applyThemeExecutor();
        updateLastStatus();
        startTimerTask();
        return true;
    }
}
