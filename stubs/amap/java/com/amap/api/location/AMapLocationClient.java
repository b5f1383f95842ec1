// Stand-in for the AMap SDK's AMapLocationClient, written from this app's calls. startLocation reports on the
// main thread, at once and then every option interval until stopLocation/onDestroy, the position Android's
// LocationManager holds (the newest last-known location of its providers; in runs and tests it is set through
// Robolectric's ShadowLocationManager on the application context's LocationManager): errorCode 0 with the city
// of the nearest gazetteer place, or errorCode 12 when the app holds neither location permission, location is
// off or there is no position.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Gazetteer;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.PASSIVE_PROVIDER, LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            handler.removeCallbacks(this);
            if (started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return failure("缺少定位权限");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !manager.isLocationEnabled()) {
            return failure("定位服务未开启");
        }
        Location newest = null;
        for (String provider : PROVIDERS) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (RuntimeException e) {
                location = null;
            }
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        if (newest == null) {
            return failure("无法获取设备位置");
        }
        AMapLocation result = new AMapLocation(newest);
        result.setErrorCode(0);
        result.setCity(Gazetteer.nearestCity(newest.getLatitude(), newest.getLongitude()));
        return result;
    }

    private static AMapLocation failure(String info) {
        AMapLocation result = new AMapLocation("lbs");
        result.setErrorCode(12);
        result.setErrorInfo(info);
        return result;
    }
}
