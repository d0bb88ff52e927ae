/*
 * Produces today's sunrise and sunset times, preferring the system weather provider and falling
 * back to 08:00 and 19:00 local time. getWeatherData reads a JSON string through a ContentResolver
 * call and parses it into WeatherTimeData. If the result is not valid, it swaps in the defaults
 * and records which path it took in usingDefault. Data is valid only when cityinfo names a visible
 * location and the weather array has an entry observed today. A missing permission, a caught
 * provider exception or a null bundle yields an empty string, which then counts as invalid.
 */
package app.weather;

import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;

import app.weather2.WeatherTimeData;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述 天气信息管理器
 *
 */
public class WeatherInfoManager {
    private static final String WEATHER_TAG = "WeatherInfoManager: ";
    private static final String WEATHER_READ_PERMISSION =
            "com.hihonor.android.totemweather.permission.ACCESS_WEATHERCLOCK_PROVIDER";
    private static final String WEATHER_URL = "content://com.hihonor.android.weather";
    private static final int WEATHER_LOCATION_CURRENT = 10;
    private static final String WEATHER_CALL_QUERY_WEATHER = "query_home_city_weather";
    private static final String WEATHER_CALL_QUERY_WEATHER_RESPONSE_JSON = "key_home_city_weather";
    private static final String WEATHER_KEY_CITY_EN_NAME = "city_en_name";
    private static final String WEATHER_KEY_IS_MY_LOCATION_VISIBLE = "is_mylocation_visible";
    private static final String WEATHER_KEY_OBSERVATION_TIME = "observation_time";
    private static final String WEATHER_KEY_CITYINFO = "cityinfo";
    private static final String WEATHER_KEY_WEATHER = "weather";
    private static final String WEATHER_KEY_SUNRISE_TIME = "sunrise_time";
    private static final String WEATHER_KEY_SUNSET_TIME = "sunset_time";

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls get the same
     * object.
     */
    public static WeatherInfoManager instance;

    /**
     * Set by each getWeatherData call: true when that call fell back to defaults. It is false
     * before any call.
     */
    public boolean usingDefault;

    public static synchronized WeatherInfoManager getInstance() {
        if (instance == null) {
            instance = new WeatherInfoManager();
        }
        return instance;
    }

    public final String formatTime(SimpleDateFormat dateFormat, long time) {
        // Zero is what parseSunTimes stores for a missing key, so it logs as empty rather than as
        // the 1970 epoch.
        if (time == 0) {
            LogUtil.logInfo(WEATHER_TAG, "time is invalid.");
            return "";
        }
        return dateFormat.format(new Date(time));
    }

    public final long getDefaultSunriseTime() {
        // 获取系统默认时间，当前日期 + “08:00:00”
        LocalDateTime defaultSunriseDateTime = LocalDateTime.now()
                .withHour(8)
                .withMinute(0)
                .withSecond(0)
                .withNano(0);
        // atZone resolves the wall time in the device zone. Example: a call at 15:42 returns the
        // epoch millis for 08:00:00.000 of the same local day. In a daylight-saving gap the time
        // shifts forward by the gap length.
        long defaultSunriseTime = defaultSunriseDateTime.atZone(ZoneId.systemDefault())
                .toInstant()
                .toEpochMilli();
        LogUtil.logInfo(WEATHER_TAG, "getDefaultSunriseTime, defaultSunriseDateTime "
                + defaultSunriseDateTime + " defaultSunriseTime: " + defaultSunriseTime);
        return defaultSunriseTime;
    }

    public final long getDefaultSunsetTime() {
        // 获取系统默认时间，当前日期 + “19:00:00”
        LocalDateTime defaultSunsetDateTime = LocalDateTime.now()
                .withHour(19)
                .withMinute(0)
                .withSecond(0)
                .withNano(0);
        // Built the same way as the sunrise default, with hour 19 instead of 8.
        long defaultSunsetTime = defaultSunsetDateTime.atZone(ZoneId.systemDefault())
                .toInstant()
                .toEpochMilli();
        LogUtil.logInfo(WEATHER_TAG, "getDefaultSunsetTime, defaultSunsetDateTime "
                + defaultSunsetDateTime + " defaultSunriseTime: " + defaultSunsetTime);
        return defaultSunsetTime;
    }

    public WeatherTimeData createDefaultWeatherData() {
        LogUtil.logInfo(WEATHER_TAG, "setDefaultWeatherData start...");
        WeatherTimeData weatherTimeData = new WeatherTimeData();
        weatherTimeData.setSunRiseTime(getDefaultSunriseTime());
        weatherTimeData.setSunSetTime(getDefaultSunsetTime());
        // Filled-in defaults are still marked invalid, so callers can tell them apart from
        // provider data.
        weatherTimeData.setValid(false);
        return weatherTimeData;
    }

    public WeatherTimeData getWeatherData() {
        // An empty provider string makes parseWeatherJson mark the data invalid, so every handled
        // failure below ends in the default branch.
        WeatherTimeData weatherTimeData = parseWeatherJson(queryWeatherProvider());
        if (!weatherTimeData.isValid()) {
            LogUtil.logInfo(WEATHER_TAG, "use default sun rise&set time");
            // The flag is set before returning, so getUsingDefault reflects this call.
            usingDefault = true;
            return createDefaultWeatherData();
        }
        LogUtil.logInfo(WEATHER_TAG, "use sun rise&set time from weather");
        usingDefault = false;
        return weatherTimeData;
    }

    public final String queryWeatherProvider() {
        // 检查读取权限
        if (ContextCompat.checkSelfPermission(GaldeRaManager.getAppContext(), WEATHER_READ_PERMISSION)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            // Without the provider's read permission, the call is skipped and "" is returned,
            // which leads to the defaults.
            LogUtil.logWarn(WEATHER_TAG, "no permission");
            return "";
        }
        Uri uri = Uri.parse(WEATHER_URL);
        if (uri == null) {
            LogUtil.logWarn(WEATHER_TAG, "uri is null");
            return "";
        }
        Bundle bundle = null;
        try {
            Bundle queryArgs = new Bundle();
            queryArgs.putInt("city_type", WEATHER_LOCATION_CURRENT);
            bundle = GaldeRaManager.getAppContext().getContentResolver()
                    .call(uri, WEATHER_CALL_QUERY_WEATHER, null, queryArgs);
        } catch (IllegalArgumentException exception) {
            LogUtil.logError(WEATHER_TAG, "get weather info failed, IllegalArgumentException.");
            return "";
        } catch (SQLiteException exception) {
            LogUtil.logError(WEATHER_TAG, "get weather info failed, SQLiteException.");
            return "";
        }
        if (bundle == null) {
            LogUtil.logWarn(WEATHER_TAG, "bundle is null");
            return "";
        }
        return BundleUtil.getString(bundle, WEATHER_CALL_QUERY_WEATHER_RESPONSE_JSON);
    }

    public final boolean parseCityInfo(JSONObject cityInfo, WeatherTimeData weatherTimeData) {
        if (cityInfo == null) {
            LogUtil.logWarn(WEATHER_TAG, "cityInfo is empty.");
            return false;
        }
        String cityEnName = cityInfo.optString(WEATHER_KEY_CITY_EN_NAME);
        // optString gives "" for a missing key and optBoolean defaults to false. Example:
        // {"city_en_name":"X","is_mylocation_visible":false} returns false and leaves the location
        // name unset.
        boolean isMyLocationVisible = cityInfo.optBoolean(WEATHER_KEY_IS_MY_LOCATION_VISIBLE, false);
        if (TextUtils.isEmpty(cityEnName) || !isMyLocationVisible) {
            LogUtil.logWarn(WEATHER_TAG, "location is empty.");
            return false;
        }
        weatherTimeData.setCurrentLocationName(cityEnName);
        return true;
    }

    public final boolean isObservedToday(JSONObject weatherSupDay) {
        // A missing observation_time gives 0, a 1970 instant, which DateUtils.isToday reports as
        // not today.
        long observationTime = weatherSupDay.optLong(WEATHER_KEY_OBSERVATION_TIME, 0);
        LogUtil.logInfo(WEATHER_TAG, "observationTime is : " + observationTime);
        boolean isToday = DateUtils.isToday(observationTime);
        LogUtil.logInfo(WEATHER_TAG, "isToday: " + isToday);
        return isToday;
    }

    public boolean getUsingDefault() {
        return usingDefault;
    }

    public final void parseWeatherArray(JSONArray weatherInfo, WeatherTimeData weatherTimeData) {
        if (weatherInfo == null) {
            LogUtil.logWarn(WEATHER_TAG, "weatherInfo is empty.");
            weatherTimeData.setValid(false);
            return;
        }
        // The first element that is a JSON object observed today wins. Later entries are ignored,
        // and elements that are not objects give null and are skipped.
        for (int i = 0, len = weatherInfo.length(); i < len; i++) {
            JSONObject weatherSupDay = weatherInfo.optJSONObject(i);
            if (weatherSupDay != null && isObservedToday(weatherSupDay)) {
                parseSunTimes(weatherSupDay, weatherTimeData);
                weatherTimeData.setValid(true);
                return;
            }
        }
        // no entry for today: sun times were not filled in
        weatherTimeData.setValid(false);
    }

    public final WeatherTimeData parseWeatherJson(String jsonStr) {
        WeatherTimeData weatherTimeData = new WeatherTimeData();
        if (TextUtils.isEmpty(jsonStr)) {
            LogUtil.logInfo(WEATHER_TAG, "call provider data is empty.");
            weatherTimeData.setValid(false);
            return weatherTimeData;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject cityInfo = jsonObject.optJSONObject(WEATHER_KEY_CITYINFO);
            boolean hasCurrentCity = parseCityInfo(cityInfo, weatherTimeData);
            // Validity is first set from the city check and then decided by parseWeatherArray.
            // Example: a visible city with no entry for today ends invalid but keeps its location
            // name.
            weatherTimeData.setValid(hasCurrentCity);
            JSONArray weatherInfo = jsonObject.optJSONArray(WEATHER_KEY_WEATHER);
            if (hasCurrentCity) {
                parseWeatherArray(weatherInfo, weatherTimeData);
            }
        } catch (JSONException error) {
            // A JSONException can come only from parsing the top-level string. The returned object
            // then keeps the initial validity of a new WeatherTimeData.
            LogUtil.logError(WEATHER_TAG, "convert weather json failed.");
        }
        return weatherTimeData;
    }

    public final void parseSunTimes(JSONObject weatherSupDay, WeatherTimeData weatherTimeData) {
        // The Locale.CHINA formatter is used only for log text. The stored values stay raw epoch
        // millis.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // A missing sunrise or sunset key stores 0, and parseWeatherArray still marks the data
        // valid afterwards.
        long sunriseTime = weatherSupDay.optLong(WEATHER_KEY_SUNRISE_TIME, 0);
        weatherTimeData.setSunRiseTime(sunriseTime);
        LogUtil.logInfo(WEATHER_TAG, "sunRise time is : " + formatTime(dateFormat, sunriseTime));
        long sunsetTime = weatherSupDay.optLong(WEATHER_KEY_SUNSET_TIME, 0);
        weatherTimeData.setSunSetTime(sunsetTime);
        LogUtil.logInfo(WEATHER_TAG, "sunSet time is : " + formatTime(dateFormat, sunsetTime));
        LogUtil.logInfo(WEATHER_TAG, "current time is : "
                + formatTime(dateFormat, System.currentTimeMillis()));
        LogUtil.logInfo(WEATHER_TAG, "weatherTimeData : " + weatherTimeData);
    }
}
