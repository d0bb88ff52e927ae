package com.hihonor.auto.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs GPS location updates while the car screen needs the speed (auto cruise, map cruise) and
 * hands every fix to the registered listeners.
 */
public class CarLocationManager {
    private static final String TAG = "CarLocationManager: ";

    private static final long MIN_UPDATE_INTERVAL_MS = 1000L;

    private static final float MIN_UPDATE_DISTANCE_M = 0.0f;

    private static volatile CarLocationManager sInstance;

    /**
     * Listeners added with addLocationChangeListener; each stays until it is removed.
     */
    private final List<LocationChangeListenner> mListeners = new CopyOnWriteArrayList<>();

    /**
     * The single listener slot of setLocationChangeListener, cleared by removeLocationChangeListener.
     */
    private volatile LocationChangeListenner mLocationChangeListener;

    private final LocationListener mLocationListener = this::dispatchLocation;

    private Context mContext;

    private LocationManager mLocationManager;

    private boolean mIsLocating = false;

    /**
     * Set when the updates were started for cruise (startLocation without a context), so that
     * stopCruiseLocation stops only those.
     */
    private boolean mIsCruiseLocating = false;

    /**
     * Receives every location fix while updates run.
     */
    @FunctionalInterface
    public interface LocationChangeListenner {
        /**
         * A new location fix.
         *
         * @param location the fix, with speed in metres per second
         */
        void onLocationChanged(Location location);
    }

    private CarLocationManager() {
    }

    public static CarLocationManager getInstance() {
        if (sInstance == null) {
            synchronized (CarLocationManager.class) {
                if (sInstance == null) {
                    sInstance = new CarLocationManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts updates for cruise with the context of an earlier start, or the app context.
     */
    public synchronized void startLocation() {
        Context context = mContext != null ? mContext : GaldeRaManager.getAppContext();
        boolean wasLocating = mIsLocating;
        if (startUpdates(context) && !wasLocating) {
            mIsCruiseLocating = true;
        }
    }

    /**
     * Starts updates; a second call while they run does nothing.
     *
     * @param context context used to reach the location service
     */
    public synchronized void startLocation(Context context) {
        startUpdates(context);
    }

    /**
     * Makes sure updates run, for example when navigation starts.
     */
    public synchronized void requestLocation() {
        Context context = mContext != null ? mContext : GaldeRaManager.getAppContext();
        startUpdates(context);
    }

    /**
     * Stops the updates only if they were started for cruise.
     */
    public synchronized void stopCruiseLocation() {
        if (!mIsCruiseLocating) {
            LogUtils.logInfo(TAG, "stopCruiseLocation, cruise location not started");
            return;
        }
        stopLocation();
    }

    public synchronized void stopLocation() {
        mIsCruiseLocating = false;
        if (!mIsLocating) {
            return;
        }
        mIsLocating = false;
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        LogUtils.logInfo(TAG, "stopLocation");
    }

    public void addLocationChangeListener(LocationChangeListenner listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocationChangeListener(LocationChangeListenner listener) {
        mLocationChangeListener = listener;
    }

    public void removeLocationChangeListener() {
        mLocationChangeListener = null;
    }

    public void removeLocationChangeListener(LocationChangeListenner listener) {
        mListeners.remove(listener);
    }

    @SuppressLint("MissingPermission")
    private boolean startUpdates(Context context) {
        if (mIsLocating) {
            LogUtils.logInfo(TAG, "startLocation, already started");
            return true;
        }
        if (context == null) {
            LogUtils.logWarn(TAG, "startLocation, context is null");
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            LogUtils.logWarn(TAG, "startLocation, no location permission");
            return false;
        }
        Object service = context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (!(service instanceof LocationManager)) {
            LogUtils.logWarn(TAG, "startLocation, location service unavailable");
            return false;
        }
        LocationManager locationManager = (LocationManager) service;
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LogUtils.logWarn(TAG, "startLocation, gps is not enabled");
            return false;
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_UPDATE_INTERVAL_MS,
                    MIN_UPDATE_DISTANCE_M, mLocationListener, Looper.getMainLooper());
        } catch (IllegalArgumentException | SecurityException e) {
            LogUtils.logError(TAG, "startLocation, request updates failed");
            return false;
        }
        mContext = context.getApplicationContext();
        mLocationManager = locationManager;
        mIsLocating = true;
        LogUtils.logInfo(TAG, "startLocation");
        return true;
    }

    private void dispatchLocation(Location location) {
        if (location == null) {
            return;
        }
        for (LocationChangeListenner listener : mListeners) {
            listener.onLocationChanged(location);
        }
        LocationChangeListenner listener = mLocationChangeListener;
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
