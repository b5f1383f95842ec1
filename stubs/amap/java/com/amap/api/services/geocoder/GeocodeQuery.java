// Stand-in for the AMap SDK's GeocodeQuery, written from this app's calls: a place name and the city to look
// it up in (null: any city).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
