/*
 * Tracks the device position and turns keyword searches into lists of places with distances. Three
 * writers share the latitude and longitude fields: the platform network listener and
 * getCoarseLocation, which convert WGS84 fixes to GCJ02, and an AwarenessClient snapshot requested
 * in GCJ02, which also sets hasCachedLocation. A second snapshot fills the city. getCoarseLocation
 * prefers that cached fix, then the last network fix, and otherwise starts initLocationClient and
 * returns null, so callers must ask again later. queryAddress and searchAddress run an
 * asynchronous POI search, and toAddressList converts its results with distances measured from the
 * shared fields.
 */
package com.hihonor.auto.voice.intent.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BaseBundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.location.Coordinate;
import com.hihonor.auto.location.CoordinateTransformUtil;
import com.hihonor.auto.location.GeoPoint;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.awareness.client.serviceInterface.AwarenessRequest;
import com.hihonor.awareness.client.serviceInterface.AwarenessSnapshot;
import com.hihonor.awareness.client.serviceInterface.SnapshotResponse;
import com.hihonor.awareness.client.serviceInterface.SnapshotRspListener;
import com.hihonor.maplibapi.HnMapUtils;
import com.hihonor.maplibapi.HnOnPoiSearchListener;
import com.hihonor.maplibapi.model.HnLatLng;
import com.hihonor.maplibapi.services.HnPoiItem;
import com.hihonor.maplibapi.services.HnPoiResult;
import com.hihonor.maplibapi.services.HnPoiSearch;
import com.hihonor.maplibapi.services.HnSearchBound;
import com.hihonor.maplibapi.services.HwQuery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import awareness.AwarenessClient;
import app.navigation.NavigationPlace;

public class LocationManagerUtil {
    /**
     * Unit suffix that toAddressList appends when a distance is over 1000 m.
     */
    private static final String KM_FORMAT = "km";

    /**
     * Provider name passed to the awareness location snapshot.
     */
    private static final String LOCATION_SOURCE = "network";

    /**
     * Minimum time between listener updates, in milliseconds as requestLocationUpdates takes it:
     * 600000 ms is 10 minutes.
     */
    private static final long MAX_INTERVAL = 600000L;

    /**
     * Minimum movement, in meters, before the listener receives another update.
     */
    private static final float MIN_MOVE_DISTANCE = 1000.0F;

    /**
     * Shared instance created lazily by getInstance.
     */
    public static LocationManagerUtil instance;

    /**
     * Codes for which searchAddress bounds the search around the shared position; any other
     * non-empty code searches without a bound. The list cannot be modified.
     */
    public final List<String> cityCodes =
            Collections.unmodifiableList(Arrays.asList("nspBA", "nspCB", "nspCC", "nspJG", "nspKA",
                    "nspKB", "nspLA", "nszZE", "nsaBA", "nsaCB", "nsaCC", "nsaJG", "nsaKA", "nsaKB",
                    "nsaLA", "nsaZE", "nsaFA", "nsaJA"));

    /**
     * Filled from the awareness city snapshot and passed into every search query; resetState sets
     * it back to empty.
     */
    public String city = "";

    /**
     * Query of the most recent searchAddress call; each call replaces it.
     */
    public HwQuery query;

    /**
     * Set to true only by a successful awareness location reply. getCoarseLocation then returns
     * the fields without asking the platform. resetState clears it, and the platform listener
     * never sets it.
     */
    public boolean hasCachedLocation = false;

    public LocationListener locationListener =
            new LocationListener() {
                // Called on the main looper as registered in getLocationWithNetwork; each WGS84
                // fix is converted to GCJ02 before it overwrites the shared fields, and
                // hasCachedLocation is left untouched.
                @Override
                public void onLocationChanged(@NonNull Location location) {
                    if (location == null) {
                        LogUtil.logWarn("LocationManagerUtil ", "onLocationChanged location is null");
                        return;
                    }
                    GeoPoint point =
                            CoordinateTransformUtil.transformCoordinate(
                                    Coordinate.WGS84,
                                    Coordinate.GCJ02,
                                    location.getLongitude(),
                                    location.getLatitude());
                    LocationManagerUtil.this.latitude = point.getLatitude();
                    LocationManagerUtil.this.longitude = point.getLongitude();
                }
            };

    /**
     * Null when the system service is not a LocationManager; getCoarseLocation, isLocationEnabled
     * and removeLocationUpdates check for that.
     */
    public LocationManager locationManager;

    /**
     * Shared GCJ02 position, 0.0 and 0.0 until a fix arrives. Distances, reverse geocoding and the
     * search bound all read it.
     */
    public double latitude = 0.0;

    public double longitude = 0.0;

    /**
     * Receives search results: code 0 with a list of places, or code 1 with null when location is
     * disabled.
     */
    public interface QueryAddressCallback {
        void onQueryAddress(List<NavigationPlace> places, int resultCode);
    }

    /**
     * Synchronized so that concurrent first calls through this method create one instance; the
     * public constructor can still create others.
     */
    public synchronized static LocationManagerUtil getInstance() {
        if (instance == null) {
            instance = new LocationManagerUtil();
        }
        return instance;
    }

    /**
     * Looks the location service up through the application context; if the result is not a
     * LocationManager, the field stays null.
     */
    public LocationManagerUtil() {
        Object systemService =
                GaldeRaManager.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        if (systemService instanceof LocationManager) {
            this.locationManager = (LocationManager) systemService;
        }
    }

    /**
     * Cuts the string and does not round it. Taking "39.90876" as an example, the dot is at index
     * 2, so maxLength is 2 + 1 + 3 = 6 and the result is "39.908". Null or empty input comes back
     * as is, and a string no longer than maxLength is unchanged.
     */
    public static String truncateCoordinate(String coordinate) {
        if (TextUtils.isEmpty(coordinate)) {
            return coordinate;
        }
        // keep at most three digits after the decimal point
        int maxLength = 3 + coordinate.indexOf(".") + 1;
        try {
            if (coordinate.length() > maxLength) {
                coordinate = coordinate.substring(0, maxLength);
            }
        } catch (Exception e) {
        }
        return coordinate;
    }

    /**
     * Builds one NavigationPlace per POI, in the order returned, tags each as GCJ02 and adds a
     * straight-line distance from the shared position. Over 1000 m the distance is shown in
     * kilometres with one decimal, so 2345 m becomes "2.3km"; at or below 1000 m it stays in
     * metres, for example "850.0m". The caller has already checked that getPois() is not null.
     */
    public final List<NavigationPlace> toAddressList(HnPoiResult result) {
        List<NavigationPlace> addressList = new ArrayList<>();
        List<HnPoiItem> poiItems = result.getPois();
        for (HnPoiItem item : poiItems) {
            NavigationPlace place = new NavigationPlace();
            place.setAddressName(item.getTitle());
            place.setAddressInfo(item.getSnippet());
            place.setLatitude(String.valueOf(item.getLatitude()));
            place.setLongitude(String.valueOf(item.getLongitude()));
            place.setCoordinateType(Coordinate.GCJ02.getCoordinate());
            float distance =
                    HnMapUtils.calculateLineDistance(
                            new HnLatLng(this.latitude, this.longitude),
                            new HnLatLng(item.getLatitude(), item.getLongitude()));
            if (distance > 1000.0f) {
                place.setDistance(
                        String.format(Locale.ENGLISH, "%.1f", Float.valueOf(distance / 1000.0f))
                                + KM_FORMAT);
            } else {
                place.setDistance(String.format(Locale.ENGLISH, "%.1f", Float.valueOf(distance)) + "m");
            }
            addressList.add(place);
        }
        return addressList;
    }

    /**
     * Clears the cache flag and the city but keeps the last coordinates, so distances and the
     * search bound keep using them until a new fix arrives.
     */
    public final void resetState() {
        this.hasCachedLocation = false;
        this.city = "";
    }

    /**
     * Returns {latitude, longitude} as truncated strings, or null when the context or
     * LocationManager is missing or no fix is available yet.
     */
    @Nullable
    public String[] getCoarseLocation(Context context) {
        LogUtil.logInfo("LocationManagerUtil ", "getCoarseLocation");
        if (context == null) {
            return null;
        }
        LocationManager locationManager2 = this.locationManager;
        if (locationManager2 == null) {
            LogUtil.logWarn("LocationManagerUtil ", "LocationManager is null");
            return null;
        } else if (this.hasCachedLocation) {
            return new String[] {
                truncateCoordinate(String.valueOf(this.latitude)),
                truncateCoordinate(String.valueOf(this.longitude))
            };
        } else {
            // With no cached fix, ask the platform for the last network fix; this call also
            // registers the listener.
            Optional<Location> location = getLocationWithNetwork(context);
            if (location.isPresent()) {
                // The fields keep GCJ02, as the listener stores them; the caller gets the
                // platform's WGS84, which it reports as such.
                GeoPoint point =
                        CoordinateTransformUtil.transformCoordinate(
                                Coordinate.WGS84,
                                Coordinate.GCJ02,
                                location.get().getLongitude(),
                                location.get().getLatitude());
                this.latitude = point.getLatitude();
                this.longitude = point.getLongitude();
                return new String[] {
                    truncateCoordinate(String.valueOf(location.get().getLatitude())),
                    truncateCoordinate(String.valueOf(location.get().getLongitude()))
                };
            } else {
                // With no fix at all, start the awareness requests; their replies fill the cache
                // for a later call.
                initLocationClient();
                return null;
            }
        }
    }

    /**
     * Asynchronous: the city changes only when the reply has result code 0. A null reply or any
     * other code leaves it as it was, which is empty after resetState.
     */
    public final void requestCurrentCity(Context context) {
        AwarenessRequest request =
                AwarenessRequest.Builder.buildSnapshot(
                                AwarenessSnapshot.Factory.createSnapshot("snapshotCarCityCode"),
                                new SnapshotRspListener.Stub() {
                                    @Override
                                    public void onReceive(SnapshotResponse response) {
                                        if (response == null) {
                                            return;
                                        }
                                        int result = response.getResultCode();
                                        LogUtil.logInfo(
                                                "LocationManagerUtil ",
                                                "currentCity getCurrentCity result = " + result);
                                        if (result == 0) {
                                            BaseBundle extras = response.getExtras();
                                            LocationManagerUtil.this.city = extras.getString("city");
                                            return;
                                        }
                                        LogUtil.logInfo(
                                                "LocationManagerUtil ", "currentCity getCity failed");
                                    }
                                })
                        .build(context);
        AwarenessClient.getInstance(context).executeRequest(request);
    }

    /**
     * Asks for a GCJ02 fix from the network source, with 5 seconds passed as 5000 ms. On result
     * code 0 the reply's latitude and longitude replace the shared fields and mark the cache
     * valid; any other reply changes nothing.
     */
    public final void requestCurrentLocation(Context context) {
        AwarenessRequest request =
                AwarenessRequest.Builder.buildSnapshot(
                                AwarenessSnapshot.Factory.createLocationSnapshot(
                                        "snapshotCarLatlngQuery",
                                        Coordinate.GCJ02.getCoordinate(),
                                        LOCATION_SOURCE,
                                        TimeUnit.SECONDS.toMillis(5L)),
                                new SnapshotRspListener.Stub() {
                                    @Override
                                    public void onReceive(SnapshotResponse response) {
                                        LogUtil.logInfo(
                                                "LocationManagerUtil ",
                                                "currentLocation getLocation response = "
                                                        + response);
                                        if (response == null) {
                                            return;
                                        }
                                        LogUtil.logInfo(
                                                "LocationManagerUtil ",
                                                "currentLocation getLocation result = "
                                                        + response.getResultCode());
                                        if (response.getResultCode() != 0) {
                                            return;
                                        }
                                        LocationManagerUtil.this.hasCachedLocation = true;
                                        BaseBundle extras = response.getExtras();
                                        LocationManagerUtil.this.latitude = extras.getDouble("latitude");
                                        LocationManagerUtil.this.longitude = extras.getDouble("longitude");
                                    }
                                })
                        .build(context);
        AwarenessClient.getInstance(context).executeRequest(request);
    }

    /**
     * Reverse-geocodes the shared position, asking for at most one result, and returns that
     * result's first address line. An empty list, a null entry or an IOException yields "".
     */
    public String getCurrentAddress() {
        LogUtil.logWarn("LocationManagerUtil ", "getLocation");
        Geocoder geocoder =
                new Geocoder(GaldeRaManager.getAppContext(), Locale.getDefault());
        try {
            List<Address> addressList = geocoder.getFromLocation(this.latitude, this.longitude, 1);
            if (addressList != null
                    && !addressList.isEmpty()
                    && addressList.get(0) != null) {
                String addressInfo = addressList.get(0).getAddressLine(0);
                LogUtil.logInfo("LocationManagerUtil ", "getLocation success");
                return addressInfo;
            }
        } catch (IOException e) {
            LogUtil.logWarn("LocationManagerUtil ", "getFromLocation exception");
        }
        return "";
    }

    /**
     * Returns empty when there is no context or no coarse-location permission. Otherwise it
     * registers the listener on the network provider, at least 10 minutes and 1000 m apart, and
     * returns the last known network fix, which may be absent. An IllegalArgumentException also
     * gives empty.
     */
    @SuppressLint({"MissingPermission"})
    public final Optional<Location> getLocationWithNetwork(Context context) {
        if (context == null) {
            return Optional.empty();
        }
        if (!hasLocationPermission(context)) {
            return Optional.empty();
        }
        try {
            this.locationManager.requestLocationUpdates(
                    "network",
                    MAX_INTERVAL,
                    MIN_MOVE_DISTANCE,
                    this.locationListener,
                    Looper.getMainLooper());
            return Optional.ofNullable(this.locationManager.getLastKnownLocation("network"));
        } catch (IllegalArgumentException e) {
            LogUtil.logWarn("LocationManagerUtil ", "getLocationWithNetwork IllegalArgumentException");
            return Optional.empty();
        }
    }

    /**
     * True only when ACCESS_COARSE_LOCATION is granted, as 0 is PackageManager.PERMISSION_GRANTED;
     * a null context gives false.
     */
    public boolean hasLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            return true;
        }
        return false;
    }

    /**
     * Needs an enabled provider and coarse permission, and only logs when either is missing.
     * resetState runs before the two snapshot requests, so getCoarseLocation stops serving the old
     * cached fix until the new reply arrives.
     */
    public void initLocationClient() {
        LogUtil.logInfo("LocationManagerUtil ", "initLocationClient");
        Context context = GaldeRaManager.getAppContext();
        if (!isLocationEnabled()) {
            LogUtil.logError("LocationManagerUtil ", "location is not open");
        } else if (!hasLocationPermission(context)) {
            LogUtil.logError("LocationManagerUtil ", "location is not open");
        } else {
            resetState();
            requestCurrentCity(context);
            requestCurrentLocation(context);
        }
    }

    /**
     * Either the gps or the network provider is enough; a null LocationManager gives false.
     */
    public boolean isLocationEnabled() {
        LocationManager locationManager2 = this.locationManager;
        if (locationManager2 == null) {
            LogUtil.logWarn("LocationManagerUtil ", "isGpsProviderEnabled:mLocationManager null");
            return false;
        } else if (locationManager2.isProviderEnabled("gps")
                || this.locationManager.isProviderEnabled("network")) {
            return true;
        } else {
            return false;
        }
    }

    public void stopLocationUpdates() {
        removeLocationUpdates();
    }

    /**
     * Unregisters the listener that getLocationWithNetwork registered; does nothing when the
     * manager is null.
     */
    public final void removeLocationUpdates() {
        LogUtil.logInfo("LocationManagerUtil ", "removeLocationUpdates:");
        LocationManager locationManager2 = this.locationManager;
        if (locationManager2 != null) {
            locationManager2.removeUpdates(this.locationListener);
        }
    }

    /**
     * Starts an asynchronous POI search for the keyword in the cached city and reports through the
     * callback. A countryCode found in cityCodes bounds the search around the shared position. If
     * no places come back and countryCode is non-empty, it searches again with an empty code,
     * which sets no bound and always reaches the callback, so there is at most one retry.
     */
    public final void searchAddress(String keyword, QueryAddressCallback callback, String countryCode) {
        LogUtil.logInfo("LocationManagerUtil ", "begin search address.");
        this.query = new HwQuery(keyword, "", this.city);
        // Five results per page, sorted by distance, starting at page 0.
        this.query.setPageSize(5);
        this.query.setDistanceSort(true);
        this.query.setPageNum(0);
        HnPoiSearch poiSearch = new HnPoiSearch(GaldeRaManager.getAppContext());
        poiSearch.setQuery(this.query);
        if (!TextUtils.isEmpty(countryCode) && this.cityCodes.contains(countryCode)) {
            poiSearch.setBound(new HnSearchBound(this.latitude, this.longitude, 0));
        }
        poiSearch.setOnPoiSearchListener2(
                new HnOnPoiSearchListener() {
                    @Override
                    public void onPoiItemSearched(HnPoiItem poiItem, int resultCode) {
                    }

                    @Override
                    public void onPoiSearched(HnPoiResult result, int resultCode) {
                        LogUtil.logInfo("LocationManagerUtil ", "onPoiSearched resultCode:" + resultCode);
                        // A null result or POI list ends the search with no callback at all.
                        if (result == null
                                || result.getPois() == null) {
                            LogUtil.logError("LocationManagerUtil ", "onPoiSearched failed, return");
                            return;
                        }
                        List<NavigationPlace> addressList = LocationManagerUtil.this.toAddressList(result);
                        // The callback gets code 0 whatever resultCode the search reported.
                        if (!addressList.isEmpty()
                                || TextUtils.isEmpty(countryCode)) {
                            QueryAddressCallback queryAddressCallback = callback;
                            if (queryAddressCallback == null) {
                                LogUtil.logWarn("LocationManagerUtil ", "onPoiSearched callback is null");
                            } else {
                                queryAddressCallback.onQueryAddress(addressList, 0);
                            }
                        } else {
                            // nothing found within the bound, search again without it
                            LocationManagerUtil.this.searchAddress(keyword, callback, "");
                        }
                    }
                });
        poiSearch.searchPOIAsyn();
    }

    /**
     * Reports code 1 with a null list when the shared instance finds neither gps nor network
     * enabled; otherwise it passes cityCode on as searchAddress's countryCode.
     */
    public void queryAddress(String keyword, String cityCode, QueryAddressCallback callback) {
        if (!getInstance().isLocationEnabled()) {
            if (callback != null) {
                callback.onQueryAddress(null, 1);
                return;
            }
            return;
        }
        searchAddress(keyword, callback, cityCode);
    }
}
