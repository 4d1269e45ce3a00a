/*
 * Static forwarder to LocationActivity.GetDistance that keeps the argument order: first point,
 * then second.
 */
package app.location;

import app.base.LocationActivity;

/**
 * 两点距离(米)，同LocationActivity.GetDistance
 */
public class DistanceUtil {
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        return LocationActivity.GetDistance(lat1, lng1, lat2, lng2);
    }
}
