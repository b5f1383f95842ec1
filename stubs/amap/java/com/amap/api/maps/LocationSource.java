// Stand-in for the AMap SDK's LocationSource, written from this app's calls (QueryContentFragment): the map
// activates it when my-location is enabled and moves to the fixes it passes on.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
