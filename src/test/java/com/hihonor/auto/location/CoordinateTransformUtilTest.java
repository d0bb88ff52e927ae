/*
 * Checks the conversions between WGS-84, GCJ-02 and BD-09 coordinates against fixed expected
 * values for one point in Beijing (116.404, 39.915). WGS-84 to BD-09 must give exactly what WGS-84
 * to GCJ-02 followed by GCJ-02 to BD-09 gives. The two directions between GCJ-02 and BD-09 must
 * come back close to the start. A point outside the range box keeps its input values, and
 * directions that have no conversion return a point at 0, 0.
 */
package com.hihonor.auto.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The coordinate conversion a destination goes through before it is handed to a map app.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinateTransformUtilTest {
    /**
     * Tolerance in degrees for the fixed expected values; 1e-6 of a degree is roughly a tenth of a
     * metre of latitude.
     */
    private static final double EPS = 1e-6;

    @Test
    public void gpsPointInBeijingIsShiftedToTheMapAppSystems() {
        // Every call here passes longitude before latitude.
        GeoPoint gcj = CoordinateTransformUtil.transformCoordinate(Coordinate.WGS84, Coordinate.GCJ02, 116.404, 39.915);
        assertEquals(116.41024449916938, gcj.getLongitude(), EPS);
        assertEquals(39.91640428150164, gcj.getLatitude(), EPS);

        GeoPoint bd = CoordinateTransformUtil.transformCoordinate(Coordinate.WGS84, Coordinate.BD09, 116.404, 39.915);
        GeoPoint viaGcj = CoordinateTransformUtil.gcj02ToBd09(gcj.getLongitude(), gcj.getLatitude());
        // A zero tolerance means the direct conversion must produce exactly the same doubles as
        // the two-step route through GCJ-02.
        assertEquals(viaGcj.getLongitude(), bd.getLongitude(), 0);
        assertEquals(viaGcj.getLatitude(), bd.getLatitude(), 0);
    }

    @Test
    public void gcjAndBaiduConvertBothWays() {
        GeoPoint bd = CoordinateTransformUtil.transformCoordinate(Coordinate.GCJ02, Coordinate.BD09, 116.404, 39.915);
        assertEquals(116.41036949371029, bd.getLongitude(), EPS);
        assertEquals(39.92133699351021, bd.getLatitude(), EPS);
        GeoPoint gcj = CoordinateTransformUtil.transformCoordinate(Coordinate.BD09, Coordinate.GCJ02, 116.404, 39.915);
        assertEquals(116.39762729119315, gcj.getLongitude(), EPS);
        assertEquals(39.90865673957631, gcj.getLatitude(), EPS);
        // a round trip comes back within a few metres
        GeoPoint back = CoordinateTransformUtil.bd09ToGcj02(bd.getLongitude(), bd.getLatitude());
        // The tolerance is 1e-4 degrees, about 11 m of latitude, because the two formulas are not
        // exact inverses of each other.
        assertEquals(116.404, back.getLongitude(), 1e-4);
        assertEquals(39.915, back.getLatitude(), 1e-4);
    }

    @Test
    public void pointsOutsideChinaKeepTheirGpsPosition() {
        assertTrue(CoordinateTransformUtil.outOfChina(2.35, 48.85));
        assertFalse(CoordinateTransformUtil.outOfChina(116.404, 39.915));
        // the box bounds themselves count as inside
        assertFalse(CoordinateTransformUtil.outOfChina(CoordinateTransformUtil.LNG_RANGE[0], CoordinateTransformUtil.LAT_RANGE[1]));
        // Paris at 2.35, 48.85 lies outside the box, so the WGS-84 to GCJ-02 call returns the
        // input unchanged, compared with zero tolerance.
        GeoPoint paris = CoordinateTransformUtil.transformCoordinate(Coordinate.WGS84, Coordinate.GCJ02, 2.35, 48.85);
        assertEquals(2.35, paris.getLongitude(), 0);
        assertEquals(48.85, paris.getLatitude(), 0);
    }

    @Test
    public void unsupportedDirectionsGiveAnEmptyPoint() {
        // Four cases give 0, 0: a null source, GCJ-02 back to WGS-84, a pair with the same system
        // on both sides, and the UNKNOWN source.
        assertZero(CoordinateTransformUtil.transformCoordinate(null, Coordinate.GCJ02, 116.404, 39.915));
        assertZero(CoordinateTransformUtil.transformCoordinate(Coordinate.GCJ02, Coordinate.WGS84, 116.404, 39.915));
        assertZero(CoordinateTransformUtil.transformCoordinate(Coordinate.BD09, Coordinate.BD09, 116.404, 39.915));
        assertZero(CoordinateTransformUtil.transformCoordinate(Coordinate.UNKNOWN, Coordinate.BD09, 116.404, 39.915));
    }

    /**
     * Both fields are compared exactly against 0.0.
     */
    private static void assertZero(GeoPoint point) {
        assertEquals(0.0, point.getLongitude(), 0);
        assertEquals(0.0, point.getLatitude(), 0);
    }
}
