// Stand-in for the AMap SDK's GeocodeSearch, written from this app's calls: getFromLocationNameAsyn looks the
// name up in the gazetteer (stubs/amap/resources/amap/gazetteer.json) within the query's city and answers the
// listener set at answer time on the main thread after the call returns, with code 1000 (an empty list when
// nothing matches), or 1901 and no result for a blank name, which the geocoding service refuses.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Gazetteer;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> found = new ArrayList<>();
        for (Gazetteer.Place place : Gazetteer.find(query.locationName, query.city)) {
            found.add(new GeocodeAddress(new LatLonPoint(place.lat, place.lng)));
        }
        boolean blank = query.locationName == null || query.locationName.trim().isEmpty();
        GeocodeResult result = blank ? null : new GeocodeResult(found);
        handler.post(() -> {
            if (listener != null) {
                listener.onGeocodeSearched(result, blank ? AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER
                        : AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
