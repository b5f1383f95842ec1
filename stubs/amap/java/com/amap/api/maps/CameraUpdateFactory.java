// Stand-in for the AMap SDK's CameraUpdateFactory, written from this app's calls (zoomTo).
package com.amap.api.maps;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
