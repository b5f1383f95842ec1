// Stand-in for the AMap SDK's AMap, written from this app's calls: the map state behind a TextureMapView.
// It keeps the camera (target, zoom) and the markers (clear removes them), calls the camera listener on every
// camera move (onCameraChange, then onCameraChangeFinish when the move ends) and the marker click listener on a
// tap on a marker. With my-location enabled it takes fixes from the LocationSource if one is set (activate/deactivate),
// otherwise from its own AMapLocationClient at the style's interval; a fix moves the camera there
// (type 1: the first fix only; type 0: never; other types: every fix).
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final TextureMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f);
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private MyLocationStyle myLocationStyle;
    private int myLocationType = 1;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private boolean sourceActive;
    private AMapLocationClient ownClient;
    private boolean movedToFix;

    private final LocationSource.OnLocationChangedListener fixListener = this::onFix;

    AMap(TextureMapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Removes every marker; this stand-in draws no my-location overlay to keep. */
    public void clear(boolean isKeepMyLocationOverlay) {
        markers.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(camera));
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        myLocationType = style.getMyLocationType();
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocating();
    }

    public void setLocationSource(LocationSource source) {
        if (sourceActive && locationSource != source) {
            sourceActive = false;
            locationSource.deactivate();
        }
        locationSource = source;
        updateLocating();
    }

    private void updateLocating() {
        boolean useSource = myLocationEnabled && locationSource != null;
        boolean useOwn = myLocationEnabled && locationSource == null;
        if (!useSource && sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
        if (!useOwn && ownClient != null) {
            ownClient.onDestroy();
            ownClient = null;
        }
        if (useSource && !sourceActive) {
            sourceActive = true;
            movedToFix = false;
            locationSource.activate(fixListener);
        }
        if (useOwn && ownClient == null) {
            movedToFix = false;
            AMapLocationClientOption option = new AMapLocationClientOption();
            if (myLocationStyle != null) {
                option.setInterval(myLocationStyle.getInterval());
            }
            ownClient = new AMapLocationClient(view.getContext());
            ownClient.setLocationOption(option);
            ownClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (location.getErrorCode() == 0) {
                        onFix(location);
                    }
                }
            });
            ownClient.startLocation();
        }
    }

    private void onFix(Location location) {
        if (location == null) {
            return;
        }
        boolean move = myLocationType == 1 ? !movedToFix : myLocationType != 0;
        if (move) {
            movedToFix = true;
            setCamera(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), camera.zoom));
        }
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
            cameraChangeListener.onCameraChangeFinish(position);
        }
    }

    // Called by TextureMapView.onDestroy: stops locating.
    void destroy() {
        if (sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
        if (ownClient != null) {
            ownClient.onDestroy();
            ownClient = null;
        }
    }

    List<Marker> getMarkers() {
        return markers;
    }

    // Pixels per degree of longitude at the camera's zoom (256 px world tile, scaled by density).
    private double pxPerDegree() {
        return 256 * Math.pow(2, camera.zoom) / 360 * view.getResources().getDisplayMetrics().density;
    }

    private double latFactor() {
        return Math.cos(Math.toRadians(camera.target.latitude));
    }

    /** Screen point of a position: an equirectangular projection around the camera target. */
    float[] toScreen(LatLng position) {
        double scale = pxPerDegree();
        float x = (float) (view.getWidth() / 2.0 + (position.longitude - camera.target.longitude) * scale);
        float y = (float) (view.getHeight() / 2.0 - (position.latitude - camera.target.latitude) * scale / latFactor());
        return new float[]{x, y};
    }

    // A drag by (dx, dy) pixels moves the target the other way.
    void dragBy(float dx, float dy) {
        double scale = pxPerDegree();
        LatLng target = new LatLng(camera.target.latitude + dy * latFactor() / scale,
                camera.target.longitude - dx / scale);
        camera = new CameraPosition(target, camera.zoom);
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    void dragEnd() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    // A tap within radius px of a marker's point clicks the nearest such marker.
    void tapAt(float x, float y, float radius) {
        Marker nearest = null;
        double best = radius;
        for (Marker marker : markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            float[] p = toScreen(marker.getPosition());
            double d = Math.hypot(p[0] - x, p[1] - y);
            if (d <= best) {
                best = d;
                nearest = marker;
            }
        }
        if (nearest != null && markerClickListener != null) {
            markerClickListener.onMarkerClick(nearest);
        }
    }
}
