// Stand-in for the AMap SDK's BitmapDescriptorFactory, written from this app's calls (fromResource).
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
