/*
 * Holds the sunrise and sunset times and the place name for one weather result, with a validity
 * flag that the caller sets on its own.
 */
package app.weather2;

import androidx.annotation.NonNull;

/**
 * 天气中的时间信息。
 */
public class WeatherTimeData {
    public String currentLocationName;
    public long sunRiseTime;
    public long sunSetTime;
    /**
     * Defaults to false, and no other setter changes it, so the data stays invalid until
     * setValid(true) is called.
     */
    public boolean valid;

    public long getSunRiseTime() {
        return sunRiseTime;
    }

    public long getSunSetTime() {
        return sunSetTime;
    }

    /**
     * 这组数据是否有效。
     *
     * @return 数据有效则返回true，否则返回false。
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * 设置是否有效。
     *
     * @param valid 数据是否有效。
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * 设置所属地点名称。
     *
     * @param name 地点名称。
     */
    public void setCurrentLocationName(String name) {
        currentLocationName = name;
    }

    /**
     * 保存日出时间。
     *
     * @param time 日出时间。
     */
    public void setSunRiseTime(long time) {
        sunRiseTime = time;
    }

    /**
     * 保存日落时间。
     *
     * @param time 日落时间。
     */
    public void setSunSetTime(long time) {
        sunSetTime = time;
    }

    @Override
    @NonNull
    public String toString() {
        // Leaves out the valid flag, so the log shows no difference between valid and invalid
        // data.
        return "WeatherTimeData[currentLocationName: " + currentLocationName + ", sunRiseTime: " + sunRiseTime + ", sunSetTime: " + sunSetTime + "]";
    }
}
