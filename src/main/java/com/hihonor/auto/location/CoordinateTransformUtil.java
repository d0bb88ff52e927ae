/*
 * Converts longitude/latitude pairs between the WGS-84, GCJ-02 and BD-09 coordinate systems using
 * static, stateless math. transformCoordinate picks a converter from the source and target enum
 * values. WGS-84 input goes through wgs84ToGcj02, which leaves points outside a fixed
 * longitude/latitude box unchanged and otherwise adds the offset from calculateOffset, itself
 * built from the transformLng and transformLat series. BD-09 is reached from GCJ-02 by a small
 * polar perturbation plus a fixed shift, and bd09ToGcj02 applies those steps in reverse order with
 * opposite signs.
 */
package com.hihonor.auto.location;

import com.hihonor.auto.utils.LogUtils;

public class CoordinateTransformUtil {
    private static final double SEMI_MAJOR_AXIS = 6378245.0d;
    private static final double PI = 3.141592653589793d;
    /**
     * Inclusive bounds of the box checked by outOfChina, here and in LNG_RANGE; index 0 is the
     * minimum and index 1 the maximum.
     */
    public static final double[] LAT_RANGE = {0.8293d, 55.8271d};
    private static final double ee = 0.006693421622965943d;
    public static final double[] LNG_RANGE = {72.004d, 137.8347d};
    private static final double x_pi = 52.35987755982988d;

    /**
     * Removes the fixed BD-09 shift first, then turns the point into a radius z and an angle
     * theta, subtracts a small position-dependent correction from each, and converts back to
     * longitude/latitude.
     */
    public static GeoPoint bd09ToGcj02(double longitude, double latitude) {
        double x = longitude - 0.0065d;
        double y = latitude - 0.006d;
        double z = Math.sqrt((x * x) + (y * y)) - (Math.sin(x_pi * y) * 2.0E-5d);
        double theta = Math.atan2(y, x) - (Math.cos(x_pi * x) * 3.0E-6d);
        return new GeoPoint(Math.cos(theta) * z, Math.sin(theta) * z);
    }

    /**
     * Mirror of bd09ToGcj02: the corrections are added instead of subtracted, and the fixed shift
     * is added last, on top of the perturbed point.
     */
    public static GeoPoint gcj02ToBd09(double longitude, double latitude) {
        double z = Math.sqrt((longitude * longitude) + (latitude * latitude)) + (Math.sin(x_pi * latitude) * 2.0E-5d);
        double theta = Math.atan2(latitude, longitude) + (Math.cos(x_pi * longitude) * 3.0E-6d);
        return new GeoPoint((Math.cos(theta) * z) + 0.0065d, (Math.sin(theta) * z) + 0.006d);
    }

    /**
     * Returns the WGS-84 to GCJ-02 offset as {longitude offset, latitude offset}.
     */
    public static double[] calculateOffset(double longitude, double latitude) {
        // Recentres the point on 105°E, 35°N. At that point x and y are both 0, so transformLng
        // gives 300 and transformLat gives -100, and the offset comes out near {+0.0033, -0.0009}
        // degrees.
        double x = longitude - 105.0d;
        double y = latitude - 35.0d;
        double transformLng = transformLng(x, y);
        double transformLat = transformLat(x, y);
        double radLat = (latitude / 180.0d) * PI;
        double sinRadLat = Math.sin(radLat);
        // The series yield distances, and dividing by the ellipsoid's radii of curvature at this
        // latitude turns them into degrees: the prime-vertical radius times cos(latitude) for
        // longitude, and the meridian radius for latitude.
        double magic = 1.0d - ((ee * sinRadLat) * sinRadLat);
        double sqrtMagic = Math.sqrt(magic);
        // 6335552.717000426 is the semi-major axis multiplied by (1 - ee)
        return new double[]{(transformLng * 180.0d) / (((SEMI_MAJOR_AXIS / sqrtMagic) * Math.cos(radLat)) * PI), (transformLat * 180.0d) / ((6335552.717000426d / (sqrtMagic * magic)) * PI)};
    }

    public static boolean outOfChina(double longitude, double latitude) {
        return longitude < LNG_RANGE[0] || longitude > LNG_RANGE[1] || latitude < LAT_RANGE[0] || latitude > LAT_RANGE[1];
    }

    /**
     * Unsupported pairs, including any system converted to itself, fall through to an empty
     * GeoPoint at (0.0, 0.0), the same value returned for a null argument.
     */
    public static GeoPoint transformCoordinate(Coordinate sourceCoordinate, Coordinate targetCoordinate, double longitude, double latitude) {
        if (sourceCoordinate == null || targetCoordinate == null) {
            LogUtils.logInfo("CoordinateTransformUtil: ", "transformCoordinate, Coordinate can not be null");
            return new GeoPoint();
        }
        LogUtils.logInfo("CoordinateTransformUtil: ", "transformCoordinate, sourceCoordinate： " + sourceCoordinate + " targetCoordinate: " + targetCoordinate);
        switch (sourceCoordinate) {
            case GCJ02:
                if (Coordinate.BD09.equals(targetCoordinate)) {
                    return gcj02ToBd09(longitude, latitude);
                }
                break;
            case BD09:
                if (Coordinate.GCJ02.equals(targetCoordinate)) {
                    return bd09ToGcj02(longitude, latitude);
                }
                break;
            case WGS84:
                if (Coordinate.GCJ02.equals(targetCoordinate)) {
                    return wgs84ToGcj02(longitude, latitude);
                }
                if (Coordinate.BD09.equals(targetCoordinate)) {
                    return wgs84ToBd09(longitude, latitude);
                }
                break;
            default:
                LogUtils.logInfo("CoordinateTransformUtil: ", "unKnown sourceCoordinate, sourceCoordinate: " + sourceCoordinate);
                break;
        }
        return new GeoPoint();
    }

    /**
     * Quadratic terms in x and y plus three groups of sine terms, each group scaled by 2/3; the
     * second and third groups depend on y.
     */
    public static double transformLat(double x, double y) {
        double result = (x * 2.0d) + -100.0d + (3.0d * y) + (0.2d * y * y) + (0.1d * x * y) + (Math.sqrt(Math.abs(x)) * 0.2d);
        double x6 = x * 6.0d;
        return result + (((Math.sin(x6 * PI) * 20.0d) + (Math.sin(2.0d * x * PI) * 20.0d)) * 2.0d / 3.0d) + (((Math.sin(y * PI) * 20.0d) + (Math.sin((y / 3.0d) * PI) * 40.0d)) * 2.0d / 3.0d) + (((Math.sin((y / 12.0d) * PI) * 160.0d) + (Math.sin((y * PI) / 30.0d) * 320.0d)) * 2.0d / 3.0d);
    }

    /**
     * Same shape as transformLat but with a +300 base instead of -100, and every sine group
     * depends only on x.
     */
    public static double transformLng(double x, double y) {
        double tenthX = x * 0.1d;
        return x + 300.0d + (2.0d * y) + (tenthX * x) + (tenthX * y) + (Math.sqrt(Math.abs(x)) * 0.1d)
                + (((Math.sin(6.0d * x * PI) * 20.0d) + (Math.sin(2.0d * x * PI) * 20.0d)) * 2.0d / 3.0d)
                + (((Math.sin(x * PI) * 20.0d) + (Math.sin((x / 3.0d) * PI) * 40.0d)) * 2.0d / 3.0d)
                + (((Math.sin((x / 12.0d) * PI) * 150.0d) + (Math.sin((x / 30.0d) * PI) * 300.0d)) * 2.0d / 3.0d);
    }

    /**
     * Goes through GCJ-02, so a point outside the box skips the WGS-84 offset but still receives
     * the BD-09 shift.
     */
    public static GeoPoint wgs84ToBd09(double longitude, double latitude) {
        GeoPoint wgs84ToGcj02 = wgs84ToGcj02(longitude, latitude);
        return gcj02ToBd09(wgs84ToGcj02.getLongitude(), wgs84ToGcj02.getLatitude());
    }

    public static GeoPoint wgs84ToGcj02(double longitude, double latitude) {
        // Outside the box the input is returned unchanged; for example, longitude 72.0 is below
        // 72.004.
        if (outOfChina(longitude, latitude)) {
            return new GeoPoint(longitude, latitude);
        }
        double[] calculateOffset = calculateOffset(longitude, latitude);
        return new GeoPoint(longitude + calculateOffset[0], latitude + calculateOffset[1]);
    }
}
