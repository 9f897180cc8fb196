package com.velrovio.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The distance between a visit's sign-in point and the customer, which the visit records show. */
public class DistanceUtilTest {

    @Test
    public void distanceInMetresBetweenTwoPoints() {
        // one degree along a meridian on the equatorial sphere: 2 * pi * 6378137 / 360
        assertEquals(111319.4908, DistanceUtil.getDistance(120.0, 30.0, 120.0, 31.0), 0.0001);
        assertEquals(DistanceUtil.getDistance(120.0, 30.0, 121.0, 31.0), DistanceUtil.getDistance(121.0, 31.0, 120.0, 30.0), 0.0);
        assertEquals(0.0, DistanceUtil.getDistance(116.4, 39.9, 116.4, 39.9), 0.0);
    }
}
