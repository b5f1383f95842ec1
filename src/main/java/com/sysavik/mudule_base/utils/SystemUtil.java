package com.sysavik.mudule_base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class SystemUtil {

    /**
     * True when v is an EditText and the touch falls outside it, so the keyboard should go.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Any other view never asks for the keyboard to go.
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        // Window coordinates, so event's getX and getY must be window coordinates too, as in an
        // activity's dispatchTouchEvent.
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        // Strict bounds: a touch exactly on an edge counts as outside.
        return !(event.getX() > left && event.getX() < left + v.getWidth()
                && event.getY() > top && event.getY() < top + v.getHeight());
    }

    /** Whether the app with this package name is installed. */
    public static boolean isInstallApk(Context context, String packageName) {
        try {
            // Flags 0: only presence is checked, no extra package data is read.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether location is switched on: the GPS or the network provider is enabled. */
    public static boolean isLocationServicesAvailable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // No location service counts as location off.
        if (manager == null) {
            return false;
        }
        // Either provider is enough; no other provider is consulted.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        // System resources, so no context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** This app's versionName, "" when it cannot be read. */
    public static String getLocalVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
