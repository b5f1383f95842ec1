// Stand-in for the AMap SDK's GeocodeAddress, written from this app's calls: one geocoded place's point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint latLonPoint;

    GeocodeAddress(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
