// Stand-in for the AMap SDK's BitmapDescriptor, written from this app's calls: a marker icon, kept as its
// drawable resource id.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    /** The drawable resource id; read by this stand-in's map view to draw the icon. */
    public int getResId() {
        return resId;
    }
}
