/*
 * Produces the device position as a "longitude,latitude" string. It tries the network provider
 * first, then GPS, then the value cached in the session state. getLngAndLat first checks that
 * location is enabled. Each provider read registers a listener for updates and then returns the
 * provider's last known fix. Any fresh fix is cached, and once a value exists both listeners are
 * unregistered. The listeners also write incoming fixes to mLocationInfo and the session cache
 * before unregistering. getErrorCode maps permission and service state to LocationCode values.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;

/**
 * * Location工具类
 */
public class LocationUtil {
    private static final int MIN_DISTANCE_OF_SCAN = 1000;

    private static final int TIME_INTERVAL_OF_SCAN = 600000;

    /**
     * 经纬度信息存在时的元素个数
     */
    public static final int LNG_AND_LAT_EXIST_SIZE = 2;

    private static final String TAG = "LocationUtils";

    private static final String COMMA = ",";

    /**
     * Shared by all callers of the singleton and by the listener callbacks. It is overwritten by
     * each getLngAndLat call and by each fix, and cleared when a provider is disabled.
     */
    private String mLocationInfo = "";

    /**
     * Each provider gets its own listener object, so removeLocationUpdates can unregister them by
     * identity; both run the same callback code.
     */
    private LocationListener mGpsLocationListener = new InnerLocationListener();

    private LocationListener mNetworkLocationListener = new InnerLocationListener();

    private LocationUtil() {
    }

    public static LocationUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * * 通过GPS获取的经纬度信息
     *
     * @return 经纬度信息
     */
    @SuppressLint("MissingPermission")
    @NonNull
    private String getLngAndLatWithGps(Context context) {
        IALog.debug(TAG, "getLngAndLatWithGps");

        if (context == null) {
            IALog.warn(TAG, "getLngAndLatWithGps context is null.");
            return "";
        }

        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        LocationManager locationManager = context.getSystemService(LocationManager.class);
        if (locationManager == null) {
            return "";
        }

        try {
            // Asks for updates at most every 600000 ms (ten minutes) or every 1000 m of movement.
            // The registration stays active until removeLocationUpdates runs.
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    TIME_INTERVAL_OF_SCAN,
                    MIN_DISTANCE_OF_SCAN,
                    mGpsLocationListener);
            // The value returned is the provider's last known fix, not the update just requested,
            // which arrives later through the listener. A fix at longitude 116.4 and latitude 39.9
            // is returned as "116.4,39.9".
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                double currLatitude = location.getLatitude();
                double currLongitude = location.getLongitude();
                return currLongitude + COMMA + currLatitude;
            } else {
                IALog.warn(TAG, "get location info by GPS_PROVIDER is null.");
            }
        } catch (IllegalArgumentException ill) {
            // An IllegalArgumentException, thrown for example when the device lacks this provider,
            // is logged and becomes an empty result.
            IALog.warn(TAG, "getLngAndLatWithGps IllegalArgumentException");
        }

        return "";
    }

    /**
     * * 通过基站和wifi获取的经纬度信息
     *
     * @return 经纬度信息
     */
    @SuppressLint("MissingPermission")
    @NonNull
    private String getLngAndLatWithNetwork(Context context) {
        IALog.debug(TAG, "getLngAndLatWithNetwork");

        if (context == null) {
            IALog.warn(TAG, "getLngAndLatWithNetwork context is null.");
            return "";
        }

        // Unlike the GPS path, which checks only the fine permission, this path requires both fine
        // and coarse permissions.
        if (!hasPermission(context)) {
            return "";
        }

        LocationManager locationManager = context.getSystemService(LocationManager.class);
        if (locationManager == null) {
            return "";
        }

        try {
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    TIME_INTERVAL_OF_SCAN,
                    MIN_DISTANCE_OF_SCAN,
                    mNetworkLocationListener);
            Location location =
                    locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                double currLatitude = location.getLatitude();
                double currLongitude = location.getLongitude();
                return currLongitude + COMMA + currLatitude;
            } else {
                IALog.warn(TAG, "get location info by NETWORK_PROVIDER is null.");
            }
        } catch (IllegalArgumentException ill) {
            IALog.warn(TAG, "getLngAndLatWithNetwork IllegalArgumentException");
        }

        return "";
    }

    private String getLocationFromCache() {
        String location = ModuleInstanceFactory.State.platformState().getSessionState().getLocationInfo();
        // Returns "" rather than null when nothing is cached, which keeps getLngAndLat's non-null
        // result.
        if (TextUtils.isEmpty(location)) {
            return "";
        } else {
            return location;
        }
    }

    @SuppressLint("NewApi")
    private boolean hasPermission(Context context) {
        IALog.debug(TAG, "hasPermission");
        if (context == null) {
            IALog.error(TAG, "context is null");
            return false;
        }

        int locationFine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        IALog.debug(TAG, " ACCESS_FINE_LOCATION permission is : " + locationFine);
        int locationCoarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        IALog.debug(TAG, " ACCESS_COARSE_LOCATION permission is : " + locationCoarse);

        // Both permissions must be granted; holding only coarse location still returns false.
        boolean isAllGranted =
                locationFine == PackageManager.PERMISSION_GRANTED
                        && locationCoarse == PackageManager.PERMISSION_GRANTED;
        if (!isAllGranted) {
            IALog.warn(TAG, "please request ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION permission first");
            return false;
        }
        return true;
    }

    private void setLocationToCache(String locationInfo) {
        // Empty values are never written, so a failed read cannot erase the last good cached
        // position.
        if (!TextUtils.isEmpty(locationInfo)) {
            ModuleInstanceFactory.State.platformState().getSessionState().setLocationInfo(locationInfo);
        }
    }

    /**
     * Checks permission first, then the location service. When both pass it returns ERROR_PHONE;
     * this method never returns SUCCESS.
     */
    public int getErrorCode(Context context) {
        if (!hasPermission(context)) {
            return LocationCode.ERROR_PERMISSION;
        }
        if (!isLocationServiceOn(context)) {
            return LocationCode.ERROR_LOCATION_SERVICE;
        }
        return LocationCode.ERROR_PHONE;
    }

    /**
     * * 获取经纬度信息
     *
     * @param context context
     * @return string
     */
    @NonNull
    public String getLngAndLat(Context context) {
        IALog.debug(TAG, "getLngAndLat");

        if (context == null) {
            IALog.warn(TAG, "getLngAndLat context is null.");
            return "";
        }

        // isLocationServiceOn also requires both permissions, so missing permissions end the call
        // here before any provider is queried.
        if (!isLocationServiceOn(context)) {
            return "";
        }

        mLocationInfo = getLngAndLatWithNetwork(context);
        if (TextUtils.isEmpty(mLocationInfo)) {
            mLocationInfo = getLngAndLatWithGps(context);
        }

        // A fresh value is saved to the session cache. Otherwise the value cached by an earlier
        // call or callback is returned, which is "" if nothing was ever cached.
        if (TextUtils.isEmpty(mLocationInfo)) {
            mLocationInfo = getLocationFromCache();
        } else {
            setLocationToCache(mLocationInfo);
        }

        // Listeners are removed only when some value, fresh or cached, was found. With no value,
        // the registrations made by the provider reads stay active, so a later fix can still reach
        // the listener.
        if (!TextUtils.isEmpty(mLocationInfo)) {
            removeLocationUpdates(context);
        }

        return mLocationInfo;
    }

    /**
     * * 获取定位服务开关状态
     *
     * @return 定位服务状态
     */
    public boolean isLocationServiceOn(Context context) {
        IALog.debug(TAG, "isLocationServiceOn");

        // Missing permission is reported as the service being off. getErrorCode checks permission
        // before calling this method so that it can tell the two cases apart.
        if (!hasPermission(context)) {
            return false;
        }
        // A null context has already returned false from hasPermission, so context is non-null
        // from here on.
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        if (locationManager == null) {
            IALog.warn(TAG, "locationManager == null");
            return false;
        }

        boolean isGpsProviderOn = false;
        boolean isNetworkProviderOn = false;
        try {
            // GPS_PROVIDER
            isGpsProviderOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (IllegalArgumentException ill) {
            IALog.warn(TAG, "isGpsProviderOn IllegalArgumentException");
        }
        try {
            // NETWORK_PROVIDER
            isNetworkProviderOn = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (IllegalArgumentException ill) {
            IALog.warn(TAG, "isNetworkProviderOn IllegalArgumentException");
        }

        // The service counts as on if either provider is enabled; a provider whose query threw
        // counts as off.
        if (!isGpsProviderOn && !isNetworkProviderOn) {
            IALog.warn(TAG, "location service is off.");
            return false;
        }

        return true;
    }

    @SuppressLint("MissingPermission")
    public void removeLocationUpdates(Context context) {
        IALog.debug(TAG, "removeLocationUpdates");

        if (context == null) {
            return;
        }

        if (!hasPermission(context)) {
            return;
        }

        LocationManager locationManager = context.getSystemService(LocationManager.class);
        if (locationManager == null) {
            return;
        }

        try {
            // Both listeners are removed every time, whichever provider registrations are
            // currently active.
            locationManager.removeUpdates(mGpsLocationListener);
            locationManager.removeUpdates(mNetworkLocationListener);
        } catch (IllegalArgumentException ill) {
            IALog.warn(TAG, "removeLocationUpdates IllegalArgumentException");
        }
    }

    public static class LocationCode {
        public static final int SUCCESS = 0;

        public static final int ERROR_LOCATION_SERVICE = 1;

        public static final int ERROR_PERMISSION = 2;

        public static final int ERROR_PHONE = 3;
    }

    public static class SingletonHolder {
        private static final LocationUtil INSTANCE = new LocationUtil();

        private SingletonHolder() {
        }
    }

    /**
     * Declared as an inner class so the callbacks can write the enclosing singleton's
     * mLocationInfo and the session cache.
     */
    public class InnerLocationListener implements LocationListener {
        private InnerLocationListener() {
        }

        @Override
        public void onLocationChanged(Location location) {
            // A fix from either provider replaces the shared value, updates the cache and then
            // unregisters both listeners.
            if (location != null) {
                IALog.debug(TAG, "onLocationChanged");
                double currLatitude = location.getLatitude();
                double currLongitude = location.getLongitude();
                mLocationInfo = currLongitude + COMMA + currLatitude;
                setLocationToCache(mLocationInfo);
                // Uses the global app context, not the context passed to getLngAndLat. If that was
                // never set, removeLocationUpdates returns at once and the updates keep arriving.
                removeLocationUpdates(IAssistantConfig.getInstance().getAppContext());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            IALog.debug(TAG, "onStatusChanged, provider=" + provider + ", status=" + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            IALog.debug(TAG, "onProviderEnabled, provider=" + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            IALog.debug(TAG, "onProviderDisabled, provider=" + provider);
            // Clears only the in-memory value. The session cache keeps the last position, so a
            // later getLngAndLat with no fresh fix can still return it.
            mLocationInfo = "";
        }
    }
}
