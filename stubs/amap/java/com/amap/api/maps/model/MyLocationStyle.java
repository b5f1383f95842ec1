// Stand-in for the AMap SDK's MyLocationStyle, written from this app's calls: the my-location type, icon and
// interval (ms), each setter returning the style.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int myLocationType = 1;
    private BitmapDescriptor myLocationIcon;
    private long interval = 2000;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public long getInterval() {
        return interval;
    }
}
