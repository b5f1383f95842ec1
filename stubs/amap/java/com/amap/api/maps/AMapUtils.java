// Stand-in for the AMap SDK's AMapUtils, written from this app's calls: calculateLineDistance is the
// great-circle (haversine) distance in metres. It returns a double, as the callers pass it on to
// StringUtils.distanceFormat(Double).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
    private static final double EARTH_RADIUS = 6371000;

    /** A null point (SearchParkingAdapter passes one when no position is saved) gives 0. */
    public static double calculateLineDistance(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return 0;
        }
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
